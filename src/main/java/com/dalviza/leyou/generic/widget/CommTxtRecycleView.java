/*
 * Home-page section view with a title and a horizontally scrolling list of items fed by setLists.
 * setLists wires a CommHrizReclAdapter to the RecyclerView and attaches a pull-left-to-refresh
 * gesture that opens the section's collection screen. It also attaches an item click handler that
 * logs an analytics event and opens a game or video detail screen. The position argument picks the
 * collection screen and its event, while type picks the per-item event set; both use the GAME1 to
 * VIDEO2 codes. setLists relies on the views that init looks up, so it works only after
 * construction.
 */
package com.dalviza.leyou.generic.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.yzl.lib.PullLeftToRefreshLayout;
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.activity.collection.GameCollectionActivity;
import com.dalviza.leyou.generic.activity.collection.VideoCollectionActivity;
import com.dalviza.leyou.generic.activity.game.GameDetailActivity;
import com.dalviza.leyou.generic.activity.video.VideoDetailActivity;
import com.dalviza.leyou.generic.adapter.CommHrizReclAdapter;
import com.dalviza.leyou.generic.bean.BaseBean;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Des:可以横向滑动的一个通用布局
 */
public class CommTxtRecycleView extends RelativeLayout{

    /**
     * Log tag used by the item click handler.
     */
    private static final String TAG = "CommHrizReclAdapter";

    private Context mContext;
    public TextView mDetailTv;
    public String mTitle;
    public RelativeLayout mNextBg;
    public ImageView mMgView;
    public RecyclerView mRycleView;
    /**
     * The list from the last setLists call; the adapter and the click handler share this
     * reference, so clicks index into it.
     */
    public List<BaseBean> mLists;
    /**
     * Section codes 0 to 3, shared by setLists' type and position arguments. The two game codes
     * lead to GameCollectionActivity and the two video codes lead to VideoCollectionActivity.
     */
    public static final int GAME1 = 0;
    public static final int GAME2 = 1;
    public static final int VIDEO1 = 2;
    public static final int VIDEO2 = 3;

    public CommTxtRecycleView(Context context) {
        this(context, null);
    }

    public CommTxtRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        mContext = context;

        // attachToRoot is true, so the layout's views become children of this view and can be
        // looked up from the returned root.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_content_common_view, this, true);

        mDetailTv = (TextView) view.findViewById(R.id.item_home_content_detail_tv);

        mNextBg = (RelativeLayout) view.findViewById(R.id.item_home_content_detail_next_bg);

        mMgView = (ImageView) view.findViewById(R.id.item_home_content_detail_next_iv);

