/*
 * Robolectric tests of the video topic list: topic 91 is opened through the skipId extra and paged
 * by flinging to the footer. One test checks that a next page answered with null data or a
 * non-JSON body shows the error view. The other checks that an offline pull keeps the paging
 * state, so the next fling still loads the remaining videos.
 */
package com.dalviza.leyou.generic.activity.collection;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalviza.leyou.generic.AppTestSupport;
import com.dalviza.leyou.generic.GameTouch;
import com.dalviza.leyou.generic.R;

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
public class VideoCollectionActivityTest {

    private VideoCollectionActivity activity;

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void online() {
        // Clears the offline flag before each test so a flag left by an earlier one cannot fail
        // the first page.
        AppTestSupport.setOffline(false);
    }

    /** Topic 91 holds 21 videos (301-321): ten rows and the footer after the first page. */
    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCollectionActivity.class).putExtra("skipId", "91");
        activity = Robolectric.buildActivity(VideoCollectionActivity.class, intent).setup().get();
        // The wait sits inside open so every test starts with page one shown.
        AppTestSupport.waitUntil(() -> list().getAdapter().getItemCount() == 11);
    }

    private RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.activity_video_collection_recycleview);
    }

    private void scrollToEnd() {
        // A 3300 px upward drag from y 300, far enough to reach the footer that triggers the next
        // page.
        GameTouch.drag(list(), 100, 300, 100, -3000);
    }

    @Test
    public void nextPageWithoutDataOrNotJsonShowsErrorView() {
        for (String body : new String[]{"{\"data\":null}", "<html>busy</html>"}) {
            open();
            try {
                AppTestSupport.serveBody(body);
                scrollToEnd();
                AppTestSupport.waitUntil(() -> activity.findViewById(R.id.base_error_view).getVisibility() == View.VISIBLE);
            } finally {
                // The server is restarted even on failure, so the next body and later tests get
                // normal pages.
                AppTestSupport.stopServer();
                AppTestSupport.startServer();
            }
        }
    }

    @Test
    public void pullWhileOfflineKeepsTheNextPage() {
        open();
        AppTestSupport.setOffline(true);
        GameTouch.drag(activity.findViewById(R.id.swipe_layout), 100, 10, 100, 400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AppTestSupport.setOffline(false);
        scrollToEnd();
        // 21 items after page two; position 10 is the first row of that page, video 301 + 10 =
        // 311.
        AppTestSupport.waitUntil(() -> list().getAdapter().getItemCount() == 21);
        list().scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list().findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.item_video_coll_bg).performClick();
        assertEquals("311", shadowOf(activity).getNextStartedActivity().getStringExtra("skipId"));
    }
}
