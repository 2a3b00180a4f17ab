/*
 * Exercises the game section of MainActivity (tab index 2, fragment tag main2). It covers the two
 * tabs and their ViewPager; the hot-games page with its banner, topic rows, pull to refresh and
 * left pull; the all-games page with paging and filters; a view-holder rebind; and the reload and
 * error views. AllGameFragment keeps its open-filter position and selection lists in static
 * fields, so openGameTab resets them before building each activity, or one test's filters would
 * carry into the next. Row lookups idle the looper first so RecyclerView has laid out the holder.
 */
package com.dalviza.leyou.generic.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalviza.leyou.generic.AppTestSupport;
import com.dalviza.leyou.generic.GameTouch;
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.activity.MainActivity;
import com.dalviza.leyou.generic.activity.collection.GameCollectionActivity;
import com.dalviza.leyou.generic.activity.game.GameDetailActivity;
import com.dalviza.leyou.generic.adapter.GameAllResultAdapter;
import com.dalviza.leyou.generic.adapter.GameHrizReclAdapter;
import com.dalviza.leyou.generic.bean.BaseBean;
import com.dalviza.leyou.generic.fragment.game.AllGameFragment;
import com.dalviza.leyou.generic.widget.SuperSwipeRefreshLayout;
import com.dalviza.leyou.generic.widget.TabTextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameFragmentTest {

    /**
     * Built in openGameTab; some tests rebuild it when they need a different server state first.
     */
    private MainActivity activity;

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void openGameTab() {
        AppTestSupport.setOffline(false);
        // -1 means no filter button is open; the filter test expects this value again after
        // confirming.
        AllGameFragment.mClickPos = -1;
        // All six static selection lists are emptied.
        for (List<?> l : new List<?>[]{AllGameFragment.mSelectPTLists, AllGameFragment.mSelectSBLists,
                AllGameFragment.mSelectLXLists, AllGameFragment.mBeiYongPTLists, AllGameFragment.mBeiYongSBLists,
                AllGameFragment.mBeiYongLXLists}) {
            l.clear();
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches to the game section; the idle lets its fragments attach and send their first
        // requests.
        activity.fragmentClick(2);
        idle(100);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View game() {
        return activity.getSupportFragmentManager().findFragmentByTag("main2").getView();
    }

    private View page(int i) {
        // Pager pages are found by the tag a FragmentPagerAdapter gives them, built from the
        // pager's view id and the page index.
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("main2").getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.fragment_game_vp + ":" + i);
        return f.getView();
    }

    private static View row(RecyclerView rv, int pos, int id) {
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // the looper runs first.
        idle(50);
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    private static Intent lastStarted() {
        Intent last = null;
        // Drains every queued start and keeps the last one, so intents left over from earlier
        // steps are not checked by mistake.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = i;
        }
        return last;
    }

    private static void assertStarted(Class<?> cls, String skipId) {
        Intent i = lastStarted();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        assertEquals(skipId, i.getStringExtra("skipId"));
    }

    @Test
    public void tabsSwitchPagerLineAndColour() {
        TabTextView hot = game().findViewById(R.id.tab_retui);
        TabTextView all = game().findViewById(R.id.tab_quanbu);
        ViewPager pager = game().findViewById(R.id.fragment_game_vp);
        int white = activity.getResources().getColor(R.color.color_white);
        // The hot tab starts selected. A click moves the pager to that tab's index and swaps the
        // selected state and text colour between the two tabs.
        assertTrue(hot.isSelected());
        assertFalse(all.isSelected());
        all.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(all.isSelected());
        assertFalse(hot.isSelected());
        assertEquals(white, all.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.tab_normal_text_color), hot.getCurrentTextColor());
        hot.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(hot.isSelected());
        assertEquals(white, hot.getCurrentTextColor());
    }

    /** The tab row lies under the section's title bar; on a fresh 全部 page an open filter panel shows 确定. */
    @Test
    public void tabRowAndFilterConfirmLieOnScreen() {
        // The tab row's top, in window coordinates, is at least the title bar height, so the bar
        // does not cover it.
        assertTrue(top(game().findViewById(R.id.tab_retui))
                >= activity.getResources().getDimensionPixelSize(R.dimen.activity_base_tilte_height));
        ((View) game().findViewById(R.id.tab_quanbu)).performClick();
        RecyclerView result = page(1).findViewById(R.id.fragment_game_allgame_result);
        // Waiting for 11 items marks the first page as loaded.
        AppTestSupport.waitUntil(() -> result.getAdapter().getItemCount() == 11);
        page(1).findViewById(R.id.fragment_game_allgame_pt).performClick();
        // Waits past the filter panel's opening before checking where the confirm view sits.
        idle(600);
        View sure = page(1).findViewById(R.id.fragment_game_allgame_sure_tv);
        assertTrue(sure.isShown());
        // The confirm view's bottom edge must be within the decor view's height.
        assertTrue(top(sure) + sure.getHeight() <= activity.getWindow().getDecorView().getHeight());
    }

    static int top(View v) {
        int[] xy = new int[2];
        // Window coordinates include every parent's offset, the title bar among them.
        v.getLocationInWindow(xy);
        return xy[1];
    }

    @Test
    public void hotGamesOpenTopicsAndDetails() {
        RecyclerView rows = page(0).findViewById(R.id.fragment_game_hotgame_recycle);
        AppTestSupport.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        idle(100);
        // The banner widget keeps its ViewPager as its first child.
        ViewPager banner = (ViewPager) ((ViewGroup) page(0).findViewById(R.id.fragment_game_hotgame_viewpager)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        // Clicking the first banner page starts the game detail for 104.
        banner.getChildAt(0).performClick();
        assertStarted(GameDetailActivity.class, "104");

        assertEquals("精选游戏", ((TextView) row(rows, 0, R.id.item_video_content_detail_tv)).getText().toString());
        // The image on row 0 and the next area on row 1 each open their own row's topic collection
        // (71 and 72).
        row(rows, 0, R.id.item_video_content_detail_iv).performClick();
        assertStarted(GameCollectionActivity.class, "71");
        row(rows, 1, R.id.item_video_content_next_bg).performClick();
        assertStarted(GameCollectionActivity.class, "72");
        // Each topic row holds a nested list of games; the first game opens detail 101.
        RecyclerView games = (RecyclerView) row(rows, 0, R.id.item_video_content_detail_content_rclv);
        row(games, 0, R.id.item_video_content_bg).performClick();
        assertStarted(GameDetailActivity.class, "101");

        // pull to refresh, then a left pull on each row opens that row's own topic
        SuperSwipeRefreshLayout swipe = page(0).findViewById(R.id.swipe_layout);
        // A drag down the page is expected to start a refresh; the test then waits for the refresh
        // to end.
        GameTouch.drag(swipe, 100, 10, 100, 400);
        assertTrue(swipe.isRefreshing());
        AppTestSupport.waitUntil(() -> !swipe.isRefreshing());
        idle(300);
        // After the refresh, the expected topic id is chosen from each row's title rather than its
        // position.
        for (int i = 0; i < 2; i++) {
            String title = ((TextView) row(rows, i, R.id.item_video_content_detail_tv)).getText().toString();
            View plrl = row(rows, i, R.id.plrl);
            // Two left pulls with a pause between them; the check expects the row's topic to have
            // opened by the end.
            GameTouch.drag(plrl, 300, 20, -600, 20);
            idle(300);
            GameTouch.drag(plrl, 300, 20, -600, 20);
            assertStarted(GameCollectionActivity.class, title.equals("精选游戏") ? "71" : "72");
        }
    }

    @Test
    public void allGamesPageFilterAndOpenDetail() {
        ((View) game().findViewById(R.id.tab_quanbu)).performClick();
        View all = page(1);
        RecyclerView result = all.findViewById(R.id.fragment_game_allgame_result);
        AppTestSupport.waitUntil(() -> result.getAdapter().getItemCount() == 11);
        idle(100);
        // The drag on the result list is expected to reach the end and load the next page, taking
        // the count from 11 to 13.
        GameTouch.drag(result, 100, 300, 100, -3000);
        AppTestSupport.waitUntil(() -> result.getAdapter().getItemCount() == 13);

        // 平台: windows + android, then 全部平台 clears, then android; 设备: 三星gear vr
        all.findViewById(R.id.fragment_game_allgame_pt).performClick();
        RecyclerView options = all.findViewById(R.id.fragment_game_select_item);
        // The filter background shows as soon as the button is clicked; the idle then lets the
        // panel finish opening.
        assertEquals(View.VISIBLE, all.findViewById(R.id.fragment_game_allgame_selsect_bg).getVisibility());
        idle(600);
        // Platform options: 9 rows, with the clearing option at position 0.
        assertEquals(9, options.getAdapter().getItemCount());
        row(options, 1, R.id.item_game_allgame_selected_bg).performClick();
        row(options, 4, R.id.item_game_allgame_selected_bg).performClick();
        assertEquals(2, AllGameFragment.mBeiYongPTLists.size());
        row(options, 0, R.id.item_game_allgame_selected_bg).performClick();
        idle(100);
        assertEquals(0, AllGameFragment.mBeiYongPTLists.size());
        // After clearing, position 0 shows its check mark.
        assertEquals(View.VISIBLE, row(options, 0, R.id.item_game_allgame_selected_iv).getVisibility());
        row(options, 4, R.id.item_game_allgame_selected_bg).performClick();
        // The device button reuses the same options list, now filled with 23 rows.
        all.findViewById(R.id.fragment_game_allgame_sb).performClick();
        idle(100);
        assertEquals(23, options.getAdapter().getItemCount());
        row(options, 7, R.id.item_game_allgame_selected_bg).performClick();
        all.findViewById(R.id.fragment_game_allgame_sure_tv).performClick();
        // Confirming closes the open filter, so mClickPos is back to -1.
        assertEquals(-1, AllGameFragment.mClickPos);
        // The combined platform and device filter leaves 3 results, and the panel ends above its
        // start (negative translationY).
        AppTestSupport.waitUntil(() -> result.getAdapter().getItemCount() == 3);
        idle(600);
        assertTrue(all.findViewById(R.id.fragment_game_allgame_selsect_bg).getTranslationY() < 0);
        assertEquals("极速飞车", ((TextView) row(result, 0, R.id.item_game_all_result_title_tv)).getText().toString());
        // The result at position 2 opens detail 109.
        row(result, 2, R.id.item_game_all_bg).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("109", detail.getStringExtra("skipId"));

        // a filter nothing meets: the no-data view
        all.findViewById(R.id.fragment_game_allgame_pt).performClick();
        idle(600);
        // Clearing and then picking position 5 gives a filter that no game meets. The list ends
        // empty and the no-data view shows.
        row(options, 0, R.id.item_game_allgame_selected_bg).performClick();
        row(options, 5, R.id.item_game_allgame_selected_bg).performClick();
        all.findViewById(R.id.fragment_game_allgame_sure_tv).performClick();
        AppTestSupport.waitUntil(() -> all.findViewById(R.id.fragment_game_allgame_nodata).getVisibility() == View.VISIBLE);
        assertEquals(0, result.getAdapter().getItemCount());
    }

    @Test
    public void hotGameHolderReboundToAnItemWithPlayTimeShowsIt() {
        // Binding the same holder first to the item with an empty play time and then to the one
        // with 90 checks that the second bind sets the time view back to visible.
        BaseBean none = new BaseBean();
        BaseBean timed = new BaseBean();
        none.setPlay_time("");
        timed.setPlay_time("90");
        GameHrizReclAdapter games = new GameHrizReclAdapter(activity, Arrays.asList(none, timed));
        GameHrizReclAdapter.MyViewHolder item = games.createViewHolder(new FrameLayout(activity), 0);
        games.bindViewHolder(item, 0);
        games.bindViewHolder(item, 1);
        TextView time = item.itemView.findViewById(R.id.item_video_horizon_recleView_time_tv);
        assertEquals(View.VISIBLE, time.getVisibility());
        // 90 is shown as minutes and seconds: 90 s is 1 min 30 s, hence 01:30.
        assertEquals("01:30", time.getText().toString());
    }

    @Test
    public void hotGamesFailedRequestShowsReloadView() {
        // Stopped before the activity is built, so the hot-games page's first request fails.
        AppTestSupport.stopServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.fragmentClick(2);
        AppTestSupport.waitUntil(() -> page(0).findViewById(R.id.base_reload_view).getVisibility() == View.VISIBLE);
        AppTestSupport.startServer();
        // With the server back up, tapping reload fetches the page again and both topic rows
        // appear.
        page(0).findViewById(R.id.base_reload_view).performClick();
        RecyclerView rows = page(0).findViewById(R.id.fragment_game_hotgame_recycle);
        AppTestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 2);
    }

    /** Replies without a banner section or without data show the error view instead of crashing. */
    @Test
    public void emptyDataShowsErrorViews() {
        // An empty data array and a null data value; each must end in the error view on both pages
        // rather than a crash.
        for (String body : new String[]{"{\"data\":[]}", "{\"data\":null}"}) {
            // The replies are replaced by this body. The finally block restarts the server so
            // later tests get normal replies even if a wait fails.
            AppTestSupport.serveBody(body);
            try {
                activity = Robolectric.buildActivity(MainActivity.class).setup().get();
                activity.fragmentClick(2);
                AppTestSupport.waitUntil(() -> page(0).findViewById(R.id.base_error_view).isShown());
                ((View) game().findViewById(R.id.tab_quanbu)).performClick();
                AppTestSupport.waitUntil(() -> page(1).findViewById(R.id.base_error_view).isShown());
            } finally {
                AppTestSupport.stopServer();
                AppTestSupport.startServer();
            }
        }
    }

    /** A full first page whose next page comes back empty: paging ends with 没有更多了 and the loaded list stays. */
    @Test
    public void emptyNextPageEndsPagingAndKeepsList() {
        ((View) game().findViewById(R.id.tab_quanbu)).performClick();
        View all = page(1);
        RecyclerView result = all.findViewById(R.id.fragment_game_allgame_result);
        AppTestSupport.waitUntil(() -> result.getAdapter().getItemCount() == 11);
        idle(100);
        // From here on, the next-page request gets an empty list.
        AppTestSupport.serveBody("{\"data\":{\"list\":[]}}");
        try {
            GameTouch.drag(result, 100, 300, 100, -3000);
            idle(500);
            // The footer switches to FOOTER_NO_ITEM once a further page comes back empty.
            AppTestSupport.waitUntil(() -> ((GameAllResultAdapter) result.getAdapter()).getFooterType()
                    == GameAllResultAdapter.FOOTER_NO_ITEM);
        } finally {
            AppTestSupport.stopServer();
            AppTestSupport.startServer();
        }
        assertFalse(all.findViewById(R.id.base_error_view).isShown());
        assertTrue(result.isShown());
        // Still 11: the empty page neither adds items nor clears the list already loaded.
        assertEquals(11, result.getAdapter().getItemCount());
        // Brings the last position into layout so its holder exists; it holds the end-of-list
        // text.
        result.scrollToPosition(10);
        assertEquals("没有更多了", ((TextView) row(result, 10, R.id.textview)).getText().toString());
    }
}