        mRycleView = (RecyclerView) view.findViewById(R.id.item_home_content_detail_content_rclv);
    }

    public void setTitleName(String name) {
        mDetailTv.setText(name);
    }

    /**
     * Rebuilds the list on each call. A new horizontal LinearLayoutManager and a new adapter
     * replace any earlier ones, and the refresh and click listeners are set again, capturing the
     * new arguments. specialId becomes the skipId extra of the collection screen.
     */
    public void setLists(List<BaseBean> lists, final int type, final int position,final String specialId) {
        mLists = lists;
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mRycleView.setLayoutManager(layoutManager);
        // Tells the RecyclerView that adapter changes do not change its own size, so it can skip
        // relaying itself out on updates.
        mRycleView.setHasFixedSize(true);
        // With nested scrolling off, the horizontal list does not pass scroll deltas to an
        // enclosing scrolling parent.
        mRycleView.setNestedScrollingEnabled(false);
        final CommHrizReclAdapter adapter = new CommHrizReclAdapter(mContext, mLists);
        mRycleView.setAdapter(adapter);
        // Looked up inside this view's tree, so the inflated layout must contain a view with this
        // id, or the next line fails on null.
        final PullLeftToRefreshLayout plrl = (PullLeftToRefreshLayout) findViewById(R.id.plrl);
        plrl.setOnRefreshListener(new PullLeftToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Intent intent = new Intent();
                // Switches on the outer position argument, which is the section slot, not an item
                // index. Only codes 0 to 3 set a target class and the skipId extra.
                switch (position){
                    case GAME1:
                        MobclickAgent.onEvent(mContext,"UM_EVENT_HOME_LOAD_MORE_1");
                        intent.setClass(mContext,GameCollectionActivity.class);
                        intent.putExtra("skipId",specialId);
                        break;
                    case GAME2:
                        MobclickAgent.onEvent(mContext,"UM_EVENT_HOME_LOAD_MORE_2");
                        intent.setClass(mContext,GameCollectionActivity.class);
                        intent.putExtra("skipId",specialId);
                        break;
                    case VIDEO1:
                        MobclickAgent.onEvent(mContext,"UM_EVENT_HOME_LOAD_MORE_3");
                        intent.setClass(mContext,VideoCollectionActivity.class);
                        intent.putExtra("skipId",specialId);
                        break;
                    case VIDEO2:
                        MobclickAgent.onEvent(mContext,"UM_EVENT_HOME_LOAD_MORE_4");
                        intent.setClass(mContext,VideoCollectionActivity.class);
                        intent.putExtra("skipId",specialId);
                        break;
                }

                mContext.startActivity(intent);
            }
        });

        adapter.setOnItemClickListener(new CommHrizReclAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // type selects which section's event names are used, and the event names count
                // from 1. For example, type VIDEO1 with item index 2 logs the VIDEO1 item-3 event.
                switch (type){
                    case GAME1:
                        switch (position){
                            case 0:
                                MobclickAgent.onEvent(mContext,"UM_EVENT_HOME_GAME1_ITEM_1");
                                break;
                            case 1:
                                MobclickAgent.onEvent(mContext,"UM_EVENT_HOME_GAME1_ITEM_2");
                                break;
                            case 2:
                                MobclickAgent.onEvent(mContext,"UM_EVENT_HOME_GAME1_ITEM_3");
                                break;
                            case 3:
                                MobclickAgent.onEvent(mContext,"UM_EVENT_HOME_GAME1_ITEM_4");
                                break;
                        }
                        break;
                    case GAME2:
                        switch (position){
                            case 0:
                                MobclickAgent.onEvent(mContext,"UM_EVENT_HOME_GAME2_ITEM_1");
                                break;
                            case 1:
                                MobclickAgent.onEvent(mContext,"UM_EVENT_HOME_GAME2_ITEM_2");
                                break;
                            case 2:
                                MobclickAgent.onEvent(mContext,"UM_EVENT_HOME_GAME2_ITEM_3");
                                break;
                            case 3:
                                MobclickAgent.onEvent(mContext,"UM_EVENT_HOME_GAME2_ITEM_4");
                                break;
                        }
                        break;
                    case VIDEO1:
                        switch (position){
                            case 0:
                                MobclickAgent.onEvent(mContext,"UM_EVENT_HOME_VIDEO1_ITEM_1");
                                break;
                            case 1:
                                MobclickAgent.onEvent(mContext,"UM_EVENT_HOME_VIDEO1_ITEM_2");
                                break;
                            case 2:
                                MobclickAgent.onEvent(mContext,"UM_EVENT_HOME_VIDEO1_ITEM_3");
                                break;
                            case 3:
                                MobclickAgent.onEvent(mContext,"UM_EVENT_HOME_VIDEO1_ITEM_4");
                                break;
                        }
                        break;
                    case VIDEO2:
                        switch (position){
                            case 0:
                                MobclickAgent.onEvent(mContext,"UM_EVENT_HOME_VIDEO2_ITEM_1");
                                break;
                            case 1:
                                MobclickAgent.onEvent(mContext,"UM_EVENT_HOME_VIDEO2_ITEM_2");
                                break;
                            case 2:
                                MobclickAgent.onEvent(mContext,"UM_EVENT_HOME_VIDEO2_ITEM_3");
                                break;
                            case 3:
                                MobclickAgent.onEvent(mContext,"UM_EVENT_HOME_VIDEO2_ITEM_4");
                                break;
                        }
                        break;
                }
                Log.i(TAG, "onItemClick: 点击先走");
                // Reads the bean at the clicked index from mLists, so the list must still hold
                // that index when the click arrives.
                String game_id = mLists.get(position).getGame_id();
                String video_id = mLists.get(position).getVideo_id();
                Intent intent = new Intent();
                // game_id takes precedence over video_id. If both are empty, there is no screen to
                // open and nothing is started.
                if(!TextUtils.isEmpty(game_id)){
                    intent.setClass(mContext, GameDetailActivity.class);
                    intent.putExtra("skipId",game_id);
                }else if(!TextUtils.isEmpty(video_id)){
                    intent.setClass(mContext, VideoDetailActivity.class);
                    intent.putExtra("skipId",video_id);
                }else{
                    return;
                }
                // NEW_TASK lets the start work even when mContext is not an Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

            }
        });

    }


}
