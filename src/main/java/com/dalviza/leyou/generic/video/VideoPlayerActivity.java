/*
 * Plays a video inside the MDVRLibrary panoramic renderer and adds touch controls for the player
 * and the screen. onCreate restores a saved window brightness and wires the mode and view-angle
 * buttons. It then either shows a first-run guide or calls initPlayer, which registers the player
 * listeners, opens the intent's URI and installs the gesture detector. On the control layer a
 * horizontal swipe seeks, a vertical swipe on the right half sets music volume and one on the left
 * half sets brightness. A single tap toggles the menu and a double tap toggles pause. The menu's
 * state lives in mIsPlayerMenuShowing and mIsPlayerMenuDisappering, which the show/hide methods
 * and PlayerMenuDisapearRunnable update on the parent's mHandler, and PlayerProcessUpdateRunnable
 * uses the same handler to refresh progress once a second.
 */
package com.dalviza.leyou.generic.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.model.BarrelDistortionConfig;
import com.dalviza.leyou.generic.DalviZaApplication;
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.utils.SharePreferenceUtil;
import com.dalviza.leyou.generic.utils.ToastUtils;
import com.dalviza.leyou.generic.utils.UIUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewPropertyAnimator;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放VideoView
 */
public class VideoPlayerActivity extends MD360PlayerActivity {

