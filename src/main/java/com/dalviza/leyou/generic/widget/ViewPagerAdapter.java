/*
 * Passes a list of BaseFragment on to GuideVideoPlayerAdapter, keeping the order.
 */
package com.dalviza.leyou.generic.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dalviza.leyou.generic.adapter.GuideVideoPlayerAdapter;
import com.dalviza.leyou.generic.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over the tab fragments; the paging itself is GuideVideoPlayerAdapter's.
 */
public class ViewPagerAdapter extends GuideVideoPlayerAdapter {

    public ViewPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        // A List<BaseFragment> is not a List<Fragment>, so the elements are copied into a new list
        // of the wider type.
        super(fm, new ArrayList<Fragment>(fragments));
    }
}
