/*
 * Checks VideoListActivity against a fake device video store: listing, row text, tapping a row to
 * play the file, the back button, closing the cursor on destroy, and the empty store. VideoStore
 * is registered under MediaStore's authority, so the activity's queries reach it and get back the
 * static ROWS under the caller's projection. open fills ROWS, registers the provider, builds the
 * activity and waits for the loading view to hide. Each test therefore starts with loading
 * finished.
 */
package com.dalviza.leyou.generic.activity.video;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalviza.leyou.generic.AppTestSupport;
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.utils.UIUtil;
import com.dalviza.leyou.generic.video.VideoPlayerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer(); // before the app starts: Contants reads the address once per sandbox
    }

    /** The device's video store: rows in the column order VideoListActivity asks for. */
    public static class VideoStore extends ContentProvider {
        /**
         * Static and shared by all tests; it is read on every query, so tests clear and refill it
         * before building the activity.
         */
        static final List<Object[]> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Needs no setup, so it reports ready at once.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Column names come from the caller's projection and values are matched by position
            // only. Each row must therefore list its values in the order VideoListActivity asks
            // for.
            MatrixCursor c = new MatrixCursor(projection);
            for (Object[] row : ROWS) c.addRow(row);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    private VideoListActivity open(Object[]... rows) {
        VideoStore.ROWS.clear();
        for (Object[] row : rows) VideoStore.ROWS.add(row);
        // Registers a fresh VideoStore for this test under MediaStore.AUTHORITY, so the activity's
        // media queries land here.
        Robolectric.setupContentProvider(VideoStore.class, MediaStore.AUTHORITY);
        final VideoListActivity a = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        // The loading view going to GONE marks the end of the load.
        AppTestSupport.waitUntil(() -> a.findViewById(R.id.file_loading_view).getVisibility() == View.GONE);
        return a;
    }

    @Test
    public void listsVideosAndRowTapPlaysFile() {
        VideoListActivity a = open(new Object[]{1L, "a", 10485760L, "/sdcard/Movies/a.mp4", 1000L},
                new Object[]{2L, "b", 524288L, "/sdcard/DCIM/b.mp4", 2000L});
        final ListView list = (ListView) a.findViewById(R.id.listView_file);
        // Waits until both rows exist as child views, not just as adapter items, so getChildAt(1)
        // works.
        AppTestSupport.waitUntil(() -> list.getChildCount() == 2);
        View row = list.getChildAt(1);
        assertEquals("b.mp4", ((TextView) row.findViewById(R.id.tv_video_list_title)).getText().toString());
        // The expected size text comes from the app's own formatter, so the test does not depend
        // on the exact format.
        assertEquals(UIUtil.getVideoSizeFormatM(524288L),
                ((TextView) row.findViewById(R.id.tv_video_list_size)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.rl_videolist_nodata).getVisibility());

        // Clicking position 0 plays the first row. Its path becomes the intent data and a.mp4 goes
        // in the title extra.
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/sdcard/Movies/a.mp4", next.getData().toString());
        assertEquals("a.mp4", next.getStringExtra("title"));

        // The back button finishes the activity.
        a.findViewById(R.id.iv_file_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void closingTheListClosesItsCursor() {
        VideoStore.ROWS.clear();
        VideoStore.ROWS.add(new Object[]{1L, "a", 10485760L, "/sdcard/Movies/a.mp4", 1000L});
        Robolectric.setupContentProvider(VideoStore.class, MediaStore.AUTHORITY);
        // The controller is kept so the test can drive pause, stop and destroy itself.
        ActivityController<VideoListActivity> c = Robolectric.buildActivity(VideoListActivity.class).setup();
        ListView list = (ListView) c.get().findViewById(R.id.listView_file);
        AppTestSupport.waitUntil(() -> list.getCount() == 1);
        // The adapter's cursor is taken before destroy so it can be checked afterwards.
        Cursor cursor = ((CursorAdapter) list.getAdapter()).getCursor();
        c.pause().stop().destroy();
        assertTrue(cursor.isClosed());
    }

    @Test
    public void emptyStoreShowsNoDataView() {
        // No rows at all: the no-data view shows and the list has zero items.
        VideoListActivity a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_videolist_nodata).getVisibility());
        assertEquals(0, ((ListView) a.findViewById(R.id.listView_file)).getCount());
    }
}
