// Base of the stand-ins for com.android.yzl.lib's pull-left layouts: its one child (a horizontal list), dragged left at its end past a threshold, fires onPulled().
package com.android.yzl.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

abstract class PullLeftLayout extends FrameLayout {
    private static final float DAMPING = 0.5f;
    private final int mTouchSlop;
    private final float mThreshold;
    private float mDownX;
    private float mDownY;
    private float mOffset;
    private boolean mDragging;

    PullLeftLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = 60 * getResources().getDisplayMetrics().density;
    }

    abstract void onPulled();

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                View child = content();
                if (dx < -mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)
                        && child != null && !child.canScrollHorizontally(1)) {
                    mDragging = true;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                mOffset = Math.min(Math.max(0, (mDownX - ev.getX()) * DAMPING), mThreshold * 2);
                if (child != null) child.setTranslationX(-mOffset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean pulled = ev.getActionMasked() == MotionEvent.ACTION_UP && mOffset >= mThreshold;
                mOffset = 0;
                mDragging = false;
                if (child != null) child.animate().translationX(0).setDuration(200).start();
                if (pulled) onPulled();
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
