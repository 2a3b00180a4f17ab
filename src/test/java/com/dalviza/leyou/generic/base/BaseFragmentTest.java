/*
 * Checks BaseFragment's view switching on the main screen's first fragment, found by the tag
 * main0. After the content has been shown once, calling showErrorView and then showContentView
 * must hide the error view and show the content again.
 */
package com.dalviza.leyou.generic.base;

import android.view.View;

import com.dalviza.leyou.generic.AppTestSupport;
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.activity.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void online() {
        AppTestSupport.setOffline(false);
    }

    /** Content shown after an error hides the error view again. */
    @Test
    public void contentAfterErrorHidesErrorView() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the pending fragment transactions so findFragmentByTag finds main0.
        main.getSupportFragmentManager().executePendingTransactions();
        BaseFragment home = (BaseFragment) main.getSupportFragmentManager().findFragmentByTag("main0");
        // Waits for the first load to show the content before switching views by hand.
        AppTestSupport.waitUntil(() -> home.mContentView.getVisibility() == View.VISIBLE);
        home.showErrorView();
        home.showContentView();
        assertEquals(View.GONE, home.getView().findViewById(R.id.base_error_view).getVisibility());
        assertEquals(View.VISIBLE, home.mContentView.getVisibility());
    }
}
