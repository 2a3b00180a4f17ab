/*
 * Compound row that inflates a title-and-content layout into itself and fills the title from the
 * infoTitle XML attribute. Callers can replace the title later with setTitleName and set the
 * content text with setDetail.
 */
package com.dalviza.leyou.generic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalviza.leyou.generic.R;

/**
 * Des:游戏详情和视频详情上的apk信息包括修改信息投诉信息的一个组合控件
 */
public class CommGameDetailInfoItem extends RelativeLayout{

    private Context mContext;
    /**
     * Public so owners can reach the title view directly; it is set only once init has inflated
     * the layout.
     */
    public TextView mTitle;
    public TextView mDetail;

    public CommGameDetailInfoItem(Context context) {
        this(context, null);
    }

    public CommGameDetailInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;

        // attachToRoot is true, so the inflated views become children of this layout and the
        // returned view is this layout itself. That is why findViewById on it finds them.
        View view = LayoutInflater.from(context).inflate(R.layout.common_game_detail_sbptlx, this, true);

        mTitle = (TextView) view.findViewById(R.id.common_pt_lx_sb_tv);
        mDetail = (TextView) view.findViewById(R.id.common_pt_sb_lx_content);
        // The title is the CommGameDetailInfoItem styleable's infoTitle attribute. With the
        // one-argument constructor attrs is null, getString returns null, and the title shows
        // empty.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommGameDetailInfoItem);

        String name = typedArray.getString(R.styleable.CommGameDetailInfoItem_infoTitle);
        mTitle.setText(name);

        // Returns the TypedArray to the shared pool; the title string has already been read, so
        // the array must not be used after this.
        typedArray.recycle();

    }

    public void setTitleName(String name) {
        mTitle.setText(name);
    }

    public void setDetail(String detail) {
        mDetail.setText(detail);
    }
}
