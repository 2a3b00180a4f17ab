/*
 * Robolectric tests of the game detail screen, each opening GameDetailActivity with a game id in
 * the skipId extra and waiting for the AppTestSupport server's answer to fill in the game name.
 * They cover the info rows, the six-line intro fold, related games, the two download types (type 2
 * through DownloadManager, type 3 through ComWebActivity), sharing, the screenshot grid with its
 * image pager, and the error and reload views. Started activities are read from the activity's
 * shadow or, through nextStarted, the application's.
 */
package com.dalviza.leyou.generic.activity.game;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalviza.leyou.generic.AppTestSupport;
import com.dalviza.leyou.generic.GameTouch;
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.activity.web.ComWebActivity;
import com.dalviza.leyou.generic.adapter.GameDetailScrShotAdapter;
import com.dalviza.leyou.generic.utils.SharePreferenceUtil;
import com.dalviza.leyou.generic.widget.CommGameDetailInfoItem;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameDetailActivityTest {

    private GameDetailActivity activity;

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void online() {
        AppTestSupport.setOffline(false);
        // mIsClicked is a static field, so without this reset a banner click from an earlier test
        // would carry over into the next one.
        GameDetailScrShotAdapter.mIsClicked = false;
    }

    private void open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class).putExtra("skipId", id);
        activity = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    private void waitForGame(final String name) {
        // The name is taken as the sign the game has loaded; the extra 100 ms idle lets layout
        // posted after binding run before the checks.
        AppTestSupport.waitUntil(() -> name.equals(((TextView) view(R.id.activity_game_detail_gamename)).getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static Intent nextStarted() {
        // Returns null when nothing has been started since the last read, which the banner check
        // relies on.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsGameFoldsIntroDownloadsOnceAndShares() {
        open("101");
        waitForGame("星际狙击手");
        // Game 101 fills every optional row, so fangxing, waishe and the tags are all shown.
        assertEquals(View.VISIBLE, view(R.id.activity_game_detail_fangxing).getVisibility());
        assertTrue(((ViewGroup) view(R.id.activity_game_detail_tags)).getChildCount() > 0);
        assertEquals("PC", ((CommGameDetailInfoItem) view(R.id.activity_game_detail_pingtai)).mDetail.getText().toString());
        assertEquals("外设类型", ((CommGameDetailInfoItem) view(R.id.activity_game_detail_waishe)).mTitle.getText().toString());
        assertEquals(View.VISIBLE, view(R.id.activity_game_detail_waishe).getVisibility());
        TextView download = view(R.id.download_in);
        // The download label appends the package size in full-width brackets.
        assertEquals("下载（512M）", download.getText().toString());

        // the long introduction is held at 6 lines and unfolds / folds on tap
        assertEquals("game 101's intro must span over 6 lines", View.VISIBLE, view(R.id.mengban_zhankai).getVisibility());
        TextView fold = view(R.id.activity_game_detail_zhankai_guanbi_tv);
        view(R.id.activity_game_detail_bg).performClick();
        assertEquals("收起完整内容", fold.getText().toString());
        view(R.id.activity_game_detail_bg).performClick();
        assertEquals("展开完整内容", fold.getText().toString());

        // related game opens its own detail
        RecyclerView related = view(R.id.activity_game_detail_list);
        assertTrue(related.getAdapter().getItemCount() > 0);
        related.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The related list must not point back at the game being shown.
        assertTrue(!"101".equals(detail.getStringExtra("skipId")));

        // type 2: one download, then a toast
        download.performClick();
        download.performClick();
        // The shadow counts enqueued requests: two taps must leave exactly one, the second only
        // raising the in-progress toast.
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals("正在下载中，请等待...", ShadowToast.getTextOfLatestToast());

        // The share icon is the top bar's right image view.
        view(R.id.base_title_f).findViewById(R.id.base_topbar_right0_mgView).performClick();
        assertEquals(View.VISIBLE, view(R.id.share_lay).getVisibility());
    }

    @Test
    public void hidesEmptyRowsAndType3OpensWebPage() {
        open("103");
        waitForGame("极速飞车");
        // Game 103 has an empty waishe row, which is hidden, and an intro short enough that the
        // fold cover stays gone.
        assertEquals(View.VISIBLE, view(R.id.activity_game_detail_shuchang).getVisibility());
        assertEquals(View.GONE, view(R.id.activity_game_detail_waishe).getVisibility());
        assertEquals(View.GONE, view(R.id.mengban_zhankai).getVisibility());
        // Type 3 opens ComWebActivity instead of downloading, passing the store page in skipId and
        // neiLian as true.
        view(R.id.download_in).performClick();
        Intent web = nextStarted();
        assertEquals(ComWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("skipId").endsWith("page/store103"));
        assertTrue(web.getBooleanExtra("neiLian", false));
    }

    @Test
    public void screenshotGridAndImagePager() {
        open("101");
        waitForGame("星际狙击手");
        RecyclerView grid = view(R.id.activity_game_detail_screenshot);
        // The grid shows at once; the 600 ms idle lets the animation finish, after which up_bg is
        // gone.
        view(R.id.activity_game_detail_see_pic_down).performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, view(R.id.activity_game_detail_up_bg).getVisibility());
        // Closing the grid also needs the animation time before it is GONE and the see-pictures
        // bar is back.
        view(R.id.activity_game_detail_up_iv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, view(R.id.activity_game_detail_see_pic_down).getVisibility());

        // a finger pulling the details down through the window from the see-pictures bar (window y 224-260), in 12 px moves, shows the grid again
        View window = activity.getWindow().getDecorView();
        // From y 240 to 552 in 26 moves is 312 / 26 = 12 px per move, starting inside the
        // see-pictures bar.
        GameTouch.drag(window, 100, 240, 100, 552, 26);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.VISIBLE, view(R.id.activity_game_detail_up_iv).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Picasso hands a loaded shot to its callback after a short delay on the clock, so the clock runs on while waiting
        AppTestSupport.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return grid.findViewHolderForAdapterPosition(1) != null
                    && grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_gamedetail_iv).hasOnClickListeners();
        });
        // Clicking the second shot sends all 3 screenshot URLs to ImagePagerActivity.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_gamedetail_iv).performClick();
        Intent pagerIntent = nextStarted();
        List<String> urls = pagerIntent.getStringArrayListExtra("image_urls");
        assertEquals(3, urls.size());

        ActivityController<ImagePagerActivity> pager = Robolectric.buildActivity(ImagePagerActivity.class, pagerIntent).setup();
        ViewPager vp = pager.get().findViewById(R.id.image_pager);
        // The pager opens at the clicked shot, index 1; a 280 px leftward drag turns to index 2.
        assertEquals(1, vp.getCurrentItem());
        GameTouch.drag(vp, 300, 100, 20, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(2, vp.getCurrentItem());

        // the banner opens the pager once until the pager is closed
        Application app = RuntimeEnvironment.getApplication();
        // The banner check waits for the preference stored under the first screenshot URL to turn
        // true before clicking.
        AppTestSupport.waitUntil(() -> SharePreferenceUtil.getBoolean(app, urls.get(0), false));
        // The click goes to the first page view of the ViewPager inside the banner.
        View page = ((ViewPager) ((ViewGroup) view(R.id.activity_game_detail_banner)).getChildAt(0)).getChildAt(0);
        page.performClick();
        assertEquals(ImagePagerActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A second click while the pager is alive starts nothing; destroying the pager lets the
        // next click open it again.
        page.performClick();
        assertNull(nextStarted());
        pager.pause().stop().destroy();
        page.performClick();
        assertEquals(ImagePagerActivity.class.getName(), nextStarted().getComponent().getClassName());

        // with the grid closed, an upward drag over the details still scrolls them: the app bar collapses
        view(R.id.activity_game_detail_up_iv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // 25 moves over 300 px, again 12 px each; a negative top on the app bar shows it
        // collapsed.
        GameTouch.drag(window, 100, 400, 100, 100, 25);
        assertTrue(view(R.id.fragment_home_app_bar_layout).getTop() < 0);
    }

    @Test
    public void unknownIdShowsErrorAndFailedRequestReloads() {
        // The server has no game for 999, so the error view replaces the details.
        open("999");
        AppTestSupport.waitUntil(() -> view(R.id.base_error_view).getVisibility() == View.VISIBLE);
        // no game to share yet: the share button does nothing
        view(R.id.base_title_f).findViewById(R.id.base_topbar_right0_mgView).performClick();
        // With no game loaded the share layout must stay hidden.
        assertTrue(view(R.id.share_lay).getVisibility() != View.VISIBLE);

        // Opening 102 with the server down gives the reload view; after the restart a reload click
        // must load the game.
        AppTestSupport.stopServer();
        open("102");
        AppTestSupport.waitUntil(() -> view(R.id.base_reload_view).getVisibility() == View.VISIBLE);
        AppTestSupport.startServer();
        view(R.id.base_reload_view).performClick();
        waitForGame("深海迷城");
    }
}
