/*
 * Pull-to-refresh container holding a header container, added in the constructor, and one content
 * view, the first other child. When the content is at its top, a downward drag past touch slop is
 * intercepted. The drag becomes mOffset at half the finger's speed, up to a cap. setOffset then
 * moves the header, and the content when scroll-with-layout is on, by direct offsets. Releasing at
 * or beyond the header height starts a refresh: the offset settles at that height and onRefresh is
 * called. Otherwise the offset animates back to 0. The caller ends a refresh with
 * setRefreshing(false).
 */
package com.dalviza.leyou.generic.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 下拉刷新布局：唯一的内容子 View 之上放一个头部，下拉超过头部高度松手即刷新，刷新中头部停在头部高度。
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    /**
     * Half the finger's travel becomes pull distance: 100 px of movement moves the header 50 px.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Fallback header height, used before the header has been measured.
     */
    private static final int DEFAULT_HEADER_DP = 64;

    private final FrameLayout mHeadViewContainer;
    private View mTarget;
    private OnPullRefreshListener mListener;
    private boolean mRefreshing;
    private boolean mTargetScrollWithLayout = true;
    private boolean mBeingDragged;
    /**
     * Whether the current pull is at or beyond the header height. It is kept so onPullEnable fires
     * only when this changes, not on every move.
     */
    private boolean mPullEnable;
    private float mInitialDownY;
    /**
     * Drag baseline: the down position plus touch slop. The offset therefore starts at 0 when a
     * drag begins instead of jumping by the slop.
     */
    private float mInitialMotionY;
    /**
     * -1 when no gesture is tracked; only the first pointer of a gesture is followed.
     */
    private int mActivePointerId = -1;
    private final int mTouchSlop;
    /** 头部当前被拉下的距离（px），0 为收起 */
    private int mOffset;
    /**
     * Null until the first animation; kept so a new animation or a drag can cancel it.
     */
    private ValueAnimator mAnimator;

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeadViewContainer = new FrameLayout(context);
        // Added first, so before inflation it is child 0, and getTarget skips it by identity.
        addView(mHeadViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        mListener = listener;
    }

    public void setHeaderView(View child) {
        if (child == null) {
            return;
        }
        mHeadViewContainer.removeAllViews();
        mHeadViewContainer.addView(child, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHeaderViewBackgroundColor(int color) {
        mHeadViewContainer.setBackgroundColor(color);
    }

    /** 上拉加载更多：本布局不提供底部加载，关闭即已满足 */
    public void setLoadMore(boolean loadMore) {
    }

    /** true：内容随头部一起下移；false：头部盖在内容之上 */
    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        mTargetScrollWithLayout = targetScrollWithLayout;
        requestLayout();
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        // Moves the header only. It never calls onRefresh, which runs only on a user release.
        animateOffsetTo(refreshing ? getHeaderHeight() : 0);
    }

    private int getHeaderHeight() {
        int h = mHeadViewContainer.getMeasuredHeight();
        // Measured height is 0 until the first measure, so the 64 dp fallback applies then, giving
        // 128 px at density 2.
        return h > 0 ? h : (int) (DEFAULT_HEADER_DP * getResources().getDisplayMetrics().density);
    }

    private View getTarget() {
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != mHeadViewContainer) {
                    mTarget = getChildAt(i);
                    break;
                }
            }
        }
        return mTarget;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int w = width - getPaddingLeft() - getPaddingRight();
        int h = height - getPaddingTop() - getPaddingBottom();
        View target = getTarget();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        // Full inner width with unconstrained height, so the header takes its natural height.
        mHeadViewContainer.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View target = getTarget();
        if (target != null) {
            // With scroll-with-layout off, the content stays put and the header slides over it.
            int targetTop = top + (mTargetScrollWithLayout ? mOffset : 0);
            target.layout(left, targetTop, left + target.getMeasuredWidth(), targetTop + target.getMeasuredHeight());
        }
        // Places the header's bottom edge at top + mOffset, so at offset 0 the header sits just
        // above the content, out of sight. Positions come from mOffset, so a relayout keeps the
        // current pull.
        int headerTop = top + mOffset - mHeadViewContainer.getMeasuredHeight();
        mHeadViewContainer.layout(left, headerTop, left + mHeadViewContainer.getMeasuredWidth(),
                headerTop + mHeadViewContainer.getMeasuredHeight());
    }

    @Override
    protected void onFinishInflate() {
        // Inflated children are added after the constructor and would draw over the header. Moving
        // the header to the end of the child list puts it back on top.
        super.onFinishInflate();
        // 头部画在内容之上
        mHeadViewContainer.bringToFront();
    }

    private boolean canChildScrollUp() {
        View target = getTarget();
        // True while the content can still scroll toward its top. Both touch handlers then step
        // aside so the content scrolls normally.
        return target != null && ViewCompat.canScrollVertically(target, -1);
    }

    private float getMotionY(MotionEvent ev) {
        int index = ev.findPointerIndex(mActivePointerId);
        // Returns -1 when the tracked pointer is gone. Callers treat any negative y as lost and
        // ignore the move.
        return index < 0 ? -1 : ev.getY(index);
    }

    private void startDragIfNeeded(float y) {
        // Only downward travel past the slop starts a drag. With slop 16 and a down at 100, a move
        // to 117 starts it with baseline 116.
        if (!mBeingDragged && y - mInitialDownY > mTouchSlop) {
            mInitialMotionY = mInitialDownY + mTouchSlop;
            mBeingDragged = true;
            if (mAnimator != null) {
                // The finger takes over from any running settle animation.
                mAnimator.cancel();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                mBeingDragged = false;
                mInitialDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = getMotionY(ev);
                if (y < 0) {
                    return false;
                }
                startDragIfNeeded(y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                mActivePointerId = -1;
                break;
        }
        // Once this is true, the rest of the gesture is routed to onTouchEvent.
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            // Also reached when no child took the down, such as a touch on empty space; returning
            // true keeps later moves coming here.
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                mBeingDragged = false;
                mInitialDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float y = getMotionY(ev);
                if (y < 0) {
                    return false;
                }
                startDragIfNeeded(y);
                if (!mBeingDragged) {
                    // Consumes the move while still under the slop, so the gesture keeps arriving
                    // here.
                    return true;
                }
                // The pull cap is the larger of twice the header height and 127 dp. A 128 px
                // header at density 2 gives max(256, 254) = 256.
                int max = Math.max(2 * getHeaderHeight(), (int) (127 * getResources().getDisplayMetrics().density));
                // Clamped at 0, so moving back above the baseline collapses the header instead of
                // lifting it. A finger 300 px past the baseline gives 150.
                int offset = (int) Math.min(Math.max((y - mInitialMotionY) * DRAG_RATE, 0), max);
                setOffset(offset);
                boolean enable = offset >= getHeaderHeight();
                if (enable != mPullEnable) {
                    mPullEnable = enable;
                    if (mListener != null) {
                        mListener.onPullEnable(enable);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mBeingDragged) {
                    return false;
                }
                mBeingDragged = false;
                mActivePointerId = -1;
                mPullEnable = false;
                // Only a real UP can start a refresh; CANCEL always springs back.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && mOffset >= getHeaderHeight()) {
                    // Set before the listener runs, so isRefreshing is already true inside
                    // onRefresh and new touches are ignored.
                    mRefreshing = true;
                    animateOffsetTo(getHeaderHeight());
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else {
                    animateOffsetTo(0);
                }
                return false;
        }
        return true;
    }

    private void setOffset(int offset) {
        if (offset == mOffset) {
            return;
        }
        // Moving views by the difference, instead of relaying them out, keeps each move cheap.
        // mOffset stays in step, so a later onLayout yields the same positions.
        int delta = offset - mOffset;
        mOffset = offset;
        mHeadViewContainer.offsetTopAndBottom(delta);
        View target = getTarget();
        if (mTargetScrollWithLayout && target != null) {
            target.offsetTopAndBottom(delta);
        }
        invalidate();
        if (mListener != null) {
            // Fires for finger moves and animation frames alike.
            mListener.onPullDistance(offset);
        }
    }

    private void animateOffsetTo(int to) {
        if (mAnimator != null) {
            // Cancelling the previous animation first keeps two animators from fighting over the
            // offset.
            mAnimator.cancel();
        }
        if (mOffset == to) {
            return;
        }
        mAnimator = ValueAnimator.ofInt(mOffset, to);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame goes through setOffset, so the listener sees the intermediate
                // distances.
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            // Stops updates to a view that is no longer attached.
            mAnimator.cancel();
        }
    }
}
