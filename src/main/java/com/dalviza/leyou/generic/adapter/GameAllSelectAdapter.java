/*
 * Renders the option rows of a multi-select filter panel whose selection lives in static fields of
 * AllGameFragment rather than in the adapter. AllGameFragment.mClickPos picks which of three
 * selection lists (mBeiYongPTLists, mBeiYongSBLists or mBeiYongLXLists) the current panel edits.
 * Item 0 acts as a reset entry: tapping it clears the active list, and while that list is empty,
 * item 0 is drawn bold with its check image. Tapping any other item toggles its membership in the
 * active list. Clicks that change a list end in notifyDataSetChanged, so showTags redraws all rows
 * from it.
 */
package com.dalviza.leyou.generic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.bean.game.SelectItemBean;
import com.dalviza.leyou.generic.fragment.game.AllGameFragment;

import java.util.List;

public class GameAllSelectAdapter extends RecyclerView.Adapter<GameAllSelectAdapter.MyViewHolder> {
    public static final int SINGLE_LINE = 1; //单行
    public static final int DOUBLE_LINE = 2; //双行
    private Context mContext;
    private List<SelectItemBean> mList;
    /**
     * SINGLE_LINE or DOUBLE_LINE; fixed at construction, it picks the row layout for every holder.
     */
    private int mType;

    public GameAllSelectAdapter(Context context, List<SelectItemBean> list, int type) {
        mContext = context;
        mList = list;
        mType = type;
    }

