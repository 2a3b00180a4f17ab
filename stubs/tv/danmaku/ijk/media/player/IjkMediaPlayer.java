// Stand-in for ijkplayer's IjkMediaPlayer: hands every call on to android.media.MediaPlayer.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.IOException;

/**
 * Forwards each call to one platform MediaPlayer, and wraps each listener so that it receives this
 * object rather than the platform player.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    private final MediaPlayer mPlayer = new MediaPlayer();
    private OnErrorListener mErrorListener;
    private boolean mOpenFailed;

    /** As ijkplayer, a source that can't be opened is reported through onError after prepareAsync. */
    @Override
    public void setDataSource(String path) throws IOException {
        try {
            mPlayer.setDataSource(path);
        } catch (IOException | RuntimeException e) {
            mOpenFailed = true;
        }
    }

    @Override
    public void prepareAsync() {
        if (!mOpenFailed) {
            mPlayer.prepareAsync();
        } else if (mErrorListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> mErrorListener.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        }
    }

    @Override
    public void start() {
        mPlayer.start();
    }

    @Override
    public void pause() {
        mPlayer.pause();
    }

    @Override
    public void stop() {
        mPlayer.stop();
    }

    @Override
    public void release() {
        mPlayer.release();
    }

    @Override
    public void seekTo(long msec) {
        // Casting to int truncates positions above the int range, unlike ijkplayer, which seeks
        // with a long.
        mPlayer.seekTo((int) msec);
    }

    @Override
    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mPlayer.getDuration();
    }

    @Override
    public void setSurface(Surface surface) {
        mPlayer.setSurface(surface);
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener l) {
        mPlayer.setOnPreparedListener(l == null ? null : mp -> l.onPrepared(this));
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener l) {
        mPlayer.setOnCompletionListener(l == null ? null : mp -> l.onCompletion(this));
    }

    @Override
    public void setOnErrorListener(final OnErrorListener l) {
        mErrorListener = l;
        mPlayer.setOnErrorListener(l == null ? null : (mp, what, extra) -> l.onError(this, what, extra));
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener l) {
        // The sample aspect ratio is always reported as 1:1, unlike ijkplayer, which passes the
        // stream's own values.
        mPlayer.setOnVideoSizeChangedListener(l == null ? null
                : (mp, width, height) -> l.onVideoSizeChanged(this, width, height, 1, 1));
    }
}
