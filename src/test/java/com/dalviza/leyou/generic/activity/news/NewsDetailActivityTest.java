/*
 * Opens NewsDetailActivity for a skipId against the shared test server and checks what it renders
 * and how it reacts. It covers the title, author, tags, web content, the game link and related
 * news, the share panel, favouriting with a failed first attempt, an unknown id and a failed first
 * request. Data arrives asynchronously, so most checks go through AppTestSupport.waitUntil. The
 * server is restarted after every test because some tests stop it, so each test begins with a
 * running server.
 */
package com.dalviza.leyou.generic.activity.news;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalviza.leyou.generic.AppTestSupport;
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.activity.game.GameDetailActivity;
import com.dalviza.leyou.generic.utils.SharePreferenceUtil;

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
public class NewsDetailActivityTest {

    /**
     * Set by open; every helper below reads views from the activity opened most recently.
     */
    private NewsDetailActivity activity;

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @After
    public void restart() {
        AppTestSupport.startServer();
    }

    private void open(String id) {
        // The article id travels in the skipId extra, the same key that assertStarted checks on
        // the intents this screen starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("skipId", id);
        activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    }

    private View floatBar(int id) {
        // Title-bar buttons are looked up inside the base_title_f bar only.
        return activity.findViewById(R.id.base_title_f).findViewById(id);
    }

    private String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private int favouriteIcon() {
        // Returns the drawable resource the favourite button's background was created from, which
        // tells the normal icon apart from the favourited one.
        return shadowOf(floatBar(R.id.base_topbar_right_margin45_mgView).getBackground()).getCreatedFromResId();
    }

    private void assertStarted(Class<?> cls, String skipId) {
        // Each call takes one queued start from the activity, so assertStarted calls must follow
        // their clicks in the same order.
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        assertEquals(skipId, i.getStringExtra("skipId"));
    }

    @Test
    public void showsArticleGameAndRelatedNews() {
        open("201");
        // The title appearing is the sign that the reply has been applied to the views.
        AppTestSupport.waitUntil(() -> "新作发布会汇总".equals(text(activity.findViewById(R.id.activity_news_detail_title))));
        assertEquals("by 小编甲", text(activity.findViewById(R.id.activity_news_detail_author_name)));
        // The tags sit in the first child of tags_ll; the text checked is the child at index 1 of
        // that row.
        ViewGroup tags = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.activity_news_detail_tags_ll)).getChildAt(0);
        assertEquals("射击", text(tags.getChildAt(1)));
        WebView content = (WebView) activity.findViewById(R.id.activity_news_detail_content);
        // The article body is passed to the WebView with loadDataWithBaseURL; the test only
        // requires the served markup to appear in it.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("<b>12</b>"));

        activity.findViewById(R.id.activity_news_detail_game_rl).performClick();
        assertStarted(GameDetailActivity.class, "104");
        RecyclerView related = (RecyclerView) activity.findViewById(R.id.activity_news_detail_recycleview);
        // Lets the RecyclerView lay out its rows so that findViewHolderForAdapterPosition(0)
        // returns a holder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(4, related.getAdapter().getItemCount());
        related.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertStarted(NewsDetailActivity.class, "202");

        // share: the panel slides up
        floatBar(R.id.base_topbar_right0_mgView).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.share_lay).getVisibility());
    }

    @Test
    public void newsWithoutGameOrRelatedHidesThem() {
        open("244");
        AppTestSupport.waitUntil(() -> "主题乐园体验报告".equals(text(activity.findViewById(R.id.activity_news_detail_title))));
        assertEquals(View.GONE, activity.findViewById(R.id.activity_news_detail_game_rl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.activity_newsdetail__relative_ll).getVisibility());
    }

    /** PRISE_FAVORITE type 1: a failure shows the bar and allows a retry; success is remembered. */
    @Test
    public void favouriteIsRememberedAfterRetry() {
        open("202");
        AppTestSupport.waitUntil(() -> "十款值得期待的射击游戏".equals(text(activity.findViewById(R.id.activity_news_detail_title))));
        assertEquals(R.drawable.navbar_btn_favorites_normal, favouriteIcon());
        // With the server down, the favourite request fails. The no-wifi bar shows and the stored
        // flag for 202 stays false.
        AppTestSupport.stopServer();
        floatBar(R.id.base_topbar_right_margin45_mgView).performClick();
        AppTestSupport.waitUntil(() -> activity.findViewById(R.id.base_cache_nowifi).getVisibility() == View.VISIBLE);
        assertFalse(SharePreferenceUtil.getBoolean(activity, "202", false));

        AppTestSupport.startServer();
        floatBar(R.id.base_topbar_right_margin45_mgView).performClick();
        // A successful retry is stored as a boolean preference keyed by the article id.
        AppTestSupport.waitUntil(() -> SharePreferenceUtil.getBoolean(activity, "202", false));
        assertEquals(R.drawable.navbar_btn_favorited_normal, favouriteIcon());

        // Reopening the same id reads that flag. The icon starts as favourited and the button is
        // disabled.
        open("202");
        assertEquals(R.drawable.navbar_btn_favorited_normal, favouriteIcon());
        assertFalse(floatBar(R.id.base_topbar_right_margin45_mgView).isEnabled());
    }

    @Test
    public void unknownIdShowsErrorView() {
        open("999");
        AppTestSupport.waitUntil(() -> activity.findViewById(R.id.base_error_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void failedRequestShowsReloadViewThenLoads() {
        // Stopped before the activity opens, so the very first request fails.
        AppTestSupport.stopServer();
        open("201");
        View reload = activity.findViewById(R.id.base_reload_view);
        AppTestSupport.waitUntil(() -> reload.getVisibility() == View.VISIBLE);
        // The title bar still shows the screen's fixed title while no article is loaded.
        assertEquals("资讯详情", text(floatBar(R.id.base_topbar_center_tv)));
        AppTestSupport.startServer();
        // Tapping the reload view repeats the request; on success the article shows and the reload
        // view is hidden.
        reload.performClick();
        AppTestSupport.waitUntil(() -> "新作发布会汇总".equals(text(activity.findViewById(R.id.activity_news_detail_title))));
        assertEquals(View.GONE, reload.getVisibility());
    }
}
