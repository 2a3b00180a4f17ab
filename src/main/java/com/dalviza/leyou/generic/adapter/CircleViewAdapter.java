/*
 * Supplies a RecyclerView with one circular-icon tile per BaseBean, showing the bean's title and
 * loading its icon through PicassoUtils into a CircleImageView. onCreateViewHolder inflates
 * item_home_circleview and fills the holder's view fields itself. onBindViewHolder writes the bean
 * at the given position into those fields, and an optional OnItemClickListener reports taps on the
 * tile background.
 */
package com.dalviza.leyou.generic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.bean.BaseBean;
import com.dalviza.leyou.generic.utils.PicassoUtils;
import com.dalviza.leyou.generic.widget.CircleImageView;

import java.util.List;

public class CircleViewAdapter extends RecyclerView.Adapter<CircleViewAdapter.CircleViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied: getItemCount and every bind read it directly, so callers that
     * change it must notify the adapter.
     */
    private List<BaseBean> mLists;

    public CircleViewAdapter(Context context, List<BaseBean> lists) {
        mContext = context;
        mLists = lists;
    }
    @Override
    public CircleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_circleview, parent, false);
        CircleViewHolder viewHolder = new CircleViewHolder(view);
        viewHolder.mBg = (RelativeLayout) view.findViewById(R.id.item_home_roundmgView_bg);
        viewHolder.mTv = (TextView) view.findViewById(R.id.item_home_tv);
        viewHolder.mImageView = (CircleImageView) view.findViewById(R.id.item_home_roundmgView);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final CircleViewHolder holder, final int position) {
        holder.mTv.setText(mLists.get(position).getTitle());
        PicassoUtils.loadCicleIconImage(mContext,mLists.get(position).getIcon(),holder.mImageView);
        // The listener is read at bind time, so one set after rows are bound only reaches rows
        // bound later. It receives the holder's whole itemView, not the tapped background,
        // together with the position captured when this row was bound.
        if(onItemClickListener != null){
            holder.mBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView,position);
                }
            });
        }

    }
    @Override
    public int getItemCount() {
        return mLists.size();
    }

    class CircleViewHolder extends RecyclerView.ViewHolder{
        public RelativeLayout mBg;
        public CircleImageView mImageView;
        public TextView mTv;
        public CircleViewHolder(View itemView) {
            super(itemView);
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
