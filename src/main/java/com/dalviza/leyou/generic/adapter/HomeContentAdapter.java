/*
 * Builds the home screen's bottom section as exactly three rows, each inflated from one layout
 * holding a banner image, two titled CommTxtRecycleView lists and a divider line. The constructor
 * and setBean pick the banner list and four content lists out of HomeDataBean by fixed data
 * indexes 4 to 8, and onBindViewHolder fills each row from them. Banner and title taps record a
 * MobclickAgent event, then open a target: banners go through JumpTypeUtils, titles open the game
 * or video collection screen with the matching special id. Click handlers read mBeans and
 * mBannerLists when tapped, not when bound.
 */
package com.dalviza.leyou.generic.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.activity.collection.GameCollectionActivity;
import com.dalviza.leyou.generic.activity.collection.VideoCollectionActivity;
import com.dalviza.leyou.generic.bean.BaseBean;
import com.dalviza.leyou.generic.bean.home.HomeDataBean;
import com.dalviza.leyou.generic.utils.JumpTypeUtils;
import com.dalviza.leyou.generic.utils.PicassoUtils;
import com.dalviza.leyou.generic.widget.CommTxtRecycleView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 首页底部列表总的适配器（ banner 图 + 2 RecyclerView + 2 title）
 */
public class HomeContentAdapter extends RecyclerView.Adapter<HomeContentAdapter.MyViewHolder> {
    /**
     * An Activity is required because the click handlers start activities and log analytics events
     * with it.
     */
    private Activity mContext;
    private HomeDataBean mBeans;
    private List<BaseBean> mRecycel_game2_lists, mRecycel_game1_Lists, mRecycel_video1_lists, mRecycle_video2_lists, mBannerLists;

    public HomeContentAdapter(Activity context, HomeDataBean bean) {
        mContext = context;
        mBeans = bean;
        // getData() must hold at least nine entries, or get(8) throws IndexOutOfBoundsException.
        // Index 4 is the banner list, 5 and 6 the two game lists, 7 and 8 the two video lists.
        mBannerLists = mBeans.getData().get(4).getList();
        mRecycel_game1_Lists = mBeans.getData().get(5).getList();
        mRecycel_game2_lists = mBeans.getData().get(6).getList();
        mRecycel_video1_lists = mBeans.getData().get(7).getList();
        mRecycle_video2_lists = mBeans.getData().get(8).getList();
    }

    /**
     * Swaps in the new data and re-extracts the same five lists; rows already on screen keep their
     * old contents until they are bound again.
     */
    public void setBean(HomeDataBean bean) {
        mBeans = bean;
        mBannerLists = mBeans.getData().get(4).getList();
        mRecycel_game1_Lists = mBeans.getData().get(5).getList();
        mRecycel_game2_lists = mBeans.getData().get(6).getList();
        mRecycel_video1_lists = mBeans.getData().get(7).getList();
        mRecycle_video2_lists = mBeans.getData().get(8).getList();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so one view type is enough and a holder from any row can
        // be rebound as any other.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_content, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int pos) {
        // There are three fixed rows. Row 0 is banner 0 plus both game lists, row 1 is banner 1
        // plus both video lists, and row 2 is banner 2 only. The banner index always equals the
        // row position. A recycled holder may come from row 2 or a row without its banner, so
        // every part is shown first and hidden again below where this row lacks it.
        holder.mImgView.setVisibility(View.VISIBLE);
        holder.mLine.setVisibility(View.VISIBLE);
        holder.mContentFirst.setVisibility(View.VISIBLE);
        holder.mContetentSecond.setVisibility(View.VISIBLE);
        // Row 2 shows its banner only when at least three banners exist: with two banners, the
        // size() > 2 check fails and the image is hidden rather than calling get(2). The line and
        // both lists are hidden either way.
        if (pos == 2) {
            /* 第三条内容 */
            if (mBannerLists != null && mBannerLists.size() > 2) {
                PicassoUtils.loadAdImage(mContext, mBannerLists.get(2).getIcon(), holder.mImgView);
                onBannerClick(holder.mImgView, pos);
            } else {
                holder.mImgView.setVisibility(View.GONE);
            }
            holder.mLine.setVisibility(View.GONE);
            holder.mContentFirst.setVisibility(View.GONE);
            holder.mContetentSecond.setVisibility(View.GONE);
        } else if (pos == 1) {
            /* 第二条内容 */
            if (mBannerLists != null && mBannerLists.size() > 1) {
                PicassoUtils.loadAdImage(mContext, mBannerLists.get(1).getIcon(), holder.mImgView);
                onBannerClick(holder.mImgView, pos);
            } else {
                holder.mImgView.setVisibility(View.GONE);
            }

            // Titles and special ids are read straight from data entries 7 and 8, while the lists
            // come from the fields set in the constructor or setBean.
            holder.mContentFirst.setTitleName(mBeans.getData().get(7).getTitle());
            holder.mContetentSecond.setTitleName(mBeans.getData().get(8).getTitle());

            final String video_special_id = mBeans.getData().get(7).getVideo_special_id();
            final String video_special_id1 = mBeans.getData().get(8).getVideo_special_id();

            // Each list gets its own VIDEO constant and the special id of its own data entry.
            holder.mContentFirst.setLists(mRecycel_video1_lists, CommTxtRecycleView.VIDEO1, CommTxtRecycleView.VIDEO1, video_special_id);
            holder.mContetentSecond.setLists(mRecycle_video2_lists, CommTxtRecycleView.VIDEO2, CommTxtRecycleView.VIDEO2, video_special_id1);

            // The number passed is the data index, not the row. onTitleClick uses it to choose
            // between games and videos.
            onTitleClick(holder.mContentFirst.mNextBg, 7);
            onTitleClick(holder.mContetentSecond.mNextBg, 8);

        } else if (pos == 0) {
            /* 第一条内容 */
            if (mBannerLists != null && mBannerLists.size() > 0) {
                PicassoUtils.loadAdImage(mContext, mBannerLists.get(0).getIcon(), holder.mImgView);
                onBannerClick(holder.mImgView, pos);
            } else {
                holder.mImgView.setVisibility(View.GONE);
            }

            // Row 0 mirrors row 1 but reads data entries 5 and 6, their game lists and their game
            // special ids.
            holder.mContentFirst.setTitleName(mBeans.getData().get(5).getTitle());
            holder.mContetentSecond.setTitleName(mBeans.getData().get(6).getTitle());

            final String game_special_id = mBeans.getData().get(5).getGame_special_id();
            final String game_special_id1 = mBeans.getData().get(6).getGame_special_id();
            holder.mContentFirst.setLists(mRecycel_game1_Lists, CommTxtRecycleView.GAME1, CommTxtRecycleView.GAME1, game_special_id);
            holder.mContetentSecond.setLists(mRecycel_game2_lists, CommTxtRecycleView.GAME2, CommTxtRecycleView.GAME2, game_special_id1);

            onTitleClick(holder.mContentFirst.mNextBg, 5);
            onTitleClick(holder.mContetentSecond.mNextBg, 6);
        }

    }

