/*
 * Abstract fragment base that stores a menu data entry, a scaled flag and an index, each set from
 * outside. onScaleView only records the flag, so subclasses that override it must call super or
 * mIsScaled goes stale.
 */
package com.dalviza.leyou.generic.fragment;

import com.dalviza.leyou.generic.base.BaseFragment;
import com.dalviza.leyou.generic.bean.main.LeftMenuDataBean;

public abstract class FirstLevelFragment extends BaseFragment {

    protected LeftMenuDataBean.DataBean.ListBean mBean;

    public void setBean(LeftMenuDataBean.DataBean.ListBean bean) {
        mBean = bean;
    }
    protected boolean mIsScaled;
    private int mFragmentIndex;

    public void onScaleView(boolean isScale) {
        mIsScaled = isScale;
    }

    public int getFragmentIndex() {
        return mFragmentIndex;
    }

    public void setFragmentIndex(int fragmentIndex) {
        mFragmentIndex = fragmentIndex;
    }

}
