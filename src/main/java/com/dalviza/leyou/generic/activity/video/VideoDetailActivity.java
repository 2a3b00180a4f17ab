/*
 * Shows the detail page of one video, whose id arrives as the "skipId" extra. When created, the
 * activity either shows a reload view (no network) or requests the detail JSON, which fastjson
 * parses into VideoDetailBean. showData then fills the banner, title, tags, play time and HTML
 * description, an embedded player in a WebView built from iframe markup, a linked game card and a
 * related-video list. The favorite button sends one like per video id and stores the result in
 * shared preferences under that id, so showNormal can restore it on later visits. The WebView's
 * lifecycle is forwarded from onResume, onPause and onDestroy, and loadData re-runs the request.
 */
package com.dalviza.leyou.generic.activity.video;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.dalviza.leyou.generic.adapter.VideoDetailListAdapter;
import com.dalviza.leyou.generic.base.BaseShareActivity;
import com.dalviza.leyou.generic.bean.video.VideoDetailBean;
import com.dalviza.leyou.generic.http.DalviZaHttpClient;
import com.dalviza.leyou.generic.utils.Contants;
import com.dalviza.leyou.generic.utils.NetWorkStateUtils;
import com.dalviza.leyou.generic.utils.PicassoUtils;
import com.dalviza.leyou.generic.utils.SharePreferenceUtil;
import com.dalviza.leyou.generic.utils.ShareUtils;
import com.dalviza.leyou.generic.utils.TimeUtils;
import com.dalviza.leyou.generic.utils.UIUtil;
import com.dalviza.leyou.generic.widget.MyFlowLayout;
import com.dalviza.leyou.generic.widget.MyFlowLayoutCenter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

public class VideoDetailActivity extends BaseShareActivity {


    /**
     * The video id is used in the request URL, in analytics events, in the share link and as the
     * shared-preference key for the favorite state. It stays null when the activity has no intent.
     */
    private String mId;
    private ImageView mBanner;
    private TextView mTitle;
    private TextView mTime;
    private LinearLayout mBelowTitleTags;
    private TextView mVideoContent;
    private RelativeLayout mGameView;
    private ImageView mOnlyButonIcon;
    private TextView mOnlyButonTitle;
    private LinearLayout mOnlyButtonTags;
    private LinearLayout mRelativeLl;
    private RecyclerView mRecycleView;


    private CoordinatorLayout mCorrdinatorLayout;
    private AppBarLayout mAppBarlayout;
    private CollapsingToolbarLayout mCollapsToolBar;
    private NestedScrollView mScrollView;
    private RelativeLayout mImageBannerLayout;
    /**
     * 记录是否正在点赞
     */
    private boolean mIsPrising = false;
    private WebView mWebview;

