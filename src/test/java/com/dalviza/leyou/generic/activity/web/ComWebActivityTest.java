/*
 * Opens ComWebActivity the way JumpTypeUtils.SkipTo starts it for a jump type and URL. It then
 * drives the WebView's shadow to check the loaded URL, the progress bar, link and download
 * handling, and reloading after a load error. Type 1 appends the app's context parameters, while
 * type 8 loads the URL as given. Test URLs are built from Contants.NEWS_SHARE with the path
 * swapped, so they share its host.
 */
package com.dalviza.leyou.generic.activity.web;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dalviza.leyou.generic.AppTestSupport;
import com.dalviza.leyou.generic.DalviZaApplication;
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.utils.Contants;
import com.dalviza.leyou.generic.utils.JumpTypeUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComWebActivityTest {

    /**
     * The application records every activity started through it; open and nextStarted both read
     * that queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ComWebActivity activity;
    private WebView web;

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    /** Opened as JumpTypeUtils opens it for the given jump type. */
    private ShadowWebView open(String type, String url) {
        // SkipTo only starts an intent. That intent is then used to build the activity, so the
        // activity gets exactly the extras the app passes.
        JumpTypeUtils.SkipTo(app, type, url, null, null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(ComWebActivity.class, intent).setup().get();
        web = (WebView) activity.findViewById(R.id.base_webview);
        return shadowOf(web);
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void innerLinkLoadsWithContextParamsAndShowsProgress() {
        // The same host as the share link, with a different path.
        String url = Contants.NEWS_SHARE.replace("share/news", "page/event");
        ShadowWebView shadow = open("1", url);
        // For type 1 the loaded URL is the given URL, then "?", then
        // DalviZaApplication.getContextParam(). Those parameters include platform=android.
        assertEquals(url + "?" + DalviZaApplication.getContextParam(), shadow.getLastLoadedUrl());
        assertTrue(shadow.getLastLoadedUrl().contains("&platform=android&"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.base_title_u)
                .findViewById(R.id.base_topbar_left_mgView).getVisibility());

        ProgressBar progress = (ProgressBar) activity.findViewById(R.id.progress_bar);
        // The chrome client is called directly. At 40 the bar is shown with that progress, at 100
        // it hides, and a later 10 shows it again.
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(web, 10);
        assertEquals(View.VISIBLE, progress.getVisibility());
    }

    @Test
    public void outerLinkOpensOtherSchemesAndDownloadsOutside() {
        String url = Contants.NEWS_SHARE + "?id=201";
        ShadowWebView shadow = open("8", url);
        assertEquals(url, shadow.getLastLoadedUrl());

        // An https link returns false and stays in the WebView. A market link returns true and
        // goes out as a browsable ACTION_VIEW intent.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/next"));
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=x"));
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=x", view.getDataString());
        assertTrue(view.hasCategory(Intent.CATEGORY_BROWSABLE));

        String apk = Contants.NEWS_SHARE.replace("share/news", "file/app.apk");
        // A download start hands its URL to an ACTION_VIEW intent rather than downloading inside
        // the app.
        shadow.getDownloadListener().onDownloadStart(apk, "ua", "", "application/vnd.android.package-archive", 10);
        view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(apk, view.getDataString());
    }

    /** After following a link, a load error shows the reload view and a tap reloads the page; so does zx.refreshPage(). */
    @Test
    public void loadErrorReloadAndRefreshPage() {
        String url = Contants.NEWS_SHARE.replace("share/news", "page/about");
        String link = Contants.NEWS_SHARE.replace("share/news", "page/missing");
        ShadowWebView shadow = open("8", url);
        // A link is followed first, so a correct reload must go back to the opened URL rather than
        // the failed link.
        web.loadUrl(link);
        // Calls the error callback directly with an error code, a description and the failing
        // link.
        shadow.getWebViewClient().onReceivedError(web, -2, "net::ERR_CONNECTION_REFUSED", link);
        View reload = activity.findViewById(R.id.base_reload_view);
        assertEquals(View.VISIBLE, reload.getVisibility());
        reload.performClick();
        assertEquals(View.GONE, reload.getVisibility());
        // The WebView's parent is shown again once the reload view hides.
        assertEquals(View.VISIBLE, ((View) web.getParent()).getVisibility());
        assertEquals(url, shadow.getLastLoadedUrl());

        web.loadUrl(link);
        // The activity itself is registered as the JavaScript interface named zx.
        Object zx = shadow.getJavascriptInterface("zx");
        assertSame(activity, zx);
        ((ComWebActivity) zx).refreshPage();
        // Runs queued main-thread work before the loaded URL is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url, shadow.getLastLoadedUrl());
    }
}
