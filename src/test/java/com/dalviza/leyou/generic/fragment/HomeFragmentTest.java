/*
 * Robolectric tests drive MainActivity's first tab, the fragment tagged "main0", against the
 * shared local content server that AppTestSupport starts once per class, switching its simulated
 * offline flag per test. open() builds the activity and flushes fragment transactions so the tab's
 * view exists; openLoaded() also waits for the three content rows, and every check then reads
 * views under root. Routing is checked by assertOpens, which reads the next Intent recorded by the
 * application shadow. Tests that stop or replace the server start the standard one again in
 * finally so later tests still reach it.
 */
package com.dalviza.leyou.generic.fragment;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalviza.leyou.generic.AppTestSupport;
import com.dalviza.leyou.generic.GameTouch;
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.activity.MainActivity;
import com.dalviza.leyou.generic.activity.collection.GameCollectionActivity;
import com.dalviza.leyou.generic.activity.collection.NewsCollectionActivity;
import com.dalviza.leyou.generic.activity.collection.VideoCollectionActivity;
import com.dalviza.leyou.generic.activity.game.GameDetailActivity;
import com.dalviza.leyou.generic.activity.news.NewsDetailActivity;
import com.dalviza.leyou.generic.activity.video.VideoDetailActivity;
import com.dalviza.leyou.generic.adapter.CommHrizReclAdapter;
import com.dalviza.leyou.generic.bean.BaseBean;
import com.dalviza.leyou.generic.widget.CommTxtRecycleView;
import com.dalviza.leyou.generic.widget.SuperSwipeRefreshLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static com.dalviza.leyou.generic.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home tab (issue 6): HomeFragment hosted at index 0 of MainActivity, against the content server's HOME_PAGE. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * The application's shadow records every started activity, so assertOpens and the drag check
     * read intents here rather than from the activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private View root;

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    /**
     * Resets the offline flag before each test, because several tests set it to true and never
     * restore it.
     */
    @Before
    public void online() {
        AppTestSupport.setOffline(false);
    }

    /**
     * Without executePendingTransactions the tab's fragment could still be queued,
     * findFragmentByTag would return null and getView would throw.
     */
    private void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getSupportFragmentManager().executePendingTransactions();
        root = main.getSupportFragmentManager().findFragmentByTag("main0").getView();
    }

    /**
     * Only pass ids present in the home layout: a missing id makes findViewById return null and
     * this throws NullPointerException.
     */
    private boolean shown(int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private RecyclerView list(View parent, int id) {
        return (RecyclerView) parent.findViewById(id);
    }

    /**
     * Three bound rows mark the server's home page as fully shown, so tests that need data start
     * here instead of repeating the wait.
     */
    private void openLoaded() {
        open();
        waitUntil(() -> list(root, R.id.fragment_home_content_rclv).getChildCount() == 3);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Clearing first ensures the intent read back came from this click; if the click starts
     * nothing, started is null and the test ends in NullPointerException rather than an assertion
     * message. skipId is compared as a string, for example "101" for the first banner page.
     */
    private void assertOpens(View tapped, Class<?> screen, String skipId) {
        shadowOf(app).clearNextStartedActivities();
        tapped.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(skipId, started.getStringExtra("skipId"));
    }

    /**
     * Offline first, so the initial request fails and the reload view appears; after going online,
     * tapping it must switch to the loading view at once, before any wait.
     */
    @Test
    public void homeTabShowsLoadingThenAllSectionsAndReloadsFromOffline() {
        AppTestSupport.setOffline(true);
        open();
        waitUntil(() -> shown(R.id.base_reload_view));

        AppTestSupport.setOffline(false);
        root.findViewById(R.id.base_reload_view).performClick();
        assertTrue(shown(R.id.base_loading_view));
        RecyclerView icons = list(root, R.id.fragment_home_circleImages_rclv);
        RecyclerView recomm = list(root, R.id.fragment_home_recommd_img_rclv);
        RecyclerView rows = list(root, R.id.fragment_home_content_rclv);
        // The counts come from the server's home page: 3 content rows, 4 circle icons and 4
        // recommended images; the loading view must be gone once all are bound.
        waitUntil(() -> rows.getChildCount() == 3 && icons.getChildCount() == 4 && recomm.getChildCount() == 4);
        assertFalse(shown(R.id.base_loading_view));
        assertEquals("游戏专题", text(icons.getChildAt(0), R.id.item_home_tv));
        assertEquals("头条：新作发布会汇总", text(root, R.id.fragment_home_toutiao_tv));
        View row0 = rows.getChildAt(0);
        assertEquals("精选游戏", text(row0.findViewById(R.id.item_home_content_rl1), R.id.item_home_content_detail_tv));
        assertEquals("休闲时光", text(row0.findViewById(R.id.item_home_content_rl2), R.id.item_home_content_detail_tv));
        assertEquals("全景风光", text(rows.getChildAt(1).findViewById(R.id.item_home_content_rl2), R.id.item_home_content_detail_tv));
        // The third row hides its first slot, so a row can hold a single section.
        assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.item_home_content_rl1).getVisibility());

        // banner: four pages with four dots; it turns to page 2 after 3 s and the dot follows
        ViewGroup banner = (ViewGroup) root.findViewById(R.id.fragment_home_viewpager);
        // The banner's child 0 must be the pager and child 1 the dot row, or these casts fail.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        ViewGroup dots = (ViewGroup) banner.getChildAt(1);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        // Idling 3100 ms passes the 3 s auto-turn by 100 ms, moving the pager from item 0 to item
        // 1; the dot is checked by the drawable resource it was created from.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.icon_roll_selected,
                shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pullRefreshesOnlyWithAppBarExpandedAndOfflineShowsNoWifi() {
        openLoaded();
        SuperSwipeRefreshLayout swipe = (SuperSwipeRefreshLayout) root.findViewById(R.id.swipe_layout);
        GameTouch.drag(swipe, 100, 40, 100, 120); // short of the header height: springs back
        assertFalse(swipe.isRefreshing());
        // A 360 px drag passes the header height and starts a refresh, which shows only the
        // spinner and never the full-page loading view.
        GameTouch.drag(swipe, 100, 40, 100, 400);
        assertTrue(swipe.isRefreshing());
        assertFalse(shown(R.id.base_loading_view));
        waitUntil(() -> !swipe.isRefreshing());
        assertTrue(shown(R.id.fragment_home_root_layout));

        // Collapsing the app bar must disable the swipe layout; the test waits for isEnabled to
        // change instead of asserting it at once, then expects the same drag to start nothing.
        AppBarLayout appBar = (AppBarLayout) root.findViewById(R.id.fragment_home_app_bar_layout);
        appBar.setExpanded(false, false);
        waitUntil(() -> !swipe.isEnabled());
        GameTouch.drag(swipe, 100, 40, 100, 400);
        assertFalse(swipe.isRefreshing());

        appBar.setExpanded(true, false);
        waitUntil(swipe::isEnabled);
        // With the app bar expanded again but offline, the pull is refused and the no-network bar
        // appears; it is looked up on the activity, not under root.
        AppTestSupport.setOffline(true);
        GameTouch.drag(swipe, 100, 40, 100, 400);
        assertFalse(swipe.isRefreshing());
        waitUntil(() -> main.findViewById(R.id.base_cache_nowifi).getVisibility() == View.VISIBLE);
    }

    @Test
    public void tapsRouteToTheirScreens() {
        openLoaded();
        ViewPager pager = (ViewPager) ((ViewGroup) root.findViewById(R.id.fragment_home_viewpager)).getChildAt(0);
        // Child 0 is still the first page because the looper has not been idled long enough for
        // the banner to turn.
        View page0 = pager.getChildAt(0);
        assertEquals("新作：星际狙击手", text(page0, R.id.text_view));
        assertOpens(page0, GameDetailActivity.class, "101");
        // The first circle icon opens the game collection with id "71", the same id as the games
        // section's next button below.
        assertOpens(list(root, R.id.fragment_home_circleImages_rclv).getChildAt(0)
                .findViewById(R.id.item_home_roundmgView_bg), GameCollectionActivity.class, "71");
        assertOpens(list(root, R.id.fragment_home_recommd_img_rclv).getChildAt(2)
                .findViewById(R.id.item_home_recomm_img_iv), VideoDetailActivity.class, "304");
        assertOpens(root.findViewById(R.id.fragment_home_toutiao_tv), NewsDetailActivity.class, "201");

        RecyclerView rows = list(root, R.id.fragment_home_content_rclv);
        View row0 = rows.getChildAt(0);
        View row1 = rows.getChildAt(1);
        // A row's image opens that row's collection, here the news collection "82".
        assertOpens(row1.findViewById(R.id.item_home_content_mgView), NewsCollectionActivity.class, "82");
        View games = row0.findViewById(R.id.item_home_content_rl1);
        assertOpens(games.findViewById(R.id.item_home_content_detail_next_bg), GameCollectionActivity.class, "71");
        assertOpens(list(games, R.id.item_home_content_detail_content_rclv).getChildAt(0),
                GameDetailActivity.class, "101");
        View videos = row1.findViewById(R.id.item_home_content_rl2);
        RecyclerView videoList = list(videos, R.id.item_home_content_detail_content_rclv);
        assertOpens(videoList.getChildAt(0), VideoDetailActivity.class, "306");

        // the list has height and, scrolled on screen, pulling it left past its end opens its topic
        assertTrue(videoList.getHeight() > 0);
        // The location is read twice: once to scroll the outer scroll view so the list's top sits
        // near y = 250, and again to get its new position for the drag.
        int[] at = new int[2];
        videoList.getLocationInWindow(at);
        root.findViewById(R.id.fragment_home_nsv).scrollBy(0, at[1] - 250);
        videoList.getLocationInWindow(at);
        // Scrolling 10000 px pushes the horizontal list to its end, so the leftward drag
        // overscrolls instead of scrolling.
        videoList.scrollBy(10000, 0);
        shadowOf(app).clearNextStartedActivities();
        // Dragging on the decor view from x 300 to x 20, 50 px below the list's top, sends the
        // gesture through the whole hierarchy as a finger would.
        GameTouch.drag(main.getWindow().getDecorView(), 300, at[1] + 50, 20, at[1] + 50);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoCollectionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("92", started.getStringExtra("skipId"));
    }

    @Test
    public void holdersReboundToAnotherRowShowThatRow() {
        openLoaded();
        // row 2's holder rebound to row 0, as the list does when it recycles
        RecyclerView rows = list(root, R.id.fragment_home_content_rclv);
        // Builds a fresh holder of view type 0, separate from those the list shows, so binding it
        // does not disturb the visible rows.
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, 0);
        // Row 2 hides its first slot, as the first test shows, so binding row 0 afterwards proves
        // that binding sets visibility back to VISIBLE and does not only hide.
        rows.getAdapter().bindViewHolder(row, 2);
        rows.getAdapter().bindViewHolder(row, 0);
        for (int id : new int[]{R.id.buttom_line, R.id.item_home_content_rl1, R.id.item_home_content_rl2}) {
            assertEquals(View.VISIBLE, row.itemView.findViewById(id).getVisibility());
        }

        // a game item's holder rebound to a video item shows the play time
        BaseBean game = ((CommTxtRecycleView) rows.getChildAt(0).findViewById(R.id.item_home_content_rl1)).mLists.get(0);
        BaseBean video = ((CommTxtRecycleView) rows.getChildAt(1).findViewById(R.id.item_home_content_rl1)).mLists.get(0);
        CommHrizReclAdapter items = new CommHrizReclAdapter(main, Arrays.asList(game, video));
        RecyclerView.ViewHolder item = items.createViewHolder(rows, 0);
        items.bindViewHolder(item, 0);
        items.bindViewHolder(item, 1);
        // The time view must be visible after the second bind, so the adapter sets it on every
        // bind instead of keeping the game bean's state.
        assertEquals(View.VISIBLE, item.itemView.findViewById(R.id.item_horizon_recleView_time_tv).getVisibility());
    }

    @Test
    public void tappingAnItemWithNeitherIdStartsNothing() {
        openLoaded();
        shadowOf(app).checkActivities(true); // as on a device, an intent that names no screen throws
        CommTxtRecycleView games = (CommTxtRecycleView) list(root, R.id.fragment_home_content_rclv).getChildAt(0)
                .findViewById(R.id.item_home_content_rl1);
        // A bare BaseBean carries neither id; it is bound as a GAME1 item in the section whose id
        // is "71".
        games.setLists(Collections.singletonList(new BaseBean()), CommTxtRecycleView.GAME1, CommTxtRecycleView.GAME1, "71");
        RecyclerView.ViewHolder item = games.mRycleView.getAdapter().createViewHolder(games.mRycleView, 0);
        games.mRycleView.getAdapter().bindViewHolder(item, 0);
        shadowOf(app).clearNextStartedActivities();
        item.itemView.findViewById(R.id.item_horzrecl_view_bg).performClick();
        // Null means no activity was started at all; with checkActivities on, an intent naming no
        // screen would have thrown.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void failedRequestShowsReloadAndNoDataShowsError() throws Exception {
        // With the server stopped the first request fails, which shows the reload view and not the
        // error view.
        AppTestSupport.stopServer();
        HttpServer empty = null;
        try {
            open();
            waitUntil(() -> shown(R.id.base_reload_view));
            // A new server on the same port, read from the contentserver.port property, answers
            // every path with status 200 and the body "{}"; that reply lacks the data, so the
            // reload leads to the error view.
            empty = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("contentserver.port")), 0);
            empty.createContext("/", ex -> {
                byte[] body = "{}".getBytes("UTF-8");
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                // Closing the exchange ends the response; the client would otherwise keep waiting
                // for more body.
                ex.close();
            });
            empty.start();
            root.findViewById(R.id.base_reload_view).performClick();
            waitUntil(() -> shown(R.id.base_error_view));
        } finally {
            // This server is stopped before the standard one starts, because both bind the same
            // port.
            if (empty != null) {
                empty.stop(0);
            }
            AppTestSupport.startServer();
        }
    }

    /** A reply with fewer sections than the page reads shows the error view instead of crashing. */
    @Test
    public void replyWithoutSectionsShowsError() {
        // An empty data array gives the page fewer sections than it reads by index; finally stops
        // the custom reply and starts the normal content again for later tests.
        AppTestSupport.serveBody("{\"data\":[]}");
        try {
            open();
            waitUntil(() -> shown(R.id.base_error_view));
        } finally {
            AppTestSupport.stopServer();
            AppTestSupport.startServer();
        }
    }
}
