/*
 * Exercises the video screens against the content server. Each test builds an activity with a
 * skipId extra, or switches MainActivity to section 1. It then waits for the asynchronous load by
 * idling the main looper through waitUntil, taps views, and checks the next started intent's class
 * and skipId. Tests that stop the server or swap in a stub body restart the real one in a finally
 * block, so later tests see normal data.
 */
package com.dalviza.leyou.generic;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalviza.leyou.generic.activity.MainActivity;
import com.dalviza.leyou.generic.activity.collection.VideoCollectionActivity;
import com.dalviza.leyou.generic.activity.game.GameDetailActivity;
import com.dalviza.leyou.generic.activity.video.VideoBoFangActivity;
import com.dalviza.leyou.generic.activity.video.VideoDetailActivity;
import com.dalviza.leyou.generic.adapter.VideoHrizReclAdapter;
import com.dalviza.leyou.generic.bean.BaseBean;
import com.dalviza.leyou.generic.utils.SharePreferenceUtil;
import com.dalviza.leyou.generic.widget.SuperSwipeRefreshLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.dalviza.leyou.generic.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Video section (issue 7): video tab, video detail, video topic, VideoBoFangActivity, error paths. */
@RunWith(RobolectricTestRunner.class)
public class VideoSectionTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void online() {
        // Some tests switch the network off, so each test starts online.
        AppTestSupport.setOffline(false);
    }

    @Test
    public void videoTabShowsSectionsAndOpensTopicAndDetail() {
        // Offline at first, so the tab's first load fails and shows the reload view.
        AppTestSupport.setOffline(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.fragmentClick(1);
        // Runs the fragment switch now so the main1 fragment and its view exist for the lookup.
        main.getSupportFragmentManager().executePendingTransactions();
        View root = main.getSupportFragmentManager().findFragmentByTag("main1").getView();
        waitUntil(() -> root.findViewById(R.id.base_reload_view).getVisibility() == View.VISIBLE);

        AppTestSupport.setOffline(false);
        // Back online, the reload view retries the request.
        root.findViewById(R.id.base_reload_view).performClick();
        RecyclerView icons = root.findViewById(R.id.fragment_video_circleImages_rclv);
        RecyclerView sections = root.findViewById(R.id.fragment_video_content_rclv);
        // The served content yields two section rows and four icons.
        waitUntil(() -> sections.getChildCount() == 2 && icons.getChildCount() == 4);
        View row = sections.getChildAt(0);
        assertEquals("精彩视频", text(row, R.id.item_video_content_detail_tv));

        // The row's header control and its image both open the same topic, id 91.
        row.findViewById(R.id.item_video_content_next_bg).performClick();
        assertStarted(VideoCollectionActivity.class, "91");
        row.findViewById(R.id.item_video_content_detail_iv).performClick();
        assertStarted(VideoCollectionActivity.class, "91");
        RecyclerView videos = row.findViewById(R.id.item_video_content_detail_content_rclv);
        waitUntil(() -> videos.getChildCount() > 0);
        // A play time of 125 s shows as minutes and seconds, 02:05.
        assertEquals("02:05", text(videos.getChildAt(0), R.id.item_video_horizon_recleView_time_tv));
        videos.getChildAt(0).performClick();
        assertStarted(VideoDetailActivity.class, "301");
        videos.scrollBy(10000, 0); // pulled left past its end: the topic opens
        // A right-to-left drag of 280 px on the row, already scrolled to its end, opens the topic;
        // the check consumes that intent.
        GameTouch.drag(row.findViewById(R.id.plrl), 300, 50, 20, 50);
        assertStarted(VideoCollectionActivity.class, "91");

        SuperSwipeRefreshLayout swipe = root.findViewById(R.id.swipe_video_layout);
        // A 360 px downward pull starts a refresh, which must end with the two rows rebuilt.
        GameTouch.drag(swipe, 100, 40, 100, 400);
        assertTrue(swipe.isRefreshing());
        waitUntil(() -> !swipe.isRefreshing() && sections.getChildCount() == 2);
    }

    @Test
    public void videoItemHolderReboundToAnItemWithPlayTimeShowsIt() {
        // A bare Activity only supplies the context for the adapter.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        BaseBean none = new BaseBean();
        BaseBean timed = new BaseBean();
        timed.setPlay_time("125");
        VideoHrizReclAdapter videos = new VideoHrizReclAdapter(a, Arrays.asList(none, timed));
        VideoHrizReclAdapter.MyViewHolder item = videos.createViewHolder(new FrameLayout(a), 0);
        // Binds the same holder first to an item with no play time, then to one with 125 s, so the
        // time view must come back visible and filled.
        videos.bindViewHolder(item, 0);
        videos.bindViewHolder(item, 1);
        assertEquals(View.VISIBLE, item.itemView.findViewById(R.id.item_video_horizon_recleView_time_tv).getVisibility());
        assertEquals("02:05", text(item.itemView, R.id.item_video_horizon_recleView_time_tv));
    }

    @Test
    public void videoDetailShowsVideoPlaysFavouritesAndShares() {
        VideoDetailActivity a = detail("301");
        // The detail arrives asynchronously, and the title shows once it has.
        waitUntil(() -> "空间站狙击实录".equals(text(a, R.id.activity_video_detail_title)));
        assertEquals("02:05", text(a, R.id.activity_video_detail_time));
        // The tags container's first child holds both tags.
        assertEquals(2, ((ViewGroup) ((ViewGroup) a.findViewById(R.id.activity_video_detail_tags)).getChildAt(0)).getChildCount());
        assertEquals("一局完整的狙击对战", text(a, R.id.activity_video_detail_content).trim());
        // The player page goes in through loadDataWithBaseURL and must embed video 301's play
        // address at those sizes.
        String page = shadowOf((WebView) a.findViewById(R.id.video_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("play/301 width='100%' height='95%'"));

        a.findViewById(R.id.activity_video_detail_banner).performClick();
        // Tapping the banner leaves its image layout INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.image_banner_layout).getVisibility());

        a.findViewById(R.id.activity_video_detail_game_rl).performClick();
        assertStarted(GameDetailActivity.class, "101");
        RecyclerView related = (RecyclerView) a.findViewById(R.id.activity_video_detail_recycleview);
        waitUntil(() -> related.getChildCount() > 0);
        related.getChildAt(0).performClick();
        assertStarted(VideoDetailActivity.class, "304");

        View bar = a.findViewById(R.id.base_title_f);
        View fav = bar.findViewById(R.id.base_topbar_right_margin45_mgView);
        // The icon starts unfavourited; the tap stores true under the video id, and the icon
        // changes.
        assertEquals(R.drawable.navbar_btn_favorites_normal, shadowOf(fav.getBackground()).getCreatedFromResId());
        fav.performClick();
        waitUntil(() -> SharePreferenceUtil.getBoolean(a, "301", false));
        assertEquals(R.drawable.navbar_btn_favorited_normal, shadowOf(fav.getBackground()).getCreatedFromResId());
        // A fresh detail screen for 301 reads that stored flag: it shows the favourited icon with
        // the button disabled.
        View again = detail("301").findViewById(R.id.base_title_f).findViewById(R.id.base_topbar_right_margin45_mgView);
        assertEquals(R.drawable.navbar_btn_favorited_normal, shadowOf(again.getBackground()).getCreatedFromResId());
        assertFalse(again.isEnabled());

        bar.findViewById(R.id.base_topbar_right0_mgView).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.share_lay).getVisibility());
    }

    @Test
    public void videoTopicPagesUntilShortPageAndRefreshes() {
        VideoCollectionActivity a = Robolectric.buildActivity(VideoCollectionActivity.class,
                new Intent().putExtra("skipId", "91")).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.activity_video_collection_recycleview);
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("精彩视频", text(a, R.id.activity_video_collection_title));
        assertEquals("二十一段精彩视频。", text(a, R.id.activity_video_collection_detail));

        // Each upward drag of 10000 px reaches the end and loads more, giving 11, then 21, then 22
        // items. After that, position 21, the last one, is a footer saying there is no more.
        drag(list, 300, -9700);
        waitUntil(() -> list.getAdapter().getItemCount() == 21);
        drag(list, 300, -9700);
        waitUntil(() -> list.getAdapter().getItemCount() == 22);
        drag(list, 300, -9700);
        View footer = list.getLayoutManager().findViewByPosition(21);
        assertEquals("没有更多了", text(footer, R.id.textview));

        // Scrolls back to the top, then pulls the swipe layout down 1000 px; the refresh resets
        // the list to its first 11.
        drag(list, 100, 20100);
        drag(a.findViewById(R.id.swipe_layout), 100, 1100);
        waitUntil(() -> list.getAdapter().getItemCount() == 11 && list.getLayoutManager().findViewByPosition(0) != null);
        list.getLayoutManager().findViewByPosition(0).performClick();
        assertStarted(VideoDetailActivity.class, "301");
    }

    @Test
    public void videoBoFangShowsKeyMarkupUnderTitleBar() {
        String key = "<iframe src=http://127.0.0.1/play/301 width=640 height=360 ></iframe>";
        Activity a = Robolectric.buildActivity(VideoBoFangActivity.class, new Intent().putExtra("key", key)).setup().get();
        WebView web = a.findViewById(R.id.activity_bofang_webview);
        // The key markup is loaded verbatim, not wrapped in a page.
        assertEquals(key, shadowOf(web).getLastLoadDataWithBaseURL().data);
        // The web view sits below the title bar through a top margin equal to the title height.
        assertEquals(a.getResources().getDimensionPixelSize(R.dimen.activity_base_tilte_height),
                ((FrameLayout.LayoutParams) web.getLayoutParams()).topMargin);
        assertEquals(View.VISIBLE, a.findViewById(R.id.base_title_up).getVisibility());
    }

    @Test
    public void unknownIdsShowErrorViewAndFailedRequestShowsReloadView() {
        // An id unknown to the server gives the error view, for detail and topic alike.
        VideoDetailActivity d = detail("999");
        waitUntil(() -> d.findViewById(R.id.base_error_view).getVisibility() == View.VISIBLE);
        Activity c = Robolectric.buildActivity(VideoCollectionActivity.class,
                new Intent().putExtra("skipId", "999")).setup().get();
        waitUntil(() -> c.findViewById(R.id.base_error_view).getVisibility() == View.VISIBLE);

        // With the server down the request fails, and the screen shows the reload view instead.
        AppTestSupport.stopServer();
        VideoDetailActivity f;
        try {
            f = detail("302");
            waitUntil(() -> f.findViewById(R.id.base_reload_view).getVisibility() == View.VISIBLE);
        } finally {
            // Restarted even if the wait fails, so later tests still have a server.
            AppTestSupport.startServer();
        }
        // Reloading after the restart loads 302 normally.
        f.findViewById(R.id.base_reload_view).performClick();
        waitUntil(() -> "海底古城探秘".equals(text(f, R.id.activity_video_detail_title)));
    }

    @Test
    public void videoWithoutPlayTimeShowsTheRest() {
        VideoDetailActivity a;
        try {
            // The stub answers every URL with this body: one video and one related item, both with
            // an empty play_time.
            AppTestSupport.serveBody("{\"data\":{\"video\":{\"title\":\"无时长\",\"play_time\":\"\"},"
                    + "\"related_info\":[{\"video_id\":\"302\",\"title\":\"也无时长\",\"play_time\":\"\"}]}}");
            a = detail("301");
            waitUntil(() -> "无时长".equals(text(a, R.id.activity_video_detail_title)));
            RecyclerView related = (RecyclerView) a.findViewById(R.id.activity_video_detail_recycleview);
            waitUntil(() -> related.getChildCount() == 1);
        } finally {
            // Stop, then start: startServer alone would do nothing while the stub's stopper is
            // registered.
            AppTestSupport.stopServer();
            AppTestSupport.startServer();
        }
        // Empty play times must not turn the screen into the error view.
        assertEquals(View.GONE, a.findViewById(R.id.base_error_view).getVisibility());
    }

    /** A reply with fewer than the banner and icon sections shows the error view instead of crashing. */
    @Test
    public void videoTabWithoutSectionsShowsErrorView() {
        // A data array holding a single empty section.
        AppTestSupport.serveBody("{\"data\":[{\"list\":[]}]}");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.fragmentClick(1);
            main.getSupportFragmentManager().executePendingTransactions();
            View root = main.getSupportFragmentManager().findFragmentByTag("main1").getView();
            waitUntil(() -> root.findViewById(R.id.base_error_view).getVisibility() == View.VISIBLE);
        } finally {
            AppTestSupport.stopServer();
            AppTestSupport.startServer();
        }
    }

    private static VideoDetailActivity detail(String id) {
        return Robolectric.buildActivity(VideoDetailActivity.class, new Intent().putExtra("skipId", id)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void assertStarted(Class<?> cls, String skipId) {
        // Takes the oldest started intent off the queue, so calls must follow the order of the
        // taps.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        assertEquals(skipId, i.getStringExtra("skipId"));
    }

    /** A vertical finger drag from y1 to y2 at the view's horizontal centre. */
    private static void drag(View v, float y1, float y2) {
        GameTouch.drag(v, v.getWidth() / 2f, y1, v.getWidth() / 2f, y2);
        // An always-true condition just runs the main looper once.
        waitUntil(() -> true);
    }
}