    /**
     * inPosition picks both the analytics event and the screen: 5 and 6 open
     * GameCollectionActivity, 7 and 8 open VideoCollectionActivity, and any other value gives a
     * listener that does nothing.
     */
    private void onTitleClick(View view, final int inPosition) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inPosition == 5 || inPosition == 6) {
                    if (inPosition == 5) {
                        MobclickAgent.onEvent(mContext, "UM_EVENT_HOME_LOAD_MORE_1");
                    } else if (inPosition == 6) {
                        MobclickAgent.onEvent(mContext, "UM_EVENT_HOME_LOAD_MORE_2");
                    }
                    // The id is looked up when tapped, so a later setBean changes which collection
                    // opens; it is sent under the extra key skipId.
                    String gameSpecialId = mBeans.getData().get(inPosition).getGame_special_id();
                    Intent collectionIntent = new Intent(mContext, GameCollectionActivity.class);
                    collectionIntent.putExtra("skipId", gameSpecialId);
                    mContext.startActivity(collectionIntent);
                } else if (inPosition == 7 || inPosition == 8) {

                    if (inPosition == 7) {
                        MobclickAgent.onEvent(mContext, "UM_EVENT_HOME_LOAD_MORE_3");
                    } else if (inPosition == 8) {
                        MobclickAgent.onEvent(mContext, "UM_EVENT_HOME_LOAD_MORE_4");
                    }
                    String videoSpecialId = mBeans.getData().get(inPosition).getVideo_special_id();
                    Intent collectionIntent = new Intent(mContext, VideoCollectionActivity.class);
                    collectionIntent.putExtra("skipId", videoSpecialId);
                    mContext.startActivity(collectionIntent);
                }
            }
        });
    }

    /**
     * position is the row, which doubles as the banner index; onBindViewHolder attaches this only
     * after confirming mBannerLists has an entry at that index.
     */
    private void onBannerClick(ImageView mImgView, final int position) {
        mImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The event name follows the row: 0, 1 and 2 map to the first, second and third
                // banner events.
                switch (position) {
                    case 0:  // 打点
                        MobclickAgent.onEvent(mContext, "UM_EVENT_HOME_TONGLAN_IMG_FIRST");
                        break;
                    case 1:
                        MobclickAgent.onEvent(mContext, "UM_EVENT_HOME_TONGLAN_IMG_SECOND");
                        break;
                    case 2:
                        MobclickAgent.onEvent(mContext, "UM_EVENT_HOME_TONGLAN_IMG_THIRD");
                        break;
                }


                // The banner entry is read again on tap, from whatever list setBean last stored,
                // and the last two SkipTo arguments are passed as null.
                String skipType = mBannerLists.get(position).getSkip_type();   // 跳转类型
                String skipId = mBannerLists.get(position).getSkip_content_id();   // 跳转内容id
                JumpTypeUtils.SkipTo(mContext, skipType, skipId, null, null);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count stays three however many banners exist; a missing banner only hides that
        // row's image.
        return 3;
    }

    /**
     * The fields are public because the adapter reaches into them, and into each
     * CommTxtRecycleView's mNextBg title area, to bind data and clicks.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImgView;
        public CommTxtRecycleView mContentFirst, mContetentSecond;
        public View mLine;

        public MyViewHolder(View itemView) {
            super(itemView);
            mImgView = (ImageView) itemView.findViewById(R.id.item_home_content_mgView);
            mContentFirst = (CommTxtRecycleView) itemView.findViewById(R.id.item_home_content_rl1);
            mContetentSecond = (CommTxtRecycleView) itemView.findViewById(R.id.item_home_content_rl2);
            mLine = itemView.findViewById(R.id.buttom_line);
        }
    }
}
