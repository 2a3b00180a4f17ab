/*
 * Lists the games related to a detail page, one row per entry, each with a cover image, a
 * translated name and tag chips, and no footer. Rows are read from the list given to the
 * constructor and are bound by onBindViewHolder. Tags are drawn by showTag into a new flow layout
 * after the row's old chips are cleared. Taps go to the listener from setOnItemClickListener with
 * the row's bound position.
 */
package com.dalviza.leyou.generic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.bean.game.GameDetailBean;
import com.dalviza.leyou.generic.utils.PicassoUtils;
import com.dalviza.leyou.generic.utils.UIUtil;
import com.dalviza.leyou.generic.widget.MyFlowLayout;

import java.util.List;

/**
 * 游戏列表
 */
public class GameDetailListAdapter extends RecyclerView.Adapter<GameDetailListAdapter.NewsViewHolder> {
    private Context mContext;
    private List<GameDetailBean.DataBean.RelatedInfoBean> mList;

    public static interface OnmItemClickListener {
        void ItemClick(View view, Integer position);
    }

    private OnmItemClickListener mlistener;

    public void setOnItemClickListener(OnmItemClickListener listener) {
        this.mlistener = listener;
    }


    /**
     * Stores the caller's list reference, not a copy. getItemCount and onBindViewHolder read it
     * live, so the caller has to notify the adapter after changing it.
     */
    public GameDetailListAdapter(Context mContext, List<GameDetailBean.DataBean.RelatedInfoBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = (LayoutInflater.from(mContext)).inflate(R.layout.item_news_detail_listview, parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NewsViewHolder holder, final int position) {
        // A null or empty cover skips loading the image and clears the one a recycled row still
        // shows.
        if (!TextUtils.isEmpty(mList.get(position).getCover())) {
            PicassoUtils.loadHrizonItemImage(mContext, mList.get(position).getCover(), holder.mIcon);
        } else {
            holder.mIcon.setImageDrawable(null);
        }
        holder.mTitle.setText(mList.get(position).getTranslate_name());
        // Removes chips left from the entry this recycled holder showed before; without this, tags
        // from different games would stack in one row.
        if (holder.mTags != null) {
            holder.mTags.removeAllViews();
        }
        if (mList.get(position).getTag() != null && mList.get(position).getTag().size() > 0) {
            showTag(holder.mTags, mList.get(position).getTag());
        }
        // Replaced on each bind; the captured position is the index at bind time, which is passed
        // on with the background view.
        holder.mBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mlistener.ItemClick(holder.mBg, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Exactly one row per entry; an empty list shows nothing.
        return mList.size();
    }

    /**
     * 展示tag
     */
    private void showTag(LinearLayout mLFlagTv, List<String> list) {
        // Builds one flow layout with a 12sp text chip per tag, skipping entries for which
        // UIUtil.skipTag returns true. common_tag_padding goes on the left and right, and
        // common_tag_padding_height on the top and bottom.
        if (list.size() > 0 && list != null) {
            MyFlowLayout flowLayout = new MyFlowLayout(mContext);

            int vpadding = (int) mContext.getResources().getDimension(R.dimen.common_tag_padding);
            int hpadding = (int) mContext.getResources().getDimension(R.dimen.common_tag_padding_height);
            for (int i = 0; i < list.size(); i++) {
                if (!UIUtil.skipTag(list, i)) {
                    TextView textView = new TextView(mContext);
                    textView.setTextSize(12);
                    textView.setGravity(Gravity.CENTER);
                    textView.setText(list.get(i));
                    textView.setTextColor(mContext.getResources().getColor(R.color.home_item_detail_textcolor));
                    textView.setPadding(vpadding, hpadding, vpadding, hpadding);
                    textView.setBackgroundResource(R.drawable.common_tags_bg);

                    flowLayout.addView(textView);
                }
            }

            // Adds a single flow layout holding all kept chips, even when every entry was skipped.
            mLFlagTv.addView(flowLayout);
        }
    }

    /**
     * Caches the four row views once per holder so binding does not repeat the findViewById calls.
     */
    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mBg;
        private ImageView mIcon;
        private TextView mTitle;
        private LinearLayout mTags;

        public NewsViewHolder(View itemView) {
            super(itemView);
            mBg = itemView.findViewById(R.id.item_activity_news_detail_lv_bg);
            mIcon = itemView.findViewById(R.id.item_activity_news_detail_lv_icon);
            mTitle = itemView.findViewById(R.id.item_activity_news_detail_lv_title);
            mTags = itemView.findViewById(R.id.item_activity_news_detail_lv_tags);
        }
    }
}
