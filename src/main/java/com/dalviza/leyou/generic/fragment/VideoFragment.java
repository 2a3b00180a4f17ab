/*
 * Builds the video home screen from one home-data request: a banner carousel, a four-column grid
 * of round icons, and a vertical list of content sections. initView finds the views, sets up
 * pull-to-refresh and both RecyclerViews, then shows the reload view when offline or calls
 * initData. On success the JSON becomes a VideoDataBean, and showData splits its data list by
 * position: entry 0 feeds the banner, entry 1 the icons, and the rest the content list. mIsRefresh
 * is shared by the pull listener and initData and decides whether the full loading view appears.
 */
package com.dalviza.leyou.generic.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpTaskHandler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.dalviza.leyou.generic.Listener.FragmentClick;
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.adapter.LocalImageHolderView;
import com.dalviza.leyou.generic.adapter.VideoCircleViewAdpater;
import com.dalviza.leyou.generic.adapter.VideoContentAdapter;
import com.dalviza.leyou.generic.bean.BaseBean;
import com.dalviza.leyou.generic.bean.video.VideoDataBean;
import com.dalviza.leyou.generic.eventbus.ShowNoWiFi;
import com.dalviza.leyou.generic.http.DalviZaHttpClient;
import com.dalviza.leyou.generic.utils.Contants;
import com.dalviza.leyou.generic.utils.JumpTypeUtils;
import com.dalviza.leyou.generic.utils.NetWorkStateUtils;
import com.dalviza.leyou.generic.utils.ToastUtils;
import com.dalviza.leyou.generic.widget.SuperSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:视频首页
 */

public class VideoFragment extends FirstLevelFragment implements OnItemClickListener {


    private static final String TAG = "VideoFragment";
    /**
     * Returned unchanged from getNum to the base class.
     */
    private static final int num = 1;
    /**
     * True only while a pull-to-refresh fetch is running, so initData skips the loading view;
     * success, failure and the offline branch all reset it.
     */
    private boolean mIsRefresh = false;

    private ProgressBar progressBar;
    private TextView textView;
    private ImageView videomask;

    Toolbar mToolbar;
    AppBarLayout mAppBarLayout;
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    ConvenientBanner mViewPager;
    RecyclerView mCircleViews;
    RecyclerView mContentViews;
    NestedScrollView mNsV;
    CoordinatorLayout mCoordinatorLayout;
    private FragmentClick mFragmentClick;

    private VideoCircleViewAdpater mAdapter;//轮播图下的四个圆形icon的矩阵adapter
    private VideoContentAdapter mAdapt;
    /**
     * The icon adapter is built with this list object; showData clears and refills it in place and
     * then notifies the adapter, so it is never reassigned.
     */
    private List<BaseBean> mCircleLists = new ArrayList<>();
    private List<VideoDataBean.DataBean> mList = new ArrayList<>();
    /**
     * Banner items from data entry 0; stays null until the first successful load, and onItemClick
     * indexes into it.
     */
    private List<BaseBean> mFouceLists;
    private SuperSwipeRefreshLayout mSwipeRefreshLayout;


