/*
 * Shows each BaseBean of the given list as one row with a circular icon and a title, using the
 * item_home_circleview layout. The row's views are looked up once when the row is created and kept
 * on its holder. Binding fills them from the bean at that position and, if a listener is set,
 * sends taps on the row background to it with that position.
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

public class VideoCircleViewAdpater extends RecyclerView.Adapter<VideoCircleViewAdpater.CircleViewHolder> {

    /**
     * Holds the caller's list by reference, so changes made by the caller show only after they
     * call one of RecyclerView's notify methods.
     */
    private List<BaseBean> mLists;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    /**
     * Set this before rows are bound. onBindViewHolder attaches a click handler only when the
     * listener is non-null, so rows already on screen have none until they are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public VideoCircleViewAdpater(Context context, List<BaseBean> lists) {
        mContext = context;
        mLists = lists;
    }

    @Override
    public CircleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_circleview, parent, false);
        CircleViewHolder viewHolder = new CircleViewHolder(view);
        // The views are found once here and stored on the holder, so binding does no view lookups.
        viewHolder.mBg = (RelativeLayout) view.findViewById(R.id.item_home_roundmgView_bg);
        viewHolder.mTv = (TextView) view.findViewById(R.id.item_home_tv);
        viewHolder.mImageView = (CircleImageView) view.findViewById(R.id.item_home_roundmgView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CircleViewHolder holder, final int position) {
        // 绑定数据
        holder.mTv.setText(mLists.get(position).getTitle());
        PicassoUtils.loadCicleIconImage(mContext, mLists.get(position).getIcon(), holder.mImageView);
        if (onItemClickListener != null) {
            holder.mBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the holder's root view rather than the tapped background, together
                    // with the position captured when the row was bound.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    class CircleViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView mImageView;
        public TextView mTv;
        public RelativeLayout mBg;

        public CircleViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
