/*
 * Shows a paged list of games that can be narrowed by three filter groups: platform, device and
 * video type. Opening the screen or pulling to refresh requests page 1 and replaces the list.
 * Scrolling to the footer row appends later pages and advances mPi. Tapping a filter header slides
 * a selection panel down. Tapping confirm copies the mBeiYong* working lists into the mSelect*
 * confirmed lists, joins their ids into the three type strings and reloads from page 1. mClickPos
 * tracks which panel is open, and the list fields, mPi and mNoMore are shared by the load, scroll
 * and filter paths.
 */
package com.dalviza.leyou.generic.fragment.game;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpTaskHandler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.activity.game.GameDetailActivity;
import com.dalviza.leyou.generic.adapter.GameAllResultAdapter;
import com.dalviza.leyou.generic.adapter.GameAllSelectAdapter;
import com.dalviza.leyou.generic.base.BaseFragment;
import com.dalviza.leyou.generic.bean.game.GameSelectDataBean;
import com.dalviza.leyou.generic.bean.game.SelectItemBean;
import com.dalviza.leyou.generic.eventbus.ShowNoWiFi;
import com.dalviza.leyou.generic.http.DalviZaHttpClient;
import com.dalviza.leyou.generic.utils.Contants;
import com.dalviza.leyou.generic.utils.GameSelectItemBeans;
import com.dalviza.leyou.generic.utils.NetWorkStateUtils;
import com.dalviza.leyou.generic.utils.ToastUtils;
import com.dalviza.leyou.generic.utils.UIUtil;
import com.dalviza.leyou.generic.widget.GameAllSelectReletive;
import com.dalviza.leyou.generic.widget.SuperSwipeRefreshLayout;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有游戏
 */
