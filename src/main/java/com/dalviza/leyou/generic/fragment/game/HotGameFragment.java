/*
 * Shows a hot-games screen: a rotating banner of focus images above a vertical list of game
 * sections, both filled from a single home-data request. initView inflates the layout, wires the
 * pull-to-refresh listener and the scroll guard, and binds the adapter to mList. It then shows the
 * reload view when no network is reported, or calls initData. initData fetches and parses the
 * response and passes a non-empty result to showData, which uses data entry 0 for the banner and
 * the remaining entries for the list. mIsRefresh tells initData whether a pull started it;
 * lifecycle callbacks start and stop the banner and remove the request task.
 */
package com.dalviza.leyou.generic.fragment.game;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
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
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.adapter.GameHotAdapter;
import com.dalviza.leyou.generic.adapter.LocalImageHolderView;
import com.dalviza.leyou.generic.base.BaseFragment;
import com.dalviza.leyou.generic.bean.BaseBean;
import com.dalviza.leyou.generic.bean.game.GameHotDataBean;
import com.dalviza.leyou.generic.eventbus.ShowNoWiFi;
import com.dalviza.leyou.generic.http.DalviZaHttpClient;
import com.dalviza.leyou.generic.utils.Contants;
import com.dalviza.leyou.generic.utils.JumpTypeUtils;
import com.dalviza.leyou.generic.utils.NetWorkStateUtils;
import com.dalviza.leyou.generic.utils.ToastUtils;
import com.dalviza.leyou.generic.widget.SuperSwipeRefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HotGameFragment extends BaseFragment implements OnItemClickListener {

    private static final String TAG = "HotGameFragment";
    private RecyclerView mReclView;
    private ConvenientBanner mViewPager;
    private SuperSwipeRefreshLayout mSwipeRefreshLayout;
    private TextView textView;
    private NestedScrollView mScrollview;
    private GameHotAdapter mAdapt;
    private ProgressBar progressBar;
    private ImageView imageView;
    /**
     * Shared with the adapter by reference, so showData changes it in place (clear, addAll) and
     * then notifies rather than replacing it.
     */
    private List<GameHotDataBean.DataBean> mList = new ArrayList<GameHotDataBean.DataBean>();
    /**
     * Banner items from data entry 0; onItemClick indexes into it with the banner page position.
     */
    private List<BaseBean> mFouceLists;
    /**
     * True while a pull-to-refresh load is running, so initData skips the full-screen loading view
     * and the pull header stays visible instead.
     */
    private boolean mIsRefresh = false;


    @Override
    protected void initView(LayoutInflater inflater) {
        // Inflated without a parent; addToContentLayout attaches it to the base layout.
        View view = inflater.inflate(R.layout.fragment_game_hotgame, null);
        mViewPager = (ConvenientBanner) view.findViewById(R.id.fragment_game_hotgame_viewpager);
        mReclView = (RecyclerView) view.findViewById(R.id.fragment_game_hotgame_recycle);
        mScrollview = (NestedScrollView) view.findViewById(R.id.fragment_game_hotgame_scrollview);
        mSwipeRefreshLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setHeaderView(createHeaderView());

        mSwipeRefreshLayout.setTargetScrollWithLayout(true);
        showBaseTitleUp(true);
        addToContentLayout(view, false);


        pullToRefresh();
        solveScrollProblem();
        initContentView();
        // A result of 0 means no network here, so the reload view is shown and no request is sent.
        if (NetWorkStateUtils.isNetworkAvailable(mContext) == 0) {
            showReloadView();
        } else {
            initData();
        }
    }


    /**
     * 初始化 recyclerview view 的 LayoutManager
     */
    private void initContentView() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        mReclView.setLayoutManager(manager);
        //给recyclerview对象设置setHasFixedSize(true),可以提升RecyclerView的性能。
        mReclView.setHasFixedSize(true);
        // Nested scrolling is off so the enclosing NestedScrollView moves the banner and the list
        // together as one page.
        mReclView.setNestedScrollingEnabled(false);
        mAdapt = new GameHotAdapter(mContext, mList);
        mReclView.setAdapter(mAdapt);
    }


    /**
     * 解决滑动冲突
     */
    private void solveScrollProblem() {
        if (mScrollview != null) {
            mScrollview.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (mSwipeRefreshLayout != null) {
                        // Pull-to-refresh is enabled only at scrollY 0, so dragging down while the
                        // page is scrolled moves the content instead of starting a refresh.
                        mSwipeRefreshLayout.setEnabled(mScrollview.getScrollY() == 0);
                    }
                }
            });
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        animationEnd();
        // Removes the request task and closes any open refresh header so the screen does not stay
        // in the refreshing state after stopping.
        HttpTaskHandler.getInstance().removeTask(HTTP_TASK_KEY);
        showRefreshEnd();
    }


    private void pullToRefresh() {
        mSwipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                backAnimation();
                // The flag is set before initData so the loading view is skipped; without a
                // network it is cleared again, a sticky ShowNoWiFi event is posted and the header
                // closes without a request.
                mIsRefresh = true;
                if (NetWorkStateUtils.isNetworkAvailable(mContext) == 0) {
                    EventBus.getDefault().postSticky(new ShowNoWiFi());
                    mIsRefresh = false;
                    showRefreshEnd();
                } else {
                    initData();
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


    public void showRefreshEnd() {
        mSwipeRefreshLayout.setRefreshing(false);

        animationEnd();
    }

    private void initData() {

        // Only a first load or a reload (mIsRefresh false) replaces the content with the loading
        // view.
        if (!mIsRefresh) {
            showLoadingView();
        }
        DalviZaHttpClient.getHomeData(Contants.GAME_HOME, getHttpTaskKey(), new BaseHttpRequestCallback<String>() {
            @Override
            protected void onSuccess(final String s) {
                // The flag is cleared on both success and failure so the next non-pull load shows
                // the loading view again.
                mIsRefresh = false;
                showContentView();
                try {
                    GameHotDataBean mBean = JSON.parseObject(s, GameHotDataBean.class);
                    // At least one data entry is required because entry 0 feeds the banner; an
                    // empty or null result shows the error view.
                    if (mBean != null && mBean.getData() != null && mBean.getData().size() > 0) {
                        showData(mBean);

                    } else {
                        showErrorView();
                    }
                } catch (JSONException e) {
                    // A parse failure on an empty body is reported as a timeout toast, while a
                    // non-empty body that is not valid JSON shows the error view.
                    if (TextUtils.isEmpty(s)) {
                        ToastUtils.showToast(mContext, "请求超时，请稍后重试");
                    } else {
                        showErrorView();
                    }
                }
                // Runs after every success branch, including parse errors, so the pull header
                // always closes.
                showRefreshEnd();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mIsRefresh = false;
                showRefreshEnd();
                showReloadView();
            }
        });

    }

    /**
     * 显示数据的方法
     *
     * @param mBean 最新返回的数据
     */
    private void showData(GameHotDataBean mBean) {
        //获取焦点图数据
        mFouceLists = mBean.getData().get(0).getList();
        //数据加载完后再调用轮播
        mViewPager.startTurning(3000);
        // Each page is built by a LocalImageHolderView over mFouceLists, and page clicks come back
        // to this fragment's onItemClick.
        mViewPager.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, mFouceLists)
                //设置指示器
                .setPageIndicator(new int[]{R.drawable.icon_roll_normal, R.drawable.icon_roll_selected})
                .setOnItemClickListener(this);

        //内容数据
        List<GameHotDataBean.DataBean> list = mBean.getData().subList(1, mBean.getData().size());
        // The entries after index 0 fill the list; for example, with 4 data entries, entries 1 to
        // 3 are shown, but with only 1 entry the sublist is empty, a toast appears and the
        // previous list items stay.
        if (list != null && list.size() > 0) {
            mList.clear();
            mList.addAll(list);
            mAdapt.notifyDataSetChanged();
        } else {
            ToastUtils.showToast(mContext, "返回数据为空");
        }

    }


    @Override
    protected int getNum() {
        return 2;
    }

    @Override
    protected void loadData() {
        // Called by BaseFragment to reload; mIsRefresh is false here, so the loading view is
        // shown.
        initData();
    }

    @Override
    public void onItemClick(int position) {
        // Both the skip type and the target id come from the same banner item and are passed to
        // JumpTypeUtils, which chooses the destination.
        String type = mFouceLists.get(position).getSkip_type();
        String skipId = mFouceLists.get(position).getSkip_content_id();
        //跳转
        JumpTypeUtils.SkipTo(mContext, type, skipId, null, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始轮播
        mViewPager.startTurning(2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止轮播
        mViewPager.stopTurning();
    }




    /**
     * Removes the request task again when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //停止http请求Task
        HttpTaskHandler.getInstance().removeTask(HTTP_TASK_KEY);
    }
}
