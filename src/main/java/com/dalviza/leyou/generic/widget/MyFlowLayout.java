/*
 * Lays children left to right with a fixed 6 dp gap, both between children and between rows. A new
 * row starts when the next child would pass the content width. onMeasure and onLayout apply the
 * same wrap rule: measure totals the height and widest row, layout places the children. A change
 * to one must be mirrored in the other. In centered mode each row is shifted right by half its
 * free space, and the view takes the full available width.
 */
package com.dalviza.leyou.generic.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子控件从左到右排列，一行放不下时换行
 */
public class MyFlowLayout extends ViewGroup {

    private final int mSpacing;
    private final boolean mCenter;

    public MyFlowLayout(Context context) {
        this(context, false);
    }

    protected MyFlowLayout(Context context, boolean center) {
        super(context);
        mSpacing = (int) (6 * context.getResources().getDisplayMetrics().density);
        mCenter = center;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Lets children added without params take their own content size.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit, every child goes on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int x = 0, rowHeight = 0, height = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            // The x > 0 test keeps a row's first child on that row even when it is wider than
            // maxWidth, so every row gets at least one child. Example at maxWidth 300 with a 12 px
            // gap: widths 100, 100, 100 reach 100, then 212, and 324 is over 300, so the third
            // wraps.
            if (x > 0 && x + mSpacing + cw > maxWidth) {
                height += rowHeight + mSpacing;
                x = 0;
                rowHeight = 0;
            }
            x += (x > 0 ? mSpacing : 0) + cw;
            usedWidth = Math.max(usedWidth, x);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        // Centered mode takes all offered width so rows can be centered within it; otherwise the
        // width is the widest row plus padding.
        int width = (mCenter && widthMode != MeasureSpec.UNSPECIFIED) ? widthSize
                : usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width actually laid out, which matches onMeasure's maxWidth when the final
        // width equals the measured one.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int y = getPaddingTop();
        int start = 0;
        while (start < getChildCount()) {
            // 找出这一行的子控件 [start, end)
            int end = start, rowWidth = 0, rowHeight = 0;
            for (; end < getChildCount(); end++) {
                View child = getChildAt(end);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                int add = (rowWidth > 0 ? mSpacing : 0) + child.getMeasuredWidth();
                // Same wrap test as onMeasure. The child that breaks the loop is not consumed and
                // starts the next row. Since end always moves past start, the outer loop ends.
                if (rowWidth > 0 && rowWidth + add > maxWidth) {
                    break;
                }
                rowWidth += add;
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            }
            // Offset is half the row's free space: a 212-wide row in 300 starts 44 px in.
            int x = getPaddingLeft() + (mCenter ? Math.max(0, (maxWidth - rowWidth) / 2) : 0);
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                x += child.getMeasuredWidth() + mSpacing;
            }
            // The gap added after the last row only moves y, which is not read once the loop ends.
            y += rowHeight + mSpacing;
            start = end;
        }
    }
}
