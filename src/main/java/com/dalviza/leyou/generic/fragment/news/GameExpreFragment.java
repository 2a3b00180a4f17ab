/*
 * Shows a paged news list for category "1" in a RecyclerView, with pull-to-refresh at the top and
 * load-more when scrolling stops at the end of the list. initView builds the views and starts the
 * first request. initData fetches page 1 and replaces mList, while requestMoreData fetches page
 * mPager and appends to mList. Both share mPager, mNoMore and mList with the scroll listener: a
 * full page of PAGE_SIZE entries keeps paging open and moves mPager on, and a shorter page sets
 * mNoMore, which stops further loads until a refresh or loadData resets it. onStop drops the
 * pending request and closes the refresh indicator.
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

/**
 * Desction：游戏快报
 */
public class GameExpreFragment extends BaseFragment {
    private RecyclerView mGameExpreRecle;
    private LinearLayoutManager manager;
    /**
     * 下拉刷新控件
     */
    private SuperSwipeRefreshLayout swipeRefreshLayout;
    private NewsFragCommListAdapter mAdapter;
    /**
     * Page number the next request asks for. initData sets it to 2 after a full first page, and
     * requestMoreData adds one after each further full page.
     */
    private int mPager = 1;
    /**
     * 每页请求的最大条数
     */
    private final int PAGE_SIZE = 10;
    /**
     * 是否刷新数据
     */
    private boolean mRefresh = false;
    /**
     * 是否还有更多
     */
    private boolean mNoMore = false;
    /**
     * 资讯列表数据
     */
    private List<NewsDataBean.DataBean.ListBean> mList = new ArrayList<>();
    /**
     * Adapter position of the last visible row. It is updated on every scroll and compared with
     * mList.size() once scrolling stops.
     */
    private int lastVisibleItem;

