/*
 * Shows one news article whose id arrives as the "skipId" intent extra. initView inflates the
 * layout, configures the WebView and reads the saved favorite flag. If the network check reports
 * no connection, it shows a reload view; otherwise initData fetches the article JSON and parses it
 * into NewsDetailBean. showData then fills three independent sections: the article itself (banner,
 * title, tags, author, HTML body, favorite and share buttons), an optional game card, and an
 * optional list of related articles. Each section is hidden or skipped when its data is missing.
 * The lifecycle overrides pass pause, resume and destroy on to the WebView, and activity results
 * on to the share SDK.
 */
package com.dalviza.leyou.generic.activity.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.activity.game.GameDetailActivity;
import com.dalviza.leyou.generic.adapter.NewsDetailListAdapter;
import com.dalviza.leyou.generic.base.BaseShareActivity;
import com.dalviza.leyou.generic.bean.news.NewsDetailBean;
import com.dalviza.leyou.generic.http.DalviZaHttpClient;
import com.dalviza.leyou.generic.utils.Contants;
import com.dalviza.leyou.generic.utils.NetWorkStateUtils;
import com.dalviza.leyou.generic.utils.PicassoUtils;
import com.dalviza.leyou.generic.utils.SharePreferenceUtil;
import com.dalviza.leyou.generic.utils.ShareUtils;
import com.dalviza.leyou.generic.utils.UIUtil;
import com.dalviza.leyou.generic.widget.MyFlowLayout;
import com.dalviza.leyou.generic.widget.MyFlowLayoutCenter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

public class NewsDetailActivity extends BaseShareActivity {
    /**
     * Holds the "skipId" extra. It is used as the request id, as the shared-preferences key for
     * the favorite flag, as the analytics event value and in the share link; it stays null if the
     * intent has no such extra.
     */
    private String mId;
    private CoordinatorLayout mCorrdinatorLayout;
    private AppBarLayout mAppBarlayout;
    private CollapsingToolbarLayout mCollapsToolBar;
    private ImageView mBanner;
    private TextView mTitle;
    private LinearLayout mBelowTitleTags;
    private TextView mAuthorName;
    private WebView mNewsContent;
    private NestedScrollView mScrollView;
    private RelativeLayout mGameView;
    private ImageView mOnlyButonIcon;
    private TextView mOnlyButonTitle;
    private LinearLayout mOnlyButtonTags;
    private LinearLayout mRelatviteLl;
    private RecyclerView mRecycleView;
    private NewsDetailBean mBean;
    /**
     * Guards against sending several favorite requests at once. It is set before the request and
     * reset only on failure, so after a success every later call to priseFavorite does nothing.
     */
    private boolean mIsPrising = false;

