/*
 * Feeds a RecyclerView with news entries, each drawn as an icon, a title and a row of tag chips,
 * and adds one footer row once the list holds eight or more entries. getItemViewType marks
 * positions past the end of the list as the footer, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills either an entry or the footer. How the footer looks depends
 * on footerType, which loading, addItem and addItemNoNext set before calling notifyDataSetChanged
 * to rebind every row. The constructor keeps the caller's list itself, not a copy, so changes the
 * caller makes to it appear on the next rebind.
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
import com.dalviza.leyou.generic.bean.news.NewsCollDataBean;
import com.dalviza.leyou.generic.utils.PicassoUtils;
import com.dalviza.leyou.generic.utils.UIUtil;
import com.dalviza.leyou.generic.widget.MyFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class NewsCollListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * The empty list is replaced by the constructor's argument, which must not be null because
   * getItemCount and onBindViewHolder read its size.
   */
  private List<NewsCollDataBean.DataBean.ListBean> mList = new ArrayList<>();
  private Context mContext;

  public NewsCollListAdapter(Context context, List<NewsCollDataBean.DataBean.ListBean> list) {
    mContext = context;
    this.mList = list;
  }

  //RecyclerView点击监听接口
  public interface OnmItemClickListener {
    /**
     * item is the position the row had when it was bound, not a list element.
     */
    void ItemClick(View view, Integer item);
  }

  /**
   * Must be set before any row is tapped, because the click handler calls it without checking for
   * null.
   */
  private NewsCollListAdapter.OnmItemClickListener mlistener;

  //RecyclerView设置点击事件
  public void setOnItemClickListener(NewsCollListAdapter.OnmItemClickListener listener) {
    this.mlistener = listener;
  }

  /**
   * Returns one of the three FOOTER_ constants, as last set by loading, addItem or addItemNoNext.
   */
  public int getFooterType() {
    return footerType;
  }

  // 上拉状态码
  public static final int FOOTER_NO_ITEM = 0;
  public static final int FOOTER_LOADING = 1;
  public static final int FOOTER_LOAD_MORE = 2;

  // 当前状态
  private int footerType = FOOTER_LOAD_MORE;

  /**
   * viewType comes from getItemViewType, so TYPE_ITEM gets the entry layout and any other value
   * gets the load-more footer layout.
   */
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;
    // item 界面
    if (viewType == TYPE_ITEM) {

      View view = LayoutInflater.from(mContext)
          .inflate(R.layout.item_news_detail_listview, parent, false);
      holder = new NewsCollListAdapter.NewsViewHolder(view);
    } else {
      // 上拉加载view
      View view = LayoutInflater.from(mContext)
          .inflate(R.layout.item_recycleview_load_more, parent, false);
      holder = new FootHolder(view);
    }

    return holder;
  }

  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
    // Positions below the list size are entries; the only other position is the single footer that
    // getItemCount appends.
    if (position < mList.size()) {
      // 此处为在ViewHolder中定义的控件类型
      final NewsCollListAdapter.NewsViewHolder holder = (NewsCollListAdapter.NewsViewHolder) viewHolder;
      // 下面为对数据的赋值
      if (!TextUtils.isEmpty(mList.get(position).getIcon())) {
        PicassoUtils.loadHrizonItemImage(mContext, mList.get(position).getIcon(), holder.mIcon);
      }
      holder.mTitle.setText(mList.get(position).getTitle());
      // Holders are recycled, so chips left over from an earlier binding are removed first;
      // otherwise tags from several rows would pile up in one container.
      if (holder.mTags != null) {
        holder.mTags.removeAllViews();
      }
      if (mList.get(position).getTag() != null && mList.get(position).getTag().size() > 0) {
        showTag(holder.mTags, mList.get(position).getTag());
      }
      //设置监听事件
      holder.mBg.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          mlistener.ItemClick(holder.mBg, position);
        }
      });
    } else {
      NewsCollListAdapter.FootHolder footHolder = (NewsCollListAdapter.FootHolder) viewHolder;
      // In the load-more state the spinner is hidden, and the text is shown, empty, only when
      // there are more than 10 entries. With 9 entries the text keeps whatever visibility the
      // layout or an earlier binding gave it.
      if (footerType == FOOTER_LOAD_MORE) {
        footHolder.mProgress.setVisibility(View.GONE);

        if (mList.size() > 10) {
          footHolder.mNoMore.setVisibility(View.VISIBLE);
          footHolder.mNoMore.setText("");
        }
      } else if (footerType == FOOTER_NO_ITEM) {
        // The spinner and the background are hidden first, then both the background and the text
        // are shown once there are at least 8 entries, which is true whenever the footer row
        // exists at all.
        footHolder.mProgress.setVisibility(View.GONE);
        footHolder.mNoDataBg.setVisibility(View.GONE);

        if (mList.size() >= 8) {
          footHolder.mNoDataBg.setVisibility(View.VISIBLE);
          footHolder.mNoMore.setVisibility(View.VISIBLE);
          footHolder.mNoMore.setText("没有更多了");
        }
      } else {
        // Any other state, which is FOOTER_LOADING, shows the spinner and hides the text.
        footHolder.mProgress.setVisibility(View.VISIBLE);
        footHolder.mNoMore.setVisibility(View.GONE);
      }
    }
  }

  /**
   * These are the two values getItemViewType returns, and onCreateViewHolder uses them to pick a
   * layout.
   */
  private static final int TYPE_ITEM = 0;  //普通Item View
  private static final int TYPE_FOOTER = 1;  //底部FootView

  @Override public int getItemCount() {

    // The footer is appended only with 8 or more entries. For example, 5 entries give 5 rows and
    // no footer, while 8 entries give 9 rows with the footer at position 8.
    return mList.size() >= 8 ? mList.size() + 1 : mList.size();
  }

  @Override public int getItemViewType(int position) {

    return (position < mList.size()) ? TYPE_ITEM : TYPE_FOOTER;
  }

  /**
   * Holds the three footer views that onBindViewHolder toggles according to footerType.
   */
  class FootHolder extends RecyclerView.ViewHolder {

    public ProgressBar mProgress;
    public TextView mNoMore;
    public RelativeLayout mNoDataBg;

    public FootHolder(View itemView) {
      super(itemView);
      mNoDataBg = (RelativeLayout) itemView.findViewById(R.id.nodata_bg);
      mProgress = (ProgressBar) itemView.findViewById(R.id.progress);
      mNoMore = (TextView) itemView.findViewById(R.id.textview);
    }
  }

  //再写一个自定义的ViewHolder，里面实现各个控件的绑定。
  public class NewsViewHolder extends RecyclerView.ViewHolder {
    private RelativeLayout mBg;
    private ImageView mIcon;
    private TextView mTitle;
    private LinearLayout mTags;

    public NewsViewHolder(View itemView) {
      super(itemView);

      mBg = (RelativeLayout) itemView.findViewById(R.id.item_activity_news_detail_lv_bg);
      mIcon = (ImageView) itemView.findViewById(R.id.item_activity_news_detail_lv_icon);
      mTitle = (TextView) itemView.findViewById(R.id.item_activity_news_detail_lv_title);
      mTags = (LinearLayout) itemView.findViewById(R.id.item_activity_news_detail_lv_tags);
    }
  }

  /**
   * Each of these three methods sets the footer state and then rebinds every row, so the footer
   * picks up the new look immediately.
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
    footerType = FOOTER_NO_ITEM;
    notifyDataSetChanged();
  }

  /**
   * Builds one MyFlowLayout of chip TextViews from the tags and appends it to the container, so
   * onBindViewHolder must clear the container first.
   */
  private void showTag(LinearLayout mLFlagTv, List<String> tags) {
    if (tags.size() > 0 && tags != null) {
      MyFlowLayout flowLayout = new MyFlowLayout(mContext);
      //设置padding需要转换像素
      // 横方向
      int vpadding = (int) mContext.getResources().getDimension(R.dimen.common_tag_padding);
      // 纵方向
      int hpadding = (int) mContext.getResources().getDimension(R.dimen.common_tag_padding_height);
      for (int i = 0; i < tags.size(); i++) {
        // Entries for which UIUtil.skipTag returns true get no chip.
        if(UIUtil.skipTag(tags,i))continue;
        TextView textView = new TextView(mContext);
        // SP单位
        textView.setTextSize(12);
        textView.setGravity(Gravity.CENTER);
        textView.setText(tags.get(i));
        textView.setTextColor(mContext.getResources().getColor(R.color.home_item_detail_textcolor));
        // The arguments are in the order left, top, right, bottom.
        textView.setPadding(vpadding, hpadding, vpadding, hpadding);
        textView.setBackgroundResource(R.drawable.common_tags_bg);
        flowLayout.addView(textView);
      }
      mLFlagTv.addView(flowLayout);
    }
  }
}
