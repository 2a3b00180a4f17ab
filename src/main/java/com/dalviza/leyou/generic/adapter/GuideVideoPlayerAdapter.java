/*
 * Supplies a fixed list of fragments to a ViewPager through FragmentPagerAdapter, returning the
 * fragment at each page index and the list size as the page count.
 */
package com.dalviza.leyou.generic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class GuideVideoPlayerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> guideVideoPlayerFragments;// 数据源   Fragment
    public GuideVideoPlayerAdapter(FragmentManager fm, ArrayList<Fragment> guideVideoPlayerFragments) {
        super(fm);
        this.guideVideoPlayerFragments = guideVideoPlayerFragments;
    }
    @Override
    public Fragment getItem(int position) {
        // Returns the same instance each time; FragmentPagerAdapter asks for it only when the
        // FragmentManager does not already hold that page's fragment.
        return guideVideoPlayerFragments.get(position);
    }
    @Override
    public int getCount() {
        return guideVideoPlayerFragments.size();
    }

}
