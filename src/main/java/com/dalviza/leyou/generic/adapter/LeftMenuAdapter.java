/*
 * Shows the side menu's entries as rows of icon and title, highlighting the one at the position
 * given to the constructor. Each bind chooses that entry's clicked or default icon URL and text
 * color, falling back to a bundled drawable while loading or on error, and hides the divider on
 * the last row. Taps are forwarded with the row position to an OnItemClickListener, if one was
 * set.
 */
package com.dalviza.leyou.generic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.bean.main.LeftMenuDataBean;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 侧拉列表
 */
public class LeftMenuAdapter extends RecyclerView.Adapter<LeftMenuAdapter.MyViewHolder> {

    private static final String TAG = "leftMenuDataBean";
    private Context mContext;
    private List<LeftMenuDataBean.DataBean.ListBean> mList;
    private final LayoutInflater mLayoutInflater;
    /**
     * Index of the highlighted entry. It is fixed at construction, so showing a different
     * selection needs a new adapter.
     */
    private int mDefault_pos;

    public LeftMenuAdapter(Context context, List<LeftMenuDataBean.DataBean.ListBean> list, int default_pos) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.mList = list;
        mDefault_pos = default_pos;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with a null parent, so the inflater does not apply the root layout parameters
        // from the XML.
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_left_menu_recyclerview, null));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int pos) {
        // The divider is set both ways because holders are reused. For a list of four entries only
        // pos 3 hides it.
        if (pos == mList.size() - 1) {
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }
        final LeftMenuDataBean.DataBean.ListBean currentBean = mList.get(pos);
        viewHolder.mTextView.setText(currentBean.getTitle());
        if (pos == mDefault_pos) {

            // If the remote icon cannot load, the bundled icon_click_local_res_id image is shown
            // instead, so the row still gets an icon.
            Picasso.with(mContext).load(mList.get(pos).getIcon_click())
                    .placeholder(currentBean.icon_click_local_res_id)
                    .error(currentBean.icon_click_local_res_id)
                    .into(viewHolder.mImageView);

            // The color string must be in a form Color.parseColor accepts, such as #RRGGBB, or it
            // throws IllegalArgumentException.
            viewHolder.mTextView.setTextColor(Color.parseColor(currentBean.getText_color_click()));
        } else {
            Picasso.with(mContext).load(mList.get(pos).getIcon_default())
                    .placeholder(currentBean.icon_default_local_res_id)
                    .error(currentBean.icon_default_local_res_id)
                    .into(viewHolder.mImageView);
            viewHolder.mTextView.setTextColor(Color.parseColor(currentBean.getText_color_defult()));
        }

        // The listener is checked at bind time, so rows bound before setOnItemClickListener is
        // called get no click handler until they are bound again.
        if (onItemClickListener != null) {
            viewHolder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onRecyclerItemClick(v, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mLinearLayout;
        private ImageView mImageView;
        private TextView mTextView;
        private View line;

        public MyViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.ivitem_left_menu_recyclerview);
            mTextView = (TextView) itemView.findViewById(R.id.tvitem_left_menu_recyclerview);
            mLinearLayout = (RelativeLayout) itemView.findViewById(R.id.llitem_left_menu_recyclerview);
            line = itemView.findViewById(R.id.view);
        }
    }

    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener {
        void onRecyclerItemClick(View v, int pos);
    }


}
