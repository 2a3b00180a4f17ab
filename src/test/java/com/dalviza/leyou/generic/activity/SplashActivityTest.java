/*
 * Robolectric test of the splash screen's two exits: it checks that a version check runs while the
 * logo animates, then advances the main-looper clock to see which activity is started. The
 * guideactivity preference decides the target: false leads to GuideActivity, true to MainActivity,
 * and the splash finishes itself either way. Sticky events are cleared afterwards because the
 * VersionNumber left on the default bus would otherwise reach other tests.
 */
package com.dalviza.leyou.generic.activity;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.dalviza.leyou.generic.AppTestSupport;
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.eventbus.VersionNumber;
import com.dalviza.leyou.generic.utils.SharePreferenceUtil;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Splash shows the logo, checks the version, and after animation + delay opens guide (first run) or main. */
    @Test
    public void splashChecksVersionThenOpensGuideOrMain() {
        Application app = RuntimeEnvironment.getApplication();
        // False marks a first run, so GuideActivity is expected.
        SharePreferenceUtil.saveBoolean(app, "guideactivity", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View logo = splash.findViewById(R.id.ll_logo);
        assertEquals(View.VISIBLE, logo.getVisibility());
        // The version answer arrives off the main thread, so the test polls until the sticky
        // VersionNumber appears instead of asserting at once.
        AppTestSupport.waitUntil(() -> EventBus.getDefault().getStickyEvent(VersionNumber.class) != null);
        VersionNumber version = EventBus.getDefault().getStickyEvent(VersionNumber.class);
        assertEquals("0", version.forceUpdate);
        assertTrue(version.update_msg.contains("2.0"));

        // A negative translation shows the animation has already moved the logo upward, while no
        // activity has been started yet.
        assertTrue(logo.getTranslationY() < 0);
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(GuideActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        SharePreferenceUtil.saveBoolean(app, "guideactivity", true);
        // A fresh splash with the guide already seen; MainActivity is expected only after the
        // clock is advanced 2100 ms.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