    @Override
    protected void initView(LayoutInflater inflater) {

        if (getIntent() != null) {
            mId = getIntent().getStringExtra("skipId");
        }

        //加载指定的View页面
        View view = View.inflate(this, R.layout.activity_newsdetail, null);
        mCorrdinatorLayout = (CoordinatorLayout) view.findViewById(R.id.root_layout);
        mAppBarlayout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);
        mCollapsToolBar = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar_layout);
        mBanner = (ImageView) view.findViewById(R.id.activity_news_detail_banner);
        mTitle = (TextView) view.findViewById(R.id.activity_news_detail_title);
        mBelowTitleTags = (LinearLayout) view.findViewById(R.id.activity_news_detail_tags_ll);
        mAuthorName = (TextView) view.findViewById(R.id.activity_news_detail_author_name);
        mNewsContent = (WebView) view.findViewById(R.id.activity_news_detail_content);
        mScrollView = (NestedScrollView) view.findViewById(R.id.fragment_video_nsv);
        mGameView = (RelativeLayout) view.findViewById(R.id.activity_news_detail_game_rl);
        mOnlyButonIcon = (ImageView) view.findViewById(R.id.activity_news_detail_onlybuttom_icon);
        mOnlyButonTitle = (TextView) view.findViewById(R.id.activity_news_detail_onlybuttom_title);
        mOnlyButtonTags = (LinearLayout) view.findViewById(R.id.activity_news_detail_onlybuttom_tags);
        mRelatviteLl = (LinearLayout) view.findViewById(R.id.activity_newsdetail__relative_ll);
        mRecycleView = (RecyclerView) view.findViewById(R.id.activity_news_detail_recycleview);
        //设置标题栏不显示
        showBaseTitleUp(false);

        addToContentLayout(view, false);
        mFloLeftMgView.setVisibility(View.VISIBLE);
        //webView设置
        initWebViewSetting();
        // Must run after mId is read above, because the favorite flag is looked up under that key.
        showNormal();


        //设置显示动画监听，判断是否折叠，显示标题
        mAppBarlayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
                // collapses. With a 600 px banner the threshold is -300, so an offset of -310 sets
                // the title. Nothing here clears the title when the bar expands again.
                if (verticalOffset <= -mBanner.getHeight() / 2) {
                    mCollapsToolBar.setTitle("资讯详情");
                }
            }
        });
        //判断是否有网络
        if (NetWorkStateUtils.isNetworkAvailable(mContext) == 0) {
            setCenterTitle("资讯详情");
            showReloadView();
        } else {
            initData();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSetting() {
        WebSettings webSettings = mNewsContent.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置支持javascript脚本
        // With the wide viewport off and overview mode on, the article HTML is laid out to the
        // screen width instead of a desktop-width page.
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setDefaultTextEncodingName("UTF-8");
        // Appends " Rong/2.0" to the platform's default user agent rather than replacing it, so
        // requests from the page carry both.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " Rong/2.0");
        // The HTML body comes from a string; this mode makes the WebView fetch resources it
        // references from the network each time, ignoring its cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        mNewsContent.setWebChromeClient(new WebChromeClient() {
        });
    }

    /**
     * 设置收藏按钮点击显示
     */
    private void showNormal() {
        // Defaults to false when nothing was saved for this id. A saved true shows the favorited
        // icon and disables the button, and this screen has no way to clear the flag.
        boolean isCollected = SharePreferenceUtil.getBoolean(mContext, mId, false);
        if (isCollected) {
            mFloMarginRight45MgView.setBackgroundResource(R.drawable.navbar_btn_favorited_normal);
            mFloMarginRight45MgView.setEnabled(false);
        } else {
            mFloMarginRight45MgView.setBackgroundResource(R.drawable.navbar_btn_favorites_normal);
        }
    }

    private void initData() {
        showLoadingView();
        // If mId is null, Java string concatenation puts the text "null" into the query.
        String url = Contants.NEWS_DETAIL + "?id=" + mId + "&";
        DalviZaHttpClient.getHomeData(url, getHttpTaskKey(), new BaseHttpRequestCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                // The content view is shown before the body is parsed, so an empty response leaves
                // the content view up with no data filled in. A parse failure or a missing data
                // object switches to the error view instead.
                setCenterTitle("");
                showContentView();
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // Only fastjson's JSONException is caught here; any other exception from
                        // parsing is not handled.
                        mBean = JSON.parseObject(s, NewsDetailBean.class);
                        if (mBean != null && mBean.getData() != null) {
                            showData(mBean);
                        } else {
                            showErrorView();
                        }
                    } catch (JSONException e) {
                        showErrorView();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A failed request ends in the same state as the offline path in initView: the
                // title plus a reload view.
                setCenterTitle("资讯详情");
                showReloadView();
            }
        });
    }

    //显示资讯详情数据
    private void showData(NewsDetailBean mBean) {
        // The parameter shadows the field of the same name. Info, game and related list are read
        // once here, and each drives its own section below.
        if (mBean.getData() != null) {
            final NewsDetailBean.DataBean.InfoBean newsInfo = mBean.getData().getInfo();
            final NewsDetailBean.DataBean.GameBean gameInfo = mBean.getData().getGame();
            final List<NewsDetailBean.DataBean.RelatedInfoBean> reletedInfoLists = mBean.getData().getRelated_info();
            //判断显示基本数据
            if (newsInfo != null) {
                if (!TextUtils.isEmpty(newsInfo.getIcon()))
                    PicassoUtils.loadBannerImage(mContext, newsInfo.getIcon(), mBanner);
                mTitle.setText(newsInfo.getTitle());

                //判断显示Tags标签
                if (newsInfo.getTag() != null && newsInfo.getTag().size() > 0)
                    showCenterTag(mBelowTitleTags, newsInfo.getTag());

                // A null author is shown as "by null" because of string concatenation.
                mAuthorName.setText("by " + newsInfo.getAuthor());

                //如果数据源不空，加载
                if (!TextUtils.isEmpty(newsInfo.getContent())) {
                    // With a null base URL, relative links and resources in the HTML have no base
                    // to resolve against.
                    mNewsContent.loadDataWithBaseURL(null, newsInfo.getContent(), "text/html", "UTF-8", null);
                }
                //拦截页面内的链接跳转
                mNewsContent.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Returning true consumes every navigation, so tapping a link inside the
                        // article leaves the WebView on the article.
                        return true;
                    }
                });

                //收藏按钮监听
                mFloMarginRight45MgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(mContext, "UM_EVENT_NEWS_DETAIL_PRISE", mId);
                        if (NetWorkStateUtils.isNetworkAvailable(mContext) == 0) {
                            showCacheNoWifi();
                        } else {
                            priseFavorite();
                        }
                    }
                });
                //分享按钮监听
                mFloMarginRight0MgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(mContext, "UM_EVENT_NEWS_DETAIL_SHARE", mId);
                        if (NetWorkStateUtils.isNetworkAvailable(mContext) == 0) {
                            showCacheNoWifi();
                        } else {
                            // The shared link is NEWS_SHARE with this article's id; title, remark
                            // and icon come from the loaded article. Afterwards the share panel is
                            // animated into view.
                            ShareUtils.share(NewsDetailActivity.this, newsInfo.getTitle(), newsInfo.getRemark()
                                    , Contants.NEWS_SHARE + "?id=" + mId, newsInfo.getIcon(), null);
                            mShareTerraceLay.startAnimation(showAction);
                            mShareLay.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
            //判断显示 底部游戏布局
            if (gameInfo != null && !TextUtils.isEmpty(gameInfo.getIcon())) {
                //显示图片
                if (!TextUtils.isEmpty(gameInfo.getIcon()))
                    PicassoUtils.loadHrizonFatherImage(mContext, gameInfo.getIcon(), mOnlyButonIcon);
                //显示标题
                mOnlyButonTitle.setText(gameInfo.getTranslate_name());
                //显示Tags 集合
                if (gameInfo.getTag() != null && gameInfo.getTag().size() > 0)
                    showTag(mOnlyButtonTags, gameInfo.getTag());

                //点击事件
                mGameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, GameDetailActivity.class);
                        // Uses the same "skipId" extra key that this activity reads, here carrying
                        // the game id.
                        intent.putExtra("skipId", gameInfo.getGame_id());
                        startActivity(intent);
                    }
                });

            } else {
                mGameView.setVisibility(View.GONE);
            }

            if (reletedInfoLists != null && reletedInfoLists.size() > 0) {
                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                manager.setSmoothScrollbarEnabled(true);
                manager.setAutoMeasureEnabled(true);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                mRecycleView.setLayoutManager(manager);
                // With nested scrolling off, the list does not take part in nested scrolling, so
                // the outer NestedScrollView handles the scrolling while the list sits at its full
                // measured height.
                mRecycleView.setNestedScrollingEnabled(false);
                mRecycleView.setHasFixedSize(true);
                NewsDetailListAdapter adapter = new NewsDetailListAdapter(mContext, reletedInfoLists);
                mRecycleView.setAdapter(adapter);
                adapter.setOnItemClickListener(new NewsDetailListAdapter.OnmItemClickListener() {
                    @Override
                    public void ItemClick(View view, Integer position) {
                        Intent intent = new Intent(mContext, NewsDetailActivity.class);
                        // Opens a new instance of this same activity for the tapped related
                        // article. The position indexes the captured list, which is the list the
                        // adapter was built from.
                        intent.putExtra("skipId", reletedInfoLists.get(position).getInfo_id());
                        startActivity(intent);
                    }
                });
            } else {
                mRelatviteLl.setVisibility(View.GONE);
            }
        }
    }

    private void priseFavorite() {
        if (!mIsPrising) {
            mIsPrising = true;
            // Sends the type "1" with the article id. On success the flag is saved under mId, so
            // later visits show the favorited state through showNormal.
            DalviZaHttpClient.priseFavorite(Contants.PRISE_FAVORITE, "1", mId, new BaseHttpRequestCallback<String>() {
                @Override
                protected void onSuccess(String s) {
                    SharePreferenceUtil.saveBoolean(mContext, mId, true);
                    mFloMarginRight45MgView.setBackgroundResource(R.drawable.navbar_btn_favorited_normal);
                    mFloMarginRight45MgView.setEnabled(false);
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    mIsPrising = false;
                    // Resetting the guard lets the user tap again to retry after an error.
                    showCacheNoWifi();
                }
            });
        }
    }


    /**
     * Each call appends a new flow layout without removing earlier ones, so calling it twice shows
     * the tags twice. Entries for which UIUtil.skipTag returns true are skipped.
     */
    private void showTag(LinearLayout mLFlagTv, List<String> tags) {
        if (tags.size() > 0 && tags != null) {
            // vpadding (common_tag_padding) is applied to the left and right, and hpadding
            // (common_tag_padding_height) to the top and bottom, following the setPadding(left,
            // top, right, bottom) order.
            MyFlowLayout flowLayout = new MyFlowLayout(mContext);
            int vpadding = (int) mContext.getResources().getDimension(R.dimen.common_tag_padding);
            int hpadding = (int) mContext.getResources().getDimension(R.dimen.common_tag_padding_height);
            for (int i = 0; i < tags.size(); i++) {
                if (UIUtil.skipTag(tags, i)) {
                    continue;
                }

                TextView textView = new TextView(mContext);
                textView.setTextSize(12);
                textView.setGravity(Gravity.CENTER);
                textView.setText(tags.get(i));
                textView.setTextColor(mContext.getResources().getColor(R.color.home_item_detail_textcolor));
                textView.setPadding(vpadding, hpadding, vpadding, hpadding);
                textView.setBackgroundResource(R.drawable.common_tags_bg);
                flowLayout.addView(textView);
            }
            mLFlagTv.addView(flowLayout);
        }
    }

    /**
     * Builds a centered flow of tags. Unlike the showTag variants it filters nothing, so every
     * entry, empty ones included, gets a tag view. Each call appends another flow layout.
     */
    private void showCenterTag(LinearLayout mBelowTitleTags, List<String> tag) {
        if (tag.size() > 0 && tag != null) {
            MyFlowLayoutCenter flowLayout = new MyFlowLayoutCenter(mContext);
            int vpadding = (int) mContext.getResources().getDimension(R.dimen.common_tag_padding);
            int hpadding = (int) mContext.getResources().getDimension(R.dimen.common_tag_padding_height);
            for (int i = 0; i < tag.size(); i++) {
                TextView textView = new TextView(mContext);
                textView.setTextSize(12);
                textView.setGravity(Gravity.CENTER);
                textView.setText(tag.get(i));
                textView.setTextColor(mContext.getResources().getColor(R.color.home_item_detail_textcolor));
                textView.setPadding(vpadding, hpadding, vpadding, hpadding);
                textView.setBackgroundResource(R.drawable.common_tags_bg);
                flowLayout.addView(textView);
            }
            mBelowTitleTags.addView(flowLayout);
        }
    }

    /**
     * Same tag styling as the LinearLayout overload, but it filters by length itself instead of
     * calling UIUtil.skipTag.
     */
    private void showTag(RelativeLayout mLFlagTv, List<String> tags) {
        if (tags.size() > 0 && tags != null) {
            MyFlowLayout flowLayout = new MyFlowLayout(mContext);
            int vpadding = (int) mContext.getResources().getDimension(R.dimen.common_tag_padding);
            int hpadding = (int) mContext.getResources().getDimension(R.dimen.common_tag_padding_height);
            for (int i = 0; i < tags.size(); i++) {
                // Drops empty tags and any tag longer than 15 characters: a 6-character tag is
                // shown, while a 16-character one is skipped.
                if (tags.get(i).length() > 15 || TextUtils.isEmpty(tags.get(i)))
                    continue;
                TextView textView = new TextView(mContext);
                textView.setTextSize(12);
                textView.setGravity(Gravity.CENTER);
                textView.setText(tags.get(i));
                textView.setTextColor(mContext.getResources().getColor(R.color.home_item_detail_textcolor));
                textView.setPadding(vpadding, hpadding, vpadding, hpadding);
                textView.setBackgroundResource(R.drawable.common_tags_bg);
                flowLayout.addView(textView);
            }
            mLFlagTv.addView(flowLayout);
        }
    }

    @Override
    protected void loadData() {
        // Repeats the whole load: it shows the loading view and sends the detail request again.
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK so it receives the outcome of a share flow started
        // from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the WebView's own pause and resume state in step with the activity.
        mNewsContent.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mNewsContent.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy releases the WebView's resources. The field is
        // then nulled so the activity no longer holds the destroyed view.
        mNewsContent.removeAllViews();
        mNewsContent.destroy();
        mNewsContent = null;
    }
}