    @Override
    protected void initView(LayoutInflater inflater) {
        // Inflated without a parent; addToContentLayout below attaches it to the base layout.
        View view = inflater.inflate(R.layout.fragment_video, null);

        //获取各个组件
        mCoordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.root_layout);
        mAppBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar_layout);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mNsV = (NestedScrollView) view.findViewById(R.id.fragment_video_nsv);
        mViewPager = (ConvenientBanner) view.findViewById(R.id.fragment_video_viewpager);
        mCircleViews = (RecyclerView) view.findViewById(R.id.fragment_video_circleImages_rclv);
        mContentViews = (RecyclerView) view.findViewById(R.id.fragment_video_content_rclv);
        showBaseTitleUp(false);     //toolbar隐藏

        addToContentLayout(view, false);
        setCenterTitle("视频");

        //下拉刷新
        showPullRefreshLayout(view);

        //初始化RecyclerView
        initContentView();

        // A vertical offset of 0 means the app bar is fully expanded, the only state where a pull
        // gesture may refresh; any negative offset disables the swipe layout.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset >= 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }
        });

        //处理网络显示加载
        if (NetWorkStateUtils.isNetworkAvailable(mContext) == 0) {
            // A return value of 0 is treated as offline: the reload view is shown and no request
            // is started.
            showReloadView();
        } else {
            initData();
        }
        // Applies the current scale state to the mask and the rounded banner frame.
        onScaleView(mIsScaled);
    }

    private void initContentView() {
        //轮播图下的四个圆形icon的rcylcerView处理
        GridLayoutManager circleViewManager = new GridLayoutManager(getActivity(), 4);
        circleViewManager.setSmoothScrollbarEnabled(true);
        circleViewManager.setAutoMeasureEnabled(true);
        mCircleViews.setLayoutManager(circleViewManager);
        // The grid does not scroll on its own; it moves with the enclosing NestedScrollView.
        mCircleViews.setNestedScrollingEnabled(false);
        mCircleViews.setHasFixedSize(true);
        // Bound to mCircleLists, which showData fills later; the grid starts empty.
        mAdapter = new VideoCircleViewAdpater(getActivity(), mCircleLists);
        mCircleViews.setAdapter(mAdapter);

        //轮播图下的四个圆形icon的rcylcerView的点击事件
        mAdapter.setOnItemClickListener(new VideoCircleViewAdpater.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //判断不同位置友盟事件 添加友盟事件UM_EVENT_VIDEO_CIRCLE_ICON_FIRST
                switch (position) {
                    // Positions 0 to 3 each log their own analytics event; any later position logs
                    // nothing but still navigates below.
                    case 0:
                        MobclickAgent.onEvent(mContext, "UM_EVENT_VIDEO_CIRCLE_ICON_FIRST");//友盟统计
                        break;
                    case 1:
                        MobclickAgent.onEvent(mContext, "UM_EVENT_VIDEO_CIRCLE_ICON_SECOND");//友盟统计
                        break;
                    case 2:
                        MobclickAgent.onEvent(mContext, "UM_EVENT_VIDEO_CIRCLE_ICON_THIRD");//友盟统计
                        break;
                    case 3:
                        MobclickAgent.onEvent(mContext, "UM_EVENT_VIDEO_CIRCLE_ICON_FOUR");//友盟统计
                        break;
                }
                // The position indexes mCircleLists directly, so it must match what the adapter
                // currently displays.
                String contentId = mCircleLists.get(position).getSkip_content_id();
                String type = mCircleLists.get(position).getSkip_type();
                //跳转
                JumpTypeUtils.SkipTo(mContext, type, contentId, null, null);
            }
        });

        //固定样式处理
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        mContentViews.setLayoutManager(manager);
        // Scrolling is disabled here for the same reason as the icon grid.
        mContentViews.setNestedScrollingEnabled(false);
        mContentViews.setHasFixedSize(true);
        mAdapt = new VideoContentAdapter(mContext, mList);
        mContentViews.setAdapter(mAdapt);
    }

    private void showPullRefreshLayout(View view) {
        // Must run before the offset listener or showRefreshEnd use mSwipeRefreshLayout; initView
        // calls it first for that reason.
        mSwipeRefreshLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.swipe_video_layout);
        mSwipeRefreshLayout.setHeaderView(createHeaderView());     //添加刷新头
        mSwipeRefreshLayout.setTargetScrollWithLayout(true);
        mSwipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                backAnimation();
                // Set before initData so the pull header stays visible instead of the full loading
                // view.
                mIsRefresh = true;
                //处理网络显示加载
                if (NetWorkStateUtils.isNetworkAvailable(mContext) == 0) {
                    // Posted sticky, so a subscriber that registers later still receives it; the
                    // flag is cleared and the header closed at once because no request follows.
                    EventBus.getDefault().postSticky(new ShowNoWiFi());//没有网络提示
                    mIsRefresh = false;
                    showRefreshEnd();
                } else {
                    initData();
                }
            }

            @Override
            public void onPullEnable(boolean enable) {
            }

            @Override
            public void onPullDistance(int distance) {
                System.out.println("debug:distance = " + distance);
                // The floating title is hidden while the header is pulled down and shown again
                // when the distance returns to 0; the null checks cover a missing title view.
                if (distance > 0 && mBaseTitleFloat != null) {
                    mBaseTitleFloat.setVisibility(View.GONE);
                } else if (mBaseTitleFloat != null) {
                    mBaseTitleFloat.setVisibility(View.VISIBLE);
                }
                setScrollDistance(distance);
            }



        });
    }

    private void initData() {
        // The first load and loadData show the loading view; a pull refresh does not.
        if (!mIsRefresh) {
            showLoadingView();  //展示加载中效果
        }

        // The request is registered under getHttpTaskKey().
        DalviZaHttpClient.getHomeData(Contants.VIDEO_HOME, getHttpTaskKey(), new BaseHttpRequestCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                // Cleared first so the next non-pull call shows the loading view again.
                mIsRefresh = false;
                // The content view is shown before parsing, so showErrorView can replace it below.
                showContentView();//展示主界面
                try {
                    VideoDataBean mBean = JSON.parseObject(s, VideoDataBean.class);//解析json
                    // At least two entries are required, one for the banner and one for the icons.
                    // With exactly 2, the content subList is empty and a toast appears; with 0 or
                    // 1, or null, the error view is shown.
                    if (mBean != null && mBean.getData() != null && mBean.getData().size() > 1) {
                        //处理数据
                        showData(mBean);
                    } else {
                        //数据为空，显示错误界面
                        showErrorView();
                    }
                } catch (JSONException e) {
                    //解析错误处理
                    if (TextUtils.isEmpty(s)) {
                        // An empty body that fails to parse is reported as a timeout; a non-empty
                        // one shows the error view.
                        ToastUtils.showToast(mContext, "请求超时，请稍后重试");
                    } else {
                        //后台异常，显示错误界面
                        showErrorView();
                    }
                }
                // Runs after both parse outcomes, so the refresh header always closes on success.
                showRefreshEnd();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Any failure shows the reload view, whatever the error code.
                mIsRefresh = false;
                //返回失败，显示网络错误界面
                showReloadView();
                showRefreshEnd();
            }
        });


    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the refresh animation, removes the task stored under HTTP_TASK_KEY, and closes the
        // header, so no spinner remains after the screen stops.
        animationEnd();
        HttpTaskHandler.getInstance().removeTask(HTTP_TASK_KEY);
        showRefreshEnd();
    }

    /**
     * 将数据的处理
     *
     * @param mBean
     */
    private void showData(VideoDataBean mBean) {
        // Entry 0 holds the banner pages.
        mFouceLists = mBean.getData().get(0).getList();
        // Turns every 3000 ms; onResume later restarts it with 2000 ms.
        mViewPager.startTurning(3000);
        // Each page is built by LocalImageHolderView, the two drawables mark normal and selected
        // pages, and clicks go to this fragment's onItemClick.
        mViewPager.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, mFouceLists).setPageIndicator(new int[]{R.drawable.icon_roll_normal, R.drawable.icon_roll_selected})
                .setOnItemClickListener(this);


        // Entry 1 holds the icons; if it is null or empty, the grid is hidden and mCircleLists
        // keeps its old items.
        List<BaseBean> iconLists = mBean.getData().get(1).getList();
        if (iconLists != null && iconLists.size() > 0) {
            mCircleViews.setVisibility(View.VISIBLE);
            mCircleLists.clear();
            mCircleLists.addAll(iconLists);
            mAdapter.notifyDataSetChanged();
        } else {
            mCircleViews.setVisibility(View.GONE);
        }

        // A view of entries 2 through the end; for a data list of size 5 it holds entries 2, 3 and
        // 4.
        List<VideoDataBean.DataBean> list = mBean.getData().subList(2, mBean.getData().size());
        if (list != null && list.size() > 0) {
            // Cleared before adding, so a refresh replaces the sections instead of appending
            // duplicates.
            mList.clear();
            mList.addAll(list);
            mAdapt.notifyDataSetChanged();
        } else {
            ToastUtils.showToast(mContext, "请求数据为空");
        }
    }


    public void showRefreshEnd() {
        // Called from success, failure, the offline pull and onStop; it stops the spinner and ends
        // the header animation.
        mSwipeRefreshLayout.setRefreshing(false);
        animationEnd();
    }

    @Override
    protected int getNum() {
        return num;
    }

    @Override
    protected void loadData() {
        // 初始化数据
        initData();
    }

    @Override
    public void onScaleView(boolean isScale) {
        super.onScaleView(isScale);
        // Both the mask and the rounded banner frame follow the scale flag together.
        int state = (isScale) ? View.VISIBLE : View.GONE;
        // Before the view exists, getMyView is null and only the base class reacts.
        if (getMyView() != null) {
            getMyView().findViewById(R.id.mask).setVisibility(state);
            View bannerShape = getMyView().findViewById(R.id.rl_list_bg_roundcorner);
            bannerShape.setVisibility(state);
            if (isScale) {
                // Brought to the front only when shown, so the frame draws above the banner.
                bannerShape.bringToFront();
            }
        }
    }

    /**
     * 图片的点击事件
     *
     * @param position
     */
    @Override
    public void onItemClick(int position) {
        // Positions come from the banner pages, which showData builds from mFouceLists before it
        // attaches this listener.
        String type = mFouceLists.get(position).getSkip_type();
        String skipId = mFouceLists.get(position).getSkip_content_id();
        //跳转
        JumpTypeUtils.SkipTo(mContext,type,skipId, null, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        mViewPager.startTurning(2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        mViewPager.stopTurning();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //关闭当前网络加载
        HttpTaskHandler.getInstance().removeTask(HTTP_TASK_KEY);
    }

}
