/*
 * Shows the news screen as three tabs over a pager of three child fragments. initView colours the
 * first tab as selected, hides the base mask, and sets up its own newsmask overlay, which reports
 * this fragment's number to the host activity through FragmentClick when tapped. A tab click moves
 * the pager without animation, logs an event and gives the chosen tab the underline and white
 * text. Between onStart and onStop, an app bar listener shows and enables the activity's
 * view_scale layout unless the bar is fully collapsed.
 */
package com.dalviza.leyou.generic.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalviza.leyou.generic.Listener.AppBarStateChangeListener;
import com.dalviza.leyou.generic.Listener.FragmentClick;
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.base.BaseFragment;
import com.dalviza.leyou.generic.fragment.news.AdultGossFragment;
import com.dalviza.leyou.generic.fragment.news.GameExpreFragment;
import com.dalviza.leyou.generic.fragment.news.HardwareFragment;
import com.dalviza.leyou.generic.utils.LogUtils;
import com.dalviza.leyou.generic.widget.NoScrollViewPager;
import com.dalviza.leyou.generic.widget.TabTextView;
import com.dalviza.leyou.generic.widget.ViewPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends FirstLevelFragment {
    private static final String TAG = "NewsFragment";
    /**
     * Returned by getNum and passed to the activity when newsmask is tapped.
     */
    private static final int num = 3;
    public CoordinatorLayout mCoordinatorLayout;
    public AppBarLayout mAppbar;
    private TabTextView mYouxi;
    private TabTextView mYingjian;
    private TabTextView mChengren;
    private NoScrollViewPager mViewPager;
    private FragmentClick mFragmentClick;
    /**
     * Kept so onStop removes the same listener that onStart added; each onStart creates a new one.
     */
    private AppBarStateChangeListener mOffsetListener;

    /**
     * Visible only in scaled mode; it is made clickable so taps on it reach FragmentClick and not
     * the views underneath.
     */
    public RelativeLayout newsmask;


    @Override
    protected void initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_news_text, null);
        mYouxi = (TabTextView) view.findViewById(R.id.tab_youxi);
        mYingjian = (TabTextView) view.findViewById(R.id.tab_yingjian);
        mChengren = (TabTextView) view.findViewById(R.id.tab_chengren);
        mAppbar = (AppBarLayout) view.findViewById(R.id.appbar);
        mMask.setVisibility(View.GONE);
        // The host activity is cast to FragmentClick, so an activity that does not implement it
        // makes this line throw ClassCastException.
        mFragmentClick = (FragmentClick) getActivity();
        newsmask = (RelativeLayout) view.findViewById(R.id.newsmask);
        newsmask.setClickable(true);
        newsmask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragmentClick.fragmentClick(getNum());
            }
        });
        mViewPager = (NoScrollViewPager) view.findViewById(R.id.fragment_news_vp);
        mCoordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.main_content);
        // All three tabs share this fragment's onClick, which dispatches on the view id.
        mYouxi.setOnClickListener(this);
        mYingjian.setOnClickListener(this);
        mChengren.setOnClickListener(this);

        showBaseTitleUp(true);
        addToContentLayout(view, false);
        setCenterTitle("资讯");
        // Runs after the tab views are looked up, because it colours them and builds the pager
        // adapter; onScaleView then applies the current scale state to newsmask.
        initData();
        onScaleView(mIsScaled);
    }

    @Override
    public void onStart() {
        super.onStart();
        // view_scale belongs to the activity layout, not this fragment's view, so it is looked up
        // through getActivity.
        final LinearLayout mViewScale = (LinearLayout) getActivity().findViewById(R.id.view_scale);
        //添加监听器
        mAppbar.addOnOffsetChangedListener(mOffsetListener = new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // The expanded and intermediate states both show and enable view_scale; only the
                // collapsed state hides it and makes it unclickable.
                if (state == State.EXPANDED) {
                    LogUtils.i(TAG, "展开状态");
                    mViewScale.setVisibility(View.VISIBLE);
                    mViewScale.setClickable(true);
                } else if (state == State.COLLAPSED) {
                    LogUtils.i(TAG, "折叠状态");
                    mViewScale.setClickable(false);
                    mViewScale.setVisibility(View.GONE);
                } else {
                    LogUtils.i(TAG, "中间状态");
                    mViewScale.setVisibility(View.VISIBLE);
                    mViewScale.setClickable(true);
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        mAppbar.removeOnOffsetChangedListener(mOffsetListener);
    }

    private void initData() {
        // Marks the first tab as selected, matching page 0, which the pager shows first.
        mYouxi.setTextColor(getResources().getColor(R.color.color_white));
        mYingjian.setTextColor(getResources().getColor(R.color.tab_normal_text_color));
        mChengren.setTextColor(getResources().getColor(R.color.tab_normal_text_color));
        // The list order fixes the page indices that onClick uses: 0 GameExpreFragment, 1
        // HardwareFragment, 2 AdultGossFragment. The child fragment manager ties these pages to
        // this fragment's lifecycle.
        List<BaseFragment> fragments = new ArrayList<>();
        GameExpreFragment gameExpreFragment = new GameExpreFragment();
        HardwareFragment hardwareFragment = new HardwareFragment();
        AdultGossFragment adultGossFragment = new AdultGossFragment();
        fragments.add(gameExpreFragment);
        fragments.add(hardwareFragment);
        fragments.add(adultGossFragment);
        mViewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), fragments));
    }

    @Override
    protected int getNum() {
        return num;
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; an id that matches no tab falls through the
        // switch with no effect.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tab_youxi:
                MobclickAgent.onEvent(mContext, "UM_EVENT_NEWS_GAMEEXPRE");
                // Passing false switches pages without smooth scrolling; each case then gives
                // exactly one tab the underline and the white text.
                mViewPager.setCurrentItem(0, false);
                mYouxi.setLineVisible(true);
                mYingjian.setLineVisible(false);
                mChengren.setLineVisible(false);
                mYouxi.setTextColor(getResources().getColor(R.color.color_white));
                mYingjian.setTextColor(getResources().getColor(R.color.tab_normal_text_color));
                mChengren.setTextColor(getResources().getColor(R.color.tab_normal_text_color));
                break;
            case R.id.tab_yingjian:
                MobclickAgent.onEvent(mContext, "UM_EVENT_NEWS_HARDWARE");
                mViewPager.setCurrentItem(1, false);
                mYouxi.setLineVisible(false);
                mYingjian.setLineVisible(true);
                mChengren.setLineVisible(false);
                mYouxi.setTextColor(getResources().getColor(R.color.tab_normal_text_color));
                mYingjian.setTextColor(getResources().getColor(R.color.color_white));
                mChengren.setTextColor(getResources().getColor(R.color.tab_normal_text_color));
                break;
            case R.id.tab_chengren:
                MobclickAgent.onEvent(mContext, "UM_EVENT_NEWS_ADULTGOSS");
                mViewPager.setCurrentItem(2, false);
                mYouxi.setLineVisible(false);
                mYingjian.setLineVisible(false);
                mChengren.setLineVisible(true);
                mYouxi.setTextColor(getResources().getColor(R.color.tab_normal_text_color));
                mYingjian.setTextColor(getResources().getColor(R.color.tab_normal_text_color));
                mChengren.setTextColor(getResources().getColor(R.color.color_white));
                break;
        }
    }

    @Override
    public void onScaleView(boolean isScale) {
        super.onScaleView(isScale);
        int visibility;
        if (isScale) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        // newsmask is null until initView runs, so a scale change before then only reaches the
        // base class.
        if (newsmask != null) {
            newsmask.setVisibility(visibility);
        }
    }
}
