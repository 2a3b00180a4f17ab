/*
 * Shows a news topic page: a collapsing banner with the topic's title and intro, above a paged
 * list of articles fetched by the topic id from the launching intent. initData loads page 1 on
 * open, on pull-to-refresh and from loadData; showData then fills the header and replaces the
 * list. requestMoreData appends later pages when scrolling stops at the end of the list. The
 * shared state mPager, mNoMore and mList drives paging: a full page of PAGE_SIZE items means more
 * may follow, and a shorter page ends paging. Tapping an item opens its detail screen.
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
import com.dalviza.leyou.generic.activity.news.NewsDetailActivity;
import com.dalviza.leyou.generic.adapter.NewsCollListAdapter;
import com.dalviza.leyou.generic.base.BaseActivity;
import com.dalviza.leyou.generic.bean.news.NewsCollDataBean;
import com.dalviza.leyou.generic.http.DalviZaHttpClient;
import com.dalviza.leyou.generic.utils.Contants;
import com.dalviza.leyou.generic.utils.NetWorkStateUtils;
import com.dalviza.leyou.generic.utils.PicassoUtils;
import com.dalviza.leyou.generic.utils.ToastUtils;
import com.dalviza.leyou.generic.widget.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class NewsCollectionActivity extends BaseActivity {

    /**
     * Topic id taken from the "skipId" extra and sent with every page request.
     */
    private String mId;
    /**
     * Number of the next page to request, starting at 1.
     */
    private int mPager = 1;
    /**
     * A page with exactly this many items is taken to mean another page may exist.
     */
    private final int PAGE_SIZE = 10;
    private AppBarLayout mAppBarLayout;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private ImageView mBanner;
    private TextView mTitle;
    private TextView mDetail;
    private RecyclerView mRecycle;
    private SuperSwipeRefreshLayout mSwipeRefreshLayout;
    private RotateAnimation mUptomoreRotateAnimation;
    /**
     * True while a pull-to-refresh is running, so initData skips the full-screen loading view and
     * only the header spinner shows.
     */
    private boolean mIsRefresh = false;
    /**
     * Set once a page comes back shorter than PAGE_SIZE; scroll-triggered loading stops until a
     * refresh or loadData clears it.
     */
    private boolean mNoMore = false;
    /**
     * Last visible adapter position, updated on every scroll and read when scrolling stops.
     */
    private int lastVisibleItem;
    /**
     * Loaded articles, shared with the adapter given at construction; only showData clears it, and
     * both loaders append to it.
     */
    private List<NewsCollDataBean.DataBean.ListBean> mList = new ArrayList<>();
    private LinearLayoutManager manager;
    private NewsCollListAdapter mAdapter;
    private TextView textView;
    private ImageView imageView;
    private ProgressBar progressBar;

    @Override
    protected void initView(LayoutInflater inflater) {
        if (getIntent() != null) {
            // Stays null if the extra is absent, and is still passed to the requests.
            mId = getIntent().getStringExtra("skipId");
        }

        View view = View.inflate(this, R.layout.activity_news_collection, null);
        //初始化View
        mAppBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar_layout);
        mBanner = (ImageView) view.findViewById(R.id.activity_news_collection_banner);
        mTitle = (TextView) view.findViewById(R.id.activity_news_collection_title);
        mDetail = (TextView) view.findViewById(R.id.activity_news_collection_detail);
        mRecycle = (RecyclerView) view.findViewById(R.id.activity_news_collection_recycleview);
        mSwipeRefreshLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        // One full turn about the view's own centre, every 1500 ms, restarting forever.
        mUptomoreRotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        mUptomoreRotateAnimation.setDuration(1500);
        mUptomoreRotateAnimation.setRepeatMode(Animation.RESTART);
        mUptomoreRotateAnimation.setRepeatCount(Animation.INFINITE);

        mSwipeRefreshLayout.setHeaderView(createHeaderView());
        mSwipeRefreshLayout.setTargetScrollWithLayout(true);
        //显示左侧按钮
        mFloLeftMgView.setVisibility(View.VISIBLE);
        showBaseTitleUp(false);
        //加载内容
        addToContentLayout(view, false);
        //下拉刷新
        pullToRefresh();
        //上拉加载
        loadMore(mRecycle);
        //解决appbarlayout与scroll间的滚动冲突
        solveScorllProblem();

        // A non-zero result is treated as connected; offline, the title is set and the reload view
        // shown without any request.
        if (NetWorkStateUtils.isNetworkAvailable(mContext) != 0) {
            initData();
        } else {
            setCenterTitle("资讯专题");
            showReloadView();
        }

        manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycle.setLayoutManager(manager);
        mAdapter = new NewsCollListAdapter(mContext, mList);
        mRecycle.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new NewsCollListAdapter.OnmItemClickListener() {
            @Override
            public void ItemClick(View v, Integer position) {
                // Guards against taps before any data has loaded; the tapped article's info_id is
                // passed on as "skipId".
                if (mList.size() > 0) {
                    Intent intent = new Intent(mContext, NewsDetailActivity.class);
                    intent.putExtra("skipId", mList.get(position).getInfo_id());
                    startActivity(intent);
                }
            }
        });

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Sets the collapsed title once the bar has scrolled past half the banner height,
                // e.g. with a 400 px banner at an offset of -200 or lower.
                if (verticalOffset <= -(mBanner.getHeight() / 2)) {
                    mCollapsingToolbarLayout.setTitle("资讯专题");
                }
            }
        });
    }

    private void loadMore(RecyclerView recyclerView) {
        //滑动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loading is checked only when a scroll comes to rest, not during the fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Matches only when the last visible position is one past the last article,
                    // e.g. with 10 articles at positions 0 to 9 it needs position 10.
                    if (lastVisibleItem == mList.size()) {
                        int footerType = mAdapter.getFooterType();
                        // A further page is requested only while the footer is in load-more mode
                        // and paging has not ended.
                        if (footerType == NewsCollListAdapter.FOOTER_LOAD_MORE) {
                            if (!mNoMore) {
                                if (NetWorkStateUtils.isNetworkAvailable(mContext) != 0) {
                                    // The loading footer is shown only when articles are already
                                    // listed.
                                    if (mList.size() > 0) {
                                        mAdapter.loading();
                                    }
                                    requestMoreData();
                                } else {
                                    showCacheNoWifi();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = manager.findLastVisibleItemPosition();

                if (dy > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }
        });
    }

    private void requestMoreData() {
        // Requests page mPager of the topic; mPager is advanced only after a full page arrives.
        DalviZaHttpClient.getCollData(Contants.NEWS_COLLECTION, getHttpTaskKey(), mId, mPager + "", PAGE_SIZE + "", new BaseHttpRequestCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                showContentView();
                try {
                    NewsCollDataBean bean = JSON.parseObject(s, NewsCollDataBean.class);
                    if (bean != null && bean.getData() != null && bean.getData().getList() != null) {
                        List<NewsCollDataBean.DataBean.ListBean> list = bean.getData().getList();
                        if (list != null) {
                            // Trace: page 2 returns 10 items, so mPager becomes 3 and a load-more
                            // footer follows; a page of 4 sets mNoMore and adds the footer that
                            // offers no further page.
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
                    } else {
                        showErrorView();
                    }
                } catch (JSONException e) {
                    // An empty body that fails to parse is reported as a timeout toast, and the
                    // current list stays.
                    if (TextUtils.isEmpty(s)) {
                        ToastUtils.showToast(mContext, "请求超时，请稍后重试");
                    } else {
                        showErrorView();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Any request failure swaps the whole screen to the reload view, even with
                // articles already loaded.
                showReloadView();
            }
        });
    }

    private void pullToRefresh() {
        mSwipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe refresh is enabled only while the app bar is fully expanded (see
                // solveScorllProblem), so this fires only from the top.
                backAnimation();
                mIsRefresh = true;
                if (NetWorkStateUtils.isNetworkAvailable(mContext) != 0) {
                    // A refresh restarts from page 1 and re-enables paging before the request is sent;
                    // offline the list and its paging stay.
                    mPager = 1;
                    mNoMore = false;
                    initData();
                } else {
                    showCacheNoWifi();
                    // Offline, the header is closed at once, since no request will call
                    // showRefreshEnd.
                    showRefreshEnd();
                }
            }

            @Override
            public void onPullDistance(int distance) {
                setScrollDistance(distance);
                System.out.println("debug:distance = " + distance);
            }

            @Override
            public void onPullEnable(boolean enable) {
            }
        });
    }

    /**
     * Stops the swipe layout's refreshing state; called after every first-page response and on an
     * offline refresh.
     */
    public void showRefreshEnd() {
        mSwipeRefreshLayout.setRefreshing(false);
        animationEnd();
    }

    private void solveScorllProblem() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Offset 0 means fully expanded; any negative offset disables pull-to-refresh so
                // the downward drag collapses and expands the bar.
                if (verticalOffset >= 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }
        });
    }

    private void initData() {
        // During a pull refresh the list stays visible and only the header indicator runs.
        if (!mIsRefresh) {
            showLoadingView();
        }
        DalviZaHttpClient.getCollData(Contants.NEWS_COLLECTION, getHttpTaskKey(), mId, mPager + "", PAGE_SIZE + "", new BaseHttpRequestCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                showContentView();
                // The centre title is cleared on success, since the collapsing toolbar shows the
                // topic title.
                setCenterTitle("");
                mIsRefresh = false;
                // An empty body takes the reload view, and unparseable text takes the error view.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        NewsCollDataBean bean = JSON.parseObject(s, NewsCollDataBean.class);
                        if (bean != null) {
                            showData(bean);
                        }
                    } catch (JSONException e) {
                        if (TextUtils.isEmpty(s)) {
                            showReloadView();
                        } else {
                            showErrorView();
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(s)) {
                        showReloadView();
                    } else {
                        showErrorView();
                    }
                }
                // The refresh header is closed after every success path, including parse failures.
                showRefreshEnd();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mIsRefresh = false;
                setCenterTitle("资讯专题");
                showReloadView();
                showRefreshEnd();
            }
        });
    }

    private void showData(NewsCollDataBean bean) {
        // Without a data section nothing is changed: header and list keep what they showed.
        if (bean.getData() != null) {
            if (!TextUtils.isEmpty(bean.getData().getSpecial_icon())) {
                PicassoUtils.loadBannerImage(mContext, bean.getData().getSpecial_icon(), mBanner);
            }
        } else {
            return;
        }

        mTitle.setText(bean.getData().getSpecial_title());
        mDetail.setText(bean.getData().getSpecial_intro());

        // An empty or missing article list keeps the previous list, so a refresh returning no
        // items does not clear it.
        if (bean.getData().getList() != null && bean.getData().getList().size() > 0) {
            if (bean.getData().getList().size() == PAGE_SIZE) {
                // The list is cleared and the adapter notified before new items are added, so a
                // refresh replaces rather than appends.
                mList.clear();
                mAdapter.notifyDataSetChanged();
                // Page 1 was full, so the next scroll load asks for page 2.
                mPager = 2;
                mList.addAll(bean.getData().getList());
                mAdapter.addItem(null);
            } else {
                mList.clear();
                mAdapter.notifyDataSetChanged();
                // A short first page ends paging at once; mPager is left unchanged.
                mNoMore = true;
                mList.addAll(bean.getData().getList());
                mAdapter.addItemNoNext(null);
            }
        }
    }

    @Override
    protected void loadData() {
        mPager = 1;
        mNoMore = false;
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
