/*
 * Binds BaseBean items into horizontal-list cards that present either a video or a game, chosen
 * per item by which id it carries. A video card shows icon, title, remark and a play time run
 * through TimeUtils.secToTime. A game card shows cover, translated name and remark, and hides the
 * time view. MyViewHolder looks up all the card's views once when it is created, and an optional
 * OnItemClickListener reports taps on the card background with the bound position.
 */
package com.dalviza.leyou.generic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

public class CommHrizReclAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Kept by reference; the adapter reads it on every bind and count, so changes to it need a
     * notify call.
     */
    private List<BaseBean> mLists;

    public CommHrizReclAdapter(Context context, List<BaseBean> lists) {
        mContext = context;
        mLists = lists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_content_common_horzrecl_view, parent, false);
        // Only MyViewHolder is ever created here, which is what makes the casts in
        // onBindViewHolder hold.
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        String video_id = mLists.get(position).getVideo_id();
        String game_id = mLists.get(position).getGame_id();
        // video_id is checked first, so an item carrying both ids is shown as a video. play_time
        // holds a decimal integer; any other text leaves the time empty.
        if (video_id != null) {
            PicassoUtils.loadHrizonItemImage(mContext,mLists.get(position).getIcon(), ((MyViewHolder) holder).mMgView);
            ((MyViewHolder) holder).mTitleTv.setText(mLists.get(position).getTitle());
            ((MyViewHolder) holder).mDetailTv.setText(mLists.get(position).getRemark());
            // Example: a play_time of "95" passes 95 seconds to secToTime, while "1:35" or null
            // makes parseInt throw NumberFormatException and blanks the time.
            try {
                ((MyViewHolder) holder).mTimeTv.setText(TimeUtils.secToTime(Integer.parseInt(mLists.get(position).getPlay_time())));
            } catch (NumberFormatException e) {
                ((MyViewHolder) holder).mTimeTv.setText("");
            }
            ((MyViewHolder) holder).mTimeTv.setVisibility(View.VISIBLE);

        } else if (game_id != null) {
            PicassoUtils.loadHrizonItemImage(mContext,mLists.get(position).getCover(), ((MyViewHolder) holder).mMgView);
            ((MyViewHolder) holder).mTitleTv.setText(mLists.get(position).getTranslate_name());
            ((MyViewHolder) holder).mDetailTv.setText(mLists.get(position).getRemark());
            ((MyViewHolder) holder).mTimeTv.setVisibility(View.GONE);
        }

        // Checked at bind time, so a listener set later only reaches rows bound afterwards; the
        // callback gets the card's itemView and the position captured here.
        if (onItemClickListener != null) {
            ((MyViewHolder) holder).mBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(((MyViewHolder) holder).itemView, position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    /**
     * Static, so it holds no reference to the adapter; each field is found once in the constructor
     * so that binding avoids repeated lookups.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout mBg;
        public ImageView mMgView;
        public TextView mTimeTv;
        public TextView mTitleTv;
        public TextView mDetailTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            mBg = (LinearLayout) itemView.findViewById(R.id.item_horzrecl_view_bg);
            mMgView = (ImageView) itemView.findViewById(R.id.item_horizon_recleview_iv);
            mTimeTv = (TextView) itemView.findViewById(R.id.item_horizon_recleView_time_tv);
            mTitleTv = (TextView) itemView.findViewById(R.id.item_horizon_recleview_title_tv);
            mDetailTv = (TextView) itemView.findViewById(R.id.item_horizon_recleview_detail_tv);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
