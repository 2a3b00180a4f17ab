// Stand-in for com.android.yzl.lib.PullLeftToRefreshLayoutVideo: wraps a horizontal list; pulling it left at its end calls onRefresh().
package com.android.yzl.lib;

import android.content.Context;
import android.util.AttributeSet;

public class PullLeftToRefreshLayoutVideo extends PullLeftLayout {
    private OnRefreshListener mListener;

    public PullLeftToRefreshLayoutVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    @Override
    void onPulled() {
        if (mListener != null) mListener.onRefresh();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
