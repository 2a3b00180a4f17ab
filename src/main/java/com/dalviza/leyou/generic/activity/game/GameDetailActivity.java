/*
 * Shows one game's detail page. initView reads the game id from the launching intent, binds the
 * views and click handlers, and then either shows a reload view when offline or calls initData.
 * initData requests the detail JSON, parses it into GameDetailBean and passes it to showData,
 * which fills the banner, icon, info rows, introduction, screenshot grid and related-games list.
 * showData also stores the game in mGameInfo, which onClick and downLoad read later for sharing
 * and downloading. A pull-down drag or the see-picture bar reveals the screenshots, and the up
 * button slides the header back.
 */
package com.dalviza.leyou.generic.activity.game;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.adapter.GameDetailListAdapter;
import com.dalviza.leyou.generic.adapter.GameDetailScrShotAdapter;
import com.dalviza.leyou.generic.adapter.LocalImageHolderView;
import com.dalviza.leyou.generic.base.BaseShareActivity;
import com.dalviza.leyou.generic.bean.BaseBean;
import com.dalviza.leyou.generic.bean.game.GameDetailBean;
import com.dalviza.leyou.generic.http.DalviZaHttpClient;
import com.dalviza.leyou.generic.utils.Contants;
import com.dalviza.leyou.generic.utils.JumpTypeUtils;
import com.dalviza.leyou.generic.utils.NetWorkStateUtils;
import com.dalviza.leyou.generic.utils.PicassoUtils;
import com.dalviza.leyou.generic.utils.SharePreferenceUtil;
import com.dalviza.leyou.generic.utils.ShareUtils;
import com.dalviza.leyou.generic.utils.ToastUtils;
import com.dalviza.leyou.generic.utils.UIUtil;
import com.dalviza.leyou.generic.widget.CommGameDetailInfoItem;
import com.dalviza.leyou.generic.widget.DragLayout;
import com.dalviza.leyou.generic.widget.MyFlowLayout;
import com.dalviza.leyou.generic.widget.RoundedImageView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏详情页
 */
public class GameDetailActivity extends BaseShareActivity implements OnItemClickListener {

    /**
     * Scroll container for the lower content; initView gives it a direct reference to mDragLayout.
     */
    private MyNestedScrollView mNestedScrollView;
    private AppBarLayout mAppBarLayout;
    private DragLayout mDragLayout;//下拉详情到一定值
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private RelativeLayout mUpViewBg, mDownViewBg;//上面图片放大部分的布局，下面，当前大小部分的布局
    private ConvenientBanner mBanner;
    private RelativeLayout mShowPicBg;//点击查看图片的布局
    private RoundedImageView mFangXingIcon, mShuFangIcon, mChangFangIcon;//方形、竖方形、长方形图标
    private TextView mTitle;//游戏名字
    private LinearLayout mTags;//游戏标签布局
    private CommGameDetailInfoItem mPingTai;//平台
    private CommGameDetailInfoItem mSheBei;//设备
    private CommGameDetailInfoItem mContentLeiXing;//内容类型
    private CommGameDetailInfoItem mWaiSheLeiXing;//外设类型
    private CommGameDetailInfoItem mZhiZuo;//制作
    private CommGameDetailInfoItem mShangShi;//上市
    private CommGameDetailInfoItem mJiaGe;//价格
    private TextView mDetail;//详情
    private ImageView mMengCeng;//蒙层
    private RelativeLayout mZhanKaiBg;//下面第二部分，游戏详情布局
    private TextView mZhanKaiTv;//展开完整内容
    private ImageView mZhanKaiIv;//展开完整图片
    private RecyclerView mListView;//推荐游戏列表
    private RecyclerView mScreenShot;//游戏截图列表
    private ImageView mUpImg;//点击上翻的按钮
    private TextView mDownLoadIn;//下载按钮

    private boolean mZhanKai = true;//游戏介绍展开
    private String mId;
    /**
     * Banner pages, one BaseBean per screenshot URL; showData only appends to this list.
     */
    private List<BaseBean> mLists = new ArrayList<>();
    /**
     * Holds the same screenshot URLs in the same order as mLists, so a banner position can index
     * it directly in onItemClick.
     */
    private ArrayList<String> mImages = new ArrayList<>(); //大图地址
    /**
     * Stays null until showData runs after a successful parse; the share branch of onClick checks
     * it before use.
     */
    private GameDetailBean.DataBean.GameBean mGameInfo;


