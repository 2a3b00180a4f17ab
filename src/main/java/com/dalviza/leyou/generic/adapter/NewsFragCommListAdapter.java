/*
 * Feeds a RecyclerView with a news list whose rows alternate between two layouts, image on the
 * left for even positions and image on the right for odd positions, followed by one footer row
 * once there are eight or more entries. getItemViewType picks the type from the position's parity,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder casts by the same parity
 * rule before filling in the icon, title, remark and tag chips. The footer shows one of three
 * states held in footerType, which loading, addItem and addItemNoNext set before rebinding every
 * row. Row taps go to an optional OnItemClickListener.
 */
package com.dalviza.leyou.generic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import com.dalviza.leyou.generic.bean.news.NewsDataBean;
import com.dalviza.leyou.generic.utils.PicassoUtils;
import com.dalviza.leyou.generic.widget.MyFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class NewsFragCommListAdapter
    extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Used as the log tag in showTag.
   */
  private static final String TAG = "NewsFragCommListAdapter";
  // 数据集合
  private List<NewsDataBean.DataBean.ListBean> mLists = new ArrayList<>();
  // Item类型标识
  private int mViewType = -1;
  // itemView类型
  private static final int TYPE_ITEM = 0;  //普通Item View
  /**
   * getItemViewType returns IMAGE_LEFT_VIEWTYPE or IMAGE_RIGHT_VIEWTYPE for entries and
   * TYPE_FOOTER past the end of the list.
   */
  private static final int IMAGE_LEFT_VIEWTYPE = 1;
  private static final int IMAGE_RIGHT_VIEWTYPE = 2;
  private static final int TYPE_FOOTER = 3;  //底部FootView
  // 上拉状态码
  public static final int FOOTER_NO_ITEM = 0;
  public static final int FOOTER_LOADING = 1;
  public static final int FOOTER_LOAD_MORE = 2;

  // 当前状态
  private int footerType = FOOTER_LOAD_MORE;


  // ui context
  private Context mContext;

  public int getFooterType() {
    return footerType;
  }

  /**
   * The list is kept as passed, not copied, and must not be null, because getItemCount reads its
   * size.
   */
  public NewsFragCommListAdapter(Context context, List<NewsDataBean.DataBean.ListBean> list) {
    mContext = context;
    this.mLists = list;
  }

  /**
   * May stay null; onBindViewHolder attaches click handlers only when this is set.
   */
  private OnItemClickListener onItemClickListener;

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;
    // The two image types get their own holders; every other value, which in practice is
    // TYPE_FOOTER, gets the load-more footer.
    switch (viewType) {
      case IMAGE_LEFT_VIEWTYPE:
      case IMAGE_RIGHT_VIEWTYPE:
        holder = getViewHolderByViewType(parent, viewType);
        break;
      default:
        // 上拉加载view
        View view = LayoutInflater.from(mContext)
            .inflate(R.layout.item_recycleview_load_more, parent, false);
        holder = new FootHolder(view);
        break;
    }
    return holder;
  }
  //返回每个viewHolder
  private RecyclerView.ViewHolder getViewHolderByViewType(ViewGroup parent, int viewType) {
    // Both layouts are inflated on each call, but only the one matching viewType is wrapped in a
    // holder and returned.
    View viewLeft, viewRight;
    // 左图右字
    viewLeft = LayoutInflater.from(mContext).inflate(R.layout.item_newslist_common_imgleft, parent, false);
    // 右图左字
    viewRight = LayoutInflater.from(mContext).inflate(R.layout.item_newslist_common_imgright, parent, false);
    // Stays null for any viewType other than the two image types; onCreateViewHolder calls this
    // method only with those two.
    RecyclerView.ViewHolder holder = null;
    switch (viewType) {
      case IMAGE_LEFT_VIEWTYPE:
        holder = new MyImgLeftHolder(viewLeft);
        break;
      case IMAGE_RIGHT_VIEWTYPE:
        holder = new MyImgRightHolder(viewRight);
        break;
    }
    return holder;
  }

  @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    if(position < mLists.size()){
      // This parity test must match the one in getItemViewType, or the cast below would receive
      // the other holder class and throw a ClassCastException.
      if (position % 2 == 0) {
        MyImgLeftHolder myHolder = (MyImgLeftHolder) holder;
        PicassoUtils.loadZhengFangImage(mContext, mLists.get(position).getIcon(), myHolder.mLIcon);
        myHolder.mLTitleTv.setText(mLists.get(position).getTitle());
        myHolder.mLDetailTv.setText(mLists.get(position).getRemark());
        if (myHolder.mLFlagTv != null) {
          myHolder.mLFlagTv.removeAllViews();
        }
        if (mLists.get(position).getTag() != null && mLists.get(position).getTag().size() > 0) {
          showTag(myHolder.mLFlagTv, mLists.get(position).getTag());
        }
        // A listener set after this row was bound takes effect only when the row is next rebound.
        if (onItemClickListener != null) {
          myHolder.mLBg.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              // Reports the holder's root view together with the position captured at bind time.
              onItemClickListener.onItemClick(holder.itemView, position);
            }
          });
        }
      } else {
        MyImgRightHolder myHolder = (MyImgRightHolder) holder;
        PicassoUtils.loadZhengFangImage(mContext, mLists.get(position).getIcon(), myHolder.mRIcon);

        myHolder.mRTitleTv.setText(mLists.get(position).getTitle());
        myHolder.mRDetailTv.setText(mLists.get(position).getRemark());
        if (myHolder.mRFlagTv != null) {
          myHolder.mRFlagTv.removeAllViews();
        }
        if (mLists.get(position).getTag() != null && mLists.get(position).getTag().size() > 0) {
          showTag(myHolder.mRFlagTv, mLists.get(position).getTag());
        }
        if (onItemClickListener != null) {
          myHolder.mRBg.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              onItemClickListener.onItemClick(holder.itemView, position);
            }
          });
        }

      }
    } else {
      // Same footer rules as the entry rows: in the load-more state the text appears only with
      // more than 10 entries, and in the no-more state it appears with 8 or more, which is always
      // true when the footer exists.
      NewsFragCommListAdapter.FootHolder footHolder = (NewsFragCommListAdapter.FootHolder) holder;
      if (footerType == FOOTER_LOAD_MORE) {
        footHolder.mProgress.setVisibility(View.GONE);

        if (mLists.size() > 10) {
          footHolder.mNoMore.setVisibility(View.VISIBLE);
          footHolder.mNoMore.setText("");
        }
      } else if (footerType == FOOTER_NO_ITEM) {
        footHolder.mProgress.setVisibility(View.GONE);
        footHolder.mNoDataBg.setVisibility(View.GONE);

        if (mLists.size() >= 8) {
          footHolder.mNoDataBg.setVisibility(View.VISIBLE);
          footHolder.mNoMore.setVisibility(View.VISIBLE);
          footHolder.mNoMore.setText("没有更多了");
        }
      } else {
        footHolder.mProgress.setVisibility(View.VISIBLE);
        footHolder.mNoMore.setVisibility(View.GONE);
      }
    }
  }

  /**
   * 重写返回Item数量
   */
  @Override
  public int getItemCount() {
    // One extra footer row is added from 8 entries up. For example, 7 entries give 7 rows, and 8
    // entries give 9 rows with the footer at position 8.
    return mLists.size() >= 8? mLists.size() + 1:mLists.size();
  }

  /**
   * Switches the footer to the spinner and rebinds every row.
   */
  public void loading() {
    footerType = FOOTER_LOADING;
    notifyDataSetChanged();
  }

  /**
   * Switches the footer back to the load-more state and rebinds every row.
   */
  public void addItem(List<GameCollDataBean.DataBean.ListBean> list) {
    footerType = FOOTER_LOAD_MORE;
    notifyDataSetChanged();
  }

  /**
   * Switches the footer to the no-more state and rebinds every row.
   */
  public void addItemNoNext(List<GameCollDataBean.DataBean.ListBean> list) {
    footerType = FOOTER_NO_ITEM;
    notifyDataSetChanged();
  }
  /**
   * 当本地TagList大于0 会显示里面的内容
   */
  private void showTag(LinearLayout mLFlagTv, List<String> tags) {
    if (tags.size() > 0 && tags != null) {
      Log.i(TAG, "showTag: "+tags.size());
      MyFlowLayout flowLayout = new MyFlowLayout(mContext);
      //设置padding需要转换像素
      // 横方向
      int vpadding = (int) mContext.getResources().getDimension(R.dimen.common_tag_padding);
      // 纵方向
      int hpadding = (int) mContext.getResources().getDimension(R.dimen.common_tag_padding_height);
      // 跳过过长或为空的标签
      for (int i = 0; i < tags.size(); i++) {
        // A tag is skipped when it is longer than 10 characters or empty. For example, an
        // 11-character tag gets no chip, while a 10-character tag does.
        if(tags.get(i).length()>10||TextUtils.isEmpty(tags.get(i)))continue;
        TextView textView = new TextView(mContext);
        // SP单位
        textView.setTextSize(12);
        textView.setGravity(Gravity.CENTER);
        textView.setText(tags.get(i));
        textView.setTextColor(mContext.getResources().getColor(R.color.home_item_detail_textcolor));
        // The arguments are in the order left, top, right, bottom, so vpadding goes on the sides
        // and hpadding above and below.
        textView.setPadding(vpadding, hpadding, vpadding, hpadding);
        textView.setBackgroundResource(R.drawable.common_tags_bg);
        flowLayout.addView(textView);
      }
      mLFlagTv.addView(flowLayout);
    }
  }

  /**
   * Stores the chosen type in mViewType and returns it. For example, with 5 entries, position 2
   * gives IMAGE_LEFT_VIEWTYPE, position 3 gives IMAGE_RIGHT_VIEWTYPE, and position 5 gives
   * TYPE_FOOTER, which only occurs once getItemCount adds the footer.
   */
  @Override public int getItemViewType(int position) {
    if (position < mLists.size()) {
      switch (position % 2 ) {
        case 0:
          this.mViewType = IMAGE_LEFT_VIEWTYPE;
          break;
        case 1:
          this.mViewType = IMAGE_RIGHT_VIEWTYPE;
          break;
      }
      return this.mViewType;
    } else {
      return TYPE_FOOTER;
    }
  }


  //            1、左图右字内部类
  public static class MyImgLeftHolder extends RecyclerView.ViewHolder {

    /**
     * Tapping this background view is what triggers the item click for the row.
     */
    public RelativeLayout mLBg;

    public ImageView mLIcon;
    public TextView mLTitleTv, mLDetailTv;
    public LinearLayout mLFlagTv;

    public MyImgLeftHolder(View itemView) {
      super(itemView);
      // 初始化控件
      mLBg = (RelativeLayout) itemView.findViewById(R.id.item_newslist_comm_bg);
      mLIcon = (ImageView) itemView.findViewById(R.id.item_newslist_comm_imgleft_icon);
      mLTitleTv = (TextView) itemView.findViewById(R.id.item_newslist_comm_imgleft_title);
      mLDetailTv = (TextView) itemView.findViewById(R.id.item_newslist_comm_imgleft_detail);
      mLFlagTv = (LinearLayout) itemView.findViewById(R.id.item_newslist_comm_imgleft_tags);
    }
  }

  //    2、右图左字内部类
  public static class MyImgRightHolder extends RecyclerView.ViewHolder {

    /**
     * Tapping this background view is what triggers the item click for the row.
     */
    public RelativeLayout mRBg;

    public ImageView mRIcon;
    public TextView mRTitleTv, mRDetailTv;
    public LinearLayout mRFlagTv;

    public MyImgRightHolder(View itemView) {
      super(itemView);
      // 初始化控件
      mRBg = (RelativeLayout) itemView.findViewById(R.id.item_newslist_comm_bg);
      mRIcon = (ImageView) itemView.findViewById(R.id.item_newslist_comm_imgright_icon);
      mRTitleTv = (TextView) itemView.findViewById(R.id.item_newslist_comm_imgright_title);
      mRDetailTv = (TextView) itemView.findViewById(R.id.item_newslist_comm_imgright_detail);
      mRFlagTv = (LinearLayout) itemView.findViewById(R.id.item_newslist_comm_imgright_tags);
    }
  }

  // 添加一个接口,实现自定义点击事件的监听
  public interface OnItemClickListener {
    /**
     * position is the adapter position the row had when it was bound.
     */
    void onItemClick(View view, int position);
  }

  /**
   * An inner class, not static, so each instance is tied to an adapter instance.
   */
  class FootHolder extends RecyclerView.ViewHolder {

    public ProgressBar mProgress;
    public TextView mNoMore;
    public RelativeLayout mNoDataBg;

    public FootHolder(View itemView) {
      super(itemView);
      mProgress = (ProgressBar) itemView.findViewById(R.id.progress);
      mNoMore = (TextView) itemView.findViewById(R.id.textview);
      mNoDataBg = (RelativeLayout) itemView.findViewById(R.id.nodata_bg);
    }
  }
}
