/*
 * Walks the app from its launcher activity through at most four screens. Each activity is built
 * from the intent the previous one started. The main looper is then advanced in 100 ms steps until
 * a new start appears, and the screen is drawn to a PNG. The content server is started once before
 * the test, and the Runner only picks the graphics mode before Robolectric loads.
 */
package com.dalviza.leyou.generic;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host (mvn -B test -Dtest=AppStart): the content server, the application and the launcher activity
 * from the manifest, then the app's own timers and navigation; writes a PNG of each screen it reaches to target/screens/.
 */
@RunWith(AppStart.Runner.class)
public class AppStart {

    /** Native graphics draws the PNGs; Robolectric ships it for x86-64 only, so elsewhere the start runs in legacy mode. */
    public static class Runner extends RobolectricTestRunner {
        static {
            // Set in a static block so it is in place before any sandbox starts; os.arch reports
            // x86-64 as either amd64 or x86_64.
            if (System.getProperty("os.arch").matches("amd64|x86_64")) {
                System.setProperty("robolectric.graphicsMode", "NATIVE");
            }
        }

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }
    }

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Null when the manifest has no launcher activity; the loop then takes no screen.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        // Follows the chain of started activities for at most four screens, stopping as soon as
        // one starts nothing.
        for (int screen = 1; intent != null && screen <= 4; screen++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
            // Cleared so the tick loop below waits for a start made by this activity.
            intent = null;
            // Up to 50 ticks of 100 ms looper time, about 5 s of app time, plus 20 ms of real time
            // per tick.
            for (int tick = 0; tick < 50 && intent == null; tick++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
                // Early shot on the third tick, before the screen's timers move on.
                if (tick == 2) {
                    shoot(activity, png);
                }
                // At 3 s of looper time, presses the skip button if this screen has one, so the
                // chain can move on.
                if (tick == 30) {
                    View skip = activity.findViewById(R.id.iv_btn_skip);
                    if (skip != null) {
                        skip.performClick();
                    }
                }
                intent = shadowOf(app).getNextStartedActivity();
            }
            // Nothing started within the ticks: this is the last screen, redrawn over the early
            // shot in its settled state.
            if (intent == null) {
                shoot(activity, png);
            }
        }
    }

    private static void shoot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
