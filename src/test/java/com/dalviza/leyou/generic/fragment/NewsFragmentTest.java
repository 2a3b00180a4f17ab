/*
 * Robolectric tests drive MainActivity's tab index 3, the fragment tagged "main3", whose ViewPager
 * holds three news lists chosen by three TabTextViews. openNewsTab switches tabs with
 * fragmentClick(3) and idles the main looper; page(i) finds each page through the tag
 * FragmentPagerAdapter gives it in the child fragment manager, and list(i) reads that page's
 * RecyclerView. Most checks poll with waitUntil or idle the looper for fixed spans, because
 * replies from the local server arrive asynchronously. After every test, reset() restores online
 * mode, calls startServer again and clears sticky EventBus events, so a stopped server or a custom
 * reply never reaches the next test.
 */
package com.dalviza.leyou.generic.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalviza.leyou.generic.AppTestSupport;
import com.dalviza.leyou.generic.GameTouch;
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.activity.MainActivity;
import com.dalviza.leyou.generic.activity.news.NewsDetailActivity;
import com.dalviza.leyou.generic.widget.SuperSwipeRefreshLayout;
import com.dalviza.leyou.generic.widget.TabTextView;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    /**
     * Rebuilt by every openNewsTab call; news(), page() and the intent checks all read from it.
     */
    private MainActivity activity;

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @After
    public void reset() {
        AppTestSupport.setOffline(false);
        AppTestSupport.startServer();
        // Sticky events on the default bus outlive the activity; clearing them keeps one test's
        // events away from the next test's subscribers.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private void openNewsTab() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.fragmentClick(3);
        // The 100 ms idle lets the tab switch and the first page's creation run before any lookup.
        idle(100);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View news() {
        return activity.getSupportFragmentManager().findFragmentByTag("main3").getView();
    }

    /**
     * The "android:switcher:<pager id>:<position>" tag exists only once the pager has created that
     * page, so callers select the page's tab first.
     */
    private View page(int i) {
        return activity.getSupportFragmentManager().findFragmentByTag("main3").getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.fragment_news_vp + ":" + i).getView();
    }

    private RecyclerView list(int i) {
        return page(i).findViewById(R.id.fragment_news_common_reclview);
    }

    /**
     * Rows alternate layouts, so the title id is chosen by parity: position 0 reads the image-left
     * title and position 1 the image-right one.
     */
    private static String title(RecyclerView rv, int pos) {
        idle(50);
        View row = rv.findViewHolderForAdapterPosition(pos).itemView;
        int id = pos % 2 == 0 ? R.id.item_newslist_comm_imgleft_title : R.id.item_newslist_comm_imgright_title;
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns null while the footer holder is not yet laid out, which lets waitUntil keep polling;
     * scrolling first brings position pos onto the screen.
     */
    private static String footer(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        idle(50);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        return h == null ? null : ((TextView) h.itemView.findViewById(R.id.textview)).getText().toString();
    }

    @Test
    public void tabsSwitchPagerLineAndColour() {
        openNewsTab();
        TabTextView[] tabs = {news().findViewById(R.id.tab_youxi), news().findViewById(R.id.tab_yingjian),
                news().findViewById(R.id.tab_chengren)};
        ViewPager pager = news().findViewById(R.id.fragment_news_vp);
        int white = activity.getResources().getColor(R.color.color_white);
        int grey = activity.getResources().getColor(R.color.tab_normal_text_color);
        assertTrue(tabs[0].isSelected());
        assertEquals(white, tabs[0].getCurrentTextColor());
        // the tab row lies under the section's title bar; a page paints no title band over its first row
        assertTrue(GameFragmentTest.top(tabs[0]) >= activity.getResources().getDimensionPixelSize(R.dimen.activity_base_tilte_height));
        View band = page(0).findViewById(R.id.base_title_up);
        assertTrue(band.getVisibility() != View.VISIBLE || band.getBackground() == null);
        // The order 1, 2, 0 ends back on the first tab; each click must select only its own tab,
        // white for the selected one and grey for the rest.
        for (int t : new int[]{1, 2, 0}) {
            tabs[t].performClick();
            assertEquals(t, pager.getCurrentItem());
            for (int i = 0; i < 3; i++) {
                assertEquals(i == t, tabs[i].isSelected());
                assertEquals(i == t ? white : grey, tabs[i].getCurrentTextColor());
            }
        }
    }

    /** Each list: page 1, paging at the footer until a short page, pull refresh, a row opens its detail. */
    @Test
    public void listsPageRefreshAndOpenDetail() {
        openNewsTab();
        // Items each list holds once every page is loaded; the footer adds one more row, so list 0
        // ends at 13 with its footer at position 12, while the first page shows 11 rows.
        int[] total = {12, 11, 10};
        String[] first = {"新作发布会汇总", "一体机横向对比", "片场里的全景拍摄"};
        for (int t = 0; t < 3; t++) {
            ((View) news().findViewById(new int[]{R.id.tab_youxi, R.id.tab_yingjian, R.id.tab_chengren}[t])).performClick();
            RecyclerView rv = list(t);
            int all = total[t];
            AppTestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == 11);
            assertEquals(first[t], title(rv, 0));
            // the footer loads page 2 (the third list's is empty), then 没有更多了 and no more requests
            GameTouch.drag(rv, 100, 300, 100, -3000);
            AppTestSupport.waitUntil(() -> "没有更多了".equals(footer(rv, all)));
            assertEquals(all + 1, rv.getAdapter().getItemCount());
            // A second drag past the end with 300 ms idle must leave the count unchanged, showing
            // that no further page is requested.
            GameTouch.drag(rv, 100, 300, 100, -3000);
            idle(300);
            assertEquals(all + 1, rv.getAdapter().getItemCount());
            rv.scrollToPosition(0);
            idle(100);

            // pull down: page 1 replaces the list
            SuperSwipeRefreshLayout swipe = page(t).findViewById(R.id.swipe_video_layout);
            GameTouch.drag(swipe, 100, 10, 100, 400);
            assertTrue(swipe.isRefreshing());
            AppTestSupport.waitUntil(() -> !swipe.isRefreshing());
            idle(300);
            // After the pull the list holds only page 1 again: 11 rows for every tab.
            assertEquals(11, rv.getAdapter().getItemCount());

            rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_newslist_comm_bg).performClick();
            // Read from the activity's shadow, since the tap starts the detail screen from the
            // activity.
            Intent detail = shadowOf(activity).getNextStartedActivity();
            assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
            // Row 1 opens ids 202, 222 and 242 for the three tabs in order.
            assertEquals(String.valueOf(new int[]{202, 222, 242}[t]), detail.getStringExtra("skipId"));
        }
    }

    /** Offline: the reload view; back online it loads; a pull offline only shows the no-network bar. */
    @Test
    public void offlineShowsReloadViewAndNoWifiBar() {
        AppTestSupport.setOffline(true);
        openNewsTab();
        View reload = page(0).findViewById(R.id.base_reload_view);
        // No wait is needed: the offline check has already shown the reload view during
        // openNewsTab's idle.
        assertEquals(View.VISIBLE, reload.getVisibility());
        AppTestSupport.setOffline(false);
        reload.performClick();
        AppTestSupport.waitUntil(() -> list(0).getAdapter().getItemCount() == 11);
        assertEquals(View.GONE, reload.getVisibility());

        AppTestSupport.setOffline(true);
        SuperSwipeRefreshLayout swipe = page(0).findViewById(R.id.swipe_video_layout);
        // Offline, the pull must not refresh; it only shows the activity's no-network bar and
        // keeps the 11 rows already loaded.
        GameTouch.drag(swipe, 100, 10, 100, 400);
        idle(100);
        assertFalse(swipe.isRefreshing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.base_cache_nowifi).getVisibility());
        assertEquals(11, list(0).getAdapter().getItemCount());
    }

    @Test
    public void failedRequestShowsReloadView() {
        // With the server stopped the first request fails, so the reload view appears; starting
        // the server before the tap lets the reload succeed.
        AppTestSupport.stopServer();
        openNewsTab();
        View reload = page(0).findViewById(R.id.base_reload_view);
        AppTestSupport.waitUntil(() -> reload.getVisibility() == View.VISIBLE);
        AppTestSupport.startServer();
        reload.performClick();
        AppTestSupport.waitUntil(() -> list(0).getAdapter().getItemCount() == 11);
    }

    /** A reply without data, or a page that is not JSON, shows each list's error view instead of crashing. */
    @Test
    public void dataLessOrUnparseableRepliesShowErrorView() {
        // One body is JSON whose data is null and the other is not JSON; each must bring every
        // list's error view, and finally restarts the normal server for each body.
        for (String body : new String[]{"{\"data\":null}", "<html>error</html>"}) {
            AppTestSupport.serveBody(body);
            try {
                openNewsTab();
                for (int t = 0; t < 3; t++) {
                    ((View) news().findViewById(new int[]{R.id.tab_youxi, R.id.tab_yingjian, R.id.tab_chengren}[t])).performClick();
                    // A copy of t that the lambda can capture, since t changes every loop pass.
                    int i = t;
                    AppTestSupport.waitUntil(() -> page(i).findViewById(R.id.base_error_view).isShown());
                }
            } finally {
                AppTestSupport.stopServer();
                AppTestSupport.startServer();
            }
        }
    }

    /** A next page that is not JSON shows the error view instead of crashing. */
    @Test
    public void unparseableNextPageShowsErrorView() {
        openNewsTab();
        ((View) news().findViewById(R.id.tab_chengren)).performClick();
        RecyclerView rv = list(2);
        AppTestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == 11);
        idle(100);
        // The bad body is served only after page 1 has loaded, so only the next-page request
        // receives it.
        AppTestSupport.serveBody("<html>error</html>");
        try {
            GameTouch.drag(rv, 100, 300, 100, -3000);
            AppTestSupport.waitUntil(() -> page(2).findViewById(R.id.base_error_view).isShown());
        } finally {
            AppTestSupport.stopServer();
            AppTestSupport.startServer();
        }
    }
}
