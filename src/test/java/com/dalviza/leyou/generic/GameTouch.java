/*
 * Feeds hand-built single-pointer events straight to dispatchTouchEvent, all sharing the down time
 * t. Before each move it advances the looper clock, so posted callbacks and animations run between
 * the moves.
 */
package com.dalviza.leyou.generic;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** A finger drag over a view, for the game screens' tests: down, moves a 16 ms frame apart with the main looper run between them, then a late still lift (no fling). */
public class GameTouch {

    public static void drag(View v, float x1, float y1, float x2, float y2) {
        drag(v, x1, y1, x2, y2, 10);
    }

    /** The same drag in the given number of moves. */
    public static void drag(View v, float x1, float y1, float x2, float y2, int moves) {
        long t = SystemClock.uptimeMillis();
        send(v, t, t, MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= moves; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Linear steps: x from 300 to 20 in 10 moves lands at 272, 244, and so on, and exactly
            // at 20 on the last move.
            send(v, t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / moves, y1 + (y2 - y1) * i / moves);
        }
        send(v, t, SystemClock.uptimeMillis() + 2000, MotionEvent.ACTION_UP, x2, y2);
    }

    private static void send(View v, long down, long time, int action, float x, float y) {
        MotionEvent ev = MotionEvent.obtain(down, time, action, x, y, 0);
        v.dispatchTouchEvent(ev);
        // Returned to the pool after dispatch, so the view must not keep the event.
        ev.recycle();
    }
}
