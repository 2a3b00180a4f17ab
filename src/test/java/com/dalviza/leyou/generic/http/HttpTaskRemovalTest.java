/*
 * Checks that HttpTaskHandler.removeTask, keyed by the tag given to DalviZaHttpClient.getHomeData,
 * suppresses that request's callback. One task is removed right away, one after its reply has come
 * back but before delivery, and one is kept; only the kept task may record an outcome.
 */
package com.dalviza.leyou.generic.http;

import com.dalviza.leyou.generic.AppTestSupport;
import com.dalviza.leyou.generic.utils.Contants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpTaskHandler;

import static org.junit.Assert.assertEquals;

/** Screens drop their requests with removeTask on stop/destroy: no answer of a removed task may arrive. */
@RunWith(RobolectricTestRunner.class)
public class HttpTaskRemovalTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Test
    public void removedTasksGetNoCallback() throws Exception {
        // Synchronized because callbacks write the list while the test thread polls it.
        final List<String> got = Collections.synchronizedList(new ArrayList<String>());
        DalviZaHttpClient.getHomeData(Contants.LEFT_MENUS, "before", record("before", got));
        // Removed at once, before any reply can come back.
        HttpTaskHandler.getInstance().removeTask("before");
        DalviZaHttpClient.getHomeData(Contants.LEFT_MENUS, "after", record("after", got));
        // The answer is back and waits on the main thread when the task is removed.
        Thread.sleep(500);
        HttpTaskHandler.getInstance().removeTask("after");
        DalviZaHttpClient.getHomeData(Contants.LEFT_MENUS, "kept", record("kept", got));
        // Waits for the first recorded outcome; the assertion then requires that it is the kept
        // task's success and the only entry.
        AppTestSupport.waitUntil(() -> got.size() > 0);
        assertEquals(Collections.singletonList("kept ok"), got);
    }

    /**
     * Each entry records the task's name and its outcome, so a failing assertion shows which task
     * answered and how.
     */
    private static BaseHttpRequestCallback<String> record(final String name, final List<String> got) {
        return new BaseHttpRequestCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                got.add(name + " ok");
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                got.add(name + " failed " + errorCode + " " + msg);
            }
        };
    }
}
