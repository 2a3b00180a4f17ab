/*
 * Robolectric tests of the game topic list: each opens GameCollectionActivity with a topic id in
 * the skipId extra, waits for the AppTestSupport server's pages, and drives paging with GameTouch
 * drags. Topic 71 holds twelve games whose ids run from 101, served ten per page, and the adapter
 * counts one footer on top of the rows: 11 after page one, 13 after page two. The tests check that
 * pull-to-refresh replaces page one, that an offline pull or a failed page keeps the page sequence
 * intact, and that bad page bodies show the error view.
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
import com.dalviza.leyou.generic.activity.game.GameDetailActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameCollectionActivityTest {

    private GameCollectionActivity activity;

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void online() {
        // Every test starts online, so an offline flag left set by an earlier test cannot fail the
        // first request.
        AppTestSupport.setOffline(false);
    }

    private void open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameCollectionActivity.class).putExtra("skipId", id);
        activity = Robolectric.buildActivity(GameCollectionActivity.class, intent).setup().get();
    }

    private RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.activity_game_collection_recycleview);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void topicPagesRefreshesAndOpensGames() {
        open("71");
        AppTestSupport.waitUntil(() -> list().getAdapter().getItemCount() == 11);
        assertEquals("精选游戏", text(R.id.activity_game_collection_title));
        assertEquals("编辑挑选的十二款游戏。", text(R.id.activity_game_collection_detail));

        // pull down: page 1 again, the list is replaced
        GameTouch.drag(activity.findViewById(R.id.swipe_layout), 100, 10, 100, 400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AppTestSupport.waitUntil(() -> !((com.dalviza.leyou.generic.widget.SuperSwipeRefreshLayout)
                activity.findViewById(R.id.swipe_layout)).isRefreshing());
        assertEquals(11, list().getAdapter().getItemCount());
        // a pull while offline keeps the list and its next page
        AppTestSupport.setOffline(true);
        GameTouch.drag(activity.findViewById(R.id.swipe_layout), 100, 10, 100, 400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AppTestSupport.setOffline(false);

        // scrolling to the footer loads the last 2 games, then no more
        GameTouch.drag(list(), 100, 300, 100, -3000);
        AppTestSupport.waitUntil(() -> list().getAdapter().getItemCount() == 13);
        // Page two was the last, so a second fling to the footer must add nothing.
        GameTouch.drag(list(), 100, 300, 100, -3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(13, list().getAdapter().getItemCount());

        // Game ids follow list position: the first visible row at position pos must open id 101 +
        // pos, e.g. position 3 opens "104".
        int pos = list().getChildAdapterPosition(list().getChildAt(0));
        list().findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.item_activity_news_detail_lv_bg).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(String.valueOf(101 + pos), detail.getStringExtra("skipId"));
    }

    @Test
    public void failedNextPageReloadsFromFirstRow() {
        open("71");
        AppTestSupport.waitUntil(() -> list().getAdapter().getItemCount() == 11);
        // With the server down the page-two request fails and the reload view replaces the list.
        AppTestSupport.stopServer();
        GameTouch.drag(list(), 100, 300, 100, -3000);
        AppTestSupport.waitUntil(() -> activity.findViewById(R.id.base_reload_view).getVisibility() == View.VISIBLE);
        AppTestSupport.startServer();
        // Reload must restart from page one: row 0 is game 101, and the next page then puts game
        // 112 at row 11, so no page is skipped or repeated.
        activity.findViewById(R.id.base_reload_view).performClick();
        AppTestSupport.waitUntil(() -> list().isShown() && list().getAdapter().getItemCount() == 11);
        assertEquals("101", openedGame(0));
        GameTouch.drag(list(), 100, 300, 100, -3000);
        AppTestSupport.waitUntil(() -> list().getAdapter().getItemCount() == 13);
        assertEquals("112", openedGame(11));
    }

    @Test
    public void nextPageWithoutDataOrNotJsonShowsErrorView() {
        // One body with null data and one that is not JSON; both must end in the error view.
        for (String body : new String[]{"{\"data\":null}", "<html>busy</html>"}) {
            open("71");
            AppTestSupport.waitUntil(() -> list().getAdapter().getItemCount() == 11);
            try {
                AppTestSupport.serveBody(body);
                GameTouch.drag(list(), 100, 300, 100, -3000);
                AppTestSupport.waitUntil(() -> activity.findViewById(R.id.base_error_view).getVisibility() == View.VISIBLE);
            } finally {
                AppTestSupport.stopServer();
                AppTestSupport.startServer();
            }
        }
    }

    private String openedGame(int pos) {
        list().scrollToPosition(pos);
        // Scrolling only lays the row out once the main looper runs, so the view holder would be
        // null without this idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list().findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.item_activity_news_detail_lv_bg).performClick();
        return shadowOf(activity).getNextStartedActivity().getStringExtra("skipId");
    }
}
