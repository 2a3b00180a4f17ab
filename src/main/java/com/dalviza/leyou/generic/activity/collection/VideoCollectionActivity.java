/*
 * Shows one video collection: it reads a collection id from the launching intent, requests the
 * first page, fills a collapsing header (banner, title, intro) and a vertical list, and appends
 * more pages as the user scrolls to the end. The initial load, pull-to-refresh, scroll paging and
 * loadData all share mPager, mNoMore and mIsRefresh, so each reload path sets mPager to 1 and
 * clears mNoMore before calling initData. A page of exactly PAGE_SIZE items advances the pager and
 * keeps the load-more footer, while a shorter page sets mNoMore and shows the end footer. Two app
 * bar offset listeners set the collapsed title and allow pull-to-refresh only while the bar is
 * fully expanded.
 */
package com.dalviza.leyou.generic.activity.collection;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.activity.video.VideoDetailActivity;
import com.dalviza.leyou.generic.adapter.VideoCollListAdapter;
import com.dalviza.leyou.generic.base.BaseActivity;
import com.dalviza.leyou.generic.bean.video.VideoCollDataBean;
import com.dalviza.leyou.generic.http.DalviZaHttpClient;
import com.dalviza.leyou.generic.utils.Contants;
import com.dalviza.leyou.generic.utils.NetWorkStateUtils;
import com.dalviza.leyou.generic.utils.PicassoUtils;
import com.dalviza.leyou.generic.utils.ToastUtils;
import com.dalviza.leyou.generic.widget.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频专题
 */
public class VideoCollectionActivity extends BaseActivity {

    private AppBarLayout mAppBarLayout;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private ImageView mBanner;
    private TextView mTitle;
    private TextView mDetail;
    private RecyclerView mRecycle;
    private SuperSwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar progressBar;
    private TextView textView;
    private ImageView imageView;
    private RotateAnimation mUptomoreRotateAnimation;
    /**
     * Adapter position of the last visible row, updated in onScrolled; paging fires only when it
     * equals mList.size(), that is, when the position just past the last data item is the last one
     * on screen.
     */
    private int lastVisibleItem;
    private LinearLayoutManager manager;
    private VideoCollListAdapter mAdapter;
    private String mId;
    /**
     * Next page number to request, starting at 1; showData sets it to 2 after a full first page
     * and requestMoreData adds one after each further full page.
     */
    private int mPager = 1;
    /**
     * Sent as the page size and also used as the test for more data: exactly 10 items means
     * another page may exist, fewer means the end was reached.
     */
    private final int PAGE_SIZE = 10;
    // 刷新
    private boolean mIsRefresh = false;
    // 没有更多内容
    private boolean mNoMore = false;

    /**
     * Backing rows, handed to the adapter's constructor; refresh clears and refills it, paging
     * appends to it, and item clicks index into it.
     */
    private List<VideoCollDataBean.DataBean.ListBean> mList = new ArrayList<>();

    @Override
    protected void initView(LayoutInflater inflater) {
        if (getIntent() != null) {
            // Collection id sent with every request; it stays null if the intent has no such
            // extra.
            mId = getIntent().getStringExtra("skipId");
        }
        View view = View.inflate(this, R.layout.activity_video_collection, null);
        mAppBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar_layout);
        mBanner = (ImageView) view.findViewById(R.id.activity_video_collection_banner);
        mTitle = (TextView) view.findViewById(R.id.activity_video_collection_title);
        mDetail = (TextView) view.findViewById(R.id.activity_video_collection_detail);
        mRecycle = (RecyclerView) view.findViewById(R.id.activity_video_collection_recycleview);

        mSwipeRefreshLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        // Full turn around the view's own centre, 1.5 seconds per turn, restarting forever until
        // cancelled.
        mUptomoreRotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mUptomoreRotateAnimation.setDuration(1500);
        mUptomoreRotateAnimation.setRepeatMode(Animation.RESTART);
        mUptomoreRotateAnimation.setRepeatCount(Animation.INFINITE);

        mSwipeRefreshLayout.setHeaderView(createHeaderView());
        mSwipeRefreshLayout.setTargetScrollWithLayout(true);

        mFloLeftMgView.setVisibility(View.VISIBLE);
        showBaseTitleUp(false);

        addToContentLayout(view, false);

