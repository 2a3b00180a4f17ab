/*
 * Shows one game collection, identified by the skipId extra, as a collapsing banner header above a
 * paged list of games. initData fetches page 1 and showData replaces mList with it, while
 * requestMoreData appends later pages when the list is scrolled to its end; mPager holds the next
 * page to ask for, and mNoMore stops paging once a page returns fewer than PAGE_SIZE items.
 * Pull-to-refresh resets paging and reloads page 1 without the full-screen loading view, and it is
 * enabled only while the app bar is fully expanded. Tapping an item opens GameDetailActivity for
 * that game.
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
import android.widget.TextView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.activity.game.GameDetailActivity;
import com.dalviza.leyou.generic.adapter.GameCollListAdapter;
import com.dalviza.leyou.generic.base.BaseActivity;
import com.dalviza.leyou.generic.bean.game.GameCollDataBean;
import com.dalviza.leyou.generic.http.DalviZaHttpClient;
import com.dalviza.leyou.generic.utils.Contants;
import com.dalviza.leyou.generic.utils.NetWorkStateUtils;
import com.dalviza.leyou.generic.utils.PicassoUtils;
import com.dalviza.leyou.generic.utils.ToastUtils;
import com.dalviza.leyou.generic.widget.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏专辑
 */
public class GameCollectionActivity extends BaseActivity {

    private AppBarLayout mAppBarLayout;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private ImageView mBanner;
    private TextView mTitle;
    private TextView mDetail;
    private RecyclerView mRecycle;
    private SuperSwipeRefreshLayout mSwipeRefreshLayout;
    private String mId;
    private LinearLayoutManager manager;
    private GameCollListAdapter mAdapter;
    /**
     * Next page number to request; showData sets it to 2 after a full first page, and each full
     * later page advances it by one.
     */
    private int mPager = 1;
    private final int PAGE_SIZE = 10;
    /**
     * Last visible adapter position, updated on each scroll and compared with mList.size() to
     * detect the end of the list.
     */
    private int lastVisibleItem;
    private RotateAnimation mUptomoreRotateAnimation;
    /**
     * True during a pull refresh so initData skips the full-screen loading view; cleared when the
     * request finishes, whether it succeeds or fails.
     */
    private boolean mIsRefresh = false;
    private boolean mNoMore = false;//没有更多数据
    /**
     * Backing list shared with mAdapter; changes made here reach the screen through the adapter
     * calls that follow them.
     */
    private List<GameCollDataBean.DataBean.ListBean> mList = new ArrayList<>();

    @Override
    protected void initView(LayoutInflater inflater) {

        if (getIntent() != null) {
            // The collection id sent with every page request; it stays null when the extra is
            // absent.
            mId = getIntent().getStringExtra("skipId");
        }

        View view = View.inflate(this, R.layout.activity_game_collection, null);
        mAppBarLayout = ((AppBarLayout) view.findViewById(R.id.app_bar_layout));
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar_layout);
        mBanner = (ImageView) view.findViewById(R.id.activity_game_collection_banner);
        mTitle = (TextView) view.findViewById(R.id.activity_game_collection_title);
        mDetail = (TextView) view.findViewById(R.id.activity_game_collection_detail);
        mRecycle = (RecyclerView) view.findViewById(R.id.activity_game_collection_recycleview);
        mSwipeRefreshLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        // Spins full circles about its own centre for the pull header and repeats without end.
        mUptomoreRotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mUptomoreRotateAnimation.setDuration(1500);
        mUptomoreRotateAnimation.setRepeatMode(Animation.RESTART);
        mUptomoreRotateAnimation.setRepeatCount(Animation.INFINITE);
        mSwipeRefreshLayout.setHeaderView(createHeaderView());
        mSwipeRefreshLayout.setTargetScrollWithLayout(true);
        mFloLeftMgView.setVisibility(View.VISIBLE);

        //除去标题头部栏
        showBaseTitleUp(false);
        addToContentLayout(view, false);

        //下拉刷新动作触发
        pullToRefresh();
        //加载更多
        loadMore(mRecycle);
        //滑动冲突问题
        solveScorllProblem();

        //判断当前有没有网络
        if (NetWorkStateUtils.isNetworkAvailable(mContext) == 0) {
            // Offline, no request is made, and the reload view shows with a fixed title.
            setCenterTitle("游戏专题");
            showReloadView();
        } else {
            // With a network, page 1 is fetched and the full-screen loading view shows, since
            // mIsRefresh is still false here.
            initData();
        }

        manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycle.setLayoutManager(manager);
        mAdapter = new GameCollListAdapter(mContext, mList);
        mRecycle.setAdapter(mAdapter);

        //设置item点击事件
        mAdapter.setOnItemClickListener(new GameCollListAdapter.OnmItemClickListener() {
            @Override
            public void ItemClick(View view, Integer position) {
                // position indexes mList directly; the guard ignores clicks while the list is
                // empty.
                if (mList.size() > 0) {
                    Intent intent = new Intent(mContext, GameDetailActivity.class);
                    intent.putExtra("skipId", mList.get(position).getGame_id());
                    startActivity(intent);
                }
            }
        });

        /**
         * 解决伸缩头部
         */
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset falls as the header collapses; with a 400 px banner, the title is
                // set once the offset reaches -200.
                if (verticalOffset <= -mBanner.getHeight() / 2) { //当verticalOffset当向上滑动时值为：当前头部的负高度
                    mCollapsingToolbarLayout.setTitle("游戏专题");
                }
            }
        });
    }


    /**
     * 加载更多
     *
     * @param recyclerView RecyclerView
     */
    private void loadMore(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // IDLE:闲置，没有滚动,SCROLL_STATE_DRAGGING: 拖拽当中状,   SCROLL_STATE_SETTLING:惯性移动当中
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == mList.size()) {
                    // Reached when scrolling stops with the last visible position equal to
                    // mList.size(), one past the last game, e.g. position 10 with 10 games loaded.
                    int footerType = mAdapter.getFooterType();
                    //底部类型为2且还有更多数据时加载下一页
                    if (footerType == GameCollListAdapter.FOOTER_LOAD_MORE && !mNoMore) {
                        //当前有没有网络
                        if (NetWorkStateUtils.isNetworkAvailable(mContext) == 0) {
                            // Offline, no page is requested and only the cached-data notice shows.
                            showCacheNoWifi();
                        } else {
                            if (mList.size() > 0) {
                                // The adapter is switched to loading only when games are already
                                // shown.
                                mAdapter.loading();
                            }
                            requestMoreData();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Stored in the shared field so onScrollStateChanged can compare it when scrolling
                // stops.
                lastVisibleItem = manager.findLastVisibleItemPosition();
                if (dy > 0) {
                    //大于0表示，正在向下滚动
                    isSlidingToLast = true;
                } else {
                    //小于等于0 表示停止或向上滚动
                    isSlidingToLast = false;
                }
            }
        });
    }

    /**
     * 解决滑动冲突
     */
    private void solveScorllProblem() {
        // Pull refresh is enabled only at offset 0 or above, the fully expanded header, so a
        // downward drag first expands the app bar instead of starting a refresh.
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
    }

    /**
     * 下拉刷新动作触发
     */
    private void pullToRefresh() {
        mSwipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Sets mIsRefresh and, with a network, resets paging, so initData reloads page 1
                // without the full-screen loading view; offline the list and its paging stay.
                backAnimation();
                mIsRefresh = true;
                //判断当前有没有网络
                if (NetWorkStateUtils.isNetworkAvailable(mContext) == 0) {
                    //显示无网络加载缓存数据
                    showCacheNoWifi();
                    // Ends the refresh indicator at once, since no request is made that would end
                    // it.
                    showRefreshEnd();
                } else {
                    mPager = 1;
                    mNoMore = false;
                    initData();
                }
            }

            @Override
            public void onPullDistance(int distance) {
                // Passes the drag distance to the base class while the header is being pulled.
                setScrollDistance(distance);
                System.out.println("debug:distance = " + distance);
            }

            @Override
            public void onPullEnable(boolean enable) {
            }
        });
    }

    /**
     * Stops the refresh indicator and its animation; called at the end of every page-1 request,
     * whether it succeeds or fails.
     */
    public void showRefreshEnd() {
        mSwipeRefreshLayout.setRefreshing(false);
        animationEnd();
    }

    /**
     * 获取专题数据
     */
    private void initData() {
        if (!mIsRefresh) {
            // The full-screen loading view shows on a first load or a reload, never on a pull
            // refresh.
            showLoadingView();
        }
        // Always requests page mPager with PAGE_SIZE items; every caller sets mPager to 1 first,
        // so this is always page 1.
        DalviZaHttpClient.getCollData(Contants.GAME_COLLECTION, getHttpTaskKey(), mId, mPager + "", PAGE_SIZE + "", new BaseHttpRequestCallback<String>() {
            @Override
            protected void onSuccess(String jsonStr) {
                // Clears the centre title set for the offline or failure state, and shows content
                // in place of any loading view.
                setCenterTitle("");
                showContentView();
                mIsRefresh = false;
                if (!TextUtils.isEmpty(jsonStr)) {
                    try {
                        GameCollDataBean gameCollDataBean = JSON.parseObject(jsonStr, GameCollDataBean.class);
                        if (gameCollDataBean != null) {
                            showData(gameCollDataBean);
                        }
                    } catch (JSONException e) {
                        if (TextUtils.isEmpty(jsonStr)) {
                            ToastUtils.showToast(mContext, "请求超时，请稍后重试");
                        } else {
                            showErrorView();
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(jsonStr)) {
                        ToastUtils.showToast(mContext, "请求超时，请稍后重试");
                    } else {
                        showErrorView();
                    }
                }
                // Reached after every success path, so the refresh indicator always stops.
                showRefreshEnd();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // On failure the reload view shows with the fixed title, as in the offline start.
                mIsRefresh = false;
                showRefreshEnd();
                setCenterTitle("游戏专题");
                showReloadView();
            }
        });
    }

    /**
     * 显示View
     *
     * @param gameCollDataBean
     */
    private void showData(GameCollDataBean gameCollDataBean) {
        // A reply without data leaves the current list, header and paging unchanged.
        if (gameCollDataBean.getData() == null) {
            return;
        }
        // The banner loads only for a non-empty icon URL; title and intro are set as given.
        if (gameCollDataBean.getData() != null && !TextUtils.isEmpty(gameCollDataBean.getData().getSpecial_icon())) {
            PicassoUtils.loadBannerImage(mContext, gameCollDataBean.getData().getSpecial_icon(), mBanner);
        }
        mTitle.setText(gameCollDataBean.getData().getSpecial_title());
        mDetail.setText(gameCollDataBean.getData().getSpecial_intro());
        if (gameCollDataBean.getData().getList() != null && gameCollDataBean.getData().getList().size() > 0) {
            // A full page of 10 means more may follow: the list is replaced, mPager becomes 2 and
            // a load-more footer is added. A page of, say, 7 sets mNoMore and adds the no-more
            // footer instead; an empty or null list changes nothing.
            if (gameCollDataBean.getData().getList().size() == PAGE_SIZE) {
                mList.clear();
                mAdapter.notifyDataSetChanged();
                mPager = 2;
                mList.addAll(gameCollDataBean.getData().getList());

                mAdapter.addItem(null);
            } else {
                mList.clear();
                mAdapter.notifyDataSetChanged();
                mNoMore = true;
                mList.addAll(gameCollDataBean.getData().getList());
                //没有更多数据
                mAdapter.addItemNoNext(null);
            }
        }
    }

    /**
     * 请求更多数据
     */
    private void requestMoreData() {
        // Requests page mPager; a full page advances it, so after pages 1 and 2 each return 10
        // items, the next request is for page 3.
        DalviZaHttpClient.getCollData(Contants.GAME_COLLECTION, getHttpTaskKey(), mId, mPager + "", PAGE_SIZE + "", new BaseHttpRequestCallback<String>() {
            @Override
            protected void onSuccess(String jsonStr) {
                showContentView();
                GameCollDataBean gameCollDataBean;
                try {
                    gameCollDataBean = JSON.parseObject(jsonStr, GameCollDataBean.class);
                } catch (JSONException e) {
                    gameCollDataBean = null;
                }
                // A body that does not parse, or a reply without data or list, shows the error view.
                if (gameCollDataBean != null && gameCollDataBean.getData() != null && gameCollDataBean.getData().getList() != null) {
                    List<GameCollDataBean.DataBean.ListBean> list = gameCollDataBean.getData().getList();
                    if (list != null) {
                        // New items are appended to mList; a short page, e.g. 4 items, sets
                        // mNoMore and adds the no-more footer, so no further request is made.
                        if (list.size() == PAGE_SIZE) {
                            mPager++;
                            mList.addAll(list);
                            mAdapter.addItem(null);
                        } else {
                            mNoMore = true;
                            mList.addAll(list);
                            //没有更多数据
                            mAdapter.addItemNoNext(null);
                        }
                    }
                } else {
                    showErrorView();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A failed page request shows the reload view and leaves mPager unchanged, so the
                // same page is requested next time.
                showReloadView();
            }
        });
    }

    @Override
    protected void loadData() {
        // Resets paging and the no-more flag, then reloads page 1, showing the full-screen loading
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
