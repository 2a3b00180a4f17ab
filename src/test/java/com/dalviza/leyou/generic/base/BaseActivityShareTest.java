/*
 * Checks the share panel on NewsDetailActivity. Each row closes the panel. Weibo reports failure
 * until a package named com.sina.weibo is installed, and then sends an ACTION_SEND intent to that
 * package carrying the article's share link. The QQ and WeChat rows show no toast, and cancel
 * closes the panel.
 */
package com.dalviza.leyou.generic.base;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.dalviza.leyou.generic.AppTestSupport;
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.activity.news.NewsDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityShareTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    /** On a detail screen each share row hands the item to the share replacement and the result toast shows. */
    @Test
    public void sharePanelRowsShareAndToast() {
        Application app = RuntimeEnvironment.getApplication();
        NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent(app, NewsDetailActivity.class).putExtra("skipId", "201")).setup().get();
        View share = a.findViewById(R.id.base_title_f).findViewById(R.id.base_topbar_right0_mgView);
        View panel = a.findViewById(R.id.share_lay);
        // Waits until a click listener is attached to the share button before tapping it.
        AppTestSupport.waitUntil(share::hasOnClickListeners);

        share.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        a.findViewById(R.id.share_weibo).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        // Without the package installed, the Weibo row shows the failure toast.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        // Registering the package with the shadow package manager is enough for the next Weibo
        // share to succeed.
        shadowOf(app.getPackageManager()).installPackage(weibo);
        share.performClick();
        a.findViewById(R.id.share_weibo).performClick();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.sina.weibo", sent.getPackage());
        // The shared text ends with the news share link for id 201.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("share/news?id=201"));

        // Toast count before the four other rows; it must be the same afterwards.
        int shown = ShadowToast.shownToastCount();
        for (int row : new int[]{R.id.share_qq_friend, R.id.share_qq_circle, R.id.share_weixin_circle, R.id.share_weixin_friend}) {
            share.performClick();
            a.findViewById(row).performClick();
            assertEquals(View.GONE, panel.getVisibility());
        }
        assertEquals(shown, ShadowToast.shownToastCount());
        share.performClick();
        a.findViewById(R.id.share_cancle).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }
}