    /**
     * Set to true when the screenshots are revealed by drag or click, and to false when the up
     * button collapses them.
     */
    private boolean mUpViewGone = false;//大图是否显示
    private LinearLayout mRelativeLl;//相关推荐的布局
    private RelativeLayout mOver6Bg;//游戏简介字类大于6行时的蒙层背景

    /**
     * showData sets this from whether the game has a download URL; it starts out true.
     */
    private boolean mHasDownLoadUrl = true;//是不是有下载链接
    private List<GameDetailBean.DataBean.RelatedInfoBean> mRelatedInfos;//相关游戏列表
    /**
     * Obtained in downLoad and dropped in onDestroy.
     */
    private DownloadManager downloadManager;//下载管理器

    /**
     * Reacts to the pull-down gesture. While dragging it hides the see-picture bar. Once the drag
     * passes its threshold, show() reveals the screenshot grid and the up button. If the drag does
     * not pass, noshow() hides the grid and brings the bar back.
     */
    private DragLayout.onDragStatusChangeListener dragListenter = new DragLayout.onDragStatusChangeListener() {
        @Override
        public void drag(float percent) {
            mShowPicBg.setVisibility(View.INVISIBLE);
        }

        @Override
        public void show() {
            mScreenShot.setVisibility(View.VISIBLE);

            // Analytics event tagged with this page's game id, so reveals can be counted per game.
            MobclickAgent.onEvent(mContext, "UM_EVENT_GAME_DETAIL_IMG_SHOW", mId);
            mUpViewGone = true;
            if (mHasDownLoadUrl) {
            }
            mUpImg.setVisibility(View.VISIBLE);

        }

        @Override
        public void noshow() {
            mScreenShot.setVisibility(View.GONE);
            mShowPicBg.setVisibility(View.VISIBLE);


        }
    };

    /**
     * Last vertical offset reported by the app bar: 0 when fully expanded, more negative as it
     * collapses. Because it is public static, one value is shared by every instance of this
     * activity.
     */
    public static int VerticalOffset;//偏移量
    /**
     * Allows the system download to be enqueued only once per activity instance; see the
     * download_in branch of onClick.
     */
    private boolean mIsFirst = true;

    @Override
    protected void initView(LayoutInflater inflater) {

        // The id comes from the "skipId" extra, which the related-games list also sets; without
        // the extra, mId stays null.
        if (getIntent() != null) {
            mId = getIntent().getStringExtra("skipId");
        }

        // Inflated without a parent; addToContentLayout below attaches it to the base activity's
        // content area.
        View view = View.inflate(this, R.layout.activity_gamedetail, null);
        mNestedScrollView = (MyNestedScrollView) view.findViewById(R.id.fragment_home_nsv);
        mAppBarLayout = (AppBarLayout) view.findViewById(R.id.fragment_home_app_bar_layout);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.fragment_home_collapsing_toolbar_layout);

        mUpViewBg = (RelativeLayout) view.findViewById(R.id.activity_game_detail_up_bg);
        mDownViewBg = (RelativeLayout) view.findViewById(R.id.activity_game_detail_down_bg);
        mBanner = (ConvenientBanner) view.findViewById(R.id.activity_game_detail_banner);
        mShowPicBg = (RelativeLayout) view.findViewById(R.id.activity_game_detail_see_pic_down);
        mFangXingIcon = (RoundedImageView) view.findViewById(R.id.activity_game_detail_fangxing);
        mShuFangIcon = (RoundedImageView) view.findViewById(R.id.activity_game_detail_shuchang);
        mChangFangIcon = (RoundedImageView) view.findViewById(R.id.activity_game_detail_changfang);
        mTitle = (TextView) view.findViewById(R.id.activity_game_detail_gamename);
        mTags = (LinearLayout) view.findViewById(R.id.activity_game_detail_tags);
        mPingTai = (CommGameDetailInfoItem) view.findViewById(R.id.activity_game_detail_pingtai);
        mSheBei = (CommGameDetailInfoItem) view.findViewById(R.id.activity_game_detail_shebei);
        mContentLeiXing = (CommGameDetailInfoItem) view.findViewById(R.id.activity_game_detail_leixing);
        mWaiSheLeiXing = (CommGameDetailInfoItem) view.findViewById(R.id.activity_game_detail_waishe);
        mZhiZuo = (CommGameDetailInfoItem) view.findViewById(R.id.activity_game_detail_zhizuo);
        mShangShi = (CommGameDetailInfoItem) view.findViewById(R.id.activity_game_detail_shangshi);
        mJiaGe = (CommGameDetailInfoItem) view.findViewById(R.id.activity_game_detail_jiage);

