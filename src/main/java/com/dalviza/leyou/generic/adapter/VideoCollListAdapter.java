/*
 * Lists a video collection's entries, each with a banner, title, play time and tags. Once there
 * are at least eight entries, it adds one footer row after them whose look follows footerType.
 * getItemCount and getItemViewType share the rule that any position past the entries is the
 * footer, and onCreateViewHolder and onBindViewHolder pick the holder type by that same rule.
 * Callers change the footer state through loading, addItem and addItemNoNext. Each of these sets
 * footerType and rebinds every row. Taps on an entry's background go to the listener given to
 * setOnItemClickListener.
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
import com.dalviza.leyou.generic.bean.video.VideoCollDataBean;
import com.dalviza.leyou.generic.utils.PicassoUtils;
import com.dalviza.leyou.generic.utils.TimeUtils;
import com.dalviza.leyou.generic.utils.UIUtil;
import com.dalviza.leyou.generic.widget.MyFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class VideoCollListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType, which pick the layout in onCreateViewHolder.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * Values for footerType, which decide how the footer row is drawn in onBindViewHolder.
     */
    public static final int FOOTER_NO_ITEM = 0;
    public static final int FOOTER_LOADING = 1;
    public static final int FOOTER_LOAD_MORE = 2;

    private List<VideoCollDataBean.DataBean.ListBean> mList = new ArrayList<>();
    private Context mContext;
    /**
     * -1 means no footer state has been set yet, and onBindViewHolder draws it the same way as
     * FOOTER_LOADING.
     */
    private int footerType = -1;
    private OnmItemClickListener mlistener;

    public VideoCollListAdapter(Context context, List<VideoCollDataBean.DataBean.ListBean> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(OnmItemClickListener listener) {
        mlistener = listener;
    }

    public int getFooterType() {
        return footerType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_video_collection, parent, false);
            holder = new NewsViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_video_load_more, parent, false);
            holder = new FootHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // Marks the holder as not recyclable, so RecyclerView does not put it back in the pool to
        // reuse for another position.
        viewHolder.setIsRecyclable(false);

        // Positions below the list size are entries, and the only other position is the footer at
        // index size.
        if (position < mList.size()) {

            final NewsViewHolder holder = (NewsViewHolder) viewHolder;

            // When the icon is empty no image load is started, and the banner keeps whatever the
            // layout shows.
            if (!TextUtils.isEmpty(mList.get(position).getIcon())) {
                PicassoUtils.loadBannerImage(mContext, mList.get(position).getIcon(), holder.mBanner);
            }
            holder.mTitle.setText(mList.get(position).getTitle());

            // play_time is whole seconds as digits; null, empty or non-numeric text leaves the time
            // empty.
            try {
                holder.mTime.setText("/ " + TimeUtils.secToTime(Integer.parseInt(mList.get(position).getPlay_time())));
            } catch (NumberFormatException e) {
                holder.mTime.setText("");
            }

            // Clears tag views added in an earlier bind, so tags do not pile up when a row is
            // bound again.
            if (holder.mTags != null) {
                holder.mTags.removeAllViews();
            }

            // A null or empty tag list hides the tag container instead of leaving an empty strip.
            if (mList.get(position).getTag() != null && mList.get(position).getTag().size() > 0) {
                showTag(holder.mTags,mList.get(position).getTag());
            } else {
                if (mList.get(position).getTag() == null || mList.get(position).getTag().size() == 0) {
                    holder.mTags.setVisibility(View.GONE);
                }
            }
            // Needs a listener set through setOnItemClickListener before a tap. The position
            // passed on is the one captured at bind time.
            holder.mBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mlistener.ItemClick(holder.mBg, position);
                }
            });
        } else {

            FootHolder holder = (FootHolder) viewHolder;
            // Hides the spinner, and shows the message view with empty text only when there are
            // more than ten entries. For example, 12 entries show it, while with 9 entries its
            // visibility is left unchanged.
            if (footerType == FOOTER_LOAD_MORE) {
                holder.mProgress.setVisibility(View.GONE);
                if (mList.size() > 10) {
                    holder.mNoMore.setVisibility(View.VISIBLE);
                    holder.mNoMore.setText("");
                }
            } else if (footerType == FOOTER_NO_ITEM) {
                // Everything is hidden first and shown again only for eight or more entries.
                // Because getItemCount adds the footer row only at that size, a footer bound here
                // always passes the check and shows the no-more message.
                holder.mProgress.setVisibility(View.GONE);
                holder.mNoDataBg.setVisibility(View.GONE);
                holder.itemView.setVisibility(View.GONE);

                if (mList.size() >= 8) {
                    holder.itemView.setVisibility(View.VISIBLE);
                    holder.mNoDataBg.setVisibility(View.VISIBLE);
                    holder.mNoMore.setVisibility(View.VISIBLE);
                    holder.mNoMore.setText("没有更多了");
                }
            } else {
                // This covers FOOTER_LOADING and the initial -1 state.
                holder.mProgress.setVisibility(View.VISIBLE);
                holder.mNoMore.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, 7 entries give 7 rows and no footer, while 8 entries give 9 rows with the
        // footer at position 8.
        return mList.size() >= 8 ? mList.size() + 1 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        boolean isItem = position < mList.size();
        if (isItem) {
            return TYPE_ITEM;
        }
        return TYPE_FOOTER;
    }

    /**
     * Looks up each entry's views once when the holder is created, so binding does no searches.
     */
    public static class NewsViewHolder extends RecyclerView.ViewHolder {

        private ImageView mBanner;
        private TextView mTitle;
        private LinearLayout mTags;
        private TextView mTime;
        private RelativeLayout mBg;

        public NewsViewHolder(View itemView) {
            super(itemView);
            mBg = (RelativeLayout) itemView.findViewById(R.id.item_video_coll_bg);
            mBanner = (ImageView) itemView.findViewById(R.id.item_video_coll_banner);
            mTitle = (TextView) itemView.findViewById(R.id.item_video_coll_name);
            mTime = (TextView) itemView.findViewById(R.id.item_video_coll_time);
            mTags = (LinearLayout) itemView.findViewById(R.id.item_video_coll_tags);
        }
    }

    class FootHolder extends RecyclerView.ViewHolder {
        public ProgressBar mProgress;
        public TextView mNoMore;
        public RelativeLayout mNoDataBg;

        /**
         * The footer keeps its spinner, message text and no-data background so onBindViewHolder
         * can switch each one per footerType.
         */
        public FootHolder(View itemView) {
            super(itemView);
            mNoDataBg = (RelativeLayout) itemView.findViewById(R.id.video_nodata_bg);
            mProgress = (ProgressBar) itemView.findViewById(R.id.progress);
            mNoMore = (TextView) itemView.findViewById(R.id.textview);
        }
    }

    /**
     * Shows the footer spinner. Like the other footer setters, it rebinds all rows because the
     * footer's look is read from footerType only during binding.
     */
    public void loading() {
        footerType = FOOTER_LOADING;
        notifyDataSetChanged();
    }

    public void addItem(List<GameCollDataBean.DataBean.ListBean> list) {
        footerType = FOOTER_LOAD_MORE;
        notifyDataSetChanged();
    }

    public void addItemNoNext(List<GameCollDataBean.DataBean.ListBean> list) {
        footerType = FOOTER_NO_ITEM;//没有更多了
        notifyDataSetChanged();
    }

    public interface OnmItemClickListener {
        void ItemClick(View view, Integer position);
    }

    /*标签*/
    private void showTag(LinearLayout mLFlagTv, List<String> tags) {
        if (tags.size() > 0 && tags != null) {
            MyFlowLayout flowLayout = new MyFlowLayout(mContext);
            // getDimension returns pixels as a float, and the cast drops the fraction, so for
            // example 10.5 becomes 10.
            int vpadding = (int) mContext.getResources().getDimension(R.dimen.common_tag_padding);
            int hpadding = (int) mContext.getResources().getDimension(R.dimen.common_tag_padding_height);
            // Entries for which UIUtil.skipTag(tags, i) returns true get no view.
            for (int i = 0; i < tags.size(); i++) {
                if (!UIUtil.skipTag(tags, i)) {
                    TextView textView = new TextView(mContext);
                    textView.setTextSize(12);
                    textView.setGravity(Gravity.CENTER);
                    textView.setText(tags.get(i));
                    textView.setTextColor(mContext.getResources().getColor(R.color.video_collection_tag));
                    // setPadding takes left, top, right and bottom, so vpadding pads the sides and
                    // hpadding pads the top and bottom.
                    textView.setPadding(vpadding, hpadding, vpadding, hpadding);
                    textView.setBackgroundResource(R.drawable.video_tags_bg);
                    flowLayout.addView(textView);
                }
            }
            mLFlagTv.addView(flowLayout);
        }
    }
}
