/*
 * Drives a MyNestedScrollView inside a Robolectric activity with hand-made touch events. It checks
 * that a fling keeps moving the scroll position after the finger lifts, and that the registered
 * listener receives those later positions. The main looper's clock is advanced by hand between
 * events, so the velocity the view measures comes from the gaps that idle creates. One test server
 * is started for the class, and each test begins with the app set online.
 */
package com.dalviza.leyou.generic.activity.game;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalviza.leyou.generic.AppTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyNestedScrollViewTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void online() {
        AppTestSupport.setOffline(false);
    }

    /** A quick swipe up and lift: each 16 ms frame moves the fling on (computeScroll, as a draw does) and the listener hears it move past the lift. */
    @Test
    public void flingPositionsReachTheListener() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        MyNestedScrollView sv = new MyNestedScrollView(a);
        View tall = new View(a);
        // A 20000-pixel child makes the scroll range large enough that the fling is not cut short
        // at the end of the content.
        tall.setMinimumHeight(20000);
        sv.addView(tall);
        a.setContentView(sv);
        List<Integer> heard = new ArrayList<>();
        // Every reported position is collected, and the last one is compared with the position at
        // lift.
        sv.setOnScrollListener(heard::add);

        long down = SystemClock.uptimeMillis();
        send(sv, down, MotionEvent.ACTION_DOWN, 400);
        // Five moves 60 px apart (340, 280, 220, 160, 100), each after 10 ms, make a fast upward
        // swipe. The view should therefore still be tracking a high velocity at ACTION_UP.
        for (int y = 340; y >= 100; y -= 60) {
            idle(10);
            send(sv, down, MotionEvent.ACTION_MOVE, y);
        }
        send(sv, down, MotionEvent.ACTION_UP, 100);
        // Position at the moment of lift; any later growth can only come from the fling.
        int lifted = sv.getScrollY();
        // Robolectric does not draw frames by itself, so computeScroll is called once per 16 ms
        // step. 250 steps give the fling 4 s to run.
        for (int frame = 0; frame < 250; frame++) {
            idle(16);
            sv.computeScroll();
        }
        idle(100);
        assertTrue(sv.getScrollY() > lifted);
        assertTrue(heard.get(heard.size() - 1) > lifted);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void send(View v, long down, int action, float y) {
        // Every event shares the same down time, so they form one gesture. x stays at 100, and the
        // event time follows the looper clock that idle has advanced.
        MotionEvent ev = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 100, y, 0);
        v.dispatchTouchEvent(ev);
        ev.recycle();
    }
}
