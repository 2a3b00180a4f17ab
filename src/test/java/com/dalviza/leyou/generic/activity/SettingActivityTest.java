/*
 * Robolectric tests of the settings screen: each builds SettingActivity through its lifecycle,
 * drives it by clicking rows, and checks views, toasts, shared preferences and the shadow
 * DownloadManager. Version checks are fed by posting a sticky VersionNumber on the default
 * EventBus before clicking the version row, so the activity acts on whatever was posted last.
 * tearDown clears those sticky events because the default bus is shared by every test in the JVM.
 * The install check also needs the main looper idled so the download-complete broadcast reaches
 * the receiver.
 */
package com.dalviza.leyou.generic.activity;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalviza.leyou.generic.AppTestSupport;
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.eventbus.VersionNumber;
import com.dalviza.leyou.generic.utils.SharePreferenceUtil;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @BeforeClass
    public static void server() {
        // The AppTestSupport server is started once for the class, before any activity is built.
        AppTestSupport.startServer();
    }
    /**
     * The test compares this with the URI stored in the DownloadManager row, so the activity must
     * enqueue exactly the URL carried by the posted VersionNumber.
     */
    private static final String APK = "http://127.0.0.1:1/apk/app-2.0.apk";
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Sticky events outlive the test on the process-wide default bus; without this a
        // VersionNumber posted here would be seen by the next activity that reads it.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Clicks the parent of the given view, not the view itself: the tests expect the click
     * listener on the enclosing row, so any id inside a row reaches it.
     */
    private static void click(SettingActivity a, int idInRow) {
        ((View) a.findViewById(idInRow).getParent()).performClick();
    }

    /**
     * Only the most recent toast is visible here, so each toast assertion must come right after
     * the click that raised it.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Version and cache size shown; Wi-Fi switch toggles and is saved; cache cleared; version check 0 / 2 / 1. */
    @Test
    public void settingsShowToggleCleanAndCheckVersion() throws IOException {
        File cache = new File(app.getCacheDir(), "picasso-cache");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "img"))) {
            // The screen must read the size of picasso-cache under the app cache dir: 1572864
            // bytes is 1.5 × 1024 × 1024, which it must format as "1.5 MB".
            out.write(new byte[1572864]);
        }
        // Starting with the preference off pins the switch's first drawable to switch_off,
        // whatever earlier tests stored.
        SharePreferenceUtil.saveBoolean(app, "isOnlyWifiPic", false);
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("2.0", ((TextView) a.findViewById(R.id.tv_current_version)).getText().toString());
        assertEquals("1.5 MB", ((TextView) a.findViewById(R.id.tv_cache)).getText().toString());

        ImageView wifi = (ImageView) a.findViewById(R.id.iv_switch_wifi_picvideo);
        assertEquals(R.drawable.switch_off, shadowOf(wifi.getDrawable()).getCreatedFromResId());
        // One tap flips the drawable to icon_switch_on and writes true under the same key, so the
        // UI and the stored preference move together.
        click(a, R.id.iv_switch_wifi_picvideo);
        assertEquals(R.drawable.icon_switch_on, shadowOf(wifi.getDrawable()).getCreatedFromResId());
        assertTrue(SharePreferenceUtil.getBoolean(app, "isOnlyWifiPic", false));

        // Clearing deletes the files inside picasso-cache but keeps the directory, so listFiles()
        // returns an empty array rather than null; the label then reads "0.0 MB".
        click(a, R.id.tv_cache);
        assertEquals(0, cache.listFiles().length);
        assertEquals("0.0 MB", ((TextView) a.findViewById(R.id.tv_cache)).getText().toString());
        assertEquals("缓存清理成功!", toast());

        // The first VersionNumber argument picks the branch: "0" gives the up-to-date toast, "2" a
        // download toast with no dialog, "1" the update dialog; each postSticky replaces the
        // previous sticky event of that class.
        EventBus.getDefault().postSticky(new VersionNumber("0", APK, ""));
        click(a, R.id.tv_current_version);
        assertEquals("目前已是最新版本无需升级", toast());
        EventBus.getDefault().postSticky(new VersionNumber("2", APK, ""));
        click(a, R.id.tv_current_version);
        assertEquals("正在努力下载最新版本!", toast());
        // The "2" branch never inflates the dialog layout, so findViewById returns null rather
        // than a hidden view.
        assertNull(a.findViewById(R.id.setting_update_layout));

        EventBus.getDefault().postSticky(new VersionNumber("1", APK, "<p>新增视频专题</p>"));
        click(a, R.id.tv_current_version);
        View dialog = a.findViewById(R.id.setting_update_layout);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        // The third argument is loaded into the dialog's WebView as HTML, unchanged.
        assertEquals("<p>新增视频专题</p>", shadowOf((WebView) a.findViewById(R.id.web_update_msg)).getLastLoadDataWithBaseURL().data);
        // Cancel only hides the dialog; it stays in the hierarchy as GONE.
        a.findViewById(R.id.update_cancle).performClick();
        assertEquals(View.GONE, dialog.getVisibility());
    }

    @Test
    public void closedSettingsLeaveTheEventBus() {
        // Runs the whole lifecycle to destroy; the activity must unregister from the default bus
        // on the way, or the bus would keep a reference to it.
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().pause().stop().destroy().get();
        assertFalse(EventBus.getDefault().isRegistered(a));
    }

    /** Update confirmed: DownloadManager fetches the APK; on DOWNLOAD_COMPLETE the receiver offers it for install. */
    @Test
    public void downloadCompleteOffersInstall() {
        // Posted before setup so the sticky event is already there when the activity is built and
        // the version row is clicked.
        EventBus.getDefault().postSticky(new VersionNumber("1", APK, "<p>2.0</p>"));
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(a, R.id.tv_current_version);
        a.findViewById(R.id.update_sure).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.setting_update_layout).getVisibility());
        // An unfiltered query over the shadow DownloadManager; its first row is taken as the
        // request the confirm click just enqueued.
        Cursor c = ((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        assertTrue(c.moveToFirst());
        assertEquals(APK, c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)));
        long id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));

        // A completion for another id (id + 1) must be ignored, so no activity is started.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        // The broadcast is only delivered when the paused main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        // The matching id must start a view intent with the APK mime type pointing at the saved
        // file under Download/iwanvrdir.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("Download/iwanvrdir/myApp.apk"));
    }
}
