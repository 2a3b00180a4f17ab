/*
 * Shows one row per video collection, each with a banner image, a title and a horizontal list of
 * its videos fed by a VideoHrizReclAdapter built for that row. Tapping the more button or the
 * banner, or pulling the row's PullLeftToRefreshLayoutVideo leftwards, all call loadMore. loadMore
 * logs an Umeng analytics event and opens VideoCollectionActivity for the collection's special_id.
 * Tapping a video in the inner list logs an event keyed by row and item, then opens
 * VideoDetailActivity for that video's id. Both screens receive their id under the extra key
 * skipId.
 */
package com.dalviza.leyou.generic.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.yzl.lib.PullLeftToRefreshLayoutVideo;
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.activity.collection.VideoCollectionActivity;
import com.dalviza.leyou.generic.activity.video.VideoDetailActivity;
import com.dalviza.leyou.generic.bean.video.VideoDataBean;
import com.dalviza.leyou.generic.utils.PicassoUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class VideoContentAdapter extends RecyclerView.Adapter<VideoContentAdapter.MyViewHolder> {

    /**
     * Shared by all rows, it points at the pull layout of whichever row was created or bound last.
     * For that reason each bind reads it again from its own holder before attaching a listener.
     */
    private PullLeftToRefreshLayoutVideo plrl;

    private List<VideoDataBean.DataBean> mList;
    private Context mContext;

    public VideoContentAdapter(Context context, List<VideoDataBean.DataBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_video_content, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // Only records the newest row's pull layout. The listener itself is attached in
        // onBindViewHolder.
        plrl = (PullLeftToRefreshLayoutVideo) view.findViewById(R.id.plrl);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Loads the collection's special_icon into the banner.
        PicassoUtils.loadHrizonFatherImage(mContext, mList.get(position).getSpecial_icon(), holder.mBannerIv);

        holder.mTitleTv.setText(mList.get(position).getTitle());

        // A new layout manager and a new inner adapter are made on every bind, so a rebound row
        // shows this collection's videos and not those of the row it last held.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        holder.mHrizonRcl.setLayoutManager(manager);
        // Fixed size tells the inner RecyclerView that changes to its adapter do not change its
        // own size. Turning off nested scrolling keeps it from passing scroll movement to an
        // enclosing scrolling parent.
        holder.mHrizonRcl.setHasFixedSize(true);
        holder.mHrizonRcl.setNestedScrollingEnabled(false);

        // The inner adapter receives this collection's own video list, and the tap handler below
        // reads from that same list by item position.
        final VideoHrizReclAdapter adapter = new VideoHrizReclAdapter(mContext, mList.get(position).getList());
        holder.mHrizonRcl.setAdapter(adapter);
        //更多按钮
        holder.mNextBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore(position);
            }
        });
        //更多图片
        holder.mBannerIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore(position);
            }
        });

        //向左滑动
        plrl = (PullLeftToRefreshLayoutVideo) holder.itemView.findViewById(R.id.plrl);
        // The field is re-read from this holder so the listener is attached to this row's pull
        // layout and not the one last created in onCreateViewHolder.
        plrl.setOnRefreshListener(new PullLeftToRefreshLayoutVideo.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMore(position);
            }
        });

        // position is the row and pos is the item, both counted from zero, while the event names
        // count from one. For example, row 2 and item 3 log UM_EVENT_VIDEO3_ITEM_4. Rows after 5
        // or items after 3 log nothing but still open the detail screen.
        adapter.setOnItemClickListener(new VideoHrizReclAdapter.OnItemClickListener() {
            @Override
            public void ItemClick(View view, Integer pos) {
                switch (position) {
                    case 0:
                        switch (pos) {
                            case 0:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_VIDEO1_ITEM_1");
                                break;
                            case 1:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_VIDEO1_ITEM_2");
                                break;
                            case 2:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_VIDEO1_ITEM_3");
                                break;
                            case 3:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_VIDEO1_ITEM_4");
                                break;
                        }
                        break;
                    case 1:
                        switch (pos) {
                            case 0:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_VIDEO2_ITEM_1");
                                break;
                            case 1:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_VIDEO2_ITEM_2");
                                break;
                            case 2:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_VIDEO2_ITEM_3");
                                break;
                            case 3:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_VIDEO2_ITEM_4");
                                break;
                        }
                        break;
                    case 2:
                        switch (pos) {
                            case 0:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_VIDEO3_ITEM_1");
                                break;
                            case 1:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_VIDEO3_ITEM_2");
                                break;
                            case 2:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_VIDEO3_ITEM_3");
                                break;
                            case 3:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_VIDEO3_ITEM_4");
                                break;
                        }
                        break;
                    case 3:
                        switch (pos) {
                            case 0:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_VIDEO4_ITEM_1");
                                break;
                            case 1:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_VIDEO4_ITEM_2");
                                break;
                            case 2:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_VIDEO4_ITEM_3");
                                break;
                            case 3:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_VIDEO4_ITEM_4");
                                break;
                        }
                        break;
                    case 4:
                        switch (pos) {
                            case 0:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_VIDEO5_ITEM_1");
                                break;
                            case 1:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_VIDEO5_ITEM_2");
                                break;
                            case 2:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_VIDEO5_ITEM_3");
                                break;
                            case 3:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_VIDEO5_ITEM_4");
                                break;
                        }
                        break;
                    case 5:
                        switch (pos) {
                            case 0:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_VIDEO6_ITEM_1");
                                break;
                            case 1:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_VIDEO6_ITEM_2");
                                break;
                            case 2:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_VIDEO6_ITEM_3");
                                break;
                            case 3:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_VIDEO6_ITEM_4");
                                break;
                        }
                        break;
                }
                // Finds the tapped video in this row's collection by the inner position, so pos
                // must be a valid index into that list.
                String video_id = mList.get(position).getList().get(pos).getVideo_id();
                Intent intent = new Intent(mContext, VideoDetailActivity.class);
                intent.putExtra("skipId", video_id);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity,
                // such as the application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Shared by the more button, the banner tap and the pull-left gesture. Rows 0 to 5 log
     * UM_EVENT_VIDEO_LOAD_MORE_1 to _6, so row 4 logs _5, and later rows log nothing before
     * opening the collection screen.
     */
    public void loadMore(int position) {
        switch (position) {
            case 0:
                MobclickAgent.onEvent(mContext, "UM_EVENT_VIDEO_LOAD_MORE_1");
                break;
            case 1:
                MobclickAgent.onEvent(mContext, "UM_EVENT_VIDEO_LOAD_MORE_2");
                break;
            case 2:
                MobclickAgent.onEvent(mContext, "UM_EVENT_VIDEO_LOAD_MORE_3");
                break;
            case 3:
                MobclickAgent.onEvent(mContext, "UM_EVENT_VIDEO_LOAD_MORE_4");
                break;
            case 4:
                MobclickAgent.onEvent(mContext, "UM_EVENT_VIDEO_LOAD_MORE_5");
                break;
            case 5:
                MobclickAgent.onEvent(mContext, "UM_EVENT_VIDEO_LOAD_MORE_6");
                break;
        }
        // position must be a valid row index, because the collection's id is read from mList.
        String special_id = mList.get(position).getSpecial_id();
        Intent intent = new Intent(mContext, VideoCollectionActivity.class);
        intent.putExtra("skipId", special_id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // One row per collection, with no header or footer rows.
        return mList.size();
    }

    /**
     * Looks up each row's views once when the holder is created, so binding only fills them and
     * attaches listeners.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView mBannerIv; //父位图
        private TextView mTitleTv;  //标题
        private RecyclerView mHrizonRcl;  //水平滚动
        private ImageView mNextIv; //下一页位图
        private RelativeLayout mNextBg;
        private RelativeLayout mTvBg;
        public MyViewHolder(View itemView) {
            super(itemView);
            mTvBg = (RelativeLayout) itemView.findViewById(R.id.item_video_content_detail_title_rl);
            mTitleTv = (TextView) itemView.findViewById(R.id.item_video_content_detail_tv);
            mNextIv = (ImageView) itemView.findViewById(R.id.item_video_content_detail_next_iv);
            mNextBg = (RelativeLayout) itemView.findViewById(R.id.item_video_content_next_bg);
            mBannerIv = (ImageView) itemView.findViewById(R.id.item_video_content_detail_iv);
            mHrizonRcl = (RecyclerView) itemView.findViewById(R.id.item_video_content_detail_content_rclv);
        }
    }
}
