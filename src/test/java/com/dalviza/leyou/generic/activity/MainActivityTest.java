/*
 * Drives MainActivity's side menu, section switching, push-click routing and menu-failure handling
 * against the content server. Each test builds the activity through start, so tearDown can pause,
 * stop and destroy it. tearDown also clears the sticky EventBus events that carry menu data and
 * notices, and makes sure the server is running. nextStarted consumes started intents in order.
 */
package com.dalviza.leyou.generic.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalviza.leyou.generic.AppTestSupport;
import com.dalviza.leyou.generic.DalviZaApplication;
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.activity.news.NewsDetailActivity;
import com.dalviza.leyou.generic.activity.video.VideoDetailActivity;
import com.dalviza.leyou.generic.activity.video.VideoListActivity;
import com.dalviza.leyou.generic.bean.main.LeftMenuDataBean;
import com.dalviza.leyou.generic.eventbus.ShowNoWiFi;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tearDown can close the activity built by start; null when a test never calls start.
     */
    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        EventBus.getDefault().removeAllStickyEvents();
        // Restarts the server if a test stopped it and failed before starting it again; a no-op
        // otherwise.
        AppTestSupport.startServer();
    }

    private MainActivity start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    private Fragment section(MainActivity main, int i) {
        return main.getSupportFragmentManager().findFragmentByTag("main" + i);
    }

    private String nextStarted() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private static void tapRow(RecyclerView menu, int pos) {
        // Rows bind asynchronously, so this waits until position pos has a holder.
        AppTestSupport.waitUntil(() -> menu.findViewHolderForAdapterPosition(pos) != null);
        menu.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.llitem_left_menu_recyclerview).performClick();
        // Runs the work the click posts before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Menu from LEFT_MENUS; opening it and picking rows or masks switches sections; fixed entries; no-network bar. */
    @Test
    public void menuSwitchesSectionsAndOpensEntries() {
        // The menu data arrives as a sticky event and is changed in place before the activity
        // starts, so default_pos 1 makes section 1 the initial one.
        AppTestSupport.waitUntil(() -> EventBus.getDefault().getStickyEvent(LeftMenuDataBean.class) != null);
        EventBus.getDefault().getStickyEvent(LeftMenuDataBean.class).getData().setDefault_pos("1");
        MainActivity main = start(null);
        RecyclerView menu = (RecyclerView) main.findViewById(R.id.main_menu_rclv);
        // Four rows; the selected row 1 has white text.
        AppTestSupport.waitUntil(() -> menu.getChildCount() == 4);
        TextView title = (TextView) menu.getChildAt(1).findViewById(R.id.tvitem_left_menu_recyclerview);
        assertEquals("视频", title.getText().toString());
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        assertTrue(section(main, 1).isVisible());

        View content = main.findViewById(R.id.main_content);
        // Opening the menu scales the content to 0.8 and covers the current section with its mask.
        main.findViewById(R.id.view_scale).performClick();
        assertEquals(0.8f, content.getScaleX(), 0.01f);
        assertEquals(View.VISIBLE, section(main, 1).getView().findViewById(R.id.mask).getVisibility());
        // Picking row 2 hides section 1, shows section 2 and scales the content back to 1.
        tapRow(menu, 2);
        assertTrue(section(main, 2).isVisible());
        assertTrue(section(main, 1).isHidden());
        assertEquals(1f, content.getScaleX(), 0.01f);

        main.findViewById(R.id.view_scale).performClick();
        View gameMask = section(main, 2).getView().findViewById(R.id.gamemask);
        assertEquals(View.VISIBLE, gameMask.getVisibility());
        // On the game section, tapping the mask alone closes the menu and hides the mask.
        gameMask.performClick();
        assertEquals(View.GONE, gameMask.getVisibility());
        assertEquals(1f, content.getScaleX(), 0.01f);

        main.findViewById(R.id.view_scale).performClick();
        tapRow(menu, 3);
        assertTrue(section(main, 3).isVisible());
        assertTrue(section(main, 2).isHidden());

        // The local-video and settings entries open their activities whatever section is shown.
        main.findViewById(R.id.main_menu_local_video).performClick();
        assertEquals(VideoListActivity.class.getName(), nextStarted());
        main.findViewById(R.id.main_menu_setting).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted());

        EventBus.getDefault().postSticky(new ShowNoWiFi());
        assertEquals(View.VISIBLE, main.findViewById(R.id.base_cache_nowifi).getVisibility());
        // The activity consumes the ShowNoWiFi sticky event after showing the bar.
        assertNull(EventBus.getDefault().getStickyEvent(ShowNoWiFi.class));
    }

    /** A failed menu request shows the retry hint; tapping it loads the menu. */
    @Test
    public void failedMenuShowsRetry() {
        AppTestSupport.waitUntil(() -> EventBus.getDefault().getStickyEvent(LeftMenuDataBean.class) != null);
        // With the cached menu event removed and the server down, the menu cannot come from either
        // source.
        EventBus.getDefault().removeAllStickyEvents();
        AppTestSupport.stopServer();
        MainActivity main = start(null);
        View retry = main.findViewById(R.id.main_menu_error);
        // Asks the application for the tab data again while the server is down.
        DalviZaApplication.getInstance().getTabData();
        AppTestSupport.waitUntil(() -> retry.getVisibility() == View.VISIBLE);

        AppTestSupport.startServer();
        // With the server back, the retry loads the four rows and hides itself.
        retry.performClick();
        RecyclerView menu = (RecyclerView) main.findViewById(R.id.main_menu_rclv);
        AppTestSupport.waitUntil(() -> menu.getChildCount() == 4);
        assertEquals(View.GONE, retry.getVisibility());
    }

    /** Push click: with no screen open MainActivity opens the content from its extras; with one open it opens directly. */
    @Test
    public void pushClickOpensContent() {
        // The click handler registered with PushAgent, called directly with a hand-built message.
        UmengNotificationClickHandler handler = PushAgent.getInstance(app).getNotificationClickHandler();
        UMessage msg = new UMessage();
        // skip_type 3 with id 201 routes to NewsDetailActivity.
        msg.custom = "{\"skip_type\":\"3\",\"skip_content_id\":\"201\"}";
        // An empty activity list makes the handler start MainActivity, which opens the news detail
        // itself once started with that intent.
        DalviZaApplication.activityArrayList.clear();
        handler.dealWithCustomAction(app, msg);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        start(intent);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("201", detail.getStringExtra("skipId"));

        // MainActivity is open now, so skip_type 4 opens VideoDetailActivity directly.
        msg.custom = "{\"skip_type\":\"4\",\"skip_content_id\":\"301\"}";
        handler.dealWithCustomAction(app, msg);
        assertEquals(VideoDetailActivity.class.getName(), nextStarted());

        // An empty custom payload cannot be routed and only shows a toast.
        msg.custom = "";
        handler.dealWithCustomAction(app, msg);
        assertEquals("推送打开失败", ShadowToast.getTextOfLatestToast());
    }
}
