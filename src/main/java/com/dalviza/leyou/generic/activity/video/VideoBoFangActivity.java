/*
 * Shows an HTML snippet passed in the launching intent inside a WebView under the base title bar,
 * with the left up-button visible. All setup happens in initView, loadData does nothing, and
 * onPause reloads the page.
 */
package com.dalviza.leyou.generic.activity.video;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.base.BaseActivity;

public class VideoBoFangActivity extends BaseActivity {

    private WebView mWebview;

    @Override
    protected void initView(LayoutInflater inflater) {
        // The "key" extra is HTML markup that is shown directly as the page content through
        // loadDataWithBaseURL, not a URL to open.
        String key = getIntent().getStringExtra("key");
        View view = View.inflate(mContext, R.layout.activity_videobofang, null);
        mWebview = (WebView) view.findViewById(R.id.activity_bofang_webview);
        showBaseTitleUp(true);
        addToContentLayout(view, true);
        mUpLeftMgView.setVisibility(View.VISIBLE);
        WebSettings webSettings = mWebview.getSettings();
        // JavaScript is on and the plugin state is set to ON so scripts and embedded content in
        // the passed markup can run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //设置ua
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " Rong/2.0");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        mWebview.setWebChromeClient(new WebChromeClient());
        // Returning false from shouldOverrideUrlLoading lets this WebView load every navigated
        // link itself instead of handing it to another app.
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        // With a null base URL the markup has no site origin, so relative links inside it do not
        // resolve against any server.
        mWebview.loadDataWithBaseURL(null, key, "text/html", "UTF-8", null);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Reloading on pause re-renders the passed markup, so the page starts over when the user
        // returns.
        mWebview.reload();
    }
}
