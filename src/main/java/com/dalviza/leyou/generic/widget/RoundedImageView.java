/*
 * Draws the image clipped to a rectangle with 6 dp rounded corners.
 */
package com.dalviza.leyou.generic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn with rounded corners.
 */
public class RoundedImageView extends ImageView {

    private final Path mPath = new Path();

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Computed on every draw from the current density: 6 dp is 18 px at density 3.
        float radius = 6 * getResources().getDisplayMetrics().density;
        mPath.reset();
        // Built from the current width and height on every draw, so it follows size changes
        // without an onSizeChanged hook.
        mPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }
}