    @Override
    protected void initView(LayoutInflater inflater) {
        if (getIntent() != null) {
            mId = getIntent().getStringExtra("skipId");
        }
        View view = View.inflate(this, R.layout.activity_videodetail, null);
        mCorrdinatorLayout = (CoordinatorLayout) view.findViewById(R.id.activity_detail_video_root_layout);
        mAppBarlayout = (AppBarLayout) view.findViewById(R.id.activity_detail_video_app_bar_layout);
        mCollapsToolBar = (CollapsingToolbarLayout) view.findViewById(R.id.activity_detail_video_collapsing_toolbar_layout);
        mScrollView = (NestedScrollView) view.findViewById(R.id.fragment_video_nsv);
        mBanner = (ImageView) view.findViewById(R.id.activity_video_detail_banner);
        mTitle = (TextView) view.findViewById(R.id.activity_video_detail_title);
        mTime = (TextView) view.findViewById(R.id.activity_video_detail_time);
        mBelowTitleTags = (LinearLayout) view.findViewById(R.id.activity_video_detail_tags);
        mVideoContent = (TextView) view.findViewById(R.id.activity_video_detail_content);
        mGameView = (RelativeLayout) view.findViewById(R.id.activity_video_detail_game_rl);
        mOnlyButonIcon = (ImageView) view.findViewById(R.id.activity_news_detail_onlybuttom_icon);
        mOnlyButonTitle = (TextView) view.findViewById(R.id.activity_news_detail_onlybuttom_title);
        mOnlyButtonTags = (LinearLayout) view.findViewById(R.id.activity_news_detail_onlybuttom_tags);
        mRelativeLl = (LinearLayout) view.findViewById(R.id.activity_videodetail_relative_ll);
        mRecycleView = (RecyclerView) view.findViewById(R.id.activity_video_detail_recycleview);
        mWebview = (WebView) view.findViewById(R.id.video_webview);
        WebSettings webSettings = mWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport is off here, so the page lays out at device width, which matches the
        // width='100%' that reformatIframeContent puts on the iframe.
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        //设置ua
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " Rong/2.0");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        mWebview.setWebChromeClient(new WebChromeClient());
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        mImageBannerLayout = (RelativeLayout) view.findViewById(R.id.image_banner_layout);
        // The banner layout is moved in front of the WebView, so the banner image covers the
        // player until it is tapped.
        mImageBannerLayout.bringToFront();
        showBaseTitleUp(false);
        addToContentLayout(view, false);
        mFloLeftMgView.setVisibility(View.VISIBLE);
        // The favorite state is read from preferences before any network call, so a video liked
        // earlier shows the favorited icon at once.
        showNormal();
        mAppBarlayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
                // collapses. For example, with a 400px banner the title is set once the offset
                // reaches -200. Nothing here clears the title when the bar expands again.
                if (verticalOffset <= -mBanner.getHeight() / 2) {
                    mCollapsToolBar.setTitle("视频详情");
                }
            }
        });
        // A result of 0 is treated as no network, and only the fixed title and the reload view are
        // shown.
        if (NetWorkStateUtils.isNetworkAvailable(mContext) == 0) {
            setCenterTitle("视频详情");
            showReloadView();
        } else {
            initData();
        }
    }

    private void showNormal() {
        // The key is the video id and the default is false. A stored true also disables the
        // button, so the like cannot be sent again.
        if (SharePreferenceUtil.getBoolean(mContext, mId, false)) {
            mFloMarginRight45MgView.setBackgroundResource(R.drawable.navbar_btn_favorited_normal);
            mFloMarginRight45MgView.setEnabled(false);
        } else {
            mFloMarginRight45MgView.setBackgroundResource(R.drawable.navbar_btn_favorites_normal);
        }
    }

    private void initData() {
        showLoadingView();
        String url = Contants.VIDEO_DETAIL + "?id=" + mId + "&";
        DalviZaHttpClient.getHomeData(url, getHttpTaskKey(), new BaseHttpRequestCallback<String>() {
            @Override
            protected void onSuccess(String result) {
                // This clears the centered title, which the offline and failure paths set.
                setCenterTitle("");
                showContentView();
                // On an empty response the content view is shown, but nothing is filled and no
                // error view appears.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        VideoDetailBean mVideoDetailBean = JSON.parseObject(result, VideoDetailBean.class);
                        // A parsed body without a data object is handled the same way as malformed
                        // JSON: the error view is shown.
                        if (mVideoDetailBean != null && mVideoDetailBean.getData() != null) {
                            showData(mVideoDetailBean);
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
                // On request failure the fixed title and the reload view are shown, the same as
                // the offline path.
                setCenterTitle("视频详情");
                showReloadView();
            }
        });
    }

    /**
     * Splits the markup on single spaces and replaces each token that starts with "height=" or
     * "width=" with a fixed percentage value, so the player fills the WebView. Every token, the
     * first included, gets a leading space. For example, "<iframe height=300 width=500
     * src='v'></iframe>" becomes " <iframe height='95%' width='100%' src='v'></iframe>". Tokens
     * such as "data-height=1" do not start with "height=" and are kept.
     */
    private String reformatIframeContent(String iframe) {
        String content = "";
        String []splited = iframe.split(" ");
        for (String str: splited) {
            if(str.startsWith("height=")) {
                content += " height='95%'";
            } else if(str.startsWith("width=")) {
                content += " width='100%'";
            } else {
                content += " " + str;
            }
        }
        return content;
    }

    private void showData(VideoDetailBean mVideoDetailBean) {
        // Video, game and related list may each be null, and each section below is guarded on its
        // own.
        final VideoDetailBean.DataBean.VideoBean videoInfo = mVideoDetailBean.getData().getVideo();
        final VideoDetailBean.DataBean.GameBean gameInfo = mVideoDetailBean.getData().getGame();
        final List<VideoDetailBean.DataBean.RelatedInfoBean> relateLists = mVideoDetailBean.getData().getRelated_info();
        if (videoInfo != null) {
            if (!TextUtils.isEmpty(videoInfo.getIcon())) {
                // When the icon is empty, the banner keeps whatever the layout gives it.
                PicassoUtils.loadBannerImage(mContext, videoInfo.getIcon(), mBanner);
            }
            mTitle.setText(videoInfo.getTitle());
            if (videoInfo.getTag() != null && videoInfo.getTag().size() > 0) {
                showCenterTag(mBelowTitleTags, videoInfo.getTag());
            }
            // play_time is a whole number of seconds; any other text leaves the time empty.
            try {
                // TimeUtils.secToTime formats the parsed number of seconds. A missing or
                // non-numeric value throws NumberFormatException, which is caught.
                mTime.setText(TimeUtils.secToTime(Integer.parseInt(videoInfo.getPlay_time())));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (videoInfo.getContent() != null) {
                // The description is rendered as HTML with Html.fromHtml, so its markup becomes
                // styled text.
                mVideoContent.setText(Html.fromHtml(videoInfo.getContent()));
            }
            if (!TextUtils.isEmpty(videoInfo.getUrl())) {


                // The url field holds iframe markup, not a plain address, and is loaded as the
                // page content after resizing.
                String content = reformatIframeContent(videoInfo.getUrl());
                mWebview.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
            }

            // The favorite, share and banner click listeners are attached only when video info
            // exists. Without it, these views get no listener from this code.
            mFloMarginRight45MgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The analytics event is logged before the network check, so taps made while
                    // offline are counted too.
                    MobclickAgent.onEvent(mContext, "UM_EVENT_VIDEO_DETAIL_PRISE", mId);
                    if (NetWorkStateUtils.isNetworkAvailable(mContext) == 0) {
                        showCacheNoWifi();
                    } else {
                        priseFavorite();
                    }
                }
            });
            mFloMarginRight0MgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, "UM_EVENT_VIDEO_DETAIL_SHARE", mId);
                    if (NetWorkStateUtils.isNetworkAvailable(mContext) == 0) {
                        showCacheNoWifi();
                    } else {
                        // The share link is VIDEO_SHARE plus "?id=" and the video id, and the
                        // share panel is then animated in.
                        ShareUtils.share(VideoDetailActivity.this, videoInfo.getTitle(), videoInfo.getRemark(),
                                Contants.VIDEO_SHARE + "?id=" + mId, videoInfo.getIcon(), null);
                        mShareTerraceLay.startAnimation(showAction);
                        mShareLay.setVisibility(View.VISIBLE);
                    }
                }
            });
            mBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, "UM_EVENT_VIDEO_DETAIL_BOFANG", mId);
                    if (NetWorkStateUtils.isNetworkAvailable(mContext) == 0) {
                        showCacheNoWifi();
                    } else {
                        // Hiding the banner overlay reveals the WebView player underneath.
                        // performClick runs the WebView's click handling, not a touch on the page
                        // content.
                        mImageBannerLayout.setVisibility(View.INVISIBLE);
                        mWebview.performClick();
                    }
                }
            });
        }
        // The game card is filled only when the game has a non-empty icon. Otherwise the whole
        // card is hidden.
        if (gameInfo != null && !TextUtils.isEmpty(gameInfo.getIcon())) {
            if (!TextUtils.isEmpty(gameInfo.getIcon())) {
                PicassoUtils.loadHrizonItemImage(mContext, gameInfo.getIcon(), mOnlyButonIcon);
            }
            mOnlyButonTitle.setText(gameInfo.getTranslate_name());
            if (gameInfo.getTag() != null && gameInfo.getTag().size() > 0) {
                showTag(mOnlyButtonTags, gameInfo.getTag());
            }
            mGameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GameDetailActivity.class);
                    // The game detail page is opened with the game id under the same "skipId" key
                    // this activity reads.
                    intent.putExtra("skipId", gameInfo.getGame_id());
                    startActivity(intent);
                }
            });
        } else {
            mGameView.setVisibility(View.GONE);
        }
        if (relateLists != null && relateLists.size() > 0) {
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setSmoothScrollbarEnabled(true);
            // Auto-measure, together with nested scrolling turned off below, lets the list take
            // its full height inside the NestedScrollView and scroll with the page instead of on
            // its own.
            manager.setAutoMeasureEnabled(true);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecycleView.setLayoutManager(manager);
            mRecycleView.setNestedScrollingEnabled(false);
            mRecycleView.setHasFixedSize(true);
            VideoDetailListAdapter adapter = new VideoDetailListAdapter(mContext, relateLists);
            mRecycleView.setAdapter(adapter);
            adapter.setOnItemClickListener(new VideoDetailListAdapter.OnmItemClickListener() {
                @Override
                public void ItemClick(View view, Integer position) {
                    Intent intent = new Intent(mContext, VideoDetailActivity.class);
                    // A related item opens a new instance of this activity for that video, and
                    // position indexes into the same list given to the adapter.
                    intent.putExtra("skipId", relateLists.get(position).getVideo_id());
                    startActivity(intent);
                }
            });
        } else {
            mRelativeLl.setVisibility(View.GONE);
        }

    }

    /**
     * 点赞收藏
     */
    private void priseFavorite() {
        // The flag is reset only on failure. After a success it stays true, so further taps send
        // nothing while this activity lives, and the button is also disabled and the state saved
        // under the video id.
        if (!mIsPrising) {
            mIsPrising = true;
            DalviZaHttpClient.priseFavorite(Contants.PRISE_FAVORITE, "2", mId, new BaseHttpRequestCallback<String>() {
                @Override
                protected void onSuccess(String result) {
                    SharePreferenceUtil.saveBoolean(mContext, mId, true);
                    mFloMarginRight45MgView.setBackgroundResource(R.drawable.navbar_btn_favorited_normal);
                    mFloMarginRight45MgView.setEnabled(false);
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    mIsPrising = false;
                    // After a failed like, the flag is cleared so the user can tap again.
                    showCacheNoWifi();
                }
            });
        }
    }

    private void showCenterTag(LinearLayout mBelowTitleTags, List<String> tag) {

        if (tag.size() > 0 && tag != null) {
            // One centered flow layout holding all kept tags is appended per call. showData calls
            // this only once.
            MyFlowLayoutCenter flowLayout = new MyFlowLayoutCenter(mContext);
            int vpadding = (int) mContext.getResources().getDimension(R.dimen.common_tag_padding);
            int hpadding = (int) mContext.getResources().getDimension(R.dimen.common_tag_padding_height);
            for (int i = 0; i < tag.size(); i++) {
                // Tags for which UIUtil.skipTag returns true are left out.
                if (!UIUtil.skipTag(tag, i)) {
                    TextView textView = new TextView(mContext);
                    textView.setTextSize(12);
                    textView.setGravity(Gravity.CENTER);
                    textView.setText(tag.get(i));
                    textView.setTextColor(mContext.getResources().getColor(R.color.home_item_detail_textcolor));
                    // setPadding takes left, top, right, bottom, so common_tag_padding is applied
                    // left and right and common_tag_padding_height top and bottom.
                    textView.setPadding(vpadding, hpadding, vpadding, hpadding);
                    textView.setBackgroundResource(R.drawable.common_tags_bg);
                    flowLayout.addView(textView);
                }
            }
            mBelowTitleTags.addView(flowLayout);
        }
    }

    private void showTag(LinearLayout mLFlagTv, List<String> flags) {
        if (flags.size() > 0 && flags != null) {
            // The game tags use the non-centered flow layout, unlike the tags under the title.
            MyFlowLayout flowLayout = new MyFlowLayout(mContext);
            int vpadding = (int) mContext.getResources().getDimension(R.dimen.common_tag_padding);
            int hpadding = (int) mContext.getResources().getDimension(R.dimen.common_tag_padding_height);
            for (int i = 0; i < flags.size(); i++) {
                // Only tags of 1 to 15 characters are shown. A 16-character tag, for example, is
                // dropped.
                if (flags.get(i).length() <= 15 && !TextUtils.isEmpty(flags.get(i))) {
                    TextView textView = new TextView(mContext);
                    textView.setTextSize(12);
                    textView.setGravity(Gravity.CENTER);
                    textView.setText(flags.get(i));
                    textView.setTextColor(mContext.getResources().getColor(R.color.home_item_detail_textcolor));
                    textView.setPadding(vpadding, hpadding, vpadding, hpadding);
                    textView.setBackgroundResource(R.drawable.common_tags_bg);
                    flowLayout.addView(textView);
                }
            }
            mLFlagTv.addView(flowLayout);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming the WebView restarts its timers and media after the activity comes back.
        mWebview.onResume();

    }

    @Override
    public void onPause() {
        // The WebView is paused before the base pause runs, so page media stops as the activity
        // leaves the foreground.
        mWebview.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy, and the field is then cleared so the destroyed
        // WebView is no longer referenced.
        mWebview.removeAllViews();
        mWebview.destroy();
        mWebview = null;
    }

    @Override
    protected void loadData() {
        // Re-running initData shows the loading view and requests the detail again.
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding results to UMShareAPI lets the share SDK receive results from the activities
        // it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
