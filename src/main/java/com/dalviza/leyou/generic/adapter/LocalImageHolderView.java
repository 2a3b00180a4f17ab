/*
 * Renders one banner page for the ConvenientBanner library: createView inflates the page and keeps
 * its image and caption views, then UpdateUI fills them from a BaseBean. The image is cropped to
 * 360 by 224 dp and decoded as RGB_565, and each successful load is recorded in shared preferences
 * under the image URL.
 */
package com.dalviza.leyou.generic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.bean.BaseBean;
import com.dalviza.leyou.generic.utils.SharePreferenceUtil;
import com.dalviza.leyou.generic.utils.UIUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * banner BaseBean item 适配器
 */
public class LocalImageHolderView implements Holder<BaseBean> {
    private ImageView   imageView;
    private TextView mTv; // Banner提示语
    public static boolean mIsLoadComplete = false;
    @Override
    public View createView(Context context) {
        View view = View.inflate(context, R.layout.item_viewpager, null);
        imageView = (ImageView) view.findViewById(R.id.img_view);
        mTv = (TextView) view.findViewById(R.id.text_view);
        return view;
    }

    @Override
    public void UpdateUI(final Context context, int position, final BaseBean data) {
        Picasso.with(context).load(data.getIcon())
                .centerCrop()
                .resize(UIUtil.dip2px(360), UIUtil.dip2px(224))
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.drawable.placeholder_video)
                .error(R.drawable.placeholder_video)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The icon URL itself is the preference key, so each distinct image gets
                        // its own true flag, and failed loads store nothing.
                        SharePreferenceUtil.saveBoolean(context, data.getIcon(), true);
                    }

                    @Override
                    public void onError() {
                    }
                });

        mTv.setText(data.getTitle());
    }

}
