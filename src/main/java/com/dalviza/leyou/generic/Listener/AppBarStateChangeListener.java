/*
 * Classifies each AppBarLayout offset: zero is expanded, an absolute offset at or past the total
 * scroll range is collapsed, anything between is idle. mCurrentState suppresses repeats.
 */
package com.dalviza.leyou.generic.Listener;

import android.support.design.widget.AppBarLayout;

/**
 * Reports the app bar as expanded, collapsed or in between, once per change of state.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED, COLLAPSED, IDLE
    }

    /**
     * Starts null, so the very first offset callback always differs and is always reported.
     */
    private State mCurrentState;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state;
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != mCurrentState) {
            mCurrentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
