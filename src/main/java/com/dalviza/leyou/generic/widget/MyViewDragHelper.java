/*
 * Wraps the support library's ViewDragHelper, exposing only the slide and touch calls plus a
 * Callback type.
 */
package com.dalviza.leyou.generic.widget;

import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The members of the support library's ViewDragHelper that DragLayout uses, delegated to it.
 */
public class MyViewDragHelper {

    private final ViewDragHelper mHelper;

    private MyViewDragHelper(ViewDragHelper helper) {
        mHelper = helper;
    }

    // Half the touch slop of the MyNestedScrollView around DragLayout, so a drag down is captured
    // before the scroll view intercepts it.
    public static MyViewDragHelper create(ViewGroup forParent, Callback cb) {
        return new MyViewDragHelper(ViewDragHelper.create(forParent, 2.0f, cb));
    }

    /**
     * Returns true when the child still has to move. The caller then keeps calling
     * continueSettling until it returns false.
     */
    public boolean smoothSlideViewTo(View child, int finalLeft, int finalTop) {
        return mHelper.smoothSlideViewTo(child, finalLeft, finalTop);
    }

    public boolean continueSettling(boolean deferCallbacks) {
        return mHelper.continueSettling(deferCallbacks);
    }

    /**
     * shouldInterceptTouchEvent and processTouchEvent must both receive the parent's event stream
     * for the drag state to follow the gesture.
     */
    public boolean shouldInterceptTouchEvent(MotionEvent ev) {
        return mHelper.shouldInterceptTouchEvent(ev);
    }

    public void processTouchEvent(MotionEvent ev) {
        mHelper.processTouchEvent(ev);
    }

    /**
     * A plain subclass, so any implementation can be handed straight to ViewDragHelper.create.
     */
    public static abstract class Callback extends ViewDragHelper.Callback {
    }
}
