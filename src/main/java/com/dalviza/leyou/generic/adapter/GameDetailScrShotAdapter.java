/*
 * Shows game screenshots from a list of image URLs, one square thumbnail per URL, loaded through
 * Picasso. A thumbnail becomes tappable only after its image loads. A tap opens ImagePagerActivity
 * with the whole URL list and the tapped index, so the viewer can page through every screenshot.
 */
package com.dalviza.leyou.generic.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.activity.game.ImagePagerActivity;
import com.dalviza.leyou.generic.utils.UIUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 游戏截图
 */

public class GameDetailScrShotAdapter extends RecyclerView.Adapter<GameDetailScrShotAdapter.NewsViewHolder> {
    private Context mContext;
    private ArrayList<String> mList;
    public static boolean mIsClicked = false;

    public static interface OnmItemClickListener {
        void ItemClick(View view, Integer position);
    }

    private OnmItemClickListener mlistener;

    public void setOnItemClickListener(OnmItemClickListener listener) {
        this.mlistener = listener;
    }


    /**
     * Keeps the caller's URL list reference; the same list object is later sent to the image
     * viewer.
     */
    public GameDetailScrShotAdapter(Context mContext, ArrayList<String> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = (LayoutInflater.from(mContext)).inflate(R.layout.item_gamedetail_screenshot, parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NewsViewHolder holder, final int position) {
        // A null or empty URL loads nothing and leaves no click listener set; a recycled holder's
        // old listener and image are cleared first.
        holder.mIcon.setOnClickListener(null);
        if (!TextUtils.isEmpty(mList.get(position))) {
            // Picasso needs resize before centerCrop, so each image is scaled to 110dp square and
            // cropped to fill it. RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4,
            // halving thumbnail memory. The placeholder shows while loading and again on failure.
            Picasso.with(mContext)
                    .load(mList.get(position))
                    .centerCrop()
                    .resize(UIUtil.dip2px(110), UIUtil.dip2px(110))
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.placeholder_picture_3)
                    .error(R.drawable.placeholder_picture_3)
                    .into(holder.mIcon, new Callback() {
                        @Override
                        public void onSuccess() {
                            // The tap handler is attached only after a successful load, so a
                            // thumbnail that is still loading or that failed cannot open the
                            // viewer.
                            holder.mIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Uses the position captured at bind time as the index the
                                    // viewer opens at.
                                    imageBrower(position, mList);
                                }
                            });
                        }

                        @Override
                        public void onError() {

                        }
                    });


        } else {
            holder.mIcon.setImageDrawable(null);
        }
    }

    /**
     * 打开图片查看器
     */
    protected void imageBrower(int position, ArrayList<String> urls) {
        // Passes the list as "image_urls" and the index as "image_index". FLAG_ACTIVITY_NEW_TASK
        // lets startActivity work even when mContext is not an Activity context.
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // One thumbnail per URL, including empty entries, which show no image.
        return mList.size();
    }


    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIcon;

        public NewsViewHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.item_gamedetail_iv);

        }
    }
}