        mDetail = (TextView) view.findViewById(R.id.activity_game_detail_detail);
        mOver6Bg = (RelativeLayout) view.findViewById(R.id.mengban_zhankai);
        mMengCeng = (ImageView) view.findViewById(R.id.activity_game_detail_bantouming);

        mZhanKaiBg = (RelativeLayout) view.findViewById(R.id.activity_game_detail_bg);
        mZhanKaiTv = (TextView) view.findViewById(R.id.activity_game_detail_zhankai_guanbi_tv);
        mZhanKaiIv = (ImageView) view.findViewById(R.id.activity_game_detail_zhankai_guanbi_iv);

        mRelativeLl = (LinearLayout) view.findViewById(R.id.activity_gamedetail_relative_ll);
        mListView = (RecyclerView) view.findViewById(R.id.activity_game_detail_list);
        mScreenShot = (RecyclerView) view.findViewById(R.id.activity_game_detail_screenshot);
        mUpImg = (ImageView) view.findViewById(R.id.activity_game_detail_up_iv);

        mDownLoadIn = (TextView) view.findViewById(R.id.download_in);
        mDragLayout = (DragLayout) view.findViewById(R.id.draglayout);
        // Gives the scroll view a direct reference to the drag layout, before the drag listener is
        // registered.
        mNestedScrollView.mDragLayout = mDragLayout;
        mDragLayout.setonDragStatusChangeListener(dragListenter);

        // These four views all route to onClick below, which dispatches on the view id.
        mZhanKaiBg.setOnClickListener(this);
        mUpImg.setOnClickListener(this);
        mShowPicBg.setOnClickListener(this);
        mDownLoadIn.setOnClickListener(this);

        showBaseTitleUp(false);
        addToContentLayout(view, false);

        // Top-bar views inherited from the base class also route their clicks to onClick.
        mFloLeftMgView.setOnClickListener(this);
        mFloLeftMgView.setVisibility(View.VISIBLE);

        mFloMarginRight0MgView.setOnClickListener(this);

        // A result of 0 is treated as offline. In that case no request is made; the fixed title
        // and reload view are shown, and loadData can later run initData.
        if (NetWorkStateUtils.isNetworkAvailable(mContext) == 0) {
            setCenterTitle("游戏详情");
            showReloadView();
        } else {
            initData();
        }