public class AllGameFragment extends BaseFragment implements
        GameAllResultAdapter.OnItemClickListener {

    private LinearLayout mTypeBg;
    /**
     * Filter headers. Tapping the header whose panel is already open closes the panel through
     * clearData; tapping any other header opens or switches the panel.
     */
    private GameAllSelectReletive mPingTai;
    private GameAllSelectReletive mSheBei;
    private GameAllSelectReletive mLeiXing;
    private RecyclerView mResultList;
    /**
     * Sliding container holding the option list mSelectItem and the confirm button mSureTv; only
     * its translationY is animated.
     */
    private RelativeLayout mSelectItemBg;
    private RecyclerView mSelectItem;
    private TextView mSureTv;
    private RelativeLayout mNoData;

    /**
     * Group codes, used both as mClickPos values and as the type passed to GameAllSelectAdapter.
     */
    public static final int PING_TAI = 0x0001;
    public static final int SHE_BEI = 0x0002;
    public static final int LEI_XING = 0x0003;
    private GameAllResultAdapter mResultAdapter;
    /**
     * Next page number to request, 1-based; mPs is the page size, sent as a string.
     */
    private int mPi = 1;
    private int mPs = 10;
    /**
     * True while a pull-to-refresh request is running, so initData skips the full-screen loading
     * view and the swipe spinner shows progress instead.
     */
    private boolean mIsRefresh = false;
    private LinearLayoutManager mResultManager;
    private boolean mIsZhankai = false;
    private List<GameSelectDataBean.DataBean.ListBean> mList = new ArrayList<>();
    private String mPlatformType; // 平台类型
    private String mDeviceType; // 设备类型
    private String mVideoType; // 视频类型
    /**
     * Set once a page comes back with fewer than 10 items; the scroll listener then stops asking
     * for more until page 1 is loaded again through the filter.
     */
    private boolean mNoMore = false;
    private SuperSwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * -1 means the selection panel is closed; otherwise it holds the open group. Because it is
     * static, the value outlives this instance.
     */
    public static int mClickPos = -1;

    /**
     * Confirmed selections per group; getValue turns these into the request's filter strings when
     * confirm is tapped.
     */
    public static List<SelectItemBean> mSelectPTLists = new ArrayList<>();
    public static List<SelectItemBean> mSelectSBLists = new ArrayList<>();
    public static List<SelectItemBean> mSelectLXLists = new ArrayList<>();

    /**
     * Working selections per group: confirm copies them into mSelect*, and closing a panel by
     * re-tapping its header overwrites them with the confirmed sets.
     */
    public static List<SelectItemBean> mBeiYongPTLists = new ArrayList<>();
    public static List<SelectItemBean> mBeiYongSBLists = new ArrayList<>();
    public static List<SelectItemBean> mBeiYongLXLists = new ArrayList<>();
    /**
     * Full option sets for each group, taken once per view build and handed to the selection
     * adapters.
     */
    private List<SelectItemBean> mTotalDevice;
    private List<SelectItemBean> mTotalPlatform;
    private List<SelectItemBean> mTotalVideo;

    /**
     * Builds the view, wires the refresh and paging listeners, and attaches the result adapter to
     * mList so later list edits only need adapter notifications. It then loads page 1, or shows
     * the reload view and sends no request when no network is reported.
     */
    @Override
    protected void initView(LayoutInflater inflater) {
        mTotalDevice = GameSelectItemBeans.getTotalDevice();
        mTotalPlatform = GameSelectItemBeans.getTotalPlatform();
        mTotalVideo = GameSelectItemBeans.getTotalVideo();
        View view = inflater.inflate(R.layout.fragment_game_allgame, null);
        mTypeBg = (LinearLayout) view.findViewById(R.id.fragment_game_allgame_ll);

        mPingTai = (GameAllSelectReletive) view.findViewById(R.id.fragment_game_allgame_pt);

        mSheBei = (GameAllSelectReletive) view.findViewById(R.id.fragment_game_allgame_sb);

        mLeiXing = (GameAllSelectReletive) view.findViewById(R.id.fragment_game_allgame_lx);

        mResultList = (RecyclerView) view.findViewById(R.id.fragment_game_allgame_result);

        mSelectItemBg = (RelativeLayout) view
                .findViewById(R.id.fragment_game_allgame_selsect_bg);
        mSelectItem = (RecyclerView) view.findViewById(R.id.fragment_game_select_item);
        mSureTv = (TextView) view.findViewById(R.id.fragment_game_allgame_sure_tv);
        mNoData = (RelativeLayout) view.findViewById(R.id.fragment_game_allgame_nodata);
        mSwipeRefreshLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        // The header view has to be set before pullToRefresh registers the listener that drives
        // it.
        mSwipeRefreshLayout.setHeaderView(createHeaderView());
        showBaseTitleUp(true);
        addToContentLayout(view, false);
        pullToRefresh();
        loadMore(mResultList);

        mResultManager = new LinearLayoutManager(mContext);
        mResultManager.setOrientation(LinearLayoutManager.VERTICAL);
        mResultList.setLayoutManager(mResultManager);
        mResultAdapter = new GameAllResultAdapter(mContext, mList);
        mResultList.setAdapter(mResultAdapter);
        mPingTai.setOnClickListener(this);
        mSheBei.setOnClickListener(this);
        mLeiXing.setOnClickListener(this);
        mSureTv.setOnClickListener(this);
        // A value of 0 from isNetworkAvailable is treated as offline throughout this class.
        if (NetWorkStateUtils.isNetworkAvailable(mContext) == 0) {
            showReloadView();
        } else {
            initData();
        }
    }

    /**
     * Requests the page mPi with the current filter strings. A successful non-empty reply is
     * parsed and passed to showData, which replaces the list. A reply with no data object, or one
     * that fails to parse, shows the error view. An empty reply shows the content view and changes
     * nothing. Any failure shows the reload view. Both success and failure stop the refresh
     * spinner.
     */
    private void initData() {
        // Skipped during a pull-to-refresh so the whole list is not covered while the spinner is
        // already visible.
        if (!mIsRefresh) showLoadingView();
        DalviZaHttpClient.selectGameData(Contants.GAME_SELECT, getHttpTaskKey(), mPlatformType, mDeviceType, mVideoType,
                mPi + "", mPs + "", new BaseHttpRequestCallback<String>() {
                    @Override
                    protected void onSuccess(String result) {
                        mIsRefresh = false;
                        showContentView();
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                GameSelectDataBean dataBean = JSON.parseObject(result, GameSelectDataBean.class);
                                if (dataBean != null && dataBean.getData() != null) {
                                    showData(dataBean);
                                } else {
                                    showErrorView();
                                }
                            } catch (JSONException e) {
                                if (TextUtils.isEmpty(result)) {
                                    ToastUtils.showToast(mContext, "请求超时，请稍后重试");
                                } else {
                                    showErrorView();
                                }
                            }
                        }
                        // Runs for every successful reply, including empty ones, so the refresh
                        // spinner never stays on after a response.
                        showRefreshEnd();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        mIsRefresh = false;
                        showReloadView();
                        showRefreshEnd();
                    }
                });
    }

    /**
     * Ending the refresh animation and spinner here keeps a refresh that was cut short by leaving
     * the screen from still showing on return.
     */
    @Override
    public void onStop() {
        super.onStop();
        animationEnd();
        HttpTaskHandler.getInstance().removeTask(HTTP_TASK_KEY);
        showRefreshEnd();
    }

    /**
     * Handles page 1: it replaces mList rather than appending. For example, 10 items set mPi to 2
     * and keep paging open, while 7 items set mNoMore and leave mPi unchanged.
     */
    private void showData(GameSelectDataBean dataBean) {
        final List<GameSelectDataBean.DataBean.ListBean> list = dataBean.getData()
                .getList();
        if (list != null && list.size() > 0) {
            // The adapter is notified right after clearing, so it never holds positions past the
            // shortened list before new items arrive.
            mList.clear();
            mResultAdapter.notifyDataSetChanged();
            // A full page means more may follow; the literal 10 matches mPs.
            if (list.size() == 10) {
                mPi = 2;
                mNoMore = false;
                mList.addAll(dataBean.getData().getList());
                mResultAdapter.addItem(null);
            } else {
                mNoMore = true;
                mList.addAll(dataBean.getData().getList());
                mResultAdapter.addItemNoNext(null);
            }
            mResultAdapter.setOnItemClickListener(AllGameFragment.this);
        } else {
            // An empty result clears any earlier rows and shows the no-data view; only
            // loadSelectData hides that view again.
            if (mResultAdapter != null) {
                mList.clear();
                mResultAdapter.notifyDataSetChanged();
            }
            mNoData.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Last visible adapter position, written by onScrolled and read when scrolling stops to decide
     * whether the footer row was reached.
     */
    private int lastVisibleItem;

    /*
     * 加载更多
     */
    private void loadMore(RecyclerView resultList) {
        // Pages forward when the footer row comes into view and enables pull-to-refresh only while
        // the list sits at its top.
        resultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //用来标记是否正在向最后一个滑动，既是否向右滑动或向下滑动
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 停止滚动且最后可见的是底部条目时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem == mList.size()) {
                    // Runs only once scrolling stops with the last visible position equal to
                    // mList.size(), one row past the last game, where the adapter's footer row
                    // sits. A request starts only when the footer is at FOOTER_LOAD_MORE and more
                    // pages are pending.
                    int status = mResultAdapter.getFooterType();

                    if (status == GameAllResultAdapter.FOOTER_LOAD_MORE && !mNoMore) {
                        if (NetWorkStateUtils.isNetworkAvailable(mContext) == 0) {
                            // Posted as a sticky event, so a subscriber registered later still
                            // receives it; no request is made and no paging state changes.
                            EventBus.getDefault().postSticky(new ShowNoWiFi());
                        } else {
                            if (mList.size() > 0) {
                                mResultAdapter.loading();
                            }
                            requestMoreData();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // An empty list counts as being at the top. Otherwise the top edge of the first
                // attached child decides: a negative value means that row is partly scrolled off,
                // so the refresh gesture is disabled to avoid fighting the scroll.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ?
                        0 : recyclerView.getChildAt(0).getTop();
                mSwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
                // Stored here because onScrollStateChanged reports no positions; the idle check
                // compares this value with mList.size().
                lastVisibleItem = mResultManager.findLastVisibleItemPosition();
                isSlidingToLast = dy > 0;
            }
        });

    }

    /*
     * 下拉刷新
     */
    private void pullToRefresh() {
        mSwipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            // Resets to page 1 and reloads. When offline, it stops the spinner at once and clears
            // mIsRefresh so a later load shows the loading view again.
            @Override
            public void onRefresh() {
                backAnimation();
                mIsRefresh = true;
                mPi = 1;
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
                System.out.println("debug:distance = " +distance);
            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
    }


    /**
     * Fetches page mPi and appends it to mList. Unlike initData, it does not touch mIsRefresh or
     * the spinner and never clears the list. A reply without a list shows the error view, and a
     * failure shows the reload view.
     */
    private void requestMoreData() {
        DalviZaHttpClient.selectGameData(Contants.GAME_SELECT, getHttpTaskKey(), mPlatformType, mDeviceType, mVideoType, mPi + "", mPs + "",
                new BaseHttpRequestCallback<String>() {
                    @Override
                    protected void onSuccess(String result) {
                        showContentView();
                        GameSelectDataBean dataBean;
                        try {
                            dataBean = JSON.parseObject(result, GameSelectDataBean.class);

                            if (dataBean != null && dataBean.getData() != null
                                    && dataBean.getData().getList() != null) {

                                final List<GameSelectDataBean.DataBean.ListBean> list = dataBean.getData()
                                        .getList();
                                if (list != null) {
                                    // A full page moves mPi forward by one and keeps paging open.
                                    // For example, after pages 1 and 2 each return 10 items, mPi
                                    // is 3. A short or empty page appends its items and sets
                                    // mNoMore, so the scroll listener stops requesting.
                                    if (list.size() == 10) {
                                        mPi++;
                                        mList.addAll(list);
                                        mResultAdapter.addItem(null);
                                    } else {
                                        mNoMore = true;
                                        mList.addAll(list);
                                        mResultAdapter.addItemNoNext(null);
                                    }
                                }
                            } else {
                                // A reply with no data object or no list is treated as an error,
                                // not as the last page, so mNoMore stays false.
                                showErrorView();
                            }
                        } catch (JSONException e) {
                            showErrorView();
                        }

                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        showReloadView();
                    }
                });
    }

    /**
     * Called after every page-1 response and on stop, so the spinner and the header animation
     * always end together.
     */
    public void showRefreshEnd() {
        mSwipeRefreshLayout.setRefreshing(false);
        animationEnd();
    }

    @Override
    protected int getNum() {
        return 2;
    }

    /**
     * Restarts from page 1 with the filter strings currently held, leaving mNoMore as it is until
     * showData sets it.
     */
    @Override
    protected void loadData() {
        mPi = 1;
        initData();
    }

    /**
     * Maps the tapped position directly onto mList and opens the detail screen with that game's id
     * under the extra "skipId".
     */
    @Override
    public void onItemClick(View view, int position) {
        String gameId = mList.get(position).getGame_id();
        Intent intent = new Intent(mContext, GameDetailActivity.class);
        intent.putExtra("skipId", gameId);
        startActivity(intent);
    }

    /**
     * Routes header taps to open, switch or close the selection panel, and the confirm tap to
     * apply the working selections. super.onClick runs first so the base fragment still sees every
     * click.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fragment_game_allgame_pt:
                // Re-tapping the open group closes the panel and discards unconfirmed picks. Any
                // other state opens or switches to this group.
                if (mClickPos == PING_TAI) {
                    clearData(PING_TAI);
                } else {
                    showSelectItems(PING_TAI);
                    mClickPos = PING_TAI;
                }
                break;
            case R.id.fragment_game_allgame_sb:
                if (mClickPos == SHE_BEI) {
                    clearData(SHE_BEI);
                } else {
                    showSelectItems(SHE_BEI);
                    mClickPos = SHE_BEI;
                }
                break;
            case R.id.fragment_game_allgame_lx:
                if (mClickPos == LEI_XING) {
                    clearData(LEI_XING);
                } else {
                    showSelectItems(LEI_XING);
                    mClickPos = LEI_XING;
                }
                break;
            // One analytics event is sent for every confirm tap, even when offline; the per-id
            // events in doTongJi are sent only when the request is made.
            case R.id.fragment_game_allgame_sure_tv:
                MobclickAgent.onEvent(mContext, "UM_EVENT_SHAIXUAN");
                if (NetWorkStateUtils.isNetworkAvailable(mContext) == 0) {
                    EventBus.getDefault().postSticky(new ShowNoWiFi());
                } else {
                    // Copying the working lists into the confirmed lists has to happen first,
                    // because doTongJi and loadSelectData both read the confirmed lists.
                    resetList();
                    doTongJi();
                    doUpAnimator();
                    // Resetting to -1 before showSelectTitle sends it to the default branch,
                    // greying out all three headers, and lets the next header tap animate the
                    // panel down again.
                    mClickPos = -1;
                    showSelectTitle(mClickPos);
                    loadSelectData(); //加载筛选点击确定的数据
                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies each working list into its confirmed list; clear-then-addAll keeps the same list
     * objects, which other static references may hold.
     */
    private void resetList() {
        mSelectPTLists.clear();
        mSelectPTLists.addAll(mBeiYongPTLists);

        mSelectSBLists.clear();
        mSelectSBLists.addAll(mBeiYongSBLists);

        mSelectLXLists.clear();
        mSelectLXLists.addAll(mBeiYongLXLists);
    }
    /**
     * Sends one labelled event per confirmed id, in group order platform, video type, then device.
     */
    private void doTongJi() {
        tongJi(mSelectPTLists);
        tongJi(mSelectLXLists);
        tongJi(mSelectSBLists);
    }

    /**
     * An empty or null list sends nothing; each item's id becomes the event label.
     */
    private void tongJi(List<SelectItemBean> list) {
        if (list != null && list.size() > 0){
            for (int i = 0; i < list.size(); i++){
                MobclickAgent.onEvent(mContext, "UM_EVENT_SHAIXUAN", list.get(i).getId());
            }
        }
    }

    /**
     * Applies the confirmed selections: it hides an earlier no-data view, resets paging to page 1
     * with more pages allowed, and builds the three filter strings. Before the first confirm these
     * strings are null.
     */
    private void loadSelectData() {
        // Only this path hides the no-data view, so a filtered search that finds results can
        // replace an earlier empty result.
        if (mNoData.getVisibility() == View.VISIBLE) mNoData.setVisibility(View.GONE);
        mPi = 1;
        mIsRefresh = false;
        mNoMore = false;
        mPlatformType = getValue(mSelectPTLists);
        mDeviceType = getValue(mSelectSBLists);
        mVideoType = getValue(mSelectLXLists);
        initData();
    }

    /**
     * 重置选择
     * @param type
     */
    private void clearData(int type) {
        // Closes the panel and reverts the working lists to the last confirmed sets, so picks made
        // since the last confirm are dropped. The type argument is not used; all three groups are
        // reset.
        mClickPos = -1;
        mBeiYongPTLists.clear();
        mBeiYongPTLists.addAll(mSelectPTLists);
        mBeiYongSBLists.clear();
        mBeiYongSBLists.addAll(mSelectSBLists);
        mBeiYongLXLists.clear();
        mBeiYongLXLists.addAll(mSelectLXLists);
        showSelectTitle(mClickPos);

        doUpAnimator();
    }

    /**
     * 由下往上动画
     */
    private void doUpAnimator() {
        // Slides the panel up by one full screen height over 500 ms, from its resting position to
        // fully above view.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(mSelectItemBg, "translationY", 0, -UIUtil.getScreenHeight(getActivity())));
        animatorSet.setDuration(500).start();
        mSelectItemBg.clearAnimation();
    }

    /**
     * 由上往下动画
     */
    private void doDownAnimator() {
        // Reverse of doUpAnimator: the panel starts one screen height above and slides down to
        // rest over 500 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(mSelectItemBg, "translationY", -UIUtil.getScreenHeight(getActivity())
                        , 0));
        animatorSet.setDuration(500).start();
        mSelectItemBg.clearAnimation();
    }

    /**
     * 显示选择内容
     *
     * @param type
     */
    private void showSelectItems(int type) {
        // The panel is made visible and slid down only when it was closed. Switching between
        // groups while it is open just swaps the list's layout and adapter, with no animation.
        if (mClickPos == -1) {
            mSelectItemBg.setVisibility(View.VISIBLE);
            doDownAnimator();
        }
        switch (type) {
            case PING_TAI:
                mClickPos = PING_TAI;
                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                mSelectItem.setLayoutManager(manager);
                GameAllSelectAdapter ptAdapter = new GameAllSelectAdapter(mContext, mTotalPlatform, PING_TAI);
                mSelectItem.setAdapter(ptAdapter);
                showSelectTitle(PING_TAI); // 显示选择标题
                break;
            case SHE_BEI:
                mClickPos = SHE_BEI;
                // Device and video options use a two-column grid, while platform options use a
                // single vertical column.
                GridLayoutManager mana = new GridLayoutManager(mContext, 2);
                mSelectItem.setLayoutManager(mana);
                GameAllSelectAdapter sbAdapter = new GameAllSelectAdapter(mContext, mTotalDevice, SHE_BEI);
                mSelectItem.setAdapter(sbAdapter);
                showSelectTitle(SHE_BEI); // 显示选择标题
                break;
            case LEI_XING:
                mClickPos = LEI_XING;
                GridLayoutManager manage = new GridLayoutManager(mContext, 2);
                mSelectItem.setLayoutManager(manage);
                GameAllSelectAdapter lxAdapter = new GameAllSelectAdapter(mContext, mTotalVideo, SHE_BEI);
                mSelectItem.setAdapter(lxAdapter);
                showSelectTitle(LEI_XING); // 显示选择标题
                break;
        }
    }

    /**
     * 显示选择标题
     *
     * @param type
     */
    private void showSelectTitle(int type) {
        // The chosen header gets the highlight color and the upward drawable, and the other two
        // get gray with the downward drawable. Any other value, including -1, greys out all three.
        switch (type) {
            case PING_TAI:
                mPingTai.setTextColor(getResources().getColor(
                        R.color.home_circle_view_textcolor));
                mPingTai.setSelectBackground(R.drawable.game_btn_upward_normal);
                mSheBei.setTextColor(getResources().getColor(R.color.theme_gray));
                mSheBei.setSelectBackground(R.drawable.game_btn_downward_selected);
                mLeiXing.setTextColor(getResources().getColor(R.color.theme_gray));
                mLeiXing.setSelectBackground(R.drawable.game_btn_downward_selected);
                break;
            case SHE_BEI:
                mSheBei.setTextColor(getResources().getColor(R.color.home_circle_view_textcolor));
                mSheBei.setSelectBackground(R.drawable.game_btn_upward_normal);
                mPingTai.setTextColor(getResources().getColor(R.color.theme_gray));
                mPingTai.setSelectBackground(R.drawable.game_btn_downward_selected);
                mLeiXing.setTextColor(getResources().getColor(R.color.theme_gray));
                mLeiXing.setSelectBackground(R.drawable.game_btn_downward_selected);
                break;
            case LEI_XING:
                mLeiXing.setTextColor(getResources().getColor(R.color.home_circle_view_textcolor));
                mLeiXing.setSelectBackground(R.drawable.game_btn_upward_normal);
                mPingTai.setTextColor(getResources().getColor(R.color.theme_gray));
                mPingTai.setSelectBackground(R.drawable.game_btn_downward_selected);
                mSheBei.setTextColor(getResources().getColor(R.color.theme_gray));
                mSheBei.setSelectBackground(R.drawable.game_btn_downward_selected);
                break;
            default:
                mLeiXing.setTextColor(getResources().getColor(R.color.theme_gray));
                mLeiXing.setSelectBackground(R.drawable.game_btn_downward_selected);
                mPingTai.setTextColor(getResources().getColor(R.color.theme_gray));
                mPingTai.setSelectBackground(R.drawable.game_btn_downward_selected);
                mSheBei.setTextColor(getResources().getColor(R.color.theme_gray));
                mSheBei.setSelectBackground(R.drawable.game_btn_downward_selected);
                break;
        }
    }

    /**
     * 获取ID
     *
     * @param list
     * @return
     */
    private String getValue(List<SelectItemBean> list) {
        // Joins the ids with commas and no trailing separator. For example, ids 3 and 5 give "3,5"
        // and a single id 7 gives "7"; a null or empty list gives "".
        String value = "";
        if (list != null && list.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                if (i != list.size() - 1) {
                    sb.append(list.get(i).getId());
                    sb.append(",");
                } else {
                    sb.append(list.get(i).getId());
                }
            }
            value = sb.toString();
        }
        return value;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
