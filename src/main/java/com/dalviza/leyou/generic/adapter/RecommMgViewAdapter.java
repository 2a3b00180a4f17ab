/*
 * Binds a list of BaseBean items into a RecyclerView with one image per item, loaded from the
 * item's icon through PicassoUtils. Taps on that image are reported to an optional listener.
 */
package com.dalviza.leyou.generic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.bean.BaseBean;
import com.dalviza.leyou.generic.utils.PicassoUtils;

import java.util.List;

/**
 * 首页推荐图片（两列），每项一张图片
 */
public class RecommMgViewAdapter extends RecyclerView.Adapter<RecommMgViewAdapter.RecommViewHolder> {

    private Context mContext;
    private List<BaseBean> mLists;

    public RecommMgViewAdapter(Context context, List<BaseBean> lists) {
        mContext = context;
        mLists = lists;
    }

    @Override
    public RecommViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_recomm_img, parent, false);
        RecommViewHolder viewHolder = new RecommViewHolder(view);
        // The image view is looked up once per holder here, not on every bind.
        viewHolder.mImageView = (ImageView) view.findViewById(R.id.item_home_recomm_img_iv);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecommViewHolder holder, final int position) {
        PicassoUtils.loadHrizonItemImage(mContext, mLists.get(position).getIcon(), holder.mImageView);
        // The listener is checked at bind time, so it must be set before items are bound for their
        // clicks to be reported.
        if (onItemClickListener != null) {
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the whole row view and the bound position, not the tapped ImageView.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must be non-null. It is read directly, so later
        // changes to it show once the adapter is notified.
        return mLists.size();
    }

    class RecommViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;

        public RecommViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