        // Sets the collapsing title once the app bar has scrolled past half the banner height.
        // With a 600 px banner the threshold is -300, so an offset of -320 sets the title and -200
        // does not. This listener never clears the title again.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset <= -(mBanner.getHeight() / 2)) {
                    mCollapsingToolbarLayout.setTitle("游戏详情");
                }
                VerticalOffset = verticalOffset;
            }
        });
    }

    //initdata网络请求服务器数据
    private void initData() {
        // Builds the query as GAME_DETAIL?id=<mId>& and passes it to the shared HTTP client
        // together with this activity's task key.
        String url = Contants.GAME_DETAIL + "?id=" + mId + "&";
        showLoadingView();
        DalviZaHttpClient.getHomeData(url, getHttpTaskKey(), new BaseHttpRequestCallback<String>() {
            @Override
            protected void onSuccess(String data) {
                // Content is shown before parsing so that the error view below can replace it if
                // the data is unusable.
                showContentView();
                setCenterTitle("");
                mFloMarginRight45Bg.setVisibility(View.GONE);
                try {
                    GameDetailBean gameDetailBean = JSON
                            .parseObject(data, GameDetailBean.class);

                    // A null bean or a null data section both count as an error, the same as
                    // malformed JSON caught below.
                    if (gameDetailBean == null || gameDetailBean.getData() == null) {
                        showErrorView();
                    } else {
                        showData(gameDetailBean);
                    }
                } catch (JSONException e) {
                    showErrorView();
                }


            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A network or server failure restores the fixed title and offers reload, the same
                // as the offline path in initView.
                setCenterTitle("游戏详情");
                showReloadView();
            }
        });
    }

    /**
     * 有网络，并且数据返回正常
     *
     * @param gameDetailBean 请求服务器得到的数据
     */
    private void showData(GameDetailBean gameDetailBean) {
        // Everything below depends on the game section; the related list is handled separately at
        // the end, even when the game section is null.
        mGameInfo = gameDetailBean.getData().getGame();
        List<GameDetailBean.DataBean.RelatedInfoBean> mRelatedInfos = gameDetailBean.getData().getRelated_info();
        if (mGameInfo != null) {
            // Each screenshot URL becomes one banner page with skip type "0" and is also added to
            // mImages, keeping both lists index-aligned.
            if (mGameInfo.getScreenshot() != null && mGameInfo.getScreenshot().size() > 0) {
                int size = mGameInfo.getScreenshot().size();
                for (int i = 0; i < size; i++) {
                    BaseBean BannerBean = new BaseBean();
                    BannerBean.setIcon(mGameInfo.getScreenshot().get(i));
                    BannerBean.setSkip_type("0");
                    mLists.add(BannerBean);
                    mImages.add(mGameInfo.getScreenshot().get(i));
                }
            }
            // Pages are set even when there are no screenshots, in which case the banner gets an
            // empty list. Clicks on a page come back to onItemClick.
            mBanner.setPages(
                    new CBViewHolderCreator<LocalImageHolderView>() {

                        @Override
                        public LocalImageHolderView createHolder() {
                            return new LocalImageHolderView();
                        }
                    }, mLists)
                    //设置指示器图片
                    .setPageIndicator(new int[]{R.drawable.icon_roll_normal, R.drawable.icon_roll_selected})
                    .setOnItemClickListener(this);

            // The icon type picks exactly one of the three icon views and its matching loader. For
            // example, "3" shows the upright view. A type outside "1" to "3" leaves all three
            // views as the layout set them.
            if (!TextUtils.isEmpty(mGameInfo.getIcon())) {
                String iconType = mGameInfo.getIcon_type();
                switch (iconType) {
                    case "1"://1为方形
                        mFangXingIcon.setVisibility(View.VISIBLE);
                        PicassoUtils.loadZhengFangImage(mContext, mGameInfo.getIcon(), mFangXingIcon);
                        break;
                    case "2"://2为一般的长方形
                        mChangFangIcon.setVisibility(View.VISIBLE);
                        PicassoUtils.loadHrizonItemImage(mContext, mGameInfo.getIcon(), mChangFangIcon);
                        break;
                    case "3"://3为竖方形
                        mShuFangIcon.setVisibility(View.VISIBLE);
                        PicassoUtils.loadShuIcon(mContext, mGameInfo.getIcon(), mShuFangIcon);
                        break;
                }
            }
            mTitle.setText(mGameInfo.getTranslate_name());
            // Tags are added only when the list is non-empty; see showTag.
            if (mGameInfo.getTag() != null && mGameInfo.getTag().size() > 0) {
                showTag(mTags, mGameInfo.getTag());
            }
            // Each info row is filled with its value, or removed with GONE when the value is
            // empty, so missing fields take up no space.
            if (!TextUtils.isEmpty(mGameInfo.getPlatform_type())) {
                mPingTai.setDetail(mGameInfo.getPlatform_type());
            } else {
                mPingTai.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mGameInfo.getDevice_type())) {
                mSheBei.setDetail(mGameInfo.getDevice_type());
            } else {
                mSheBei.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mGameInfo.getVideo_type())) {
                mContentLeiXing.setDetail(mGameInfo.getVideo_type());
            } else {
                mContentLeiXing.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mGameInfo.getPeripheral_type())) {
                mWaiSheLeiXing.setDetail(mGameInfo.getPeripheral_type());
            } else {
                mWaiSheLeiXing.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mGameInfo.getProducer())) {
                mZhiZuo.setDetail(mGameInfo.getProducer());
            } else {
                mZhiZuo.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mGameInfo.getTime_to_market())) {
                mShangShi.setDetail(mGameInfo.getTime_to_market());
            } else {
                mShangShi.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mGameInfo.getPrize())) {
                mJiaGe.setDetail(mGameInfo.getPrize());
            } else {
                mJiaGe.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mGameInfo.getIntroduce())) {
                mDetail.setText(mGameInfo.getIntroduce());
            }

            //游戏介绍超过6行时只显示6行，并显示蒙层
            mDetail.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int count = mDetail.getLineCount();
                    if (count > 6) {
                        mDetail.setLines(6);
                        mMengCeng.setVisibility(View.VISIBLE);
                        mOver6Bg.setVisibility(View.VISIBLE);
                    } else {
                        mDetail.setLines(count);
                        mMengCeng.setVisibility(View.GONE);
                        mOver6Bg.setVisibility(View.GONE);
                    }
                    mDetail.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            // The label shows the size in megabytes unless the size is "0"; a size of "1.2" gives
            // a label ending in (1.2M). Without a URL, the button is hidden and the flag is
            // cleared.
            if (!TextUtils.isEmpty(mGameInfo.getDownload_url())) {
                mHasDownLoadUrl = true;
                if (!mGameInfo.getSize().equals("0")) {
                    mDownLoadIn.setText("下载（" + mGameInfo.getSize() + "M）");
                } else {
                    mDownLoadIn.setText("下载");
                }
            } else {
                mHasDownLoadUrl = false;
                mDownLoadIn.setVisibility(View.GONE);
            }
        }
        // Screenshots go into a 3-column grid. Nested scrolling is off so that the outer scroll
        // view does the scrolling.
        if (mGameInfo != null && mGameInfo.getScreenshot() != null && mGameInfo.getScreenshot().size() > 0) {
            GridLayoutManager mana = new GridLayoutManager(mContext, 3);
            mana.setSmoothScrollbarEnabled(true);
            mana.setAutoMeasureEnabled(true);
            mScreenShot.setLayoutManager(mana);
            mScreenShot.setNestedScrollingEnabled(false);
            mScreenShot.setHasFixedSize(true);
            // The adapter takes an ArrayList, so the parsed list is cast to that type.
            ArrayList<String> screenshot = (ArrayList<String>) mGameInfo.getScreenshot();
            GameDetailScrShotAdapter adapter = new GameDetailScrShotAdapter(mContext, screenshot);
            mScreenShot.setAdapter(adapter);
        }
        // Each click on a related game starts a new instance of this activity, with that game's id
        // as "skipId", on top of the current one.
        if (mRelatedInfos != null && mRelatedInfos.size() > 0) {
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setSmoothScrollbarEnabled(true);
            manager.setAutoMeasureEnabled(true);
            manager.setOrientation(LinearLayoutManager.VERTICAL);

            mListView.setLayoutManager(manager);
            mListView.setNestedScrollingEnabled(false);
            mListView.setHasFixedSize(true);
            GameDetailListAdapter adapter = new GameDetailListAdapter(mContext, mRelatedInfos);
            mListView.setAdapter(adapter);

            adapter.setOnItemClickListener(new GameDetailListAdapter.OnmItemClickListener() {
                @Override
                public void ItemClick(View view, Integer position) {
                    Intent intent = new Intent(mContext, GameDetailActivity.class);
                    intent.putExtra("skipId", mRelatedInfos.get(position).getGame_id());
                    startActivity(intent);
                }
            });
        } else {
            // With no related games, the whole related section, including its heading layout, is
            // hidden.
            mRelativeLl.setVisibility(View.GONE);
        }
    }

    //展示标签
    private void showTag(LinearLayout mLFlagTv, List<String> tags) {
        // An empty tag list adds nothing. Tags for which UIUtil.skipTag returns true are
        // skipped, and all other tags go into one flow layout.
        if (tags.size() > 0 && tags != null) {
            // Each call adds one new flow layout to the container. common_tag_padding is applied
            // left and right, and common_tag_padding_height top and bottom.
            MyFlowLayout flowLayout = new MyFlowLayout(mContext);
            int vpadding = (int) mContext.getResources().getDimension(R.dimen.common_tag_padding);
            int hpadding = (int) mContext.getResources().getDimension(R.dimen.common_tag_padding_height);
            for (int i = 0; i < tags.size(); i++) {
                if (!UIUtil.skipTag(tags, i)) {
                    TextView textView = new TextView(mContext);
                    textView.setTextSize(12);
                    textView.setGravity(Gravity.CENTER);
                    textView.setText(tags.get(i));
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
    public void onClick(View v) {
        // The base class handles its own views first; this method then dispatches on the view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.base_topbar_left_mgView://返回按钮
                finish();
                break;
            case R.id.base_topbar_right0_mgView:
                // The share event is logged before the network check, so it is counted even when
                // offline.
                MobclickAgent.onEvent(mContext, "UM_EVENT_GAME_DETAIL_SHARE", mId);
                if (NetWorkStateUtils.isNetworkAvailable(mContext) == 0) {
                    showCacheNoWifi();
                } else if (mGameInfo != null) {
                    // The share link is built from the same id that was used to load this page;
                    // before the game has loaded there is nothing to share.
                    ShareUtils.share(this, mGameInfo.getTranslate_name(), mGameInfo.getRemark(), Contants.GAME_SHARE + "?id=" + mId, mGameInfo.getIcon(), null);
                    // Slides in the share platform panel that the base class provides and makes it
                    // visible.
                    mShareTerraceLay.startAnimation(showAction);
                    mShareLay.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.download_in://下载
                // Logged on every press, whatever the download outcome.
                MobclickAgent.onEvent(mContext, "UM_EVENT_GAME_DETAIL_DOWNLOAD", mId);
                if (NetWorkStateUtils.isNetworkAvailable(mContext) == 0) {
                    showCacheNoWifi();
                } else {
                    // Download type 2 uses the system DownloadManager. Type 3 passes the URL to
                    // JumpTypeUtils with jump type "1". Any other value does nothing. For type 2,
                    // the first press with a non-empty URL enqueues the download and clears
                    // mIsFirst, and later presses only show the waiting toast. An empty URL shows
                    // a toast and keeps mIsFirst true, so the button still works on a later press.
                    int type = mGameInfo.getDownload_type();
                    if (type == 2) {//跳转系统下载 有下载地址走普通下载
                        String url = mGameInfo.getDownload_url();
                        if (mIsFirst) {
                            if (!TextUtils.isEmpty(url)) {
                                downLoad(url);
                                mIsFirst = false;
                            } else {
                                ToastUtils.showToast(mContext, "下载链接为空");
                            }
                        } else {
                            ToastUtils.showToast(mContext, "正在下载中，请等待...");
                        }
                    } else if (type == 3) {
                        JumpTypeUtils.SkipTo(mContext, "1", mGameInfo.getDownload_url(), null, null);
                    }
                }
                break;
            // Reaches the same revealed state as a completed drag, and also slides the header down
            // out of view.
            case R.id.activity_game_detail_see_pic_down://显示大图
                mUpViewGone = true;
                if (mHasDownLoadUrl) {
                }
                doDownAnimator();
                mShowPicBg.setVisibility(View.GONE);
                mUpImg.setVisibility(View.VISIBLE);
                mScreenShot.setVisibility(View.VISIBLE);

                break;
            // Reverses the reveal: the up button is hidden and the header slides back. The
            // screenshots are hidden by doUpAnimator after its delay.
            case R.id.activity_game_detail_up_iv://大图向上收回按钮
                mUpViewGone = false;
                mUpImg.setVisibility(View.GONE);
                if (mHasDownLoadUrl) {
                }
                doUpAnimator();
                mUpViewBg.setVisibility(View.VISIBLE);
                mShowPicBg.setVisibility(View.VISIBLE);
                break;
            case R.id.activity_game_detail_bg://展开完整内容按钮
                // getLineCount reports the laid-out text's lines, not the setLines value, so it
                // still gives the full count after the text is clamped to 6. When the text has 6
                // lines or fewer, the toggle does nothing.
                int lineCount = mDetail.getLineCount();
                if (lineCount > 6) {
                    // mZhanKai is true while the text is clamped. A click then shows all lines
                    // (for example 10) and hides the mask; the next click goes back to 6 lines
                    // with the mask.
                    if (mZhanKai) {
                        mZhanKai = false;
                        mDetail.setLines(lineCount);
                        mMengCeng.setVisibility(View.INVISIBLE);
                        mZhanKaiTv.setText("收起完整内容");
                        // The background is cleared before the new drawable is set, so only one
                        // icon shows.
                        mZhanKaiIv.setBackgroundResource(0);
                        mZhanKaiIv.setBackgroundResource(R.drawable.game_btn_packupmore_normal);
                    } else {
                        mZhanKai = true;
                        mDetail.setLines(6);
                        mMengCeng.setVisibility(View.VISIBLE);
                        mZhanKaiTv.setText("展开完整内容");
                        mZhanKaiIv.setBackgroundResource(0);
                        mZhanKaiIv.setBackgroundResource(R.drawable.game_btn_more_normal);
                    }
                }
                break;

        }
    }

    //下载管理器下载方法
    private void downLoad(String url) {
        // The request is handed to the system service, which downloads in the background.
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The title shown in the download notification is the game name, when there is one.
        if (!TextUtils.isEmpty(mGameInfo.getTranslate_name())) {
            request.setTitle(mGameInfo.getTranslate_name());
        }
        // Creates the iwanvrdir folder inside the app-specific external downloads directory; mkdir
        // creates only this one level.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "iwanvrdir");
        if (!file.exists()) {
            file.mkdir();
        }
        // Every download is written under the same fixed file name inside iwanvrdir.
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS + "/iwanvrdir", "myApp.apk");
        //允许媒体扫描器扫描下载的文件
        request.allowScanningByMediaScanner();
        //在下载UI中显示
        request.setVisibleInDownloadsUi(true);
        downloadManager.enqueue(request);
    }

    /**
     * Re-runs the same detail request, for example from the reload view.
     */
    @Override
    protected void loadData() {
        initData();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Umeng share SDK so that share flows started from this
        // page can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    //点击大图向上收回
    private void doUpAnimator() {
        // Slides the header from its full height back to 0 over 300 ms. The screenshot grid is
        // hidden after 500 ms, once the slide has finished.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(mUpViewBg, "translationY", mUpViewBg.getHeight(), 0)
        );
        set.setDuration(300).start();
        mUpViewBg.clearAnimation();
        mScreenShot.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScreenShot.setVisibility(View.GONE);
            }
        }, 500);
    }

    //点击查看大图向下
    private void doDownAnimator() {
        // Slides the header down by its own height over 300 ms. After 500 ms, once the slide has
        // finished, the header is set to GONE; the up button sets it visible again before sliding
        // it back.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(mUpViewBg, "translationY", 0, mUpViewBg.getHeight())
        );
        set.setDuration(300).start();
        mUpViewBg.clearAnimation();
        mUpViewBg.postDelayed(new Runnable() {
            @Override
            public void run() {
                mUpViewBg.setVisibility(View.GONE);
            }
        }, 500);
    }


    //顶部轮播图点击事件
    @Override
    public void onItemClick(int position) {
        // The pager opens only if the adapter's static mIsClicked flag is false and a preference
        // stored under that image URL is true. The flag is set before starting the activity to
        // block repeat opens. The pager receives the full URL list and the tapped index, which
        // line up because of how showData filled mImages.
        if (!GameDetailScrShotAdapter.mIsClicked && SharePreferenceUtil.getBoolean(mContext, mImages.get(position), false)) {
            GameDetailScrShotAdapter.mIsClicked = true;
            Intent intent = new Intent(mContext, ImagePagerActivity.class);
            intent.putExtra("image_urls", mImages);
            intent.putExtra("image_index", position);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The download manager reference is released here; it is obtained again on the next
        // download.
        downloadManager = null;
    }

}
