/*
 * Draws a gray ring with an arc over it. The arc's sweep shows progress from 0 to 100, starting at
 * the top and running clockwise.
 */
package com.dalviza.leyou.generic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下拉刷新头部的圆环进度条(0-100)
 */
public class MyRoundProgressBar extends View {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mOval = new RectF();
    private int mProgress;
    /**
     * 圆心坐标(像素)
     */
    public int centre;

    public MyRoundProgressBar(Context context) {
        this(context, null);
    }

    public MyRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the shorter side, used as both x and y of the center. In a 100×60 view the ring
        // therefore sits in the left 60×60 square.
        centre = Math.min(w, h) / 2;
    }

    public synchronized void setProgress(int progress) {
        // Clamped, so 150 draws a full ring. postInvalidate lets this be called off the UI thread.
        mProgress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the stroke so the ring stays inside the bounds. A 48 px view with a 6 px
        // stroke gives radius 21, putting the outer edge at 48.
        float radius = centre - mPaint.getStrokeWidth() / 2;
        mPaint.setColor(Color.LTGRAY);
        canvas.drawCircle(centre, centre, radius, mPaint);
        mOval.set(centre - radius, centre - radius, centre + radius, centre + radius);
        mPaint.setColor(Color.rgb(0xFF, 0x88, 0x00));
        // -90 starts the arc at twelve o'clock; progress 25 sweeps 90 degrees.
        canvas.drawArc(mOval, -90, 360 * mProgress / 100f, false, mPaint);
    }
}
