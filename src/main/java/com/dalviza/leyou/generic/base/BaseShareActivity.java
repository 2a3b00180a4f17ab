/*
 * Extends the base activity's content and error switching so that the floating title backgrounds
 * mFloMarginRight0Bg and mFloMarginRight45Bg show with the content and are hidden, when present,
 * with the error view.
 */
package com.dalviza.leyou.generic.base;

import android.view.View;

public abstract class BaseShareActivity extends BaseActivity {

    @Override
    protected void showContentView() {
        super.showContentView();
        mFloMarginRight0Bg.setVisibility(View.VISIBLE);
        mFloMarginRight45Bg.setVisibility(View.VISIBLE);
    }


    @Override
    protected void showErrorView() {
        super.showErrorView();
        if(mFloMarginRight0Bg !=null){
            mFloMarginRight0Bg.setVisibility(View.GONE);
        }
        if(mFloMarginRight45Bg !=null){
            mFloMarginRight45Bg.setVisibility(View.GONE);
        }
    }
}
