/*
 * Binds a list of BaseBean items into horizontal-list cards that show an image, an optional play
 * time, a title and a remark, and reports taps back through OnItemClickListener.
 * onCreateViewHolder inflates one card layout, MyViewHolder looks up its views once, and
 * onBindViewHolder fills them from mLists at the given position. The list is held by reference, so
 * its current size drives getItemCount directly.
 */
package com.dalviza.leyou.generic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.bean.BaseBean;
import com.dalviza.leyou.generic.utils.PicassoUtils;
import com.dalviza.leyou.generic.utils.TimeUtils;

import java.util.List;

public class GameHrizReclAdapter extends RecyclerView.Adapter<GameHrizReclAdapter.MyViewHolder> {
    private Context mContext;
    private List<BaseBean> mLists;

    /**
     * Must be set before any card is tapped, since the click handler calls mListener without
     * checking it.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    private OnItemClickListener mListener;

    public GameHrizReclAdapter(Context context, List<BaseBean> list) {
        mContext = context;
        mLists = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_video_content_common_horzrecl_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The icon URL is preferred, and the cover is used only when the icon is empty.
        if (!TextUtils.isEmpty(mLists.get(position).getIcon())) {  // 图片url
            PicassoUtils.loadHrizonItemImage(mContext, mLists.get(position).getIcon(), holder.mVideoBannerIv);
        } else if (!TextUtils.isEmpty(mLists.get(position).getCover())) { // 图片url
            PicassoUtils.loadHrizonItemImage(mContext, mLists.get(position).getCover(), holder.mVideoBannerIv);
        }

        // play_time must be a whole number of seconds, or Integer.parseInt throws
        // NumberFormatException. The label is shown again here rather than left as it was, because
        // a reused holder may arrive with it hidden.
        if (!TextUtils.isEmpty(mLists.get(position).getPlay_time())) {// 播放时长
            holder.mVideoTimeTv.setText(TimeUtils.secToTime(Integer.parseInt(mLists.get(position).getPlay_time())));
            holder.mVideoTimeTv.setVisibility(View.VISIBLE);
        } else {
            holder.mVideoTimeTv.setVisibility(View.GONE);
        }

        holder.mVideoTitleTv.setText(mLists.get(position).getTranslate_name());

        holder.mVideoDetailTv.setText(mLists.get(position).getRemark());

        // The handler captures this bind's position and passes the whole card layout as the
        // clicked view.
        holder.mBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.ItemClick(holder.mBg, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mBg;
        private ImageView mVideoBannerIv;
        private TextView mVideoTimeTv, mVideoTitleTv, mVideoDetailTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            mBg = (LinearLayout) itemView.findViewById(R.id.item_video_content_bg);
            mVideoBannerIv = (ImageView) itemView.findViewById(R.id.item_video_horizon_recleview_iv);
            mVideoTimeTv = (TextView) itemView.findViewById(R.id.item_video_horizon_recleView_time_tv);
            mVideoTitleTv = (TextView) itemView.findViewById(R.id.item_video_horizon_recleview_title_tv);
            mVideoDetailTv = (TextView) itemView.findViewById(R.id.item_video_horizon_recleview_detail_tv);
        }
    }

    public interface OnItemClickListener {
        /**
         * position arrives boxed as an Integer and is the adapter position from the bind that
         * attached the handler.
         */
        void ItemClick(View v, Integer position);
    }
}
