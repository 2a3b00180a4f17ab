/*
 * Feeds a RecyclerView with related news entries, one row per entry with no footer, each showing
 * an icon, a title and tag chips. onCreateViewHolder always inflates the same layout,
 * onBindViewHolder fills it from the list entry at that position, and showTag builds the chip row.
 * Taps on a row go to the listener set through setOnItemClickListener, together with the row's
 * position.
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
import com.dalviza.leyou.generic.bean.news.NewsDetailBean;
import com.dalviza.leyou.generic.utils.PicassoUtils;
import com.dalviza.leyou.generic.utils.UIUtil;
import com.dalviza.leyou.generic.widget.MyFlowLayout;

import java.util.List;

public class NewsDetailListAdapter extends RecyclerView.Adapter<NewsDetailListAdapter.NewsViewHolder> {
  /**
   * The constructor assigns this list and never copies it. It must not be null, because
   * getItemCount reads its size.
   */
  private List<NewsDetailBean.DataBean.RelatedInfoBean> mList ;
  private Context mContext;

  //RecyclerView点击监听接口
  public interface OnmItemClickListener {
    void ItemClick(View view, Integer item);
  }
  /**
   * Must be set before a row is tapped, because the click handler calls it without checking for
   * null.
   */
  private NewsDetailListAdapter.OnmItemClickListener mlistener;
  //RecyclerView设置点击事件
  public void setOnItemClickListener(NewsDetailListAdapter.OnmItemClickListener listener) {
    this.mlistener = listener;
  }
  public NewsDetailListAdapter(Context context, List<NewsDetailBean.DataBean.RelatedInfoBean> list) {
    mContext = context;
    this.mList = list;
  }

  @Override
  public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new NewsViewHolder(
          LayoutInflater.from(mContext).inflate(R.layout.item_news_detail_listview, parent, false));
  }

  @Override public void onBindViewHolder(final NewsViewHolder holder, final int position) {
    //下面为对数据的赋值
    if (!TextUtils.isEmpty(mList.get(position).getIcon())) {
      PicassoUtils.loadHrizonItemImage(mContext, mList.get(position).getIcon(), holder.mIcon);
    }
    holder.mTitle.setText(mList.get(position).getTitle());
    // Chips from this holder's previous row are removed before new ones are added, because showTag
    // only appends.
    if (holder.mTags != null) {
      holder.mTags.removeAllViews();
    }
    if (mList.get(position).getTag() != null && mList.get(position).getTag().size() > 0) {
      showTag(holder.mTags, mList.get(position).getTag());
    }
    //设置监听事件
    holder.mBg.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // position is captured when the row is bound and reported as it stood then.
        mlistener.ItemClick(holder.mBg,position);
      }
    });
  }

  @Override public int getItemCount() {
    // Exactly one row per entry, with no footer row.
    return mList.size();
  }
  //再写一个自定义的ViewHolder，里面实现各个控件的绑定。
  public static class NewsViewHolder extends RecyclerView.ViewHolder {
    private RelativeLayout mBg;
    private ImageView mIcon;
    private TextView mTitle;
    private LinearLayout mTags;
    public NewsViewHolder(View itemView) {
      super(itemView);

      mBg=(RelativeLayout) itemView.findViewById(R.id.item_activity_news_detail_lv_bg);
      mIcon =(ImageView) itemView.findViewById(R.id.item_activity_news_detail_lv_icon);
      mTitle = (TextView) itemView.findViewById(R.id.item_activity_news_detail_lv_title);
      mTags = (LinearLayout) itemView.findViewById(R.id.item_activity_news_detail_lv_tags);

    }
  }
  /**
   * Builds a flow layout of tag chips and appends it to the container. Entries for which
   * UIUtil.skipTag returns true are skipped.
   */
  private void showTag(LinearLayout mLFlagTv, List<String> tags) {
    if (tags.size() > 0 && tags != null) {
      MyFlowLayout flowLayout = new MyFlowLayout(mContext);
      //设置padding需要转换像素
      // 横方向
      int vpadding = (int) mContext.getResources().getDimension(R.dimen.common_tag_padding);
      // 纵方向
      int hpadding = (int) mContext.getResources().getDimension(R.dimen.common_tag_padding_height);
      // Tags are added in list order, so the chips appear in the same order as the data.
      for (int i = 0; i < tags.size(); i++) {
        if(UIUtil.skipTag(tags,i))continue;
        TextView textView = new TextView(mContext);
        // SP单位
        textView.setTextSize(12);
        textView.setGravity(Gravity.CENTER);
        textView.setText(tags.get(i));
        textView.setTextColor(mContext.getResources().getColor(R.color.home_item_detail_textcolor));
        // The arguments are in the order left, top, right, bottom: vpadding goes on the sides and
        // hpadding above and below.
        textView.setPadding(vpadding, hpadding, vpadding, hpadding);
        textView.setBackgroundResource(R.drawable.common_tags_bg);
        flowLayout.addView(textView);
      }
      mLFlagTv.addView(flowLayout);
    }
  }
}
