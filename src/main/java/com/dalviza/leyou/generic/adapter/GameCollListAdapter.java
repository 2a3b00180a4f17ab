/*
 * Shows a vertical list of game entries, each with a cover image, a translated name and a row of
 * tag chips, and adds one footer row once the list holds 8 or more entries. Rows are read straight
 * from the list handed to the constructor. getItemViewType splits positions at mList.size(), and
 * onCreateViewHolder and onBindViewHolder branch on that same split. The footer's look depends on
 * footerType, which loading, addItem and addItemNoNext set before each of them calls
 * notifyDataSetChanged. A tap on a row goes to the listener from setOnItemClickListener, with the
 * position the row was bound at.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.bean.game.GameCollDataBean;
import com.dalviza.leyou.generic.utils.PicassoUtils;
import com.dalviza.leyou.generic.utils.UIUtil;
import com.dalviza.leyou.generic.widget.MyFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏列表
 */
public class GameCollListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int FOOTER_NO_ITEM = 0;
    public static final int FOOTER_LOADING = 1;
    public static final int FOOTER_LOAD_MORE = 2;
    private Context mContext;
    private List<GameCollDataBean.DataBean.ListBean> mList = new ArrayList<>();
    /**
     * Starts in the load-more state and is changed only by loading, addItem and addItemNoNext;
     * each of them rebinds every row afterwards, so the footer picks up the new state.
     */
    private int footerType = FOOTER_LOAD_MORE;

    /**
     * Values returned by getItemViewType: any position below mList.size() is an item, and the one
     * position past it is the footer.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    public static interface OnmItemClickListener {
        void ItemClick(View view, Integer position);
    }

    private OnmItemClickListener mlistener;

    public void setOnItemClickListener(OnmItemClickListener listener) {
        this.mlistener = listener;
    }

    public int getFooterType() {
        return footerType;
    }

    /**
     * Keeps the caller's list reference and replaces the empty ArrayList from the field
     * initializer, so later changes the caller makes to that list show up on the next notify call.
     */
    public GameCollListAdapter(Context mContext, List<GameCollDataBean.DataBean.ListBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The view type decides the layout here, and onBindViewHolder later casts by position;
        // both rest on the same mList.size() split, so the casts match the holders created.
        if (viewType == TYPE_ITEM) {
            View view = (LayoutInflater.from(mContext)).inflate(R.layout.item_news_detail_listview, parent, false);
            holder = new NewsViewHolder(view);
        } else {
            View view = (LayoutInflater.from(mContext)).inflate(R.layout.item_recycleview_load_more, parent, false);
            holder = new FootHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (position < mList.size()) {
            final NewsViewHolder holder = (NewsViewHolder) viewHolder;
            // A null or empty cover skips loading the image and clears the one a recycled row
            // still shows.
            if (!TextUtils.isEmpty(mList.get(position).getCover())) {
                PicassoUtils.loadHrizonItemImage(mContext, mList.get(position).getCover(), holder.mIcon);
            } else {
                holder.mIcon.setImageDrawable(null);
            }
            holder.mTitle.setText(mList.get(position).getTranslate_name());

            // A recycled holder still carries the chips of its previous entry; clearing them first
            // keeps tags from piling up across binds.
            if (holder.mTags != null) {
                holder.mTags.removeAllViews();
            }
            if (mList.get(position).getTag() != null && mList.get(position).getTag().size() > 0) {
                showTag(holder.mTags, mList.get(position).getTag());
            }
            // The listener is replaced on each bind and captures the position at bind time, so a
            // click reports that index along with the row's background view.
            holder.mBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mlistener.ItemClick(holder.mBg, position);
                }
            });
        } else {
            final FootHolder holder = (FootHolder) viewHolder;
            // Both footer views are set on every bind because a recycled footer keeps whatever
            // visibility it had last.
            if (footerType == FOOTER_LOAD_MORE) {
                holder.mProgress.setVisibility(View.GONE);
                holder.mNoMore.setVisibility(View.GONE);
                // In the load-more state the text view turns visible but blank only past 10
                // entries; for example 11 entries shows an empty line, while 8 to 10 entries keep
                // both views hidden.
                if (mList.size() > 10) {
                    holder.mNoMore.setVisibility(View.VISIBLE);
                    holder.mNoMore.setText("");
                }
            } else if (footerType == FOOTER_NO_ITEM) {
                holder.mProgress.setVisibility(View.GONE);
                holder.mNoMore.setVisibility(View.GONE);
                // A footer is bound only when getItemCount added it, which needs 8 or more
                // entries, so this test holds every time it runs.
                if (mList.size() >= 8) {
                    holder.mNoMore.setVisibility(View.VISIBLE);
                    holder.mNoMore.setText("没有更多了");
                }
            } else {
                holder.mProgress.setVisibility(View.VISIBLE);
                holder.mNoMore.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The footer row exists only from 8 entries up: 7 entries give 7 rows and no footer, while
        // 8 entries give 9 rows with the footer at position 8.
        return mList.size() >= 8 ? mList.size() + 1 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mList.size()) {
            return TYPE_ITEM;
        } else {
            return TYPE_FOOTER;
        }
    }

    /**
     * Switches the footer to its progress-bar state and redraws all rows.
     */
    public void loading() {
        footerType = FOOTER_LOADING;
        notifyDataSetChanged();
    }

    /**
     * Puts the footer back into the load-more state and redraws all rows; the rows shown are
     * whatever mList holds at that moment.
     */
    public void addItem(List<GameCollDataBean.DataBean.ListBean> newData) {
        footerType = FOOTER_LOAD_MORE;
        notifyDataSetChanged();
    }

    /**
     * Puts the footer into the no-more state, where "没有更多了" appears, and redraws all rows.
     */
    public void addItemNoNext(List<GameCollDataBean.DataBean.ListBean> newData) {
        footerType = FOOTER_NO_ITEM;
        notifyDataSetChanged();
    }

    /**
     * 展示tag
     */
    private void showTag(LinearLayout mLFlagTv, List<String> list) {
        // Builds one flow layout with a 12sp text chip per tag. Entries for which
        // UIUtil.skipTag returns true are skipped. common_tag_padding goes on the left and
        // right, and common_tag_padding_height on the top and bottom.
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
            // Each call adds one new flow layout. Because onBindViewHolder clears the container
            // first, a bound row holds at most one set of chips.
            mLFlagTv.addView(flowLayout);
        }
    }

    /**
     * Footer holder with the progress bar and the text view that onBindViewHolder switches for
     * each footer state.
     */
    class FootHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mNoDataBg;
        public ProgressBar mProgress;
        public TextView mNoMore;

        public FootHolder(View itemView) {
            super(itemView);
            mNoDataBg = itemView.findViewById(R.id.nodata_bg);
            mProgress = itemView.findViewById(R.id.progress);
            mNoMore = itemView.findViewById(R.id.textview);
        }
    }

    /**
     * Caches the row's views once per holder; its private fields can be read by the enclosing
     * adapter because the class is nested inside it.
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