    @Override
    public GameAllSelectAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        // Every row gets the same layout, because the choice depends on mType and not on viewType.
        if (mType == SINGLE_LINE) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_game_allgame_selectitems_single, parent, false);

        } else if (mType == DOUBLE_LINE) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_game_allgame_selectitems_double, parent, false);
        }
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Marks the holder non-recyclable, so RecyclerView does not put it back in the view pool
        // for another position while this flag is set.
        holder.setIsRecyclable(false);
        // Draws the row from the current selection first; the click handler below then changes the
        // selection and triggers a redraw.
        showTags(holder, position);
        holder.mBg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Item 0 is the reset entry: its click empties whichever list mClickPos selects,
                // so showTags then takes its empty-list branch and marks item 0 again.
                if (position == 0) {
                    // mClickPos is read when the click happens, not when the row was bound; a
                    // value matching none of the three cases changes no list.
                    switch (AllGameFragment.mClickPos) {
                        case AllGameFragment.PING_TAI:
                            holder.mTitle.getPaint().setFakeBoldText(true);
                            holder.mTitle.setText(mList.get(position).getName());
                            AllGameFragment.mBeiYongPTLists.clear();
                            break;
                        case AllGameFragment.SHE_BEI:
                            holder.mTitle.getPaint().setFakeBoldText(true);
                            holder.mTitle.setText(mList.get(position).getName());
                            AllGameFragment.mBeiYongSBLists.clear();
                            break;
                        case AllGameFragment.LEI_XING:
                            holder.mTitle.getPaint().setFakeBoldText(true);
                            holder.mTitle.setText(mList.get(position).getName());
                            AllGameFragment.mBeiYongLXLists.clear();
                            break;
                    }
                    // Rebinding every row lets showTags recompute the bold and check state of all
                    // items from the now-empty list.
                    notifyDataSetChanged();
                } else {
                    // Toggle step. Example on the PING_TAI panel with an empty list: tapping item
                    // 2 adds it. The rebind then finds the list non-empty, so item 2 shows its
                    // check and item 0 hides its own. Tapping item 2 again empties the list and
                    // marks item 0 once more.
                    switch (AllGameFragment.mClickPos) {
                        case AllGameFragment.PING_TAI:
                            // contains and remove compare with SelectItemBean.equals, so two equal
                            // beans count as one selection.
                            if (AllGameFragment.mBeiYongPTLists.contains(mList.get(position))) {
                                // These direct view updates are followed by notifyDataSetChanged,
                                // which redraws the row through showTags from the updated list.
                                holder.mTitle.setText(mList.get(position).getName());
                                holder.mMgView.setVisibility(View.INVISIBLE);
                                AllGameFragment.mBeiYongPTLists.remove(mList.get(position));
                            } else {
                                holder.mTitle.getPaint().setFakeBoldText(true);
                                holder.mTitle.setText(mList.get(position).getName());
                                holder.mMgView.setVisibility(View.VISIBLE);
                                AllGameFragment.mBeiYongPTLists.add(mList.get(position));
                            }
                            notifyDataSetChanged();
                            break;
                        // SHE_BEI and LEI_XING repeat the PING_TAI toggle on mBeiYongSBLists and
                        // mBeiYongLXLists.
                        case AllGameFragment.SHE_BEI:
                            if (AllGameFragment.mBeiYongSBLists.contains(mList.get(position))) {
                                holder.mTitle.setText(mList.get(position).getName());
                                holder.mMgView.setVisibility(View.INVISIBLE);
                                AllGameFragment.mBeiYongSBLists.remove(mList.get(position));
                            } else {
                                holder.mTitle.getPaint().setFakeBoldText(true);
                                holder.mTitle.setText(mList.get(position).getName());
                                holder.mMgView.setVisibility(View.VISIBLE);
                                AllGameFragment.mBeiYongSBLists.add(mList.get(position));
                            }
                            notifyDataSetChanged();
                            break;
                        case AllGameFragment.LEI_XING:
                            if (AllGameFragment.mBeiYongLXLists.contains(mList.get(position))) {
                                holder.mTitle.setText(mList.get(position).getName());
                                holder.mMgView.setVisibility(View.INVISIBLE);
                                AllGameFragment.mBeiYongLXLists.remove(mList.get(position));
                            } else {
                                holder.mTitle.getPaint().setFakeBoldText(true);
                                holder.mTitle.setText(mList.get(position).getName());
                                holder.mMgView.setVisibility(View.VISIBLE);
                                AllGameFragment.mBeiYongLXLists.add(mList.get(position));
                            }
                            notifyDataSetChanged();
                            break;
                    }

                }
            }
        });
    }

    /**
     * Sets the title and check image of one row from the list that mClickPos chooses, using the
     * same three-way switch as the click handler.
     */
    public void showTags(MyViewHolder holder, int position) {
        switch (AllGameFragment.mClickPos) {
            case AllGameFragment.PING_TAI:
                // An empty selection gives item 0 bold text and a visible check; other rows only
                // get their title set.
                if (AllGameFragment.mBeiYongPTLists.size() == 0) {
                    if(position==0) {
                        holder.mTitle.getPaint().setFakeBoldText(true);
                        holder.mTitle.setText(mList.get(position).getName());
                        holder.mMgView.setVisibility(View.VISIBLE);
                    }
                    else
                        holder.mTitle.setText(mList.get(position).getName());
                } else {
                    // Rows in the list show bold text and a visible check; all others hide the
                    // check, which includes item 0 as long as it is not in the list.
                    if (AllGameFragment.mBeiYongPTLists.contains(mList.get(position))) {
                        holder.mTitle.getPaint().setFakeBoldText(true);
                        holder.mTitle.setText(mList.get(position).getName());
                        holder.mMgView.setVisibility(View.VISIBLE);
                    } else {
                        holder.mTitle.setText(mList.get(position).getName());
                        holder.mMgView.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            // SHE_BEI and LEI_XING follow the same rules against their own lists.
            case AllGameFragment.SHE_BEI:
                if (AllGameFragment.mBeiYongSBLists.size() == 0) {
                    if(position==0) {
                        holder.mTitle.getPaint().setFakeBoldText(true);
                        holder.mTitle.setText(mList.get(position).getName());
                        holder.mMgView.setVisibility(View.VISIBLE);
                    }
                    else
                        holder.mTitle.setText(mList.get(position).getName());
                } else {
                    if (AllGameFragment.mBeiYongSBLists.contains(mList.get(position))) {
                        holder.mTitle.getPaint().setFakeBoldText(true);
                        holder.mTitle.setText(mList.get(position).getName());
                        holder.mMgView.setVisibility(View.VISIBLE);
                    } else {
                        holder.mTitle.setText(mList.get(position).getName());
                        holder.mMgView.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case AllGameFragment.LEI_XING:
                if (AllGameFragment.mBeiYongLXLists.size() == 0) {
                    if(position==0) {
                        holder.mTitle.getPaint().setFakeBoldText(true);
                        holder.mTitle.setText(mList.get(position).getName());
                        holder.mMgView.setVisibility(View.VISIBLE);
                    }
                    else
                        holder.mTitle.setText(mList.get(position).getName());
                } else {
                    if (AllGameFragment.mBeiYongLXLists.contains(mList.get(position))) {
                        holder.mTitle.getPaint().setFakeBoldText(true);
                        holder.mTitle.setText(mList.get(position).getName());
                        holder.mMgView.setVisibility(View.VISIBLE);
                    } else {
                        holder.mTitle.setText(mList.get(position).getName());
                        holder.mMgView.setVisibility(View.INVISIBLE);
                    }
                }
                break;
        }
    }


    @Override
    public int getItemCount() {
        // Counts every bean in mList, including item 0, which the code treats as the reset entry.
        return mList.size();
    }

    /**
     * Static holder whose private fields are still reachable from the enclosing adapter, which
     * reads them while binding and in clicks.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mBg;
        private TextView mTitle;
        private ImageView mMgView;

        public MyViewHolder(View itemView) {
            super(itemView);
            mBg = (RelativeLayout) itemView.findViewById(R.id.item_game_allgame_selected_bg);
            mTitle = (TextView) itemView.findViewById(R.id.item_game_allgame_title);
            mMgView = (ImageView) itemView.findViewById(R.id.item_game_allgame_selected_iv);
        }
    }
}
