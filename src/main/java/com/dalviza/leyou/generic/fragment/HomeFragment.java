/*
 * Builds the home screen and fills it from one home-page request. initView looks up the views and
 * binds the icon grid and the recommended-image grid to field lists that showData later refills in
 * place. initView then calls initData, or shows the reload view when there is no network. initData
 * parses the response into a HomeDataBean; when it has more than eight sections, showData fills
 * the banner from section 0, the icons from 1, the recommended images from 2 and the headline from
 * 3, and gives the whole bean to the content list. Pull-to-refresh reruns initData with mIsRefresh
 * set, and every tap target passes a skip type and content id to JumpTypeUtils.SkipTo.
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
import android.widget.TextView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpTaskHandler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.adapter.CircleViewAdapter;
import com.dalviza.leyou.generic.adapter.HomeContentAdapter;
import com.dalviza.leyou.generic.adapter.LocalImageHolderView;
import com.dalviza.leyou.generic.adapter.RecommMgViewAdapter;
import com.dalviza.leyou.generic.bean.BaseBean;
import com.dalviza.leyou.generic.bean.home.HomeDataBean;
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

public class HomeFragment extends FirstLevelFragment implements OnItemClickListener {
    private static final String TAG = "HomeFragment";
    /**
     * Returned by getNum; the sibling NewsFragment returns 3.
     */
    private static final int num = 0;
    private RecyclerView mCircleRcl;
    private RecyclerView mRecomImgRcl;
    private RecyclerView mContentRcl;
    private AppBarLayout mAppBarLayout;
    private CoordinatorLayout mCoordinatorLayout;
    private NestedScrollView mScrolView;
    private CollapsingToolbarLayout mCollapToolLayout;
    private Toolbar mToolBar;
    private ConvenientBanner mViewPager;
    private GridLayoutManager mManager;
    private GridLayoutManager mMana;
    private List<BaseBean> fouceLists = new ArrayList<>();
    /**
     * Passed to CircleViewAdapter once in initContentView; showData clears and refills this same
     * instance and then notifies the adapter, so the field is never reassigned.
     */
    private List<BaseBean> iconLists = new ArrayList<>();
    /**
     * Same arrangement as iconLists, for RecommMgViewAdapter.
     */
    private List<BaseBean> recomImgLists = new ArrayList<>();
    private TextView mTouTiaoTv;
    private RecommMgViewAdapter mRecomAdapter;
    /**
     * True while a pull refresh is in progress; initData reads it to skip the loading view, and
     * onSuccess, onFailure and the no-network refresh path all reset it to false.
     */
    private boolean mIsRefresh = false;
    /**
     * Banner items from section 0 of the last parsed response; onItemClick indexes into it, and it
     * stays null until the first successful load.
     */
    private List<BaseBean> mList;
    private CircleViewAdapter mAdapter;
    private SuperSwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        mCoordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.fragment_home_root_layout);
        mAppBarLayout = (AppBarLayout) view.findViewById(R.id.fragment_home_app_bar_layout);
        mCollapToolLayout = (CollapsingToolbarLayout) view.findViewById(R.id.fragment_home_collapsing_toolbar_layout);
        mToolBar = (Toolbar) view.findViewById(R.id.fragment_home_toolbar);
        mViewPager = (ConvenientBanner) view.findViewById(R.id.fragment_home_viewpager);
        mScrolView = (NestedScrollView) view.findViewById(R.id.fragment_home_nsv);
        mCircleRcl = (RecyclerView) view.findViewById(R.id.fragment_home_circleImages_rclv);
        mRecomImgRcl = (RecyclerView) view.findViewById(R.id.fragment_home_recommd_img_rclv);
        mContentRcl = (RecyclerView) view.findViewById(R.id.fragment_home_content_rclv);
        mTouTiaoTv = (TextView) view.findViewById(R.id.fragment_home_toutiao_tv);
        // 显示logo
        mFloBackBtn.setBackgroundResource(R.drawable.main_icon_logo);
        mFloBackBtn.setVisibility(View.VISIBLE);
        showBaseTitleUp(false);
        addToContentLayout(view, false);
        // Runs after the RecyclerViews are looked up and before any initData call, so both
        // adapters exist by the time showData notifies them.
        initContentView();

        mSwipeRefreshLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setHeaderView(createHeaderView());
        mSwipeRefreshLayout.setTargetScrollWithLayout(true);
        mSwipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                backAnimation();
                mIsRefresh = true;
                // 检查网络
                if (NetWorkStateUtils.isNetworkAvailable(mContext) == 0) {
                    EventBus.getDefault().postSticky(new ShowNoWiFi());
                    mIsRefresh = false;
                    showRefreshEnd();
                    return;
                }
                initData();
            }

            @Override
            public void onPullDistance(int distance) {
                // 滑动中...
                if (distance > 0 && mBaseTitleFloat != null) {
                    mBaseTitleFloat.setVisibility(View.GONE);
                } else {
                    mBaseTitleFloat.setVisibility(View.VISIBLE);
                    mFloBackBtn.setVisibility(View.VISIBLE);
                }
                setScrollDistance(distance);
            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 only when the app bar is fully expanded and negative while
                // it collapses, so a pull refresh can start only from the very top.
                if (verticalOffset >= 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }
        });

        // On first display, an unavailable network shows the reload view instead of sending a
        // request; loadData is the other route into initData.
        if (NetWorkStateUtils.isNetworkAvailable(mContext) == 0) {
            showReloadView();
        } else {
            initData();
        }

        // Applies the current scale state right away, so the mask and rounded background match it
        // as soon as the view is built.
        onScaleView(mIsScaled);
    }

    private void initContentView() {
        // circle view
        mManager = new GridLayoutManager(getActivity(), 4);
        mManager.setSmoothScrollbarEnabled(true);
        mManager.setAutoMeasureEnabled(true);
        mCircleRcl.setLayoutManager(mManager);
        mCircleRcl.setHasFixedSize(true);
        mCircleRcl.setNestedScrollingEnabled(false);
        mAdapter = new CircleViewAdapter(getActivity(), iconLists);
        mCircleRcl.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new CircleViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions 0 to 3 each log their own analytics event; a tap on any later icon
                // logs nothing but still navigates.
                switch (position) {
                    case 0:
                        MobclickAgent.onEvent(mContext, "UM_EVENT_HOME_CIRCLE_ICON_FIRST");
                        break;
                    case 1:
                        MobclickAgent.onEvent(mContext, "UM_EVENT_HOME_CIRCLE_ICON_SECOND");
                        break;
                    case 2:
                        MobclickAgent.onEvent(mContext, "UM_EVENT_HOME_CIRCLE_ICON_THIRD");
                        break;
                    case 3:
                        MobclickAgent.onEvent(mContext, "UM_EVENT_HOME_CIRCLE_ICON_FOUR");
                        break;
                }
                String skipType = iconLists.get(position).getSkip_type();
                String skipId = iconLists.get(position).getSkip_content_id();
                JumpTypeUtils.SkipTo(mContext, skipType, skipId, null, null);
            }
        });

        // recomm_img view
        mMana = new GridLayoutManager(getActivity(), 2);
        mMana.setSmoothScrollbarEnabled(true);
        mMana.setAutoMeasureEnabled(true);
        mRecomImgRcl.setLayoutManager(mMana);
        mRecomImgRcl.setHasFixedSize(true);
        mRecomImgRcl.setNestedScrollingEnabled(false);
        mRecomAdapter = new RecommMgViewAdapter(getActivity(), recomImgLists);
        mRecomImgRcl.setAdapter(mRecomAdapter);
        mRecomAdapter.setOnItemClickListener(new RecommMgViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Like the icon grid, only the first four positions are logged, and the
                // destination comes from the tapped item's skip fields.
                switch (position) {
                    case 0:
                        MobclickAgent.onEvent(mContext, "UM_EVENT_HOME_RECOM_IMG_FIRST");
                        break;
                    case 1:
                        MobclickAgent.onEvent(mContext, "UM_EVENT_HOME_RECOM_IMG_SECOND");
                        break;
                    case 2:
                        MobclickAgent.onEvent(mContext, "UM_EVENT_HOME_RECOM_IMG_THIRD");
                        break;
                    case 3:
                        MobclickAgent.onEvent(mContext, "UM_EVENT_HOME_RECOM_IMG_FOUR");
                        break;
                }
                String skipType = recomImgLists.get(position).getSkip_type();
                String skipId = recomImgLists.get(position).getSkip_content_id();
                JumpTypeUtils.SkipTo(mContext, skipType, skipId, null, null);
            }
        });
    }

    /**
     * Called after each request outcome, on the no-network refresh path and from onStop.
     */
    public void showRefreshEnd() {
        mSwipeRefreshLayout.setRefreshing(false);
        animationEnd();
    }

    @Override
    public void onStop() {
        super.onStop();
        animationEnd();
        // Drops the task registered under HTTP_TASK_KEY when the fragment stops, then resets the
        // spinner in case a refresh was interrupted.
        HttpTaskHandler.getInstance().removeTask(HTTP_TASK_KEY);
        showRefreshEnd();
    }

    /**
     * Skips the loading view during a pull refresh so the current content stays visible under the
     * spinner; a first load or a reload shows the loading view. The request is registered under
     * getHttpTaskKey.
     */
    private void initData() {
        if (!mIsRefresh) {
            // 显示loading界面
            showLoadingView();
        }
        DalviZaHttpClient.getHomeData(Contants.HOME_PAGE, getHttpTaskKey(), new BaseHttpRequestCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                // The content view is shown before parsing, so the error view chosen below
                // replaces it when the body is unusable.
                mIsRefresh = false;
                // 显示content界面
                showContentView();
                try {
                    final HomeDataBean mBean = JSON.parseObject(s, HomeDataBean.class);
                    // A parsed body with no data, or fewer than the nine sections read by index, shows
                    // the error view.
                    if (mBean != null && mBean.getData() != null && mBean.getData().size() > 8) {
                        showData(mBean);
                    } else {
                        showErrorView();
                    }
                } catch (JSONException e) {
                    if (TextUtils.isEmpty(s)) {
                        ToastUtils.showToast(mContext, "请求超时，请稍后重试");
                    } else {
                        showErrorView();
                    }
                }
                // Reached after showData, the error view or the parse-failure branch, so these
                // paths all stop the spinner.
                showRefreshEnd();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A failed request clears the refresh flag, stops the spinner and offers the
                // reload view.
                mIsRefresh = false;
                showRefreshEnd();
                showReloadView();
            }
        });
    }

    /**
     * Reads sections 0 to 3 by fixed index and passes the whole bean to HomeContentAdapter;
     * initData calls it only when there are more than eight sections.
     */
    private void showData(final HomeDataBean mBean) {
        // 获取焦点图数据集合
        mList = mBean.getData().get(0).getList();
        // 焦点图
        mViewPager.startTurning(3 * 1000);
        // After each load the banner turns every 3 * 1000 = 3000 ms, while onResume restarts it at
        // 2000 ms. setPages binds mList through LocalImageHolderView, sets two indicator drawables
        // and makes this fragment the click listener.
        mViewPager.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, mList).setPageIndicator(new int[]{R.drawable.icon_roll_normal, R.drawable.icon_roll_selected}).setOnItemClickListener(this);
        // 首页图标内容
        final List<BaseBean> list = mBean.getData().get(1).getList();
        // A missing or empty icon section hides the grid; otherwise the list is replaced in place
        // and the adapter notified.
        if (list != null && list.size() > 0) {
            mCircleRcl.setVisibility(View.VISIBLE);
            iconLists.clear();
            iconLists.addAll(list);
            mAdapter.notifyDataSetChanged();
        } else {
            mCircleRcl.setVisibility(View.GONE);
        }

        // 推荐图片的内容
        List<BaseBean> recomList = mBean.getData().get(2).getList();
        // An empty recommended section, unlike the icons, leaves the grid visible with its
        // previous items and only notifies the adapter again.
        if (recomList != null && recomList.size() > 0) {
            recomImgLists.clear();
            recomImgLists.addAll(recomList);
            mRecomAdapter.notifyDataSetChanged();
        } else if (mRecomAdapter != null) {
            mRecomAdapter.notifyDataSetChanged();
        }

        // 头条内容
        if (mBean.getData().get(3).getList() != null && mBean.getData().get(3).getList().size() > 0
                && !TextUtils.isEmpty(mBean.getData().get(3).getList().get(0).getTitle())) {
            // Set only when section 3 has a first item with a non-empty title; otherwise the text
            // and any earlier click listener stay as they were.
            mTouTiaoTv.setText(mBean.getData().get(3).getList().get(0).getTitle());
            mTouTiaoTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the target from the bean captured at load time; each load that has a
                    // headline installs a new listener bound to its own bean.
                    MobclickAgent.onEvent(mContext, "UM_EVENT_HOME_NEWS_TEXT");
                    // 跳转
                    String skipType = mBean.getData().get(3).getList().get(0).getSkip_type();
                    String skipId = mBean.getData().get(3).getList().get(0).getSkip_content_id();
                    JumpTypeUtils.SkipTo(mContext, skipType, skipId, null, null);
                }
            });
        }
        // Each load builds a new layout manager and a new HomeContentAdapter, so a refresh
        // rebuilds the content list from the new bean instead of updating the old adapter.
        LinearLayoutManager manage = new LinearLayoutManager(mContext);
        manage.setOrientation(LinearLayoutManager.VERTICAL);
        manage.setSmoothScrollbarEnabled(true);
        manage.setAutoMeasureEnabled(true);
        mContentRcl.setLayoutManager(manage);
        mContentRcl.setHasFixedSize(true);
        mContentRcl.setNestedScrollingEnabled(false);
        HomeContentAdapter adapter = new HomeContentAdapter(getActivity(), mBean);
        mContentRcl.setAdapter(adapter);
    }

    @Override
    protected int getNum() {
        return num;
    }

    @Override
    protected void loadData() {
        // Runs initData with the current mIsRefresh, so it shows the loading view unless a pull
        // refresh is in progress.
        initData();
    }

    @Override
    public void onScaleView(boolean isScale) {
        super.onScaleView(isScale);
        int visibility;
        // Scaled mode shows the mask and the rounded-corner background and raises the background
        // above its siblings; unscaled hides both. Nothing changes while getMyView returns null.
        if (isScale) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        if (getMyView() != null) {
            getMyView().findViewById(R.id.mask).setVisibility(visibility);
            View view = getMyView().findViewById(R.id.rl_list_bg_roundcorner);
            view.setVisibility(visibility);
            if (isScale) {
                view.bringToFront();
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        // The banner click uses the page position as an index into mList; nothing happens before
        // the first load or when section 0 was empty.
        if (mList != null && mList.size() > 0) {
            String type = mList.get(position).getSkip_type();
            String skipId = mList.get(position).getSkip_content_id();
            JumpTypeUtils.SkipTo(mContext, type, skipId, null, null);
        }
    }

    @Override
    public void onResume() {
        // Auto-turning restarts at 2000 ms on resume and stops in onPause, so the banner does not
        // turn while the fragment is paused.
        super.onResume();
        // 开始自动翻页
        mViewPager.startTurning(2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 停止翻页
        mViewPager.stopTurning();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpTaskHandler.getInstance().removeTask(HTTP_TASK_KEY);
    }
}
