/*
 * RecyclerView adapter that shows a list of related-video entries, each row inflated from a layout
 * and filled with an icon, a title, tag chips built in code, and a play time formatted from
 * seconds. Every bind first clears the reused row's tag container and then adds one new flow
 * layout of tags, so the tags of earlier items never pile up. A row click reports the position
 * bound at that time to the listener set through setOnItemClickListener. That listener must be set
 * before any row is clicked.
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
import com.dalviza.leyou.generic.bean.video.VideoDetailBean;
import com.dalviza.leyou.generic.utils.PicassoUtils;
import com.dalviza.leyou.generic.utils.TimeUtils;
import com.dalviza.leyou.generic.utils.UIUtil;
import com.dalviza.leyou.generic.widget.MyFlowLayout;

import java.util.List;

/**
 * 视频的详情
 */
public class VideoDetailListAdapter extends RecyclerView.Adapter<VideoDetailListAdapter.NewsViewHolder> {
    private Context mContext;
    private List<VideoDetailBean.DataBean.RelatedInfoBean> mList;
    /**
     * Called from each row's click handler with no null check, so it has to be set before rows can
     * be tapped.
     */
    private OnmItemClickListener mlistener;

    public void setOnItemClickListener(OnmItemClickListener listener) {
        mlistener = listener;
    }

    public interface OnmItemClickListener {
        void ItemClick(View view, Integer position);
    }

    /**
     * The list is stored as passed; getItemCount and onBindViewHolder read it directly, so the
     * caller must notify the adapter after changing it.
     */
    public VideoDetailListAdapter(Context context, List<VideoDetailBean.DataBean.RelatedInfoBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_video_detail_listview, parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NewsViewHolder holder, final int position) {
        // A null or empty icon clears the image, so a reused row does not keep the previous item's
        // picture.
        if (!TextUtils.isEmpty(mList.get(position).getIcon())) {
            PicassoUtils.loadBannerImage(mContext, mList.get(position).getIcon(), holder.mIcon);
        } else {
            holder.mIcon.setImageDrawable(null);
        }
        holder.mTitle.setText(mList.get(position).getTitle());
        // Rows are reused, so the old flow layout must be removed first or the new tags would be
        // added next to the ones from an earlier item.
        if ( holder.mTags != null ) {
            holder.mTags.removeAllViews ();//清除所有的控件,已经复用了
        }
        // With a null or empty tag list the container stays empty after the clear above.
        if ( mList.get (position).getTag () != null && mList.get (position).getTag ().size () > 0 ) {
            showTag (holder.mTags, mList.get (position).getTag ());
        }
        // play_time is whole seconds as text; an empty or non-numeric value leaves the time empty.
        try {
            holder.mTime.setText(TimeUtils.secToTime ( Integer.parseInt (mList.get(position).getPlay_time()))
            );
        } catch (NumberFormatException e) {
            holder.mTime.setText("");
        }
        // A new listener is set on every bind, and it captures the position this row was bound
        // with.
        holder.mBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mlistener.ItemClick(holder.mBg, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the current list size each time it is asked.
        return mList.size();
    }

    /**
     * 用过LinearLayout来进行流式布局
     * 用代码的方式添加流式布局
     */
    private void showTag(LinearLayout mLFlagTv, List<String> tags) {
        if (tags.size() > 0 && tags != null) {
            // All kept tags go into a single MyFlowLayout, which is then added as one child of the
            // row's tag container.
            MyFlowLayout flowLayout = new MyFlowLayout(mContext);
            // vpadding is applied to the left and right and hpadding to the top and bottom of each
            // tag.
            int vpadding = (int) mContext.getResources().getDimension(R.dimen.common_tag_padding);
            int hpadding = (int) mContext.getResources().getDimension(R.dimen.common_tag_padding_height);
            for (int i = 0; i < tags.size(); i++) {
                // Tags for which UIUtil.skipTag returns true get no view at all.
                if (UIUtil.skipTag(tags, i))
                    continue;
                TextView textView = new TextView(mContext);
                // Without a unit, TextView.setTextSize uses scaled pixels, so the tag text follows
                // the user's font-size setting.
                textView.setTextSize(12);
                textView.setGravity(Gravity.CENTER);
                textView.setText(tags.get(i));
                textView.setTextColor(mContext.getResources().getColor (R.color.home_item_detail_textcolor));
                textView.setPadding(vpadding, hpadding, vpadding, hpadding);
                textView.setBackgroundResource(R.drawable.common_tags_bg);
                flowLayout.addView(textView);
            }
            mLFlagTv.addView(flowLayout);
        }
    }


    /**
     * 视图变量的属性
     */
    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIcon; //图标
        private TextView mTitle; //标题内容
        private LinearLayout mTags; //标签
        private TextView mTime; //播放时间
        private RelativeLayout mBg;  //背景

        /**
         * The child views are looked up once per holder and then reused for every item bound to
         * it.
         */
        public NewsViewHolder(View itemView) {
            super(itemView);
            mBg = ( RelativeLayout) itemView.findViewById(R.id.item_activity_news_detail_lv_bg);
            mIcon = (ImageView) itemView.findViewById(R.id.item_activity_news_detail_lv_icon);
            mTitle = (TextView) itemView.findViewById(R.id.item_activity_news_detail_lv_title);
            mTags = (LinearLayout) itemView.findViewById(R.id.item_activity_news_detail_lv_tags);
            mTime = (TextView) itemView.findViewById(R.id.item_horizon_recleView_time_tv);
        }
    }
}
