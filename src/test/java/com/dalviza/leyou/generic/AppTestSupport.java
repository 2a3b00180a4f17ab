/*
 * Starts the content server at most once per JVM and publishes its port and base URL as system
 * properties. A Runnable under STOPPER is the only record of which server is running. stopServer,
 * serveBody and startServer all key off that entry, so a stub replaces the real server on the same
 * port, and a stop followed by a start restores the real one. waitUntil and setOffline drive
 * Robolectric's main looper and connectivity shadow.
 */
package com.dalviza.leyou.generic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared test set-up: the content server from stubs/, waiting on the main looper, network state. */
public class AppTestSupport {

    /** Key of a JVM-wide Runnable that stops the running server (Robolectric sandboxes each load their own classes). */
    private static final String STOPPER = "contentserver.stopper";

    public static synchronized void startServer() {
        // Any running server, real or stub, makes this a no-op.
        if (System.getProperties().get(STOPPER) != null) {
            return;
        }
        // Reuses the port recorded by an earlier start, or passes 0 on the first start; the
        // returned port is then recorded.
        int port = ContentServer.start(Integer.getInteger("contentserver.port", 0));
        System.setProperty("contentserver.port", String.valueOf(port));
        System.setProperty("dalviza.server", "http://127.0.0.1:" + port + "/");
        System.getProperties().put(STOPPER, (Runnable) ContentServer::stop);
    }

    public static synchronized void stopServer() {
        // remove also clears the entry, so a second call finds nothing and does nothing.
        Object stopper = System.getProperties().remove(STOPPER);
        if (stopper != null) {
            ((Runnable) stopper).run();
        }
    }

    /** Replaces the content server, on its port, by one that answers every request with the given body (restore: stopServer, startServer). */
    public static synchronized void serveBody(String body) {
        stopServer();
        try {
            // Binds the port stopServer just freed; needs an earlier startServer, since without
            // the port property getInteger returns null and unboxing it throws.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("contentserver.port")), 0);
            server.createContext("/", ex -> {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.start();
            // Registered like the real stopper, so startServer stays a no-op until stopServer
            // removes this one.
            System.getProperties().put(STOPPER, (Runnable) () -> server.stop(0));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void waitUntil(Callable<Boolean> cond) {
        // 10 s of wall-clock time, checked only after each pass.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // Runs all due main-looper tasks before each check, so callbacks posted by the app
                // land first.
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(cond.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    // fail throws an AssertionError, which the catch below does not take, so this
                    // message reaches the test as is.
                    fail("condition not met within 10 s");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void setOffline(boolean offline) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline means no active network at all; online is a connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(offline ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
    }
}
