/*
 * Shows a paged news list for category "3", with pull-to-refresh and automatic loading of the next
 * page when the list is scrolled to its end. initData loads page 1 and replaces mList, while
 * requestMoreData appends the page held in mPager. mPager always holds the next page to fetch.
 * mNoMore becomes true once a page comes back shorter than PAGE_SIZE, and mRefresh skips the full
 * loading view during a pull. The adapter shares mList, and the scroll listener checks the
 * adapter's footer type and mNoMore before asking for more.
 */
package com.dalviza.leyou.generic.fragment.news;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpTaskHandler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.activity.news.NewsDetailActivity;
import com.dalviza.leyou.generic.adapter.NewsFragCommListAdapter;
import com.dalviza.leyou.generic.base.BaseFragment;
import com.dalviza.leyou.generic.bean.news.NewsDataBean;
import com.dalviza.leyou.generic.eventbus.ShowNoWiFi;
import com.dalviza.leyou.generic.http.DalviZaHttpClient;
import com.dalviza.leyou.generic.utils.Contants;
import com.dalviza.leyou.generic.utils.NetWorkStateUtils;
import com.dalviza.leyou.generic.utils.ToastUtils;
import com.dalviza.leyou.generic.widget.SuperSwipeRefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AdultGossFragment extends BaseFragment {

    private RecyclerView mAdultExpreRecle;
    private SuperSwipeRefreshLayout swipeRefreshLayout;
    private NewsFragCommListAdapter mAdapter;
    /**
     * Next page to request; it is reset to 1 by a refresh or loadData, and set to 2 after a full
     * first page.
     */
    private int mPager = 1;
    /**
     * Last visible adapter position, updated on every scroll and compared with mList.size() to
     * detect the end of the list.
     */
    private int lastVisibleItem;
    private LinearLayoutManager manager;
    /**
     * Used both as the requested page size and as the test for whether more pages may exist.
     */
    private final int PAGE_SIZE = 10;
    private boolean mRefresh = false;
    /**
     * Set when a short page arrives; it blocks further load-more requests until a refresh or
     * loadData resets it.
     */
    private boolean mNoMore = false;
    private List<NewsDataBean.DataBean.ListBean> mList = new ArrayList<>();

    @Override
    protected void initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_news_common, null);
        mAdultExpreRecle = (RecyclerView) view.findViewById(R.id.fragment_news_common_reclview);
        swipeRefreshLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.swipe_video_layout);
        swipeRefreshLayout.setHeaderViewBackgroundColor(Color.GRAY);
        swipeRefreshLayout.setHeaderView(createHeaderView());
        swipeRefreshLayout.setTargetScrollWithLayout(true);

        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1 and re-allows load-more; with no network it posts
                // a sticky ShowNoWiFi event and closes the header without a request.
                mPager = 1;
                mRefresh = true;
                mNoMore = false;
                if (NetWorkStateUtils.isNetworkAvailable(mContext) == 0) {
                    EventBus.getDefault().postSticky(new ShowNoWiFi());
                    mRefresh = false;
                    showRefreshEnd();
                } else {
                    initData();
                }
            }

            @Override
            public void onPullDistance(int distance) {
                setScrollDistance(distance);
            }

            @Override
            public void onPullEnable(boolean enable) {
            }
        });
        // The listener reads manager only when scrolling, and by then manager has been assigned
        // below.
        loadMore(mAdultExpreRecle);
        showBaseTitleUp(true);
        addToContentLayout(view, false);

        manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mAdultExpreRecle.setLayoutManager(manager);
        mAdapter = new NewsFragCommListAdapter(mContext, mList);
        mAdultExpreRecle.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new NewsFragCommListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext, NewsDetailActivity.class);
                // Opens the detail screen for the clicked item, passing its info id as the
                // "skipId" extra.
                intent.putExtra("skipId", mList.get(position).getInfo_id());
                startActivity(intent);
            }
        });
        // A result of 0 means no network, so the reload view replaces the first request.
        if (NetWorkStateUtils.isNetworkAvailable(mContext) == 0) {
            showReloadView();
        } else {
            initData();
        }
    }

    private void loadMore(RecyclerView adultExpreRecle) {
        adultExpreRecle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The last position equals mList.size() only when the row after the data is
                // visible. For example, with 10 items the data occupy positions 0 to 9, so
                // position 10 must be on screen when scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == mList.size()) {
                    //  判断是否已经显示全部数据了
                    if (mAdapter.getFooterType() == NewsFragCommListAdapter.FOOTER_LOAD_MORE &&
                            !mNoMore) {
                        if (NetWorkStateUtils.isNetworkAvailable(mContext) == 0) {
                            EventBus.getDefault().postSticky(new ShowNoWiFi());
                        } else {
                            // The loading state is shown on the adapter only when there are items;
                            // the request is sent either way.
                            if (mList.size() > 0)
                                mAdapter.loading();
                            requestMoreData();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first child's top is at or below 0 only when the list is at its start, and
                // an empty list counts as 0, so pull-to-refresh is enabled only there.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
                lastVisibleItem = manager.findLastVisibleItemPosition();
                if (dy > 0)
                    isSlidingToLast = true;
                else
                    isSlidingToLast = false;
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        animationEnd();
        // Removes the request task and closes the refresh header when the fragment stops.
        HttpTaskHandler.getInstance().removeTask(HTTP_TASK_KEY);
        showRefreshEnd();

    }

    private void initData() {
        if (!mRefresh) {
            showLoadingView();
        }
        // Sends category "3", the page number in mPager and the page size 10, all as strings.
        DalviZaHttpClient.getNewsData(Contants.NEWS_HOME,
                getHttpTaskKey(), "3", mPager + "", PAGE_SIZE + "", new BaseHttpRequestCallback<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        mRefresh = false;
                        showContentView();
                        try {
                            NewsDataBean bean = JSON.parseObject(s, NewsDataBean.class);
                            if (bean != null) {
                                if (bean.getData() != null && bean.getData().getList() != null && bean.getData().getList().size() > 0) {
                                    // A full page of 10 means more may follow, so the next page is
                                    // 2. A shorter page, for example 7 items, sets mNoMore and
                                    // ends the list with addItemNoNext.
                                    if (bean.getData().getList().size() == PAGE_SIZE) {
                                        mPager = 2;
                                        // The old items are cleared and the adapter is notified
                                        // before the new page is added, so a refresh replaces the
                                        // list instead of appending to it.
                                        mList.clear();
                                        mAdapter.notifyDataSetChanged();
                                        mList.addAll(bean.getData().getList());
                                        mAdapter.addItem(null);
                                    } else {
                                        mNoMore = true;
                                        mList.clear();
                                        mAdapter.notifyDataSetChanged();
                                        mList.addAll(bean.getData().getList());
                                        mAdapter.addItemNoNext(null);
                                    }
                                } else {
                                    // A response without a list or with an empty list shows the
                                    // error view, and the current items are kept.
                                    showErrorView();
                                }
                            } else {
                                showErrorView();
                            }
                        } catch (JSONException e) {
                            // A parse failure on an empty body shows a timeout toast; any other
                            // invalid body shows the error view.
                            if (TextUtils.isEmpty(s)) {
                                ToastUtils.showToast(mContext, "请求超时，请稍后重试");
                            } else {
                                showErrorView();
                            }
                        }
                        // The header is closed only if a pull started this load.
                        if (true == swipeRefreshLayout.isRefreshing()) {
                            showRefreshEnd();
                        }

                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        showReloadView();
                        mRefresh = false;
                        if (true == swipeRefreshLayout.isRefreshing()) {
                            showRefreshEnd();
                        }

                    }
                });
    }

    /**
     * Appends the page in mPager to mList. A full page advances mPager, for example from 2 to 3,
     * and a short page sets mNoMore. Unlike initData it leaves mRefresh unchanged.
     */
    private void requestMoreData() {

        DalviZaHttpClient.getNewsData(Contants.NEWS_HOME,
                getHttpTaskKey(), "3", mPager + "", PAGE_SIZE + "", new BaseHttpRequestCallback<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        showContentView();
                        NewsDataBean bean;
                        try {
                            bean = JSON.parseObject(s, NewsDataBean.class);
                        } catch (JSONException e) {
                            // A parse failure is treated like a missing result, so it falls
                            // through to the error view.
                            bean = null;
                        }
                        if (bean != null && null != bean.getData() && null != bean.getData().getList()) {
                            List<NewsDataBean.DataBean.ListBean> list = bean.getData().getList();
                            if (list != null) {
                                if (list.size() == PAGE_SIZE) {
                                    mPager += 1;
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
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        showReloadView();

                    }
                });
    }


    @Override
    protected int getNum() {
        return 3;
    }

    @Override
    protected void loadData() {
        // Starts again from page 1 with load-more re-enabled before the full reload.
        mPager = 1;
        mNoMore = false;
        initData();
    }

    public void showRefreshEnd() {
        swipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
