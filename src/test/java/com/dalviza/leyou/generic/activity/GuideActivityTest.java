/*
 * Checks the guide screen through Robolectric's VideoView shadow. The test fires the prepared and
 * completion listeners itself, since no real playback happens. It reads the saved flag through
 * SharePreferenceUtil and the next started intent through the application shadow.
 */
package com.dalviza.leyou.generic.activity;

import android.app.Application;
import android.widget.VideoView;

import com.dalviza.leyou.generic.AppTestSupport;
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.utils.SharePreferenceUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    /** The guide video prepares (flag saved, playback starts); skip or completion opens the main screen. */
    @Test
    public void guidePlaysThenSkipOrCompletionOpensMain() {
        Application app = RuntimeEnvironment.getApplication();
        // The flag is reset first so that an earlier test cannot leave it set.
        SharePreferenceUtil.saveBoolean(app, "guideactivity", false);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ShadowVideoView video = shadowOf((VideoView) guide.findViewById(R.id.vv_guide_videoview));
        // The video comes from the raw guide resource, whose URI ends in the resource id.
        assertTrue(video.getVideoURIString().endsWith("/" + R.raw.guide));
        // Building the screen alone does not save the flag.
        assertFalse(SharePreferenceUtil.getBoolean(app, "guideactivity", false));

        // Prepared is fired with a null player; the listener then saves the flag and starts
        // playback.
        video.getOnPreparedListener().onPrepared(null);
        assertTrue(SharePreferenceUtil.getBoolean(app, "guideactivity", false));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        guide.findViewById(R.id.iv_btn_skip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // On a second screen, completion alone, without skip, also opens MainActivity and
        // finishes.
        guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        shadowOf((VideoView) guide.findViewById(R.id.vv_guide_videoview)).getOnCompletionListener().onCompletion(null);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
