package com.dalviza.leyou.generic.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import com.dalviza.leyou.generic.AppTestSupport;
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.eventbus.VersionNumber;
import com.dalviza.leyou.generic.bean.main.LeftMenuDataBean;
import de.greenrobot.event.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import java.io.FileOutputStream;
import java.time.Duration;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpShellShotTest {
    static void shot(Activity a, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/shellshot_" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test
    public void t() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.waitUntil(() -> EventBus.getDefault().getStickyEvent(LeftMenuDataBean.class) != null);
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        Thread.sleep(1500);
        shot(m, "main");
        m.findViewById(R.id.view_scale).performClick();
        Thread.sleep(500);
        shot(m, "main_menu");
        EventBus.getDefault().postSticky(new VersionNumber("1", "http://x/a.apk", "<p>新</p>"));
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shot(s, "setting");
        ((View) s.findViewById(R.id.tv_current_version).getParent()).performClick();
        shot(s, "setting_update");
        GuideActivity g = Robolectric.buildActivity(GuideActivity.class).setup().get();
        shot(g, "guide");
    }
}
