/*
 * Flow layout with every row centered horizontally in the available width.
 */
package com.dalviza.leyou.generic.widget;

import android.content.Context;

/**
 * 居中的流式布局：每一行居中显示
 */
public class MyFlowLayoutCenter extends MyFlowLayout {

    public MyFlowLayoutCenter(Context context) {
        super(context, true);
    }
}
