package com.dalviza.leyou.generic.activity.web;

import android.view.View;

import com.dalviza.leyou.generic.DalviZaApplication;
import com.dalviza.leyou.generic.base.BaseWebActivity;

/**
 * 直接加载URL  SkipID 等于  H5完整的URL
 *
 */
public class ComWebActivity extends BaseWebActivity {
    @Override
    protected void initSonData() {
        mUpLeftMgView.setVisibility(View.VISIBLE);
    }

    @Override
    protected String addUrl() {
        // skipId holds the full page URL, not an ID.
        String url = getIntent().getStringExtra("skipId");
        boolean isNeiLian = getIntent().getBooleanExtra("neiLian", false);
        if (isNeiLian) {
            // Adds the context parameters after "?", giving "url?params", or after "&" when the
            // url already has a query.
            url += (url != null && url.contains("?") ? "&" : "?") + DalviZaApplication.getContextParam();//携带内联参数
        }
        return url;
    }

    @Override
    protected void loadData() {
        showContentView();
        initData(addUrl());
    }
}
