/*
 * Base activity that hosts a WebView and a progress bar in the base content area, configures the
 * WebView, and loads the address the subclass returns from addUrl. Links with schemes other than
 * http and https, and all downloads, are handed to other apps through ACTION_VIEW intents, while
 * load errors switch to the reload view. loadData and refreshPage both reload addUrl, and the
 * activity itself is exposed to page scripts under the name zx.
 */
package com.dalviza.leyou.generic.base;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dalviza.leyou.generic.R;

public abstract class BaseWebActivity extends BaseActivity {

    protected WebView mWebView;
    protected ProgressBar mProgress;

    @Override
    protected void initView(LayoutInflater inflater) {

        // Builds the web layout, selects the up title bar and adds the layout below it.
        // configWebviewSettings runs last because it needs mWebView and starts the first load.
        View view = inflater.inflate(R.layout.activity_base_web, null);
        mWebView = (WebView) view.findViewById(R.id.base_webview);
        mProgress = (ProgressBar) view.findViewById(R.id.progress_bar);
        showBaseTitleUp(true);
        addToContentLayout(view, true);
        configWebviewSettings();
    }


    private void configWebviewSettings() {
        WebSettings webSettings = mWebView.getSettings();

        webSettings.setJavaScriptEnabled(true);//启动脚本
        webSettings.setDomStorageEnabled(true);//启用DOM存储
        webSettings.setUseWideViewPort(true);
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        mWebView.setDownloadListener(new MyWebViewDownLoadListener());
        // Keeps the default user agent and appends a marker, so pages see the usual browser string
        // plus this suffix.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " Rong/2.0");
        // Pages are always fetched from the network rather than the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //H5 交互代码
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean ret = false;
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    Intent zhifuboIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    zhifuboIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component leaves the target app to be chosen by intent
                    // resolution.
                    zhifuboIntent.setComponent(null);
                    try {
                        startActivity(zhifuboIntent);
                    } catch (ActivityNotFoundException e) {
                        Log.i("ZX", "异常为：" + e.toString());
                    }
                    ret = true;
                }
                return ret;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Both branches clear history, so after any page finishes the WebView keeps no
                // back stack.
                if (!url.equals("file:///android_asset/error.html")) {
                    mWebView.clearHistory();
                } else if (url.equals("file:///android_asset/error.html")) {
                    mWebView.clearHistory();
                }
            }

            @Override
            public void onReceivedError(WebView view,
                                        int errorCode, String description, String failingUrl) {
                showReloadView();
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. A later load reporting less shows it again before
                // updating the value.
                if (newProgress == 100) {
                    mProgress.setVisibility(View.GONE);
                } else {
                    if (View.GONE == mProgress.getVisibility()) {
                        mProgress.setVisibility(View.VISIBLE);
                    }
                    mProgress.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        mWebView.requestFocusFromTouch();
        mWebView.addJavascriptInterface(this, "zx");
        // The first load is issued before initSonData, so the subclass hook runs after loading has
        // begun.
        initData(addUrl());
        initSonData();
    }


    /**
     * 加载指定地址
     */
    @SuppressLint("JavascriptInterface")
    protected void initData(String url) {
        String urlToLoad = "";
        // A null or empty url is replaced with an empty string, so loadUrl is never passed null.
        if (!TextUtils.isEmpty(url)) {
            urlToLoad = url;
        }
        mWebView.loadUrl(urlToLoad);
    }

    public void refreshPage() {
        // The WebView must be driven from the UI thread, so the reload is posted through
        // runOnUiThread and callers on other threads can use this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initData(addUrl());
            }
        });
    }

    protected abstract String addUrl();

    protected abstract void initSonData();

    @Override
    protected void loadData() {
        // Reloading goes back through addUrl, so the subclass decides the address each time.
        initData(addUrl());
    }

    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            // Every download is passed on as a browsable view intent instead of being fetched
            // here. The user agent, disposition, type and length arguments are unused.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            startActivity(intent);
        }
    }
}
