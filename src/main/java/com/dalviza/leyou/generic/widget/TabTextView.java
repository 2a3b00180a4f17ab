/*
 * Draws a bar under the text while the view is selected, so the selected flag doubles as the
 * line's visibility: the lineVisible attribute and setLineVisible only set that flag, and onDraw
 * reads it after the text is drawn.
 */
package com.dalviza.leyou.generic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalviza.leyou.generic.R;

/**
 * Tab label that draws an underline in its text colour while selected (attribute lineVisible).
 */
public class TabTextView extends TextView {

    private final Paint mPaint = new Paint();

    public TabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabTextView);
        setSelected(typedArray.getBoolean(R.styleable.TabTextView_lineVisible, false));
        typedArray.recycle();
    }

    public void setLineVisible(boolean visible) {
        setSelected(visible);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            mPaint.setColor(getCurrentTextColor());
            // Bar height is 2 dp in pixels, e.g. density 3 gives 6 px.
            int lineHeight = Math.round(2 * getResources().getDisplayMetrics().density);
            // Covers the middle half along the bottom edge: width 200 draws from x 50 to 150.
            canvas.drawRect(getWidth() / 4, getHeight() - lineHeight, getWidth() * 3 / 4, getHeight(), mPaint);
        }
    }
}
