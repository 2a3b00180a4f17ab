/*
 * FrameLayout that lets the user drag its second child (mMainConent) down over its first child
 * (mLeftConent). It uses a MyViewDragHelper whose callback cb clamps the panel's top to between 0
 * and mYRange, and onSizeChanged sets mYRange to 20% of the layout height. During a drag,
 * onViewPositionChanged records the direction and passes the panel's top to dispatchDrag, which
 * reports a progress fraction to an optional onDragStatusChangeListener. On release, show animates
 * the panel further down and then hides it, while noshow slides it back to the top. Touch events
 * go to the helper unless dispatchClickEvent is replaying a tap to the children.
 */
package com.dalviza.leyou.generic.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalviza.leyou.generic.utils.LogUtils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Des:下拉布局
 */
public class DragLayout extends FrameLayout {

    protected static final String TAG = "DragLayout";
    private MyViewDragHelper mDragHelper;
    /**
     * Drag direction last set by onViewPositionChanged, exposed through getIsUpDragging.
     */
    private int mIsUpDragging;
    public enum Status {
        CLOSE, OPEN, DRAGING;
    }
    private Status mStatus = Status.CLOSE;
    public  ViewGroup mLeftConent;
    public  ViewGroup mMainConent;
    /**
     * Drag limit in pixels, recomputed in onSizeChanged. It stays 0 until the first size change,
     * and until then fixTop clamps every top to 0.
     */
    private int mYRange;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Last view reported by onViewPositionChanged. When it is mLeftConent, onInterceptTouchEvent
     * takes events without asking the helper.
     */
    public View changeView;
    private onDragStatusChangeListener mListener;


    public void setonDragStatusChangeListener(onDragStatusChangeListener listener) {
        this.mListener = listener;
    }



    /**
     * drag receives the progress fraction on every move. show and noshow fire when a release
     * decides the panel's fate, and noshow also fires when dispatchDrag sees the status turn
     * CLOSE.
     */
    public interface onDragStatusChangeListener {
        void show();
        void noshow();
        void drag(float percent);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context) {
        this(context, null);
    }

    private void init() {
        mDragHelper = MyViewDragHelper.create(this, cb);
        mIsUpDragging = 0;
    }

