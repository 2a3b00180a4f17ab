/*
 * RecyclerView adapter for a list of BaseBean videos, shown in rows that each carry an image, an
 * optional play time, a title and a remark line. On each bind, the image comes from the icon, or
 * from the cover when there is no icon. The time view is shown only when play_time has text. A row
 * click reports the bound position to the listener set through setOnItemClickListener, and that
 * listener must be set before any row is tapped.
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

/**
 * 水平显示的视频列表信息 --大部分视频详情内容
 */
public class VideoHrizReclAdapter extends RecyclerView.Adapter<VideoHrizReclAdapter.MyViewHolder> {
    private Context mContext;
    private List<BaseBean> mLists;
    /**
     * Called from each row's click without a null check, so it must be set before rows are
     * clicked.
     */
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void ItemClick(View view, Integer position);
    }

    /**
     * The list is kept by reference, so any change made to it needs a notify call to reach the
     * screen.
     */
    public VideoHrizReclAdapter(Context context, List<BaseBean> list) {
        this.mContext = context;
        this.mLists = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_video_content_common_horzrecl_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The icon is preferred and the cover is the fallback; when both are empty no image is
        // loaded and the row's old image is cleared.
        if (!TextUtils.isEmpty(mLists.get(position).getIcon())) {
            PicassoUtils.loadHrizonItemImage(mContext, mLists.get(position).getIcon(), holder.mVideoBannerIv);
        } else if (!TextUtils.isEmpty(mLists.get(position).getCover())) {
            PicassoUtils.loadHrizonItemImage(mContext, mLists.get(position).getCover(), holder.mVideoBannerIv);
        } else {
            holder.mVideoBannerIv.setImageDrawable(null);
        }
        // Only an empty or null play_time hides the time view; any other value is parsed as whole
        // seconds, with no fallback for non-numeric text.
        if (!TextUtils.isEmpty(mLists.get(position).getPlay_time())) {
            holder.mVideoTimeTv.setText(TimeUtils.secToTime(Integer.parseInt(mLists.get(position).getPlay_time())));
            // Visibility is set back to VISIBLE because a reused row may have been hidden by an
            // earlier item with no time.
            holder.mVideoTimeTv.setVisibility(View.VISIBLE);
        } else { //如果没有时间就隐藏播放时间
            holder.mVideoTimeTv.setVisibility(View.GONE);
        }
        holder.mVideoTitleTv.setText(mLists.get(position).getTitle());
        // The remark fills the second text line under the title.
        holder.mVideoDetailTv.setText(mLists.get(position).getRemark());
        // A fresh listener is set on each bind and reports the position captured at bind time.
        holder.mBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.ItemClick(holder.mBg, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The item count follows the list size at each call.
        return mLists.size();
    }


    /**
     * 视图变量的属性
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mVideoTimeTv; //播放的时间
        private TextView mVideoTitleTv; //标题内容
        private TextView mVideoDetailTv; //标题详细信息
        private ImageView mVideoBannerIv; //图标
        private LinearLayout mBg;

        /**
         * Views are found once here and reused for every item bound to this holder.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            mBg = (LinearLayout) itemView.findViewById(R.id.item_video_content_bg);
            mVideoBannerIv = (ImageView) itemView.findViewById(R.id.item_video_horizon_recleview_iv);
            mVideoTimeTv = (TextView) itemView.findViewById(R.id.item_video_horizon_recleView_time_tv);
            mVideoTitleTv = (TextView) itemView.findViewById(R.id.item_video_horizon_recleview_title_tv);
            mVideoDetailTv = (TextView) itemView.findViewById(R.id.item_video_horizon_recleview_detail_tv);
        }
    }
}
