/*
 * Robolectric tests that drive VideoPlayerActivity on a fake 60-second clip at PATH through
 * clicks, built-up touch sequences and main-looper time, then check the views, the shadow player's
 * state, the audio volume, the window brightness and the vrlib stub's modes. setUp registers the
 * clip with ShadowMediaPlayer and adds a create listener that stores each new MediaPlayer and its
 * shadow in mp and player, so after every open() those fields point at the newest activity's
 * player. open() sets the first-run guide flag, builds and resumes the activity, then runs posted
 * work. touch() builds the gestures that tap() and doubleTap() send.
 */
package com.dalviza.leyou.generic.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalviza.leyou.generic.AppTestSupport;
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.utils.SharePreferenceUtil;
import com.dalviza.leyou.generic.utils.ToastUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    /**
     * The same string keys the media info in setUp and becomes the intent's data Uri in open(), so
     * the player created for it gets the registered duration.
     */
    private static final String PATH = "/sdcard/Movies/a.mp4";
    private final Context app = RuntimeEnvironment.getApplication();
    private ShadowMediaPlayer player;
    private MediaPlayer mp;
    private VideoPlayerActivity a;

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer(); // before the app starts: Contants reads the address once per sandbox
    }

    @Before
    public void setUp() {
        // MediaInfo takes the duration and the preparation delay in milliseconds, so this is a
        // 60000 ms clip that is ready at once. That is why the duration label reads "01:00" and
        // why completion comes after 60 s of playback.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PATH), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Robolectric calls this for every MediaPlayer it creates, so a second open() in one test
        // rebinds mp and player to the newer activity's player.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> {
            mp = created;
            player = shadow;
        });
        // sToast is static and would otherwise carry over from an earlier test.
        ToastUtils.sToast = null;
    }

    /** Opens the player on PATH; guideSeen null leaves the saved first-run flag as it is. */
    private void open(Boolean guideSeen) {
        // Setting true skips the guide screen. Passing null relies on whatever the activity itself
        // saved, which the first test uses to check that dismissing the guide is remembered.
        if (guideSeen != null) SharePreferenceUtil.saveBoolean(app, "guideVideoplayeractivity", guideSeen);
        Intent i = new Intent(app, VideoPlayerActivity.class).setData(Uri.parse(PATH)).putExtra("title", "a.mp4");
        // setup() runs create through resume. idle(0) then runs work already posted to the main
        // looper, such as the vrlib stub's surface handoff, without moving the clock.
        a = Robolectric.buildActivity(VideoPlayerActivity.class, i).setup().get();
        idle(0);
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private int visibility(int id) {
        return a.findViewById(id).getVisibility();
    }

    /** Sends one touch sequence to a view: each point is {x, y, ms after now}; first is down, last is up. */
    private void touch(int id, float[]... points) {
        View v = a.findViewById(id);
        // All event times are offsets from the current uptime and the clock is not advanced, so
        // gesture detectors see exactly the spacing given in the points. Every event carries the
        // down time of the first point.
        long t = SystemClock.uptimeMillis(), down = t + (long) points[0][2];
        for (int n = 0; n < points.length; n++) {
            // The first point is always the down, the last is the up and any points in between are
            // moves; a single point would send only a down.
            int action = n == 0 ? MotionEvent.ACTION_DOWN : n == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events go straight to the view, so x and y are in that view's own coordinates.
            v.dispatchTouchEvent(MotionEvent.obtain(down, t + (long) points[n][2], action, points[n][0], points[n][1], 0));
        }
    }

    private void doubleTap() {
        // The second down comes 100 ms after the first up and 150 ms after the first down, inside
        // the standard 300 ms double-tap window. No idle runs in between, so a GestureDetector
        // reports a double tap rather than two single taps.
        touch(R.id.ll_control, new float[]{100, 100, 0}, new float[]{100, 100, 50});
        touch(R.id.ll_control, new float[]{100, 100, 150}, new float[]{100, 100, 200});
    }

    private void tap(int id) {
        touch(id, new float[]{100, 100, 0}, new float[]{100, 100, 50});
        // Waiting 400 ms passes the 300 ms double-tap timeout, so a detector that is waiting for a
        // second tap confirms this one as a single tap.
        idle(400);
    }

    @Test
    public void guideShowsOnceAndTapStartsPlayback() {
        open(false);
        assertEquals(View.VISIBLE, visibility(R.id.rl_guide_player_activity_first));
        // Playback waits for the guide: the player stays idle until the guide is tapped.
        assertEquals(State.IDLE, player.getState());
        a.findViewById(R.id.rl_guide_player_activity_first).performClick();
        idle(0);
        assertEquals(View.GONE, visibility(R.id.rl_guide_player_activity_first));
        assertEquals(State.STARTED, player.getState());
        assertEquals(View.GONE, visibility(R.id.progress));
        assertEquals("a.mp4", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("01:00", ((TextView) a.findViewById(R.id.text_durationTime)).getText().toString());

        // null keeps the flag the activity stored when the guide was dismissed, so the reopened
        // player starts without a guide.
        open(null);
        assertEquals(View.GONE, visibility(R.id.rl_guide_player_activity_first));
        assertEquals(State.STARTED, player.getState());
    }

    @Test
    public void playButtonDoubleTapAndTapToggle() {
        open(true);
        a.findViewById(R.id.ibtn_playorpause).performClick();
        assertEquals(State.PAUSED, player.getState());
        assertEquals(View.VISIBLE, visibility(R.id.center_pause));
        a.findViewById(R.id.ibtn_playorpause).performClick();
        assertEquals(State.STARTED, player.getState());
        assertEquals(View.GONE, visibility(R.id.center_pause));

        // A double tap on the control area toggles play and pause just as the button does.
        doubleTap();
        assertEquals(State.PAUSED, player.getState());
        doubleTap();
        assertEquals(State.STARTED, player.getState());

        assertEquals(View.VISIBLE, visibility(R.id.ll_display));
        // The first single tap hides both the top display and the control bar; the second tap
        // shows the controls again.
        tap(R.id.ll_control);
        assertEquals(View.GONE, visibility(R.id.ll_display));
        assertEquals(View.GONE, visibility(R.id.ll_ctrol));
        tap(R.id.ll_control);
        assertEquals(View.VISIBLE, visibility(R.id.ll_ctrol));
        // The controls hide by themselves within 4.5 s of the tap that showed them: 400 ms inside
        // tap() plus 4100 ms here.
        idle(4100);
        assertEquals(View.GONE, visibility(R.id.ll_ctrol));
    }

    @Test
    public void seekBarAndSwipesSeekSetVolumeAndBrightness() {
        open(true);
        View band = a.findViewById(R.id.ll_content_videoprogres);
        SeekBar bar = (SeekBar) a.findViewById(R.id.seekbar_videoprogres);
        // The seek bar's track tint must be light (luminance above 0.5) to be seen against the
        // dark bar.
        assertTrue("track shows on the black bar", bar.getProgressBackgroundTintList() != null
                && Color.luminance(bar.getProgressBackgroundTintList().getDefaultColor()) > 0.5f);
        float y = band.getHeight() / 2f;
        // A tap at the middle of the band seeks to about half the clip. 60000 / 2 = 30000 ms, plus
        // about 1000 ms played during idle(1000), gives roughly 31000. The 3000 ms margin covers
        // the bar's padding.
        touch(R.id.ll_content_videoprogres, new float[]{band.getWidth() / 2f, y, 0}, new float[]{band.getWidth() / 2f, y, 50});
        idle(1000);
        int pos = mp.getCurrentPosition();
        assertTrue("position " + pos, Math.abs(pos - 31000) <= 3000);
        // The bar counts whole seconds, so for example 31400 ms shows as 31.
        assertEquals(pos / 1000, bar.getProgress());
        assertEquals(State.STARTED, player.getState());

        // This is a 200 px rightward swipe on the control area, and the up lands on the last
        // move's spot. It seeks 20 s forward from the position rounded down to whole seconds: with
        // pos 31400 the player goes to 31000 + 20000 = 51000.
        touch(R.id.ll_control, new float[]{60, 200, 0}, new float[]{160, 200, 10}, new float[]{260, 200, 20}, new float[]{260, 200, 30});
        idle(0);
        assertEquals(pos / 1000 * 1000 + 20000, mp.getCurrentPosition());
        assertEquals(State.STARTED, player.getState());

        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Volume starts at 2, so the upward swipe on the right edge must raise it. The volume bar
        // must then mirror the stream volume.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        int w = a.getResources().getDisplayMetrics().widthPixels;
        touch(R.id.ll_control, new float[]{w - 20, 400, 0}, new float[]{w - 20, 300, 10}, new float[]{w - 20, 200, 20}, new float[]{w - 20, 200, 30});
        assertTrue(am.getStreamVolume(AudioManager.STREAM_MUSIC) > 2);
        assertEquals(am.getStreamVolume(AudioManager.STREAM_MUSIC),
                ((SeekBar) a.findViewById(R.id.seekbar_video_volume_progress)).getProgress());

        // The same upward swipe near the left edge drives the window brightness instead. Its bar
        // shows the brightness as a percentage, so for example 0.73 gives 73.
        touch(R.id.ll_control, new float[]{20, 400, 0}, new float[]{20, 300, 10}, new float[]{20, 200, 20}, new float[]{20, 200, 30});
        float brightness = a.getWindow().getAttributes().screenBrightness;
        assertTrue(brightness > 0.5f);
        assertEquals((int) (brightness * 100), ((SeekBar) a.findViewById(R.id.seekbar_video_brightness_progress)).getProgress());
    }

    @Test
    public void closingWithoutBrightnessSwipeKeepsSavedBrightness() {
        SharePreferenceUtil.saveInt(app, "videoPlayerBrightness", 40);
        SharePreferenceUtil.saveBoolean(app, "guideVideoplayeractivity", true);
        Intent i = new Intent(app, VideoPlayerActivity.class).setData(Uri.parse(PATH)).putExtra("title", "a.mp4");
        // The activity goes through its whole lifecycle with no brightness swipe, and the saved
        // value of 40 must come out unchanged.
        Robolectric.buildActivity(VideoPlayerActivity.class, i).setup().pause().stop().destroy();
        assertEquals(40, SharePreferenceUtil.getInt(app, "videoPlayerBrightness", 0));
    }

    @Test
    public void degreePopupAndModeButtonSwitchRendererModes() {
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The stub checks for a rotation-vector sensor when motion mode is chosen. Adding one
        // keeps the activity from falling back to touch mode.
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        open(true);
        TextView label = (TextView) a.findViewById(R.id.tv_change_degree);
        label.performClick();
        assertTrue(a.mPopWindow.isShowing());
        a.mPop_360degree.performClick();
        assertFalse(a.mPopWindow.isShowing());
        assertEquals("360", label.getText().toString());
        // 101 and 201 are the stub's DISPLAY_MODE_NORMAL and PROJECTION_MODE_SPHERE. In 360 mode
        // the flat-video control area gives way to the mode button.
        assertEquals(101, a.getVRLibrary().getDisplayMode());
        assertEquals(201, a.getVRLibrary().getProjectionMode());
        assertEquals(View.GONE, visibility(R.id.ll_control));
        assertEquals(View.VISIBLE, visibility(R.id.mode));

        a.findViewById(R.id.mode).performClick();
        // The mode button toggles between the stub's INTERACTIVE_MODE_TOUCH (2) and
        // INTERACTIVE_MODE_MOTION (1).
        assertEquals(2, a.getVRLibrary().getInteractiveMode());
        a.findViewById(R.id.mode).performClick();
        assertEquals(1, a.getVRLibrary().getInteractiveMode());

        boolean shown = a.findViewById(R.id.ll_display).getVisibility() == View.VISIBLE;
        // Taps on the GL view reach the activity through the stub's MDTouchHelper only as
        // confirmed single taps, hence tap() with its 400 ms wait.
        tap(R.id.gl_view);
        assertEquals(!shown, a.findViewById(R.id.ll_display).getVisibility() == View.VISIBLE);

        label.performClick();
        a.mPop_360degreedown.performClick();
        assertEquals("360左右", label.getText().toString());
        // Only the display mode changes here; the projection stays 201.
        assertEquals(102, a.getVRLibrary().getDisplayMode());
        assertEquals(201, a.getVRLibrary().getProjectionMode());
        label.performClick();
        a.mPopOriginal.performClick();
        assertEquals(101, a.getVRLibrary().getDisplayMode());
        assertEquals(209, a.getVRLibrary().getProjectionMode());
        // Back in the original mode the control area returns, and the mode button is hidden but
        // still takes up space.
        assertEquals(View.VISIBLE, visibility(R.id.ll_control));
        assertEquals(View.INVISIBLE, visibility(R.id.mode));
    }

    @Test
    public void withoutMotionSensor360FallsBackToTouch() {
        // No rotation-vector sensor is registered here, so when 360 motion mode is chosen the
        // stub's support check calls the activity's not-supported callback.
        open(true);
        a.findViewById(R.id.tv_change_degree).performClick();
        a.mPop_360degree.performClick();
        assertEquals("设备不支持感应模式，请滑动视频控制视角", ShadowToast.getTextOfLatestToast());
        assertEquals(2, a.getVRLibrary().getInteractiveMode());
    }

    @Test
    public void errorShowsToastAndClosesAndCompletionCloses() {
        open(true);
        // 1 is MediaPlayer.MEDIA_ERROR_UNKNOWN. The activity shows the toast at once but finishes
        // only after a delay of at most 2 s.
        player.invokeErrorListener(1, 0);
        assertEquals("视频源有问题,请检查!", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        idle(2000);
        assertTrue(a.isFinishing());

        open(true);
        assertEquals(State.STARTED, player.getState());
        // The shadow player advances playback with looper time. At 59 s into the 60 s clip it has
        // not completed; one more second reaches the end, and completion closes the activity.
        idle(59000);
        assertFalse(a.isFinishing());
        idle(1000);
        assertTrue(a.isFinishing());
    }
}
