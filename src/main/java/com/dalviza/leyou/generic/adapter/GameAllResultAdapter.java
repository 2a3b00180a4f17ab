/*
 * Shows a paged list of game search results, followed by one footer row whose look depends on
 * footerType once there are at least eight results. Each result row shows the game's cover,
 * translated name and a flow of tag labels built by showTag. Callers switch the footer through
 * loading, addItem and addItemNoNext. Each of these sets footerType and calls
 * notifyDataSetChanged, so that only the footer's look changes. The rows themselves come from the
 * list passed to the constructor, which is held by reference.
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
import com.dalviza.leyou.generic.bean.game.GameSelectDataBean;
import com.dalviza.leyou.generic.utils.PicassoUtils;
import com.dalviza.leyou.generic.utils.UIUtil;
import com.dalviza.leyou.generic.widget.MyFlowLayout;

import java.util.List;

public class GameAllResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int FOOTER_LOADING = 1;// 加载中
    public static final int FOOTER_LOAD_MORE = 2; // 加载更多
    public static final int FOOTER_NO_ITEM=0;
    /**
     * Starts as FOOTER_LOAD_MORE, so a footer bound before any call to loading or addItemNoNext
     * shows no progress bar.
     */
    private int footerType = FOOTER_LOAD_MORE;
    private Context mContext;
    private List<GameSelectDataBean.DataBean.ListBean> mLists;

    public GameAllResultAdapter(Context context, List<GameSelectDataBean.DataBean.ListBean> lists) {
        mContext = context;
        mLists = lists;

    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public int getFooterType() {
        return footerType;
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any view type other than TYPE_ITEM gets the load-more footer layout; getItemViewType
        // only returns TYPE_ITEM or TYPE_FOOTER.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_game_all_result, parent, false);
            holder = new MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_recycleview_load_more, parent, false);
            holder = new FootHolder(view);

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Positions past the last result belong to the footer, matching getItemViewType.
        if (position < mLists.size()) {
            final MyViewHolder myHolder = (MyViewHolder) holder;
            // Marks the holder as not recyclable, so RecyclerView keeps it out of the reuse pool
            // while this flag is set.
            myHolder.setIsRecyclable(false);
            if(!TextUtils.isEmpty(mLists.get(position).getCover())){
                PicassoUtils.loadHrizonItemImage(mContext, mLists.get(position).getCover(), myHolder.mIcon);
            }
            myHolder.mTitleTv.setText(mLists.get(position).getTranslate_name());
            // Clears the tag views of the previous bind before showTag appends a new flow layout,
            // so tags don't pile up across binds.
            if (myHolder.mDetailTv != null)
                myHolder.mDetailTv.removeAllViews();
            List<String> tags = mLists.get(position).getTag();
            if (tags != null && tags.size() > 0) {
                showTag(myHolder.mDetailTv, tags);
            }
            // setOnItemClickListener must be called before a row is tapped, since onClick calls
            // the listener without a null check; it gets the tapped background and the bind-time
            // position.
            myHolder.mItemBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v, position);
                }
            });
        } else {
            FootHolder footHolder = (FootHolder) holder;
            if (this.footerType == FOOTER_LOAD_MORE) {
                footHolder.mProgress.setVisibility(View.GONE);
                // With 8 to 10 results, the footer text keeps whatever visibility it already had;
                // above 10 it is made visible but set to an empty string.
                if (mLists.size() > 10) {
                    footHolder.mNoMore.setVisibility(View.VISIBLE);
                    footHolder.mNoMore.setText("");
                }

            } else if(this.footerType==FOOTER_NO_ITEM){
                footHolder.mProgress.setVisibility(View.GONE);
                footHolder.mNoDataBg.setVisibility(View.GONE);
                if(mLists.size()>=8){
                    footHolder.mNoDataBg.setVisibility(View.VISIBLE);
                    footHolder.mNoMore.setVisibility(View.VISIBLE);
                    footHolder.mNoMore.setText("没有更多了");
                }
            }
            else {
                footHolder.mProgress.setVisibility(View.VISIBLE);
                footHolder.mNoMore.setVisibility(View.GONE);

            }
        }
    }

    @Override
    public int getItemCount() {

        // The footer slot is added only at 8 or more results: 7 results give a count of 7 and no
        // footer, while 8 give 9 with the footer at position 8.
        return mLists.size() >= 8 ? mLists.size() + 1 : mLists.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < mLists.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    /**
     * 设置正在加载中
     */
    public void loading() {
        this.footerType = FOOTER_LOADING;
        notifyDataSetChanged();
    }

    /**
     * 设置为可加载更多
     */
    public void addItem(List<GameCollDataBean.DataBean.ListBean> lists) {
        this.footerType = FOOTER_LOAD_MORE;
        notifyDataSetChanged();

    }
    /**
     * Marks that no further page exists; the footer shows the no-more text on the next rebind.
     */
    public void addItemNoNext(List<GameCollDataBean.DataBean.ListBean> lists){
        this.footerType = FOOTER_NO_ITEM;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout mItemBg;
        private ImageView mIcon;
        private TextView mTitleTv;
        private LinearLayout mDetailTv;


        public MyViewHolder(View itemView) {
            super(itemView);
            mItemBg = (RelativeLayout) itemView.findViewById(R.id.item_game_all_bg);
            mIcon = (ImageView) itemView.findViewById(R.id.item_game_all_result_icon);
            mTitleTv = (TextView) itemView.findViewById(R.id.item_game_all_result_title_tv);
            mDetailTv = (LinearLayout) itemView.findViewById(R.id.item_game_all_result_detail_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private OnItemClickListener onItemClickListener;

    /**
     * Holds the footer layout's background, spinner and text view, looked up once here and toggled
     * in onBindViewHolder.
     */
    class FootHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mNoDataBg;
        public ProgressBar mProgress;
        public TextView mNoMore;

        public FootHolder(View itemView) {
            super(itemView);
            mNoDataBg = (RelativeLayout) itemView.findViewById(R.id.nodata_bg);
            mProgress = (ProgressBar) itemView.findViewById(R.id.progress);
            mNoMore = (TextView) itemView.findViewById(R.id.textview);

        }
    }

    /**
     * Builds one MyFlowLayout of styled tag labels and appends it to mLFlagTv. Entries for which
     * UIUtil.skipTag returns true are skipped.
     */
    private void showTag(LinearLayout mLFlagTv, List<String> tags) {
        MyFlowLayout flowLayout = new MyFlowLayout(mContext);
        // vpadding goes to the left and right padding and hpadding to the top and bottom, as the
        // setPadding call below shows.
        int vpadding = (int) mContext.getResources().getDimension(R.dimen.common_tag_padding);
        int hpadding = (int) mContext.getResources().getDimension(R.dimen.common_tag_padding_height);
        for (int i = 0; i < tags.size(); i++) {
            // Skipped entries leave no gap; the remaining tags keep their list order in the flow
            // layout.
            if (!UIUtil.skipTag(tags, i)) {
                TextView textView = new TextView(mContext);
                textView.setTextSize(12);
                textView.setGravity(Gravity.CENTER);
                textView.setText(tags.get(i));
                textView.setTextColor(mContext.getResources().getColor(R.color.home_item_detail_textcolor));
                textView.setPadding(vpadding, hpadding, vpadding, hpadding);
                textView.setBackgroundResource(R.drawable.common_tags_bg);
                flowLayout.addView(textView);
            } else {
                continue;
            }
        }
        mLFlagTv.addView(flowLayout);

    }
}
