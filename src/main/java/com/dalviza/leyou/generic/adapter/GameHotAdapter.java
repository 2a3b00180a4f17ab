/*
 * Shows hot-game sections in a vertical list. Each section row has a banner, a title and a
 * horizontal RecyclerView of its games, filled by a GameHrizReclAdapter. Tapping the banner,
 * tapping the next button or pulling the row left all go through loadMore. loadMore logs an
 * analytics event and opens GameCollectionActivity for that section. Tapping a game logs an event
 * chosen by section and item, then opens GameDetailActivity for that game. Both screens are
 * started with a "skipId" extra.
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
import com.dalviza.leyou.generic.activity.collection.GameCollectionActivity;
import com.dalviza.leyou.generic.activity.game.GameDetailActivity;
import com.dalviza.leyou.generic.bean.game.GameHotDataBean;
import com.dalviza.leyou.generic.utils.PicassoUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 游戏列表
 */
public class GameHotAdapter extends RecyclerView.Adapter<GameHotAdapter.MyViewHolder> {
    private Context mContext;
    private List<GameHotDataBean.DataBean> mList;

    public GameHotAdapter(Context mContext, List<GameHotDataBean.DataBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    /**
     * A single field shared by all rows: it holds the layout of whichever row was created or bound
     * last, and it is used only right after each assignment.
     */
    private PullLeftToRefreshLayoutVideo plrl;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = (LayoutInflater.from(mContext)).inflate(R.layout.item_video_content, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // Overwritten in onBindViewHolder before the field is used, so this lookup has no effect
        // on the listeners.
        plrl = view.findViewById(R.id.plrl);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        PicassoUtils.loadHrizonFatherImage(mContext, mList.get(position).getSpecial_icon(), holder.mBannerIv);
        holder.mTitleTv.setText(mList.get(position).getTitle());
        //设置横向滑动效果
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        holder.mHrizonRcl.setLayoutManager(manager);
        // setHasFixedSize tells the inner RecyclerView that its size does not change with its
        // contents. Turning off nested scrolling keeps the inner list out of the outer list's
        // nested scroll handling.
        holder.mHrizonRcl.setHasFixedSize(true);
        holder.mHrizonRcl.setNestedScrollingEnabled(false);

        GameHrizReclAdapter adapter = new GameHrizReclAdapter(mContext, mList.get(position).getList());
        holder.mHrizonRcl.setAdapter(adapter);
        // The next button, the banner and the pull-left gesture below all lead to loadMore with
        // this row's bound position.
        holder.mNextBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore(position);
            }
        });
        holder.mBannerIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore(position);
            }
        });
        plrl = holder.itemView.findViewById(R.id.plrl);
        // Looked up from this holder's own view so the refresh listener is attached to the row
        // being bound.
        plrl.setOnRefreshListener(new PullLeftToRefreshLayoutVideo.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMore(position);
            }
        });
        adapter.setOnItemClickListener(new GameHrizReclAdapter.OnItemClickListener() {
            @Override
            public void ItemClick(View view, Integer pos) {
                // Picks the analytics event from the section (position) and the game (pos),
                // numbered from one. For example, section 2 and game 1 log
                // UM_EVENT_HOTGAME3_ITEM_2. Only sections 0 to 5 and games 0 to 3 log an event;
                // other taps still open the detail screen.
                switch (position) {
                    case 0:
                        switch (pos) {
                            case 0:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_HOTGAME1_ITEM_1");
                                break;
                            case 1:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_HOTGAME1_ITEM_2");
                                break;
                            case 2:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_HOTGAME1_ITEM_3");
                                break;
                            case 3:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_HOTGAME1_ITEM_4");
                                break;
                        }
                        break;
                    case 1:
                        switch (pos) {
                            case 0:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_HOTGAME2_ITEM_1");
                                break;
                            case 1:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_HOTGAME2_ITEM_2");
                                break;
                            case 2:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_HOTGAME2_ITEM_3");
                                break;
                            case 3:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_HOTGAME2_ITEM_4");
                                break;
                        }
                        break;
                    case 2:
                        switch (pos) {
                            case 0:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_HOTGAME3_ITEM_1");
                                break;
                            case 1:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_HOTGAME3_ITEM_2");
                                break;
                            case 2:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_HOTGAME3_ITEM_3");
                                break;
                            case 3:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_HOTGAME3_ITEM_4");
                                break;
                        }
                        break;
                    case 3:
                        switch (pos) {
                            case 0:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_HOTGAME4_ITEM_1");
                                break;
                            case 1:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_HOTGAME4_ITEM_2");
                                break;
                            case 2:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_HOTGAME4_ITEM_3");
                                break;
                            case 3:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_HOTGAME4_ITEM_4");
                                break;
                        }
                        break;
                    case 4:
                        switch (pos) {
                            case 0:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_HOTGAME5_ITEM_1");
                                break;
                            case 1:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_HOTGAME5_ITEM_2");
                                break;
                            case 2:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_HOTGAME5_ITEM_3");
                                break;
                            case 3:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_HOTGAME5_ITEM_4");
                                break;
                        }
                        break;
                    case 5:
                        switch (pos) {
                            case 0:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_HOTGAME6_ITEM_1");
                                break;
                            case 1:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_HOTGAME6_ITEM_2");
                                break;
                            case 2:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_HOTGAME6_ITEM_3");
                                break;
                            case 3:
                                MobclickAgent.onEvent(mContext, "UM_EVENT_HOTGAME6_ITEM_4");
                                break;
                        }
                        break;
                }
                // Reads the game id at click time from the outer list, using the section and item
                // indexes.
                String gameId = mList.get(position).getList().get(pos).getGame_id();
                Intent intent = new Intent(mContext, GameDetailActivity.class);
                intent.putExtra("skipId", gameId);
                // NEW_TASK allows starting the activity from a context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 加载更多
     */
    public void loadMore(int position) {
        // Logs one event per section for sections 0 to 5, numbered from one, so position 0 logs
        // UM_EVENT_HOTGAME_LOAD_MORE_1. Any other position logs nothing but still opens the
        // collection.
        switch (position) {
            case 0:
                MobclickAgent.onEvent(mContext, "UM_EVENT_HOTGAME_LOAD_MORE_1");
                break;
            case 1:
                MobclickAgent.onEvent(mContext, "UM_EVENT_HOTGAME_LOAD_MORE_2");
                break;
            case 2:
                MobclickAgent.onEvent(mContext, "UM_EVENT_HOTGAME_LOAD_MORE_3");
                break;
            case 3:
                MobclickAgent.onEvent(mContext, "UM_EVENT_HOTGAME_LOAD_MORE_4");
                break;
            case 4:
                MobclickAgent.onEvent(mContext, "UM_EVENT_HOTGAME_LOAD_MORE_5");
                break;
            case 5:
                MobclickAgent.onEvent(mContext, "UM_EVENT_HOTGAME_LOAD_MORE_6");
                break;
        }
        // The section's special_id is sent as "skipId" to GameCollectionActivity.
        String specialId = mList.get(position).getSpecial_id();
        Intent intent = new Intent(mContext, GameCollectionActivity.class);
        intent.putExtra("skipId", specialId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // One section row per entry in the list.
        return mList.size();
    }

    /**
     * Caches the section row's views; the adapter binds the title, the banner, the next-button
     * background and the inner horizontal list.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mTvBg;
        private TextView mTitleTv;
        private RecyclerView mHrizonRcl;
        private ImageView mNextIv;
        private ImageView mBannerIv;
        private RelativeLayout mNextBg;

        public MyViewHolder(View itemView) {
            super(itemView);

            mTvBg = itemView.findViewById(R.id.item_video_content_detail_title_rl);
            mTitleTv = itemView.findViewById(R.id.item_video_content_detail_tv);
            mNextIv = itemView.findViewById(R.id.item_video_content_detail_next_iv);
            mNextBg = itemView.findViewById(R.id.item_video_content_next_bg);
            mBannerIv = itemView.findViewById(R.id.item_video_content_detail_iv);
            mHrizonRcl = itemView.findViewById(R.id.item_video_content_detail_content_rclv);
        }
    }
}