    private static final String TAG = "VideoPlayerActivity";
    /**
     * Tap listener added to the VR library's touch helper in initPlayer and removed again in
     * onDestroy.
     */
    private MDVRLibrary.IGestureListener mOnClick;
    private RelativeLayout mRlGuidePlayerActivityFirst;
    /**
     * Main progress bar, counted in whole seconds; onPrepared sets its max to the duration, and
     * doSeekPlayer uses that max as its upper clamp.
     */
    private SeekBar mSeekbarVideoprogres;
    /**
     * Playback position in whole seconds, computed as getCurrentPosition() / 1000; updateTimeInfo
     * formats this field, so callers set it first.
     */
    private int mCurrentTime;
    private int mDurationTime;
    private AudioManager mAudioManager;
    /**
     * 系统最大的音量
     */
    private int mMaxVolume;
    /**
     * 当前音量
     */
    private int mVolume = -1;
    /**
     * 当前亮度
     */
    private float mBrightness = -1f;
    private WindowManager.LayoutParams mLp;
    /**
     * init() runs in onCreate before initPlayer attaches listeners to getPlayer(), and onDestroy
     * hands it back through onDestroy().
     */
    private MediaPlayerWrapper mMediaPlayerWrapper = new MediaPlayerWrapper();
    private SeekBar mSeekbarVideoVolumeProgress;//音量pb
    private SeekBar mSeekbarVideoBrightnessProgress;//亮度pb
    private TextView mTextSpeedCurrentTime;//中间的显示当前时间
    private TextView mTextSpeedDuration;//中间的显示当前总时长
    private ImageView mCenterPause;//中间的暂停
    /**
     * With mIsPlayerMenuDisappering this gives three menu states: showing (this true), fading (the
     * other true) and hidden (both false).
     */
    private boolean mIsPlayerMenuShowing;//播放菜单是否在显示
    /**
     * Holds the per-gesture state; onDown resets it and endGesture ends it through onEndGesture.
     */
    private MyGestureDetectorListener mGestureDetectorListener = new MyGestureDetectorListener();
    /**
     * Written to preferences in onDestroy and restored in onCreate as value / 100. It stays 101
     * until a brightness swipe updates it, and only a swiped value is saved.
     */
    private int mTempBrightness = 101;//亮度 防止恢复亮度变为默认问题
    /**
     * Stays null unless the VR library reports an unsupported interactive mode; when it is set,
     * showNOMotion falls back to drag mode and toasts this text.
     */
    private String mShowNOMotion;
    /**
     * Set by PlayerMenuDisapearRunnable.run and cleared by the show and hide methods; the back
     * button uses it to restore the menu instead of finishing.
     */
    private boolean mIsPlayerMenuDisappering;//播放菜单是否在消失(渐变动画中)
    /**
     * Centre seek overlay bar that mirrors the main progress bar, with the same max and progress
     * in seconds.
     */
    private SeekBar mSeekbarVideoSeekProgressCenter;//中间的快进快退进度
    /**
     * Once posted it re-posts itself every 1000 ms on mHandler until it is removed.
     */
    private PlayerProcessUpdateRunnable mPlayerProcessUpdateRunnable = new PlayerProcessUpdateRunnable();//刷新当前播放进度
    /**
     * Posted 2000 ms after the last interaction to start the fade-out of both menu panels.
     */
    PlayerMenuDisapearRunnable mPlayerMenuDisapearRunnable = new PlayerMenuDisapearRunnable();
    /**
     * Taken from the intent extra "title" and shown in the parent's name view.
     */
    private String mTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置之前保存的亮度
        int videoPlayerBrightness = SharePreferenceUtil.getInt(this, "videoPlayerBrightness", 0);
        // The saved value is a percentage and 0 means nothing was saved; for example 35 becomes
        // screenBrightness 0.35f.
        if (videoPlayerBrightness != 0) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = videoPlayerBrightness / 100f;
            getWindow().setAttributes(lp);
        }
        // The wrapper must be initialised here, before initPlayer sets listeners on its player.
        mMediaPlayerWrapper.init();
        //设置标题
        mTitle = getIntent().getStringExtra("title");
        mTvName.setText(mTitle);
        //不需要logo
        mLlLogo.setVisibility(View.GONE);
        //初始化中间的显示当前时间,总时间,暂停
        mTextSpeedCurrentTime = (TextView) findViewById(R.id.text_speed_currenttime);
        mTextSpeedCurrentTime.setTextColor(Color.parseColor("#ee4957"));
        mTextSpeedDuration = (TextView) findViewById(R.id.text_speed_duration);
        mCenterPause = (ImageView) findViewById(R.id.center_pause);
        //音量控制
        mSeekbarVideoVolumeProgress = (SeekBar) findViewById(R.id.seekbar_video_volume_progress);
        //亮度控制
        mSeekbarVideoBrightnessProgress = (SeekBar) findViewById
                (R.id.seekbar_video_brightness_progress);
        mSeekbarVideoSeekProgressCenter = (SeekBar) findViewById(R.id.seekbar_video_seek_progress_center);
        //设置最大值为100
        mSeekbarVideoBrightnessProgress.setMax(100);
        // Each click flips interactionMode between 1 and 2 and applies entry 0 or entry 1 of
        // mInteractiveMode through the parent's spinner handler. Entering mode 1 calls
        // showNOMotion, which switches straight back to mode 2 with entry 1 if motion was reported
        // unsupported. showPlayerMenuImmediately keeps the menu up while the user taps.
        mIbtnMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlayerMenuImmediately();
                if (interactionMode == 1) {
                    clickHandlerInteract.onSpinnerClicked(1, mInteractiveMode.keyAt(1), mInteractiveMode.valueAt(1));
                    //更换为拖动模式
                    mIbtnMode.setImageResource(R.drawable.selector_player_btn_drag);
                    interactionMode = 2;
                } else {
                    clickHandlerInteract.onSpinnerClicked(0, mInteractiveMode.keyAt(0), mInteractiveMode.valueAt(0));
                    //更换为体感模式
                    mIbtnMode.setImageResource(R.drawable.selector_player_btn_wheel);
                    interactionMode = 1;
                    showNOMotion();
                }
            }
        });

        // 等待控制面板的第一次layout
        mLlDisplay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mLlDisplay.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewPropertyAnimator.animate(mLlDisplay).alpha(1).setDuration(0).start();
            }
        });

        // 等待控制面板的第一次layout
        mLlCtrol.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mLlCtrol.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewPropertyAnimator.animate(mLlCtrol).alpha(1).setDuration(0).start();
                mIbtnPlayorpause.setVisibility(View.VISIBLE);
                mIbtnPlayorpause.setImageResource(R.drawable.selector_play_btn_pause);
            }
        });
        // restartDisapearTimer calls dismissPopAndChangeDegreeColor while the menu is showing, so
        // it runs before showPopupWindow; the reverse order would hand the new popup to that call.
        mTvChangeDegree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayerMenuDisapearRunnable.restartDisapearTimer();
                showPopupWindow();
                mTvChangeDegree.setBackgroundDrawable(mCliclDrawable);
                mTvChangeDegree.setTextColor(Color.parseColor("#ee4957"));
                String textDegree = (String) mTvChangeDegree.getText();
                String textmPopOriginal = (String) mPopOriginal.getText();
                String textmPop_360degree = (String) mPop_360degree.getText();
                String textmmPop_360degreedown = (String) mPop_360degreedown.getText();
                // The popup entry whose text equals the button's label is highlighted and the
                // other two are dimmed; if none match, their colours stay unchanged.
                if (textDegree.equals(textmPopOriginal)) {
                    mPopOriginal.setTextColor(Color.parseColor("#ee4957"));
                    mPop_360degree.setTextColor(Color.parseColor("#70ffffff"));
                    mPop_360degreedown.setTextColor(Color.parseColor("#70ffffff"));
                } else if (textDegree.equals(textmPop_360degree)) {
                    mPop_360degree.setTextColor(Color.parseColor("#ee4957"));
                    mPop_360degreedown.setTextColor(Color.parseColor("#70ffffff"));
                    mPopOriginal.setTextColor(Color.parseColor("#70ffffff"));
                } else if (textDegree.equals(textmmPop_360degreedown)) {
                    mPop_360degreedown.setTextColor(Color.parseColor("#ee4957"));
                    mPopOriginal.setTextColor(Color.parseColor("#70ffffff"));
                    mPop_360degree.setTextColor(Color.parseColor("#70ffffff"));
                }
            }
        });

        //第一次进入视频播放界面
        boolean guide = SharePreferenceUtil.getBoolean(this, "guideVideoplayeractivity", false);
        if (!guide) {
            //保存
            SharePreferenceUtil.saveBoolean(this, "guideVideoplayeractivity", true);
            mRlGuidePlayerActivityFirst = (RelativeLayout) findViewById(R.id.rl_guide_player_activity_first);
            mRlGuidePlayerActivityFirst.setVisibility(View.VISIBLE);
            mIbtnPlayorpause.setVisibility(View.GONE);
            cancelBusy();
            mRlGuidePlayerActivityFirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRlGuidePlayerActivityFirst.setVisibility(View.GONE);
                    //开始播放
                    initPlayer();
                }
            });
        } else {
            //开始播放
            initPlayer();
        }
    }

    /**
     * Does nothing unless mShowNOMotion was set by the unsupported-mode callback. The pending
     * mChangeBackGroundmIbtnMode is removed before it is posted again, so repeated taps leave one
     * restore 1000 ms after the last.
     */
    @Override
    protected void showNOMotion(){
        if (mShowNOMotion != null) {
            ToastUtils.showToastLong(DalviZaApplication.getInstance(), mShowNOMotion);
            interactionMode = 2;
            clickHandlerInteract.onSpinnerClicked(1, mInteractiveMode.keyAt(1), mInteractiveMode.valueAt(1));
            //延迟1000ms,背景图片变回去
            if (mChangeBackGroundmIbtnMode != null) {
                mHandler.removeCallbacks(mChangeBackGroundmIbtnMode);
            }
            mHandler.postDelayed(mChangeBackGroundmIbtnMode, 1000);
        }
    }

    /**
     * Called from onCreate, or from the first-run guide's click, which also hides the guide. Sets
     * the view-angle label, registers the taps, gestures, seek bar and player listeners, then
     * opens and prepares the URI.
     */
    public void initPlayer() {
        mTvChangeDegree.setText("原片");
        //单击屏幕隐藏菜单
        mOnClick = new MDVRLibrary.IGestureListener() {
            @Override
            public void onClick(MotionEvent e) {
                showOrHidePlayerMenuImmediately();
            }
        };
        // A tap on the GL view toggles the menu.
        mVRLibrary.getTouchHelper().addClickListener(mOnClick);
        //初始化组件
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The volume bar uses the STREAM_MUSIC maximum as its max, so its progress is measured in
        // system volume steps.
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        //设置最大的音量
        mSeekbarVideoVolumeProgress.setMax(mMaxVolume);
        //设置屏幕监听
        mLlControl.setClickable(true);
        final GestureDetector gestureDetector = new GestureDetector(this,
                mGestureDetectorListener);
        mLlControl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector's handlers that see ACTION_UP here (onSingleTapUp, onFling) keep
                // their default false, so a finger lift reaches endGesture and the overlays are
                // hidden.
                boolean result = gestureDetector.onTouchEvent(event);

                if (!result) {
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            endGesture();
                            break;
                    }
                    // Returning false leaves unhandled events for other handlers.
                    return false;
                } else {
                    return true;
                }
            }
        });
        //加大视频SeekBar 可操作区域
        mSeekbarVideoprogres = (SeekBar) findViewById(R.id.seekbar_videoprogres);
        LinearLayout llContentVideoProgres = (LinearLayout) findViewById(R.id.ll_content_videoprogres);
        llContentVideoProgres.setClickable(true);
        // Touches on the taller container are passed to the progress bar, so the user need not hit
        // the thin bar exactly.
        enlargeSeekBar(llContentVideoProgres, mSeekbarVideoprogres);
        // 获取当前窗体的属性
        mLp = getWindow().getAttributes();
        //准备监听器:视频准备完成
        mMediaPlayerWrapper.setPreparedListener(new IMediaPlayer.OnPreparedListener() {
            // Clears busy, shows the menu, sets both bars' max to the duration in truncated
            // seconds (125 400 ms gives 125), writes the total time to both labels and starts the
            // 1 s progress loop.
            @Override
            public void onPrepared(IMediaPlayer mp) {
                cancelBusy();
                showPlayerMenuImmediately();
                mIbtnPlayorpause.setImageResource(R.drawable.selector_play_btn_pause);
                //获得视频总时间
                mDurationTime = (int) (mMediaPlayerWrapper.getPlayer().getDuration() / 1000);
                //设置总时间
                mSeekbarVideoprogres.setMax(mDurationTime);
                mSeekbarVideoSeekProgressCenter.setMax(mDurationTime);
                String totalTime = UIUtil.transToTime(mDurationTime);
                mTxtDurationTime.setText(totalTime);
                mTextSpeedDuration.setText("/" + totalTime);
                //更新时间
                mHandler.postDelayed(mPlayerProcessUpdateRunnable, 1000);
            }
        });
        //错误监听
        mMediaPlayerWrapper.getPlayer().setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            // A transparent button placed over the player area and brought to the front takes the
            // taps. The listener toasts, then finishes after 2000 ms, and returning true marks the
            // error as handled.
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                cancelBusy();
                //透明按钮盖住播放区域,拦截点击
                Button button = new Button(VideoPlayerActivity.this);
                button.setBackgroundColor(0x00000000);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // Leaves the top 50 dp uncovered by the blocking button.
                layoutParams.topMargin = UIUtil.dip2px(50);
                button.setLayoutParams(layoutParams);
                mRlBiggerPlayer.addView(button);
                button.bringToFront();
                ToastUtils.showToast(VideoPlayerActivity.this, "视频源有问题,请检查!");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 2000);
                return true;
            }
        });
        // Passes the frame size to the VR library so its texture matches the video.
        mMediaPlayerWrapper.getPlayer().setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
                getVRLibrary().onTextureResize(width, height);
            }
        });

        //播放完毕，关闭页面
        mMediaPlayerWrapper.getPlayer().setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                finish();
            }
        });
        // With no URI nothing is opened or prepared, so onPrepared never runs and the progress
        // loop never starts.
        Uri uri = getUri();
        if (uri != null) {
            mMediaPlayerWrapper.openRemoteFile(uri.toString());
            mMediaPlayerWrapper.prepare();
        }
        // While the menu is fading, the first press brings it back; only a press at another time
        // finishes the activity.
        mIbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsPlayerMenuDisappering) {
                    showPlayerMenuImmediately();
                } else {
                    finish();
                }
            }
        });
        mSeekbarVideoprogres.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Records whether playback was running when the drag began, so that only in that case
            // does onStopTrackingTouch resume it.
            boolean mIsPlayingWhenTouch = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek, because the progress loop's setProgress calls arrive with
                // fromUser false. Progress is in seconds, so 90 seeks to 90 000 ms, and the
                // position is then read back for the labels.
                if (fromUser) {
                    mMediaPlayerWrapper.getPlayer().seekTo(progress * 1000L);
                    mCurrentTime = (int) (mMediaPlayerWrapper.getPlayer().getCurrentPosition() / 1000);
                    mPlayerProcessUpdateRunnable.updateTimeInfo();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 如果当前正在播放的话就暂停
                mIsPlayingWhenTouch = !mMediaPlayerWrapper.isPlayerPaused();
                if (mIsPlayingWhenTouch) {
                    mMediaPlayerWrapper.pause();
                }
                // Stops the fade so the menu stays visible while dragging, and stops the progress
                // loop so it does not move the thumb under the finger.
                mPlayerMenuDisapearRunnable.stopDisapearTimer();
                mHandler.removeCallbacks(mPlayerProcessUpdateRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // run() syncs both bars and labels to the player's real position before playback
                // restarts.
                mPlayerProcessUpdateRunnable.run();
                if (mIsPlayingWhenTouch) {
                    mMediaPlayerWrapper.start();
                }
                mHandler.postDelayed(mPlayerProcessUpdateRunnable, 1000);
                mPlayerMenuDisapearRunnable.restartDisapearTimer();
            }
        });

        // Ignored while the player is stopped or idle; when paused, the button shows the play icon
        // and the centre pause image is visible.
        mIbtnPlayorpause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayerMenuDisapearRunnable.restartDisapearTimer();
                if (!mMediaPlayerWrapper.isPlayerStoppedOrIdel()) {
                    if (!mMediaPlayerWrapper.isPlayerPaused()) {
                        mIbtnPlayorpause.setImageResource(R.drawable.selector_play_btn_play);
                        mCenterPause.setVisibility(View.VISIBLE);
                        mMediaPlayerWrapper.pause();

                    } else {
                        mIbtnPlayorpause.setImageResource(R.drawable.selector_play_btn_pause);
                        mCenterPause.setVisibility(View.GONE);
                        mMediaPlayerWrapper.start();
                    }

                }
            }
        });
    }

    /**
     * 手势结束
     */
    private void endGesture() {
        //中间控制的控件消失
        mRlSpeedControl.setVisibility(View.INVISIBLE);
        // All three overlays are hidden, whichever one the gesture used.
        mRlVolumeControl.setVisibility(View.INVISIBLE);
        mRlBrightnessControl.setVisibility(View.INVISIBLE);

        // VOLUME
        mVolume = -1;

        // 亮度
        mBrightness = -1f;
        // The -1 resets above make the next swipe re-read the system volume and window brightness;
        // onEndGesture then resumes playback that a seek swipe paused.
        mGestureDetectorListener.onEndGesture();
    }

    /**
     * Builds the library on R.id.gl_view in normal display and motion interaction, with pinch zoom
     * on and barrel distortion off by default at scale 0.95. The video surface is handed to the
     * player when the library reports it ready.
     */
    @Override
    protected MDVRLibrary createVRLibrary() {
        return MDVRLibrary.with(this)
                .displayMode(MDVRLibrary.DISPLAY_MODE_NORMAL)
                .interactiveMode(MDVRLibrary.INTERACTIVE_MODE_MOTION)
                .projectionMode(209)
                .asVideo(new MDVRLibrary.IOnSurfaceReadyCallback() {
                    @Override
                    public void onSurfaceReady(Surface surface) {
                        // Rendering reaches the GL view only through this surface.
                        mMediaPlayerWrapper.getPlayer().setSurface(surface);
                    }
                }).ifNotSupport(new MDVRLibrary.INotSupportCallback() {
                    @Override
                    public void onNotSupport(int mode) {
                        // Only stores the message; the mode switch happens later in showNOMotion.
                        mShowNOMotion = "设备不支持感应模式，请滑动视频控制视角";
                    }
                })
                .pinchEnabled(true)
                .barrelDistortionConfig(new BarrelDistortionConfig().setDefaultEnabled(false).setScale(0.95f))
                .build(R.id.gl_view);
    }

    /**
     * The null check covers the case where initPlayer never ran because the guide was still
     * showing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSeekbarVideoprogres != null) {
            mSeekbarVideoprogres.setOnSeekBarChangeListener(null);
        }
        mMediaPlayerWrapper.onDestroy();
        // Clears every pending runnable on the handler, including the progress loop, the fade
        // timer and the delayed finish after an error, so none runs against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        mVRLibrary.getTouchHelper().removeClickListener(mOnClick);
        if (mPopWindow != null) {
            mPopWindow.dismiss();
            mPopWindow = null;
        }
        //保存当前亮度
        if (mTempBrightness != 101) {
            SharePreferenceUtil.saveInt(this, "videoPlayerBrightness", mTempBrightness);
        }
    }

    /**
     * Leaves the UI in its paused look, so playback stays paused after returning until the user
     * resumes it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMediaPlayerWrapper.pause();
        mIbtnPlayorpause.setImageResource(R.drawable.selector_play_btn_play);
        mCenterPause.setVisibility(View.VISIBLE);
        mVRLibrary.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the renderer resumes; playback stays paused from onPause until the play button or a
        // double tap.
        mVRLibrary.onResume(this);
    }

    /**
     * Fading counts as not showing, so a tap during the fade brings the menu back at full opacity.
     */
    private void showOrHidePlayerMenuImmediately() {
        if (mIsPlayerMenuShowing) {
            hidePlayerMenuImmediately();
        } else {
            showPlayerMenuImmediately();
        }
    }

    /**
     * 消失播放菜单
     */
    private void hidePlayerMenuImmediately() {
        // Clears the animations, removes any pending fade and clears both flags, which is the
        // hidden state.
        mLlCtrol.clearAnimation();
        mLlCtrol.setVisibility(View.GONE);
        mLlDisplay.clearAnimation();
        mLlDisplay.setVisibility(View.GONE);
        mHandler.removeCallbacks(mPlayerMenuDisapearRunnable);
        mIsPlayerMenuShowing = false;
        mIsPlayerMenuDisappering = false;
    }

    /**
     * 出现播放菜单
     */
    private void showPlayerMenuImmediately() {
        // Cancelling the fade animators and clearing mIsPlayerMenuDisappering both stop a running
        // fade's end listener from hiding the panels again. With showing now true,
        // restartDisapearTimer schedules a new fade 2000 ms later.
        mPlayerMenuDisapearRunnable.stopAllAnimation();
        mLlCtrol.setVisibility(View.VISIBLE);
        mLlDisplay.setVisibility(View.VISIBLE);
        mLlCtrol.setAlpha(1);
        mLlDisplay.setAlpha(1);
        mIsPlayerMenuShowing = true;
        mIsPlayerMenuDisappering = false;
        mPlayerMenuDisapearRunnable.restartDisapearTimer();
    }

    /**
     * Runs on mHandler every 1000 ms; onStartTrackingTouch and onDestroy remove it.
     */
    private class PlayerProcessUpdateRunnable implements Runnable {

        @Override
        public void run() {
            updateProgressToCurrentPlayerTime();
            updateTimeInfo();
            mHandler.postDelayed(mPlayerProcessUpdateRunnable, 1000);
        }

        /**
         * Truncates the player's milliseconds to seconds (61 999 gives 61) and moves both seek
         * bars.
         */
        public void updateProgressToCurrentPlayerTime() {
            // 获得当前播放时间
            mCurrentTime = (int) (mMediaPlayerWrapper.getPlayer().getCurrentPosition() / 1000);
            //同步控制进度
            mSeekbarVideoprogres.setProgress(mCurrentTime);
            mSeekbarVideoSeekProgressCenter.setProgress(mCurrentTime);
        }

        /**
         * Formats mCurrentTime into the bottom label and the centre label without asking the
         * player.
         */
        public void updateTimeInfo() {
            String mTempCurrentTime = UIUtil.transToTime(mCurrentTime);
            mTextCurrentTime.setText(mTempCurrentTime);
            mTextSpeedCurrentTime.setText(mTempCurrentTime);
        }
    }

    /**
     * 亮度滑动
     *
     * @param percent 屏幕的移动比例
     */
    private void onBrightnessSlide(float percent) {
        mRlBrightnessControl.setVisibility(View.VISIBLE);
        // A negative mBrightness marks the first move of a swipe, when the window brightness is
        // captured as the base for the whole swipe.
        if (mBrightness < 0) {
            mBrightness = getWindow().getAttributes().screenBrightness;
            // A value of zero or below, such as the override-none value -1 that follows the system
            // setting, is treated as 0.5; tiny positive values are raised to 0.01.
            if (mBrightness <= 0.00f){
                mBrightness = 0.50f;
            } else if (mBrightness < 0.01f){
                mBrightness = 0.01f;
            }

        }
        WindowManager.LayoutParams lpa = getWindow().getAttributes();
        // percent is measured from the touch-down point, so it is added to the fixed base; for
        // example, base 0.5 and a finger moved up by a quarter of the screen height gives 0.75,
        // then the result is clamped to 0.01 to 1.0.
        lpa.screenBrightness = mBrightness + percent;
        // 1.0f 最大
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }
        getWindow().setAttributes(lpa);
        // 保存在临时变量，退出时保存当前亮度
        mTempBrightness = (int) (lpa.screenBrightness * 100);
        //亮度为最小值时进度显示为0
        if (mTempBrightness == 1) {
            // The saved percentage truncates, so 0.75 gives 75; when it comes out as 1 the bar
            // shows 0, so the lowest brightness looks empty.
            mSeekbarVideoBrightnessProgress.setProgress(0);
        } else {
            mSeekbarVideoBrightnessProgress.setProgress(mTempBrightness);
        }
    }

    /**
     * 音量滑动
     *
     * @param percent 屏幕的移动比例
     */
    private void onVolumeSlide(float percent) {
        mRlVolumeControl.setVisibility(View.VISIBLE);
        mIvVolum.setImageResource(R.drawable.player_icon_voice);
        // 第一次滑动
        if (mVolume == -1) {
            // 取当前的音量
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // The first move reads the system music volume, and that value stays the base until
            // endGesture resets mVolume to -1.
            if (mVolume < 0)                // 音量小于0的处理
                mVolume = 0;
        }
        // 音量进行变化
        int index = (int) (percent * mMaxVolume) + mVolume;
        // 判断范围
        if (index > mMaxVolume) {
            index = mMaxVolume;
        } else if (index < 0) {
            index = 0;
            // The speaker icon appears only when the computed index went below zero. Example with
            // max 15 and base 7: a move up by 20% of the height adds (int)(0.2 * 15) = 3 for 10,
            // and a move down by 40% gives -6 + 7 = 1. The cast truncates toward zero, so moves
            // under one step change nothing.
            mIvVolum.setImageResource(R.drawable.player_icon_speaker);
        }
        // 变更系统的音量
        mSeekbarVideoVolumeProgress.setProgress(index);
        // Flags 0 set the volume without showing the system volume panel, leaving the in-player
        // bar as the only indicator.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
    }

    /**
     * Touches within 50 pixels above or below the bar's hit rect are rebuilt as new events and
     * passed to the bar. Each new event's x is shifted by the bar's left edge and clamped to its
     * width, and its y is the bar's top plus half its height. Touches outside that band return
     * false.
     */
    private void enlargeSeekBar(View view, final SeekBar seekBarr) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                Rect seekRect = new Rect();
                seekBarr.getHitRect(seekRect);
                if ((event.getY() >= (seekRect.top - 50))
                        && (event.getY() <= (seekRect.bottom + 50))) {
                    // The y is fixed at the bar's middle so the bar accepts the touch however far
                    // above or below it the finger is.
                    float y = seekRect.top + seekRect.height() / 2;
                    float x = event.getX() - seekRect.left;
                    if (x < 0) {
                        x = 0;
                    } else if (x > seekRect.width()) {
                        x = seekRect.width();
                    }
                    MotionEvent me = MotionEvent.obtain(event.getDownTime(), event
                            .getEventTime(), event.getAction(), x, y, event
                            .getMetaState());
                    result = seekBarr.onTouchEvent(me);
                }
                return result;
            }
        });
    }

    /**
     * Per-gesture state; onDown resets it, the first onScroll chooses the mode and onEndGesture
     * ends it.
     */
    class MyGestureDetectorListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Used as the start event when onScroll is given a null first event.
         */
        MotionEvent mLastOnDownEvent;
        private boolean firstTouch;
        private boolean toSeek;//是否滑动屏幕改变进度
        private boolean volumeControl;//是否滑动屏幕改变音量
        //播放状态 快进时用到
        private boolean mIsPlayPlaying;
        //播放菜单是否已经开始显示
        private boolean mIsPlayerMenuShow;
        //开始快进时的播放时间
        private long mBeginSeekTimeInSeconds;
        /**
         * Touch-down x; seek distance is measured from here and not from the previous event.
         */
        private float mBeginSeekX;

        public MyGestureDetectorListener() {
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Log.i("日志", "onSingleTapConfirmed");
            showOrHidePlayerMenuImmediately();
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            mLastOnDownEvent = e;
            firstTouch = true;
            toSeek = false;
            volumeControl = false;
            mIsPlayerMenuShow = false;
            mBeginSeekTimeInSeconds = 0;
            mBeginSeekX = e.getX();
            Log.i(TAG, "onDown");
            return true;

        }

        /**
         * 滑动
         */
        @Override
        public boolean onScroll(MotionEvent fromMotion, MotionEvent toMotion, float distanceX, float distanceY) {
            // Falls back to the stored down event when the detector passes no start event.
            if (fromMotion == null) {
                fromMotion = mLastOnDownEvent;
            }
            float oldX = fromMotion.getX();
            float mOldY = fromMotion.getY();
            // Positive when the finger has moved up since touch-down; it is the total travel, not
            // this event's step.
            float tounchy = mOldY - toMotion.getY();
            // The first scroll step fixes the mode for the whole gesture: horizontal when
            // |distanceX| >= |distanceY|; otherwise volume if the start x is past half the screen
            // width (700 on a 1080 px screen) and brightness if not.
            if (firstTouch) {
                toSeek = Math.abs(distanceX) >= Math.abs(distanceY);
                volumeControl = oldX > getResources().getDisplayMetrics().widthPixels * 0.5f;
                firstTouch = false;
                if (toSeek) {
                    mRlSpeedControl.setVisibility(View.VISIBLE);
                    // Playback is paused during the seek and mIsPlayPlaying remembers it, so
                    // onEndGesture resumes it.
                    mIsPlayPlaying = !mMediaPlayerWrapper.isPlayerPaused();
                    if (mIsPlayPlaying) {
                        mMediaPlayerWrapper.pause();
                    }
                    //当前播放的时间
                    mBeginSeekTimeInSeconds = (mMediaPlayerWrapper.getPlayer().getCurrentPosition() / 1000);
                    //播放菜单是否正在显示或正在消失
                    if (mIsPlayerMenuShowing) {
                        mIsPlayerMenuShow = true;
                    } else if (mIsPlayerMenuDisappering) {
                        mIsPlayerMenuShow = true;
                    }
                    //播放菜单正在显示或消失时,保持显示
                    if (mIsPlayerMenuShow) {
                        // If the menu was showing or fading, it is kept fully shown and its fade
                        // timer stopped for the seek; onEndGesture restarts the timer.
                        showPlayerMenuImmediately();
                        mPlayerMenuDisapearRunnable.stopDisapearTimer();
                    }
                }
            }

            if (toSeek) {
                //防止手抖动
                if (!(distanceX >= -10 && distanceX <= 10)) {
                    // distanceX is this event's step, positive when moving left. Steps within 10
                    // px either way are ignored, but once one passes, the target uses the total
                    // travel from mBeginSeekX. A negative step shows the forward icon and a
                    // positive one the rewind icon.
                    doSeekPlayer(toMotion);
                    //更改快进状态
                    if (distanceX < 0) {
                        //快进状态
                        mIvSpeed.setImageResource(R.drawable.player_icon_speed);
                    }
                    if (distanceX > 0) {
                        //后退状态
                        mIvSpeed.setImageResource(R.drawable.player_icon_retreat);
                    }
                }
            } else {
                // Vertical travel as a fraction of screen height; for example 480 px on a 1920 px
                // screen gives 0.25.
                float percent = tounchy / getResources().getDisplayMetrics().heightPixels;
                if (volumeControl) {
                    onVolumeSlide(percent);
                } else {
                    onBrightnessSlide(percent);
                }
            }
            return true;
        }

        /**
         * Each 10 px of horizontal travel moves one second from the position at the start of the
         * gesture. Starting at 60 s, 250 px right gives 85 s, and 800 px left gives -20, clamped
         * to 0. The upper clamp is the progress bar's max, the duration in seconds.
         */
        private void doSeekPlayer(MotionEvent toMotion) {
            long seekToPostion = mBeginSeekTimeInSeconds;
            //为了让滑动的更慢,所以除以10
            long delta = (long) (toMotion.getX() - mBeginSeekX) / 10;
            seekToPostion = seekToPostion + delta;
            if (seekToPostion > mSeekbarVideoprogres.getMax()) {
                seekToPostion = mSeekbarVideoprogres.getMax();
            } else if (seekToPostion < 0) {
                seekToPostion = 0;
            }
            mMediaPlayerWrapper.getPlayer().seekTo(seekToPostion * 1000);
            mPlayerProcessUpdateRunnable.updateProgressToCurrentPlayerTime();
            mPlayerProcessUpdateRunnable.updateTimeInfo();
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (!mMediaPlayerWrapper.isPlayerStoppedOrIdel()) {
                boolean isPaused = mMediaPlayerWrapper.isPlayerPaused();
                if (isPaused) {
                    mMediaPlayerWrapper.start();
                    mIbtnPlayorpause.setImageResource(R.drawable.selector_play_btn_pause);
                    mCenterPause.setVisibility(View.GONE);
                } else {
                    mMediaPlayerWrapper.pause();
                    mIbtnPlayorpause.setImageResource(R.drawable.selector_play_btn_play);
                    mCenterPause.setVisibility(View.VISIBLE);
                }

            }
            Log.i("日志", "onDoubleTap");
            return true;
        }

        /**
         * Resumes only after a seek gesture that paused running playback, and clears the flag so a
         * later gesture end does not start it again.
         */
        public void onEndGesture() {
            if (toSeek && mIsPlayPlaying) {
                mIsPlayPlaying = false;
                mMediaPlayerWrapper.start();
            }
            if (mIsPlayerMenuShow) {
                mPlayerMenuDisapearRunnable.restartDisapearTimer();
            }
        }
    }

    /**
     * run switches the state to fading and starts 2000 ms alpha fades on both panels. The end
     * listener is on the display animator only; both animators share the duration. When that fade
     * ends while still fading, the panels are hidden.
     */
    class PlayerMenuDisapearRunnable implements Runnable {
        ViewPropertyAnimator mLlCtrolAnimatorm;
        ViewPropertyAnimator mLlDisplayAnimatorm;

        @Override
        public void run() {
            mIsPlayerMenuDisappering = true;
            mIsPlayerMenuShowing = false;
            mLlCtrolAnimatorm = ViewPropertyAnimator.animate(mLlCtrol).alpha(0)
                    .setDuration(2000);
            mLlDisplayAnimatorm = ViewPropertyAnimator.animate(mLlDisplay).alpha(0)
                    .setDuration(2000);
            mLlDisplayAnimatorm.setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mLlCtrolAnimatorm = null;
                    mLlDisplayAnimatorm = null;
                    if (mIsPlayerMenuDisappering) {
                        hidePlayerMenuImmediately();
                    }
                }
            });
        }

        /**
         * 停止几秒后消失动画
         */
        public void stopDisapearTimer() {
            // While showing, it cancels the pending fade. While fading, it restores the menu
            // through showPlayerMenuImmediately, which schedules a new fade. While hidden, it does
            // nothing.
            if (!mIsPlayerMenuShowing) {
                if (mIsPlayerMenuDisappering) {
                    showPlayerMenuImmediately();
                }
            } else {
                mHandler.removeCallbacks(this);
            }
        }

        /**
         * 开始几秒后消失动画
         */
        public void restartDisapearTimer() {
            // While showing, it replaces any pending fade with one 2000 ms from now and calls
            // dismissPopAndChangeDegreeColor first. While fading, showPlayerMenuImmediately
            // re-enters here with showing true. While hidden, it does nothing, so interaction
            // never reveals a hidden menu.
            if (!mIsPlayerMenuShowing) {
                if (mIsPlayerMenuDisappering) {
                    showPlayerMenuImmediately();
                }
            } else {
                mHandler.removeCallbacks(this);
                dismissPopAndChangeDegreeColor();
                mHandler.postDelayed(this, 2000);
            }
        }

        /**
         * Cancelling stops the fade at its current alpha, so showPlayerMenuImmediately sets both
         * panels' alpha back to 1 afterwards.
         */
        public void stopAllAnimation() {
            if (mLlCtrolAnimatorm != null) {
                mLlCtrolAnimatorm.cancel();
                mLlCtrolAnimatorm = null;
            }
            if (mLlDisplayAnimatorm != null) {
                mLlDisplayAnimatorm.cancel();
                mLlDisplayAnimatorm = null;
            }
        }
    }
}
