/*
 * Wraps one IjkMediaPlayer and tracks its life cycle in mStatus, so each call runs only in a state
 * where the player accepts it. The expected order is init, optionally setPreparedListener, then
 * openRemoteFile and prepare. The player then calls back onPrepared, which starts playback by
 * itself and forwards the event to the outside listener. pause and start toggle playback.
 * onDestroy stops and releases the player, after which init must run again before any other call
 * does anything.
 */
package com.dalviza.leyou.generic.video;

import android.util.Log;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 包装播放器并记录其状态; 准备完成后自动开始播放
 */
public class MediaPlayerWrapper implements IMediaPlayer.OnPreparedListener {
    private static final String TAG = "MediaPlayerWrapper";
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_PREPARING = 1;
    private static final int STATUS_PREPARED = 2;
    private static final int STATUS_STARTED = 3;
    private static final int STATUS_PAUSED = 4;
    private static final int STATUS_STOPPED = 5;

    private IMediaPlayer mPlayer;
    private IMediaPlayer.OnPreparedListener mPreparedListener;
    /**
     * Always one of the STATUS_ values. It tracks only calls made through this class, not calls
     * made directly on the object from getPlayer().
     */
    private int mStatus = STATUS_IDLE;

    public void init() {
        mStatus = STATUS_IDLE;
        mPlayer = new IjkMediaPlayer();
        mPlayer.setOnPreparedListener(this);
    }

    public IMediaPlayer getPlayer() {
        return mPlayer;
    }

    public void setPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mPreparedListener = listener;
    }

    public void openRemoteFile(String url) {
        try {
            mPlayer.setDataSource(url);
        } catch (Exception e) {
            Log.e(TAG, "setDataSource " + url, e);
        }
    }

    public void prepare() {
        if (mPlayer != null && (mStatus == STATUS_IDLE || mStatus == STATUS_STOPPED)) {
            try {
                mPlayer.prepareAsync();
                // Set only after prepareAsync returns, so a thrown IllegalStateException leaves
                // the state unchanged and prepare can be retried.
                mStatus = STATUS_PREPARING;
            } catch (IllegalStateException e) {
                Log.e(TAG, "prepareAsync", e);
            }
        }
    }

    public void start() {
        if (mPlayer != null && (mStatus == STATUS_PREPARED || mStatus == STATUS_PAUSED)) {
            mPlayer.start();
            mStatus = STATUS_STARTED;
        }
    }

    public void pause() {
        if (mPlayer != null && mStatus == STATUS_STARTED) {
            mPlayer.pause();
            mStatus = STATUS_PAUSED;
        }
    }

    public boolean isPlayerPaused() {
        return mStatus == STATUS_PAUSED;
    }

    public boolean isPlayerStoppedOrIdel() {
        return mStatus == STATUS_STOPPED || mStatus == STATUS_IDLE;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Must come before start(), which acts only from PREPARED or PAUSED. The outside listener
        // therefore runs with playback already started.
        mStatus = STATUS_PREPARED;
        start();
        if (mPreparedListener != null) {
            mPreparedListener.onPrepared(mp);
        }
    }

    public void onDestroy() {
        if (mPlayer != null) {
            // A player that is still preparing or idle is released without calling stop.
            if (mStatus == STATUS_STARTED || mStatus == STATUS_PAUSED || mStatus == STATUS_PREPARED) {
                mPlayer.stop();
            }
            mPlayer.release();
            // Clearing the reference makes every guarded method a no-op until init() creates a new
            // player.
            mPlayer = null;
        }
        mStatus = STATUS_STOPPED;
    }
}
