/*
 * Base fragment that wraps each subclass's content in a shared frame holding two alternative title
 * bars, a content area, and loading, reload, empty and error overlays. onCreateView inflates that
 * frame once, caches its child views and then calls the subclass's initView, which is expected to
 * call addToContentLayout. After that, each show method makes one of content, loading, reload,
 * empty or error visible and starts or stops the spinning loading circle. A click mask passes taps
 * to the host activity along with the subclass's getNum, and a separate pull header keeps its own
 * rotation state. Each instance tags its HTTP tasks with a hash-based key that onDestroy removes.
 */
package com.dalviza.leyou.generic.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpCycleContext;
import cn.finalteam.okhttpfinal.HttpTaskHandler;

import com.dalviza.leyou.generic.DalviZaApplication;
import com.dalviza.leyou.generic.Listener.FragmentClick;
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.utils.LogUtils;
import com.dalviza.leyou.generic.utils.UIUtil;
import com.dalviza.leyou.generic.widget.MyRoundProgressBar;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, HttpCycleContext {

    private static final String TAG = "BaseFragment";
    /**
     * Chooses which title bar setCenterTitle writes to. False, the default, means the up bar, and
     * only showBaseTitleUp changes it.
     */
    private Boolean mIsFloatTitle = false;
    protected FrameLayout mRootView;
    protected LinearLayout mBaseTitleUp;
    protected LinearLayout mBaseTitleFloat;
    protected View mUpTitleBar;
    protected ImageView mUpLeftMgView;
    protected ImageView mUpBackBtn;
    protected TextView mUpCenterTv;
    protected ImageView mUpMarginRight0MgView;
    protected View mFloTitleBar;
    protected ImageView mFloLeftMgView;
    protected ImageView mFloBackBtn;
    protected TextView mFloCenterTv;
    protected ImageView mFloMarginRight45MgView;
    protected ImageView mFloMarginRight0MgView;

    protected TextView mFloRightTv;
    protected TextView mUpRightTv;

    protected ImageView mUpMarginRight45MgView;
    protected ImageView mUpMarginRight90MgView;

    protected ImageView mFloMarginRight90MgView;

    protected FrameLayout mContentLayout;

    protected View mContentView;

    protected View mEmptyView;

    protected TextView mEmptyTv;
    protected View mLoadingView;

    protected View mReloadView;

    /**
     * 显示错误页
     */
    protected View mErrorView;

    protected Context mContext;

    protected ImageView mMask;

    private RelativeLayout mCacheNoWifi;
    private AnimationDrawable animationDrawable;
    private ImageView mIvSkipLoadingCircle;

    private ImageView mLoadAnimationMgView;
    private RotateAnimation mLoadingRotateAnimation;
    /**
     * Unique per instance because it includes hashCode. It is returned by getHttpTaskKey and used
     * again in onDestroy to remove the tasks HttpTaskHandler holds under this key.
     */
    protected final String HTTP_TASK_KEY = "HttpTaskKey_" + hashCode();

    @Override
    public String getHttpTaskKey() {
        return HTTP_TASK_KEY;
    }


    /**
     * 进行初始化操作
     */
    protected abstract void initView(LayoutInflater inflater);

    /**
     * 加载数据
     */
    protected abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is built only once per instance. When the fragment's view is requested again,
        // the cached frame and all cached children are returned and initView is not run a second
        // time.
        if (mRootView == null) {
            mRootView = (FrameLayout) inflater.inflate(R.layout.fragment_base, null);
            mBaseTitleFloat = (LinearLayout) mRootView.findViewById(R.id.base_title_float);
            mBaseTitleUp = (LinearLayout) mRootView.findViewById(R.id.base_title_up);
            // Both title bars come from the same included layout, so each lookup is scoped to its
            // own bar to pick up the right copy of identically named ids.
            mUpTitleBar = mBaseTitleUp.findViewById(R.id.base_title_u);

            mUpLeftMgView = (ImageView) mUpTitleBar
                    .findViewById(R.id.base_topbar_left_mgView);

            mUpBackBtn = (ImageView) mUpTitleBar
                    .findViewById(R.id.base_topbar_iwvr_mgView);
            mUpCenterTv = (TextView) mUpTitleBar
                    .findViewById(R.id.base_topbar_center_tv);

            mUpMarginRight0MgView = (ImageView) mUpTitleBar
                    .findViewById(R.id.base_topbar_right0_mgView);
            mUpMarginRight45MgView = (ImageView) mUpTitleBar
                    .findViewById(R.id.base_topbar_right_margin45_mgView);
            mUpMarginRight90MgView = (ImageView) mUpTitleBar
                    .findViewById(R.id.base_topbar_right_margin90_mgView);
            mUpRightTv = (TextView) mUpTitleBar
                    .findViewById(R.id.base_topbar_right_tv);


            mFloTitleBar = mBaseTitleFloat.findViewById(R.id.base_title_f);

            mFloLeftMgView = (ImageView) mFloTitleBar
                    .findViewById(R.id.base_topbar_left_mgView);

            mFloBackBtn = (ImageView) mFloTitleBar
                    .findViewById(R.id.base_topbar_iwvr_mgView);
            mFloCenterTv = (TextView) mFloTitleBar
                    .findViewById(R.id.base_topbar_center_tv);

            mFloMarginRight0MgView = (ImageView) mFloTitleBar
                    .findViewById(R.id.base_topbar_right0_mgView);
            mFloMarginRight45MgView = (ImageView) mFloTitleBar
                    .findViewById(R.id.base_topbar_right_margin45_mgView);
            mFloMarginRight90MgView = (ImageView) mFloTitleBar
                    .findViewById(R.id.base_topbar_right_margin90_mgView);
            mFloRightTv = (TextView) mFloTitleBar
                    .findViewById(R.id.base_topbar_right_tv);
            mContentLayout = (FrameLayout) mRootView
                    .findViewById(R.id.base_content_layout);
            mEmptyView = mRootView.findViewById(R.id.base_empty_view);
            mEmptyTv = (TextView) mRootView.findViewById(R.id.empty_hint);
            mLoadingView = mRootView.findViewById(R.id.base_loading_view);
            mIvSkipLoadingCircle = (ImageView) mRootView.findViewById(R.id.iv_skip_loading_circle);
            mReloadView = mRootView.findViewById(R.id.base_reload_view);
            mErrorView = mRootView.findViewById(R.id.base_error_view);
            mReloadView.setOnClickListener(this);
            // One full turn around the view's own centre every 1000 ms, repeated forever at
            // constant speed, the same as creatLoadingAnimator builds.
            mLoadingRotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            mLoadingRotateAnimation.setDuration(1000);
            mLoadingRotateAnimation.setRepeatMode(Animation.RESTART);
            mLoadingRotateAnimation.setRepeatCount(Animation.INFINITE);
            mLoadingRotateAnimation.setInterpolator(new LinearInterpolator());
            // The host activity must implement FragmentClick, otherwise this cast throws
            // ClassCastException when the view is first created.
            mFragmentClick = (FragmentClick) getActivity();
            mMask = (ImageView) mRootView.findViewById(R.id.mask);
            mMask.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Passes getNum to the host, identifying which fragment the tap came from.
                    mFragmentClick.fragmentClick(getNum());
                }
            });
            // The mask starts hidden and catches taps only once something makes it visible.
            mMask.setVisibility(View.GONE);

            // Application context, set before initView so subclasses can use it there. It stays
            // null until the first onCreateView.
            mContext = DalviZaApplication.getInstance();
            initView(inflater);

        }
        return mRootView;
    }

    public View getMyView() {
        return mRootView;
    }


    /**
     * True shows the up bar and hides the floating one, and false does the reverse. Call this
     * before setCenterTitle, which reads the resulting mIsFloatTitle.
     */
    protected void showBaseTitleUp(boolean flag) {
        if (flag) {
            mBaseTitleUp.setVisibility(View.VISIBLE);
            mBaseTitleFloat.setVisibility(View.GONE);
            mIsFloatTitle = false;
        } else {
            mBaseTitleUp.setVisibility(View.GONE);
            mBaseTitleFloat.setVisibility(View.VISIBLE);
            mIsFloatTitle = true;
        }

    }

    /**
     * 将内容视图添加到内容区域
     *
     * @param view
     */
    protected void addToContentLayout(View view, Boolean hasTitle) {
        // Remembered for the show methods, which all dereference mContentView, so this must be
        // called before any of them.
        mContentView = view;
        // Existing params, if any, must be FrameLayout.LayoutParams or the cast throws. A view
        // without params gets match-parent in both directions.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // The top margin pushes content below the title bar when there is one. The no-title
        // dimension is used otherwise.
        if (hasTitle) {
            lp.topMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.activity_base_tilte_height);
        } else {
            lp.topMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.activity_base_no_title);
        }
        view.setLayoutParams(lp);
        // Index 0 puts the content first in the frame, so the overlays declared in the base layout
        // draw on top of it.
        mContentLayout.addView(view, 0);
    }

    /**
     * 显示内容
     */
    protected void showContentView() {
        stopAnim();
        mContentView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mReloadView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    /**
     * 显示加载
     */
    protected void showLoadingView() {
        mContentView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mReloadView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);

        // stopAnim discards the rotation after every use, so a fresh one is built here whenever
        // the previous one was stopped. For example, showing loading, then content, then loading
        // again creates a second animation.
        if (mIvSkipLoadingCircle != null) {
            if (mLoadingRotateAnimation == null) {
                creatLoadingAnimator();
            }
            mIvSkipLoadingCircle.startAnimation(mLoadingRotateAnimation);
        }

    }

    /**
     * 创建旋转动画
     */
    protected void creatLoadingAnimator() {
        mLoadingRotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mLoadingRotateAnimation.setDuration(1000);
        mLoadingRotateAnimation.setRepeatMode(Animation.RESTART);
        mLoadingRotateAnimation.setRepeatCount(Animation.INFINITE);
        mLoadingRotateAnimation.setInterpolator(new LinearInterpolator());
    }


    /**
     * 显示重新加载
     */
    protected void showReloadView() {
        mContentView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mReloadView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);

        stopAnim();
    }

    protected void showErrorView() {
        mContentView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mReloadView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        stopAnim();
    }

    /**
     * 显示空界面
     */
    protected void showEmptyView(String emptyHintText) {
        // A null or empty hint leaves whatever text the empty view showed last.
        if (!TextUtils.isEmpty(emptyHintText)) {
            TextView emptyHint = (TextView) mEmptyView.findViewById(R.id.empty_hint);
            emptyHint.setText(emptyHintText);
        }
        showEmptyView();
    }

    /**
     * 显示空界面
     */
    protected void showEmptyView() {
        mContentView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mReloadView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        stopAnim();
    }

    /**
     * 设置标题
     */
    protected void setCenterTitle(String str) {

        // Writes only to the bar currently selected by showBaseTitleUp. The hidden bar's title is
        // not updated, so switching bars later shows its older text.
        if (mIsFloatTitle) {
            mFloCenterTv.setText(str);
        } else {
            mUpCenterTv.setText(str);
        }
    }

    /**
     * Starts the activity through the host activity, so the fragment must be attached when this is
     * called.
     */
    protected void startActivity(Class targerClass) {
        Intent intent = new Intent(getActivity(), targerClass);
        getActivity().startActivity(intent);
    }

    protected void startActivity(Class targerClass, Bundle bundle) {
        Intent intent = new Intent(getActivity(), targerClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        getActivity().startActivity(intent);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause. They are keyed by the concrete
        // subclass's canonical name, so each subclass is counted as its own page.
        MobclickAgent.onPageStart(getClass().getCanonicalName());
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getCanonicalName());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Only the reload overlay is registered with this listener in onCreateView. Tapping it
        // calls the subclass's loadData.
        switch (v.getId()) {
            case R.id.base_reload_view:
                loadData();
                break;
        }
    }

    protected FragmentClick mFragmentClick;

    /**
     * 取得该布局的序号
     *
     * @return
     */
    protected abstract int getNum();


    /**
     * Clears the spinner and drops the animation. Setting it to null is what makes showLoadingView
     * rebuild it next time, and the method does nothing when no animation exists.
     */
    public void stopAnim() {
        if (mLoadingRotateAnimation != null) {
            if (mIvSkipLoadingCircle != null) {
                mIvSkipLoadingCircle.clearAnimation();
            }
            mLoadingRotateAnimation.cancel();
            mLoadingRotateAnimation = null;
        }

    }

    /**
     * Filled by createHeaderView. backAnimation, setScrollDistance and the active branch of
     * animationEnd all need it to have been called first.
     */
    protected ImageView mIvBgCircle, mIvIconLoadingLogo, mIvCover;

    protected RotateAnimation mRotateAnimation;

    protected MyRoundProgressBar mRoundProgressBar;

    /**
     * Switches the header from the progress ring to a spinning background circle. A running
     * rotation is left alone, so repeated calls do not restart it. The pivot uses the progress
     * bar's centre value as absolute pixels on both axes.
     */
    protected void backAnimation() {
        mIvCover.setVisibility(View.VISIBLE);
        if (mRotateAnimation == null) {
            mRoundProgressBar.setVisibility(View.INVISIBLE);
            mIvBgCircle.setVisibility(View.VISIBLE);
            mIvIconLoadingLogo.setVisibility(View.VISIBLE);
            mRotateAnimation = new RotateAnimation(0, 360, mRoundProgressBar.centre, mRoundProgressBar.centre);
            mRotateAnimation.setDuration(2000);
            mRotateAnimation.setRepeatCount(Animation.INFINITE);
            mIvBgCircle.startAnimation(mRotateAnimation);

        }
    }

    protected void setScrollDistance(int distance) {

        LogUtils.i(TAG, "distance" + distance);
        // Progress is the scrolled distance as a percentage of 127 dp, using integer division and
        // capped at 90. If dip2px(127) returns 254, a distance of 127 gives 12700 / 254 = 50, and
        // 300 gives 118, which is clamped to 90.
        int px = UIUtil.dip2px(127);
        LogUtils.i(TAG, "px" + px);

        int progress = distance * 100 / px;
        if (progress >= 90)
            progress = 90;
        mRoundProgressBar.setProgress(progress);
    }


    protected void animationEnd() {
        // Does nothing when no rotation is running, so onDestroy can call it even if
        // createHeaderView was never used and the header fields are null. Otherwise it restores
        // the ring at 0 progress and hides the cover and circle.
        if (mRotateAnimation != null) {
            mIvBgCircle.clearAnimation();
            mRotateAnimation.cancel();
            mRotateAnimation = null;
            mRoundProgressBar.setProgress(0);
            mRoundProgressBar.setVisibility(View.VISIBLE);
            mIvCover.setVisibility(View.INVISIBLE);
            mIvBgCircle.setVisibility(View.INVISIBLE);
        }
    }

    protected View createHeaderView() {
        // Inflated with the application context and no parent. The caller adds the returned view
        // wherever it needs it.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_header_test, null);

        mRoundProgressBar = (MyRoundProgressBar) headerView.findViewById(R.id.RoundProgressBar);

        // The ring starts at 10 until setScrollDistance or animationEnd changes it.
        mRoundProgressBar.setProgress(10);
        mIvBgCircle = (ImageView) headerView.findViewById(R.id.iv_bg_circle);
        mIvIconLoadingLogo = (ImageView) headerView.findViewById(R.id.iv_icon_loading_logo);
        mIvCover = (ImageView) headerView.findViewById(R.id.iv_cover);
        return headerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending HTTP tasks under this fragment's key before stopping any header
        // rotation.
        HttpTaskHandler.getInstance().removeTask(HTTP_TASK_KEY);
        animationEnd();
    }
}
