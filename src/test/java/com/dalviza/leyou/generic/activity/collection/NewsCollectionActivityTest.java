/*
 * Robolectric tests of the news topic list, opened the way the app's type "6" jump opens it, so
 * the activity receives exactly the intent JumpTypeUtils builds. Topic 81 is paged like the other
 * topic lists: 11 adapter items after page one and 13 once the last 2 news arrive, with a footer
 * last. The tests check refresh, opening a news detail, the offline bar and the reload path; reset
 * brings the network and server back after each test because failedRequestShowsReloadViewThenLoads
 * stops the server.
 */
package com.dalviza.leyou.generic.activity.collection;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalviza.leyou.generic.AppTestSupport;
import com.dalviza.leyou.generic.GameTouch;
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.activity.news.NewsDetailActivity;
import com.dalviza.leyou.generic.utils.JumpTypeUtils;
import com.dalviza.leyou.generic.widget.SuperSwipeRefreshLayout;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsCollectionActivityTest {

    private NewsCollectionActivity activity;

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @After
    public void reset() {
        // Runs after every test, even a failed one, so a server stopped by a test is back for the
        // next.
        AppTestSupport.setOffline(false);
        AppTestSupport.startServer();
    }

    /** Opened as JumpTypeUtils type 6 opens it. */
    private void open(String id) {
        // The started intent is taken from the application's shadow and used to build the
        // activity, instead of an intent made by hand.
        JumpTypeUtils.SkipTo(RuntimeEnvironment.getApplication(), "6", id, null, null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        activity = Robolectric.buildActivity(NewsCollectionActivity.class, intent).setup().get();
    }

    private RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.activity_news_collection_recycleview);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void topicPagesRefreshesAndOpensNews() {
        open("81");
        AppTestSupport.waitUntil(() -> list().getAdapter().getItemCount() == 11);
        assertEquals("游戏快报合集", text(R.id.activity_news_collection_title));
        assertEquals("本月的游戏新闻。", text(R.id.activity_news_collection_detail));

        GameTouch.drag(list(), 100, 300, 100, -3000);
        AppTestSupport.waitUntil(() -> list().getAdapter().getItemCount() == 13);
        idle(100);
        // Position 12 is the footer; it is scrolled into view and layout is given time to run
        // before its holder is read.
        list().scrollToPosition(12);
        idle(100);
        TextView foot = list().findViewHolderForAdapterPosition(12).itemView.findViewById(R.id.textview);
        assertEquals("没有更多了", foot.getText().toString());

        // back at the top with the app bar expanded, a pull reloads page 1
        list().scrollToPosition(0);
        GameTouch.drag(list(), 100, 100, 100, 2000);
        idle(300);
        SuperSwipeRefreshLayout swipe = (SuperSwipeRefreshLayout) activity.findViewById(R.id.swipe_layout);
        GameTouch.drag(swipe, 100, 10, 100, 400);
        // The refresh must already be running right after the drag, before any idle.
        assertTrue(swipe.isRefreshing());
        AppTestSupport.waitUntil(() -> !swipe.isRefreshing());
        idle(300);
        assertEquals(11, list().getAdapter().getItemCount());

        // Rows carry no header offset: position 0 opens news 201.
        list().findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("201", detail.getStringExtra("skipId"));

        // offline: a pull only shows the no-network bar
        AppTestSupport.setOffline(true);
        GameTouch.drag(swipe, 100, 10, 100, 400);
        idle(300);
        assertFalse(swipe.isRefreshing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.base_cache_nowifi).getVisibility());
        // back online, the list's next page follows: the last 2 news
        AppTestSupport.setOffline(false);
        // The offline pull left the paging state alone, so this fling loads page two again on top
        // of the refreshed page one.
        GameTouch.drag(list(), 100, 300, 100, -3000);
        AppTestSupport.waitUntil(() -> list().getAdapter().getItemCount() == 13);
    }

    @Test
    public void failedRequestShowsReloadViewThenLoads() {
        // The server is stopped before the activity is built, so the very first request fails.
        AppTestSupport.stopServer();
        open("82");
        View reload = activity.findViewById(R.id.base_reload_view);
        AppTestSupport.waitUntil(() -> reload.getVisibility() == View.VISIBLE);
        // Before any data arrives the top bar keeps its default title.
        assertEquals("资讯专题", ((TextView) activity.findViewById(R.id.base_title_f)
                .findViewById(R.id.base_topbar_center_tv)).getText().toString());
        AppTestSupport.startServer();
        reload.performClick();
        // Topic 82 fills 3 adapter items, and its title replaces the failed state once the reload
        // succeeds.
        AppTestSupport.waitUntil(() -> list().getAdapter().getItemCount() == 3);
        assertEquals("硬件评测合集", text(R.id.activity_news_collection_title));
    }
}