    private MyViewDragHelper.Callback cb = new MyViewDragHelper.Callback() {

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {

            super.onViewReleased(releasedChild, xvel, yvel);
            // && binds tighter than ||, so the panel opens on any downward fling or on a still
            // release below half the range. With mYRange 300, a still release at top 160 opens and
            // one at top 140 closes. An upward fling always closes.
            if(yvel ==0 && mMainConent.getTop() > mYRange/2.0f || yvel > 0){
                //开启
                show();
            }else {
                //关闭
                noshow();
            }
            // Status is reset to CLOSE in both branches, so the next dispatchDrag compares against
            // CLOSE.
            mStatus = Status.CLOSE;

        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {

            // Only the second child can be grabbed; touches on other children start no drag.
            return child ==mMainConent;
        }
        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {

          // Keeps the main panel within 0 to mYRange while it is dragged. Any other view would
          // pass through unclamped.
          return   child == mMainConent ? fixTop(top):top;

        }


        @Override
        public int getViewVerticalDragRange(View child) {
            return mYRange;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {

            super.onViewPositionChanged(changedView, left, top, dx, dy);

            // dy > 0 时为 1，dy < 0 时为 2，没有移动时为 0
            if (dy > 0) {
                mIsUpDragging = 1;
            } else if (dy < 0) {
                mIsUpDragging = 2;
            } else{
                mIsUpDragging = 0;
            }

            changeView = changedView;
            if(changedView == mLeftConent){
            }

            // Progress is taken from the main panel's current top, whichever view moved.
            top = mMainConent.getTop();
            fixTop(top);
            dispatchDrag(top);
            invalidate();
        }


        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            super.onEdgeDragStarted(edgeFlags, pointerId);
        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            super.onEdgeTouched(edgeFlags, pointerId);
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            super.onViewCaptured(capturedChild, activePointerId);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
        }
    };
    /**
     * Clamps a top offset into 0 to mYRange. With mYRange 300, -20 gives 0, 350 gives 300 and 120
     * stays 120. Each call also writes verbose log lines.
     */
    private int fixTop(int top) {
        LogUtils.v("HttpClient","top:"+top);
        if (top < 0) {
            top = 0;
        } else if (top > mYRange) {
            top = mYRange;
        }else{
            LogUtils.v("HttpClient","top:"+top+"   mYRange:"+mYRange);
        }
        return top;
    }

    /**
     * Progress is measured against half the range, so percent reaches 1 at mYRange/2 and 2 at the
     * full range; for example, top 150 of range 300 gives 1.0, which is OPEN. With mYRange 0 the
     * divisor is 0, so percent is infinite, or NaN at top 0.
     */
    protected void dispatchDrag(int newTop) {
        float percent = newTop / (mYRange/2.0f);
          if(mListener != null){
              mListener.drag(percent);
          }
        Status preStatus = mStatus;
        mStatus = updateStatus(percent);
        if(mStatus != preStatus){
            if(mStatus == Status.CLOSE){
                if(mListener != null){
                    mListener.noshow();
                }
            }else if(mStatus == Status.OPEN){
                if(mListener != null){
                }
            }

        }
    }
    /**
     * Variant that scales a left offset by the full mYRange (150 of 300 gives 0.5). It reports
     * drag and updates mStatus, but calls no other listener method.
     */
    protected void dispatchDragEvent(int newLeft){
        float percent = newLeft*1.0f / mYRange;

        if(mListener != null){
            mListener.drag(percent);
        }

        Status preStatus = mStatus;
        mStatus = updateStatus(percent);

        if(mStatus != preStatus){
            if(mStatus == Status.CLOSE){
                if(mListener != null){
                }
            }else if(mStatus == Status.OPEN){
                if(mListener != null){
                }
            }

        }
    }

    /**
     * Maps progress to a state: exactly 0 is CLOSE, 1 or more is OPEN, and anything else,
     * negatives included, is DRAGING.
     */
    private Status updateStatus(float percent) {
        if(percent == 0){
            return Status.CLOSE;
        }else if(percent >= 1.0f){
            return Status.OPEN;
        }
        return Status.DRAGING;
    }
    /**
     * At percent 0 the first child is half-size, half-transparent and shifted left by half the
     * width; at 1 it is full-size and at rest. The second child shrinks from 1.0 to 0.8, and the
     * background tint fades from black to transparent, which needs a background drawable to be
     * set.
     */
    public void animViews(float percent) {
        //        左面板动画，缩放，x轴平移，透明度
        ViewHelper.setScaleX(mLeftConent,evalute(percent,0.5f,1.0f));
        ViewHelper.setScaleY(mLeftConent,evalute(percent,0.5f,1.0f));
        ViewHelper.setTranslationX(mLeftConent,evalute(percent,-mScreenWidth/2.0f,0));
        ViewHelper.setAlpha(mLeftConent,evalute(percent,0.5f,1.0f));

        //        右面板动画
        ViewHelper.setScaleX(mMainConent,evalute(percent,1.0f,0.8f));
        ViewHelper.setScaleY(mMainConent,evalute(percent,1.0f,0.8f));

        //        背景布局动画
        getBackground().setColorFilter((Integer) evaluateColor(percent,Color.BLACK,Color.TRANSPARENT)
                , PorterDuff.Mode.SRC_OVER);

    }
    /**
     * Linear interpolation, start + percent × (end − start); percent 0.5 from 1.0 to 0.8 gives
     * 0.9. Values outside 0 to 1 extrapolate.
     */
    public Float evalute(float percent, Number startValue, Number endValue) {
        float startFloat = startValue.floatValue();
        return startFloat + percent * (endValue.floatValue() - startFloat);
    }
    /**
     * Interpolates each 8-bit ARGB channel separately, truncating toward zero, and then packs them
     * back. Halfway from opaque black to transparent, alpha is 255 + (int)(0.5 × −255) = 128 and
     * the colour channels are 0.
     */
    public Object evaluateColor(float fraction, Object startValue, Object endValue) {
        int startInt = (Integer) startValue;
        int startA = (startInt >> 24) & 0xff;
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = startInt & 0xff;

        int endInt = (Integer) endValue;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = endInt & 0xff;

        return ((startA + (int) (fraction * (endA - startA))) << 24) |
                ((startR + (int) (fraction * (endR - startR))) << 16) |
                ((startG + (int) (fraction * (endG - startG))) << 8) |
                ((startB + (int) (fraction * (endB - startB))));
    }



    protected void noshow(){
        noshow(true);
    }
    /**
     * true animates the panel back to the top-left through the helper, with computeScroll driving
     * the frames. false snaps it there at once by laying it out at full size. In both cases the
     * listener's noshow is called.
     */
    protected void noshow(boolean isshow) {
        if(isshow){
            if(mDragHelper.smoothSlideViewTo(mMainConent,0,0)){
                ViewCompat.postInvalidateOnAnimation(this);
            }

        }else{
            mMainConent.layout(0,0,mScreenWidth*1,mScreenHeight*1);
        }
        if(mListener != null){
            mListener.noshow();
        }

    }
    protected void show() {
        show(true);
    }

    /**
     * Runs the downward animation and then tells the listener the panel is opening.
     */
    protected void show(boolean isshow) {
        doDownAnimator();
        if(mListener != null){
            mListener.show();
        }
    }

    private void doDownAnimator(){
        AnimatorSet animtorSet = new AnimatorSet();

        // Moves the panel's translationY from 20% of this layout's height to the panel's own full
        // height, over 500 ms.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mMainConent, "translationY", getMeasuredHeight()*0.2f, mMainConent.getHeight() );
        animtorSet.playTogether(animator1);
        long duration = 500;
        animtorSet.setDuration(duration).start();
        mMainConent.clearAnimation();
        // Hides the panel 300 ms after the animation starts, before it ends; GONE also removes the
        // panel from layout and touch handling.
        mMainConent.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMainConent.setVisibility(GONE);
            }
        },duration - 200);
    }


    @Override
    public void computeScroll() {
        super.computeScroll();
        // Advances the helper's settle animation by one frame and schedules another until the
        // helper reports it is done; this drives noshow's smooth slide.
        if(mDragHelper.continueSettling(true)){
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mScreenHeight = getMeasuredHeight();
        mScreenWidth = getMeasuredWidth();
        // For example, a 1500 px tall layout gives mYRange 300.
        mYRange = (int) (mScreenHeight *0.2f);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // 要求我们的孩子必须是2个或2个以上
        if (getChildCount() < 2) {
            throw new IllegalArgumentException(
                    "子控件不能少于两个");
        }

        // 要求前两个孩子必须是ViewGroup的子类
        if (!(getChildAt(0) instanceof ViewGroup) || !(getChildAt(1) instanceof ViewGroup)) {
            throw new IllegalArgumentException(
                    "子控件必须是ViewGroup的子类");
        }

        // Only the first two children are bound; any further children take no part in dragging.
        mLeftConent = (ViewGroup) getChildAt(0);
        mMainConent = (ViewGroup) getChildAt(1);


    }
    /**
     * True only while dispatchClickEvent runs, so the replayed events skip both interception and
     * the helper.
     */
    private boolean mDisableTouchEvent = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception defaults to true, so while changeView is the first child every event is
        // taken from the children.
        boolean result = true;

        if (mDisableTouchEvent) {
            result = false;
        } else if (changeView == mLeftConent) {
                // 左面板被拖动时，禁止父布局拦截后续的touch事件
                getParent().requestDisallowInterceptTouchEvent(true);

        } else {
            result = mDragHelper.shouldInterceptTouchEvent(ev);
            if (result) {
                // 主面板开始被拖动时，同样禁止父布局拦截后续的touch事件
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean result = false;

        if (mDisableTouchEvent) {
            result = false;
        } else {
            // Errors from the helper are printed and swallowed; the event still counts as
            // consumed, so the rest of the gesture keeps coming here.
            try {
                mDragHelper.processTouchEvent(event);

            } catch (Exception e) {
                e.printStackTrace();
            }

            result = true;
        }

        return result;
    }

    public Status getStatus() {
        return mStatus;
    }

    public void setStatus(Status mStatus) {
        this.mStatus = mStatus;
    }

    public int getIsUpDragging() {
        return mIsUpDragging;
    }

    /**
     * 分发点击事件，让mLeftConent得到点击事件
     */
    public void dispatchClickEvent(MotionEvent originEv) {

        // Reuses the caller's event object and changes its action in place, so the caller's event
        // ends as ACTION_UP. super.dispatchTouchEvent sends both events through FrameLayout's
        // dispatch.
        mDisableTouchEvent = true;

        // 手动补发ACTION_DOWN和ACTION_UP，期间本布局不拦截也不消费事件
        originEv.setAction(MotionEvent.ACTION_DOWN);
        super.dispatchTouchEvent(originEv);
        originEv.setAction(MotionEvent.ACTION_UP);
        super.dispatchTouchEvent(originEv);
        mDisableTouchEvent = false;

    }

}
