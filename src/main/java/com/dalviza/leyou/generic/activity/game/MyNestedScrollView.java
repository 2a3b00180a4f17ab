package com.dalviza.leyou.generic.activity.game;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dalviza.leyou.generic.widget.DragLayout;

/**
 * Scroll view that reports its scroll offset to a listener while touched and while it keeps moving
 * afterwards, and can hand touches to a DragLayout.
 */
public class MyNestedScrollView extends NestedScrollView {

    public DragLayout mDragLayout;
    private OnScrollListener onScrollListener;

    private int lastScrollY;

    public MyNestedScrollView(Context context) {
        super(context);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The whole event goes to mDragLayout only while it is DRAGING, getIsUpDragging() is not 2
        // and GameDetailActivity.VerticalOffset is 0. A null mDragLayout always scrolls normally.
        if (mDragLayout != null && mDragLayout.getStatus() == DragLayout.Status.DRAGING&&mDragLayout.getIsUpDragging()!=2&&GameDetailActivity.VerticalOffset==0) {
            return mDragLayout.dispatchTouchEvent(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onScrollListener != null) {
            onScrollListener.onScroll(lastScrollY = getScrollY());
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // A fling keeps moving after ACTION_UP with no more touch events, so the handler
                // polling reports those positions. It moves once a frame (about 16 ms), so each
                // poll waits a little longer than a frame.
                handler.sendMessageDelayed(handler.obtainMessage(), 20);
                break;
            case MotionEvent.ACTION_MOVE:
                handler.sendMessageDelayed(handler.obtainMessage(), 1);
                break;
        }
        return super.onTouchEvent(ev);
    }

    // 持续检测滚动位置，直到滚动停止
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reposts every 20 ms while the offset changes. Once two reads match, polling stops
            // after one final report.
            int scrollY = MyNestedScrollView.this.getScrollY();
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 20);
            } else {
                lastScrollY = scrollY;
            }
            if (onScrollListener != null) {
                onScrollListener.onScroll(lastScrollY);
            }
        }
    };

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

}
