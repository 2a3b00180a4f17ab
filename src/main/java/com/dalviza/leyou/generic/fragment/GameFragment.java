/*
 * Fragment with two tabs over a pager: a hot-games page at position 0 and an all-games page at
 * position 1. initView inflates the layout, wires the tab labels and a mask overlay, builds the
 * pages in initData, then applies the stored scale state. onStart attaches a listener that shows
 * or hides the activity's view_scale view as the app bar expands or collapses, and onStop removes
 * it, so the listener lives only while the fragment is started. Tab clicks switch the page, move
 * the underline, swap text colours and send an analytics event.
 */
package com.dalviza.leyou.generic.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalviza.leyou.generic.Listener.AppBarStateChangeListener;
import com.dalviza.leyou.generic.Listener.FragmentClick;
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.base.BaseFragment;
import com.dalviza.leyou.generic.fragment.game.AllGameFragment;
import com.dalviza.leyou.generic.fragment.game.HotGameFragment;
import com.dalviza.leyou.generic.utils.LogUtils;
import com.dalviza.leyou.generic.widget.NoScrollViewPager;
import com.dalviza.leyou.generic.widget.TabTextView;
import com.dalviza.leyou.generic.widget.ViewPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GameFragment extends FirstLevelFragment {

    private static final String TAG = "GameFragment";
    /**
     * Returned by getNum and passed to the activity's fragmentClick when the mask is tapped.
     */
    private static final int num = 2;
    public CollapsingToolbarLayout mCollapsingToolbarLayout;
    public RelativeLayout gamemask;
    public AppBarLayout mAppbar;
    private TabTextView mReTui, mQuanBu;
    private NoScrollViewPager mViewPager;
    private FragmentClick mFragmentClick;
    private AppBarStateChangeListener mOffsetListener;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void initView(LayoutInflater inflater) {
        // Inflated with a null parent; the view is attached afterwards through addToContentLayout.
        View view = inflater.inflate(R.layout.fragment_game_test, null);

        mViewPager = (NoScrollViewPager) view.findViewById(R.id.fragment_game_vp);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.fragment_game_collapsing_toolbar_layout);
        mAppbar = (AppBarLayout) view.findViewById(R.id.appbar);
        mQuanBu = (TabTextView) view.findViewById(R.id.tab_quanbu);
        mReTui = (TabTextView) view.findViewById(R.id.tab_retui);

        mMask.setVisibility(View.GONE);
        // Requires the hosting activity to implement FragmentClick; otherwise this cast throws
        // ClassCastException.
        mFragmentClick = (FragmentClick) getActivity();

        gamemask = (RelativeLayout) view.findViewById(R.id.gamemask);
        // Clickable so taps land on the mask instead of views beneath it, and each tap reports
        // getNum, which is 2, to the activity.
        gamemask.setClickable(true);
        gamemask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragmentClick.fragmentClick(getNum());
            }
        });
        mQuanBu.setOnClickListener(this);
        mReTui.setOnClickListener(this);
        showBaseTitleUp(true);
        addToContentLayout(view, false);

        setCenterTitle("游戏");
        initData();
        // Reapplied now that gamemask exists, since an onScaleView call that came before the view
        // was built only stored the flag.
        onScaleView(mIsScaled);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Looked up in the activity's layout, not this fragment's, so it must exist there or the
        // listener fails with a NullPointerException.
        final LinearLayout mViewScale = (LinearLayout) getActivity().findViewById(R.id.view_scale);
        // Kept in a field so onStop can remove this same instance; without that, every restart
        // would add one more listener.
        mAppbar.addOnOffsetChangedListener(mOffsetListener = new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    LogUtils.i(TAG, "展开状态");
                    mViewScale.setVisibility(View.VISIBLE);
                    mViewScale.setClickable(true);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    LogUtils.i(TAG, "折叠状态");
                    mViewScale.setClickable(false);
                    mViewScale.setVisibility(View.GONE);
                } else {
                    //中间状态
                    LogUtils.i(TAG, "中间状态");
                    // Any state between expanded and collapsed is treated like expanded, so the
                    // view hides only when fully collapsed.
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

    @Override
    protected void loadData() {

    }

    private void initData() {
        // Starting colours mark the hot tab as selected, matching page 0 that the pager shows
        // first.
        mReTui.setTextColor(getResources().getColor(R.color.color_white));
        mQuanBu.setTextColor(getResources().getColor(R.color.tab_normal_text_color));
        List<BaseFragment> fragments = new ArrayList<>();

        HotGameFragment hotGameFragment = new HotGameFragment();
        AllGameFragment allGameFragment = new AllGameFragment();

        // Adding order fixes pager positions, hot at 0 and all at 1, which the tab cases in
        // onClick rely on.
        fragments.add(hotGameFragment);
        fragments.add(allGameFragment);

        // The child fragment manager makes the pages belong to this fragment.
        mViewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), fragments));
    }


    @Override
    public void onClick(View v) {
        // Base click handling runs first; ids other than the two tabs then fall through with no
        // effect.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tab_retui:
                MobclickAgent.onEvent(mContext, "UM_EVENT_GAME_HOTGAME");
                mViewPager.setCurrentItem(0);
                mReTui.setLineVisible(true);
                mQuanBu.setLineVisible(false);
                mReTui.setTextColor(getResources().getColor(R.color.color_white));
                mQuanBu.setTextColor(getResources().getColor(R.color.tab_normal_text_color));
                break;
            case R.id.tab_quanbu:
                MobclickAgent.onEvent(mContext, "UM_EVENT_GAME_ALLGAME");
                mViewPager.setCurrentItem(1);
                mReTui.setLineVisible(false);
                mQuanBu.setLineVisible(true);
                mReTui.setTextColor(getResources().getColor(R.color.tab_normal_text_color));
                mQuanBu.setTextColor(getResources().getColor(R.color.color_white));
                break;
        }
    }

    @Override
    protected int getNum() {
        return num;
    }

    @Override
    public void onScaleView(boolean isScale) {
        super.onScaleView(isScale);
        int visibility = isScale ? View.VISIBLE : View.GONE;
        // gamemask is null until initView runs; in that case only the flag is kept and initView
        // applies it later.
        if (gamemask != null) {
            gamemask.setVisibility(visibility);
        }
    }
}
