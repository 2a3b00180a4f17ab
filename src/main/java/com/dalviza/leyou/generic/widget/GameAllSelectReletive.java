/*
 * Selectable row for a game filter list. It inflates a label, an image and a divider line, takes
 * the label from the itemLabel attribute, and shows the line unless showLine is false. Callers
 * mark selection by changing the label colour with setTextColor and the image background with
 * setSelectBackground.
 */
package com.dalviza.leyou.generic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalviza.leyou.generic.R;

/**
 * Des:游戏全部不限制显示的控件
 */
public class GameAllSelectReletive extends RelativeLayout{

    private String mName;
    private boolean mHasLine;
    private TextView mSelectName;
    private ImageView mImgView;
    private ImageView mLine;
    private RelativeLayout mBg;

    public GameAllSelectReletive(Context context) {
        this(context, null);
    }

    public GameAllSelectReletive(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);

    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.common_gameall_select_textview, this, true);
        mBg = (RelativeLayout) view.findViewById(R.id.item_common_gameall_bg);

        mSelectName = (TextView) view.findViewById(R.id.item_name_tv);

        mImgView = (ImageView) view.findViewById(R.id.item_img);

        mLine = (ImageView) view.findViewById(R.id.item_line);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GameAllSelectReletive);
        mName = typedArray.getString(R.styleable.GameAllSelectReletive_itemLabel);
        // showLine defaults to true, so the divider shows unless the XML turns it off; with null
        // attrs both defaults apply.
        mHasLine = typedArray.getBoolean(R.styleable.GameAllSelectReletive_showLine, true);
        typedArray.recycle();

        // An empty or missing label leaves the text that the inflated layout already has.
        if(!TextUtils.isEmpty(mName)){
            mSelectName.setText(mName);
        }

        if(mHasLine){
            mLine.setVisibility(VISIBLE);
        }else{
            mLine.setVisibility(GONE);
        }
    }
    public void setTextColor(int color){
        mSelectName.setTextColor(color);
    }
    /**
     * Takes a drawable resource id and sets it as the image view's background, not its source
     * image.
     */
    public void setSelectBackground(int resouce){
        mImgView.setBackgroundResource(resouce);
    }


}