        pullToRefresh();
        loadMore(mRecycle);
        solveScorllProblem();
        // 加载数据
        if (NetWorkStateUtils.isNetworkAvailable(mContext) == 0) {
            setCenterTitle("\u89c6\u9891\u4e13\u9898");
            showReloadView();
        } else {
            initData();
        }

        // 设置RecycleView
        manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecycle.setLayoutManager(manager);

        mAdapter = new VideoCollListAdapter(mContext, mList);
        mRecycle.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new VideoCollListAdapter.OnmItemClickListener() {
            @Override
            public void ItemClick(View view, Integer position) {
                // 跳转视频详情
                if (mList.size() > 0) {
                    Intent intent = new Intent(mContext, VideoDetailActivity.class);
                    intent.putExtra("skipId", mList.get(position).getVideo_id());
                    startActivity(intent);
                }
            }
        });
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The title is set once the bar has scrolled up by half the banner height, e.g. a
                // 400px banner gives an offset of -200 or lower; it is not cleared when the bar
                // expands again.
                if (verticalOffset <= -mBanner.getHeight()/2) {
                    mCollapsingToolbarLayout.setTitle("\u89c6\u9891\u4e13\u9898");
                }
            }
        });
    }

    /**
     * 设置上拉加载更多
     *
     * @param recyclerView
     */
    private void loadMore(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == mList.size()) {
                    // 获取底部条目的状态
                    int footerType = mAdapter.getFooterType();

                    // 底部处于可加载状态且还有更多内容时
                    if (footerType == VideoCollListAdapter.FOOTER_LOAD_MORE && !mNoMore) {
                        // Without a network the footer and pager are left as they are, so the next
                        // idle scroll at the bottom tries the same page again.
                        if (NetWorkStateUtils.isNetworkAvailable(mContext) == 0) {
                            showCacheNoWifi();
                        } else {
                            //加载更多功能的代码
                            if (mList.size() > 0) {
                                // The footer switches to its loading state only when data rows
                                // exist; the request below is sent either way.
                                mAdapter.loading();

                            }
                            // 请求更新数据
                            requestMoreData();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = manager.findLastVisibleItemPosition();

                //dy大于0表示向上滑动，小于0表示向下滑动
                if (dy > 0) {
                    //大于0表示正在向上滑动
                    isSlidingToLast = true;
                } else {
                    //小于等于0 表示停止或向下滑动
                    isSlidingToLast = false;
                }
            }
        });

    }

    /**
     * 请求更多的数据
     */
    private void requestMoreData() {
        // Uses the same endpoint, id and page size as initData but asks for page mPager and
        // appends instead of replacing; the header is not touched here.
        DalviZaHttpClient.getCollData(Contants.VIDEO_COLLECTION,
                getHttpTaskKey(),
                mId,
                mPager + "",
                PAGE_SIZE + "",
                new BaseHttpRequestCallback<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        showContentView();
                        VideoCollDataBean bean;
                        try {
                            bean = JSON.parseObject(s, VideoCollDataBean.class);
                        } catch (JSONException e) {
                            bean = null;
                        }
                        // A body that does not parse, or a response without data or list, shows the
                        // error view instead of appending.
                        if (bean == null || bean.getData() == null || bean.getData().getList() == null) {
                            showErrorView();
                        } else {
                            List<VideoCollDataBean.DataBean.ListBean> list = bean.getData().getList();

                            // 加载更多
                            if (list != null) {
                                // With 10 items, mPager goes e.g. from 2 to 3 and the footer keeps
                                // offering more; with 0 to 9 items mNoMore is set, so scroll
                                // paging stops until a refresh or loadData clears it.
                                if (list.size() == PAGE_SIZE) {
                                    mPager++;
                                    mList.addAll(list);
                                    mAdapter.addItem(null);
                                } else {
                                    mNoMore = true;
                                    mList.addAll(list);
                                    mAdapter.addItemNoNext(null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // Paging state is unchanged on failure, so a later attempt asks for the
                        // same page.
                        showReloadView();
                    }
                });
    }

    /**
     * 解决AppBarLayout和SwipeRefreshLayout滑动冲突
     */
    private void solveScorllProblem() {

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded; any negative offset disables
                // the pull gesture so a downward drag scrolls the bar back out instead of starting
                // a refresh.
                if (verticalOffset >= 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }
        });
    }

    /**
     * 下拉刷新监听事件
     */
    private void pullToRefresh() {
        mSwipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                backAnimation();
                // Makes initData skip the full-screen loading view; both of initData's callbacks
                // set it back to false.
                mIsRefresh = true;
                if (NetWorkStateUtils.isNetworkAvailable(mContext) == 0) {
                    // Without a network the list and its paging stay as they are; the pull header is
                    // closed at once and nothing is requested.
                    showCacheNoWifi();
                    // Closes the header and stops its animation at once, since no callback will do
                    // it.
                    showRefreshEnd();
                    return;
                } else {
                    // 重置分页状态
                    mPager = 1;
                    mNoMore = false;
                    initData();
                }
            }

            @Override
            public void onPullDistance(int distance) {
                // 滑动监听监听事件
                setScrollDistance(distance);
                System.out.println("debug:distance = " + distance);
            }

            @Override
            public void onPullEnable(boolean enable) {
            }
        });
    }

    /**
     * 结束刷新
     */
    public void showRefreshEnd() {
        // Called on every initData outcome and on an offline refresh, so the pull header never
        // stays open.
        mSwipeRefreshLayout.setRefreshing(false);
        animationEnd();
    }

    private void initData() {
        // 加载数据
        if (!mIsRefresh) {
            // The full-screen loading view is used only for the first load or a reload, not for a
            // pull refresh.
            showLoadingView();
        }
        DalviZaHttpClient.getCollData(Contants.VIDEO_COLLECTION,
                getHttpTaskKey(),
                mId,
                mPager + "",
                PAGE_SIZE + "",
                new BaseHttpRequestCallback<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        // 设置Title为空
                        setCenterTitle("");
                        // 显示内容
                        showContentView();
                        mIsRefresh = false;
                        // An empty body shows a timeout toast but keeps the content view and the
                        // old rows.
                        if (TextUtils.isEmpty(s)) {
                            if (TextUtils.isEmpty(s)) {
                                ToastUtils.showToast(mContext, "\u8bf7\u6c42\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                            } else {
                                showErrorView();
                            }
                        } else {
                            VideoCollDataBean bean = null;
                            try {
                                bean = JSON.parseObject(s, VideoCollDataBean.class);
                                // A missing data object shows the error view; a missing or empty
                                // list is left to showData.
                                if (bean != null && bean.getData() != null) {
                                    // 显示数据
                                    showData(bean);
                                } else {
                                    showErrorView();
                                }

                            } catch (JSONException e) {
                                if (TextUtils.isEmpty(s)) {
                                    ToastUtils.showToast(mContext, "\u8bf7\u6c42\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                                } else {
                                    showErrorView();
                                }
                            }
                        }

                        // Reached after every success branch, including a parse failure, so the
                        // refresh spinner always ends.
                        showRefreshEnd();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        mIsRefresh = false;
                        // 设置头显示刷新
                        setCenterTitle("\u89c6\u9891\u4e13\u9898");
                        showReloadView();
                        showRefreshEnd();
                    }
                });
    }

    /**
     * 显示数据
     *
     * @param bean
     */
    private void showData(VideoCollDataBean bean) {
        // The banner is loaded only for a non-empty icon URL; otherwise the previous image stays.
        if (bean.getData() != null && !TextUtils.isEmpty(bean.getData().getSpecial_icon())) {
            PicassoUtils.loadBannerImage(mContext, bean.getData().getSpecial_icon(), mBanner);
        }
        mTitle.setText(bean.getData().getSpecial_title());
        mDetail.setText(bean.getData().getSpecial_intro());

        // An empty or missing list leaves mList and the footer unchanged, so a refresh that
        // returns no items keeps the old rows while mPager stays at 1.
        if (bean.getData().getList() != null && bean.getData().getList().size() > 0) {
            // 加载更多
            if (bean.getData().getList().size() == PAGE_SIZE) {
                // Old rows are cleared and the adapter told before the new page is added; mPager
                // becomes 2 because page 1 has just been loaded.
                mList.clear();
                mAdapter.notifyDataSetChanged();
                mPager = 2;
                mList.addAll(bean.getData().getList());
                mAdapter.addItem(null);
            } else {
                mList.clear();
                mAdapter.notifyDataSetChanged();
                // A short first page ends paging right away, e.g. 4 items show the end footer and
                // no scroll request follows.
                mNoMore = true;
                mList.addAll(bean.getData().getList());
                mAdapter.addItemNoNext(null);
            }
        }
    }

    @Override
    protected void loadData() {
        // Resets paging the same way a pull refresh does and reloads page 1, showing the loading
        // view unless a refresh is in progress.
        mPager = 1;
        mNoMore = false;
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