    @Override
    protected void initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_news_common,null);
        mGameExpreRecle = (RecyclerView) view.findViewById(R.id.fragment_news_common_reclview);
        swipeRefreshLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.swipe_video_layout);
        //下拉背景颜色
        swipeRefreshLayout.setHeaderViewBackgroundColor(Color.GRAY);
        //设置为false就不能下拉加载更多了
        swipeRefreshLayout.setLoadMore(false);
        //下拉头
        swipeRefreshLayout.setHeaderView(createHeaderView());
        swipeRefreshLayout.setTargetScrollWithLayout(true);
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                backAnimation();
                // Starting again from page 1 with mNoMore cleared makes the reply replace the
                // list. mRefresh is set so initData keeps the pull spinner instead of showing the
                // full loading view.
                mPager=1;
                mRefresh=true;
                mNoMore=false;
                // A result of 0 means no network. The sticky ShowNoWiFi event is posted and the
                // spinner is closed at once, because no request will be sent to close it.
                if (NetWorkStateUtils.isNetworkAvailable(mContext)==0){
                    EventBus.getDefault().postSticky(new ShowNoWiFi());
                    mRefresh=false;
                    showRefreshEnd();
                }else{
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
        loadMore(mGameExpreRecle);
        showBaseTitleUp(true);
        addToContentLayout(view, false);
        manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mGameExpreRecle.setLayoutManager(manager);
        mAdapter = new NewsFragCommListAdapter(mContext, mList);
        mGameExpreRecle.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new NewsFragCommListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext, NewsDetailActivity.class);
                // position is used as an index into mList, so the detail screen gets the info_id
                // of the tapped entry under the key skipId.
                intent.putExtra("skipId",mList.get(position).getInfo_id());
                startActivity(intent);
            }
        });
        // With no network at start, the reload view is shown instead of sending a request.
        // Otherwise page 1 loads with the loading view, because mRefresh is still false here.
        if (NetWorkStateUtils.isNetworkAvailable(mContext)==0){
            showReloadView();
        }else{
            initData();
        }
    }

    /**
     * Adds the listener that enables pull-to-refresh only at the top and asks for the next page
     * when the list stops at its end.
     */
    private void loadMore(RecyclerView mGameExpreRecle) {
        mGameExpreRecle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The end is reached when the last visible position equals mList.size(), the
                    // row just after the data. With 10 entries at positions 0 to 9, position 10
                    // must be visible. A request goes out only while the footer is in its
                    // load-more state and mNoMore is false, so a short page stops further
                    // requests.
                    if (lastVisibleItem == mList.size()) {
                        // 底部为加载更多状态时才请求下一页
                        if (mAdapter.getFooterType() == NewsFragCommListAdapter.FOOTER_LOAD_MORE && !mNoMore) {
                            if (NetWorkStateUtils.isNetworkAvailable(mContext)==0){
                                EventBus.getDefault().postSticky(new ShowNoWiFi());
                            }else{
                                // The footer switches to its loading state only when there is data
                                // above it, but the request is sent either way.
                                if (mList.size() > 0) {
                                    mAdapter.loading();
                                }
                                requestMoreData();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The value is 0 or more when the first laid-out child starts at or below the top
                // edge, or when there are no children, and then pull-to-refresh is enabled. Once
                // that child's top moves above the edge, pull-to-refresh is disabled.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ?
                                0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
                lastVisibleItem = manager.findLastVisibleItemPosition();
                isSlidingToLast = dy > 0;
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        animationEnd();
        // Removes the request registered under HTTP_TASK_KEY from HttpTaskHandler. It then closes
        // the spinner and its animation, so nothing keeps running while the fragment is stopped.
        HttpTaskHandler.getInstance().removeTask(HTTP_TASK_KEY);
        showRefreshEnd();
    }

    /**
     * Fetches page mPager (1 after a refresh or loadData) and replaces mList with it. The full
     * loading view is skipped during a pull refresh.
     */
    private void initData() {
        if (!mRefresh) {
            showLoadingView();
        }
        // Sends the news endpoint, the task key, category "1", the page and PAGE_SIZE, all as
        // strings.
        DalviZaHttpClient.getNewsData(Contants.NEWS_HOME, getHttpTaskKey(), "1", mPager + "", PAGE_SIZE + "", new BaseHttpRequestCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                mRefresh = false;
                showContentView();
                try {
                    NewsDataBean bean = JSON.parseObject(s, NewsDataBean.class);
                    if (bean!=null&&bean.getData()!=null&&bean.getData().getList()!=null){
                        // Exactly 10 entries means more may follow: the next page becomes 2 and a
                        // footer that allows load-more is added. Anything shorter, including an
                        // empty list, sets mNoMore and adds the footer with no next page.
                        if (bean.getData().getList().size()==PAGE_SIZE) {
                            mPager=2;
                            // The old entries are cleared and the adapter is notified before the
                            // new page is added, so a refresh replaces the list rather than
                            // appending to it.
                            mList.clear();
                            mAdapter.notifyDataSetChanged();
                            mList.addAll(bean.getData().getList());
                            mAdapter.addItem(null);
                        }else {
                            mNoMore=true;
                            mList.clear();
                            mAdapter.notifyDataSetChanged();
                            mList.addAll(bean.getData().getList());
                            mAdapter.addItemNoNext(null);
                        }
                    }else {
                        showErrorView();
                    }
                }catch (JSONException e){
                    if (TextUtils.isEmpty(s)){
                        ToastUtils.showToast(mContext,"请求超时，请稍后重试");
                    }else{
                        showErrorView();
                    }
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    showRefreshEnd();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // On any failure, mRefresh is cleared and the reload view is offered. The spinner
                // is also closed if a pull refresh started the request.
                mRefresh = false;
                showReloadView();
                if (swipeRefreshLayout.isRefreshing()) {
                    showRefreshEnd();
                }
            }
        });
    }

    /**
     * Fetches page mPager with the same arguments as initData and appends the entries to mList. It
     * never clears the list.
     */
    private void requestMoreData() {
        DalviZaHttpClient.getNewsData(Contants.NEWS_HOME, getHttpTaskKey(), "1", mPager + "", PAGE_SIZE + "", new BaseHttpRequestCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                showContentView();
                try {
                    NewsDataBean bean = JSON.parseObject(s, NewsDataBean.class);
                    if (bean!=null&&bean.getData()!=null&&bean.getData().getList()!=null){
                        List<NewsDataBean.DataBean.ListBean> beans = bean.getData().getList();
                        if (beans!=null){
                            if (beans.size()==PAGE_SIZE) {
                                // Example: if page 2 comes back with 10 entries, mPager becomes 3
                                // for the next scroll to the end. If it returns 4 entries, mNoMore
                                // is set and paging ends.
                                mPager++;
                                mList.addAll(beans);
                                mAdapter.addItem(null);
                            }else {
                                mNoMore=true;
                                mList.addAll(beans);
                                mAdapter.addItemNoNext(null);
                            }
                        }
                    }else {
                        showErrorView();
                    }
                }catch (JSONException e){
                    // Here an unparsable reply always shows the error view, even when the body is
                    // empty.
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
        // Resets paging and runs initData. mRefresh is left as it is, so the loading view appears
        // unless a pull refresh is in progress.
        mPager = 1;
        mNoMore = false;
        initData();
    }


    public void showRefreshEnd() {
        // Closes the spinner and ends the header animation. It is called from onStop and from the
        // refresh paths.
        swipeRefreshLayout.setRefreshing(false);
        animationEnd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
