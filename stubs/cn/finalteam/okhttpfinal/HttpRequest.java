// Stand-in for okhttpfinal's HttpRequest (replacement on okhttp3): GET/POST with the common params, answers on the main thread.
package cn.finalteam.okhttpfinal;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequest {
    private static final String TAG = "OkHttpFinal";
    private static final String DEFAULT_KEY = "default_http_task_key";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void get(String url, RequestParams params, BaseHttpRequestCallback callback) {
        StringBuilder sb = new StringBuilder(url);
        if (url.indexOf('?') < 0) {
            sb.append('?');
        } else if (!url.endsWith("?") && !url.endsWith("&")) {
            sb.append('&');
        }
        boolean first = true;
        for (Part p : allParts(params)) {
            if (!first) sb.append('&');
            sb.append(encode(p.getKey())).append('=').append(encode(p.getValue()));
            first = false;
        }
        send("GET", sb.toString(), params, callback);
    }

    public static void post(String url, RequestParams params, BaseHttpRequestCallback callback) {
        send("POST", url, params, callback);
    }

    private static List<Part> allParts(RequestParams params) {
        List<Part> parts = new ArrayList<>();
        for (Part p : OkHttpFinal.getInstance().getConfiguration().commonParams) {
            if (p.getKey() != null && p.getValue() != null) parts.add(p);
        }
        if (params != null) parts.addAll(params.params);
        return parts;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(String method, String url, RequestParams params, BaseHttpRequestCallback callback) {
        OkHttpFinal okHttpFinal = OkHttpFinal.getInstance();
        OkHttpFinalConfiguration config = okHttpFinal.getConfiguration();
        HttpCycleContext ctx = params == null ? null : params.httpCycleContext;
        final Task task = new Task(ctx == null ? DEFAULT_KEY : ctx.getHttpTaskKey(), callback);
        if (config.debug) Log.d(TAG, method + " " + url);
        task.post(new Runnable() {
            @Override
            public void run() {
                task.callback.onStart();
            }
        }, false);
        Request request;
        try {
            Request.Builder rb = new Request.Builder().url(url).headers(config.commonHeaders);
            if ("POST".equals(method)) {
                FormBody.Builder fb = new FormBody.Builder();
                for (Part p : allParts(params)) fb.add(p.getKey(), p.getValue());
                rb.post(fb.build());
            }
            request = rb.build();
        } catch (IllegalArgumentException e) {
            task.fail(BaseHttpRequestCallback.ERROR_RESPONSE_UNKNOWN, e.getMessage());
            return;
        }
        task.call = okHttpFinal.getOkHttpClient().newCall(request);
        HttpTaskHandler.getInstance().addTask(task.key, task);
        task.call.enqueue(task);
    }

    static class Task implements Callback {
        final String key;
        final BaseHttpRequestCallback callback;
        volatile Call call;
        volatile boolean cancelled;

        Task(String key, BaseHttpRequestCallback callback) {
            this.key = key;
            this.callback = callback;
        }

        void cancel() {
            cancelled = true;
            if (call != null) call.cancel();
        }

        /** Runs r on the main thread unless the task was removed by then; a last step ends the task. */
        void post(final Runnable r, final boolean last) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (cancelled) return;
                    if (last) HttpTaskHandler.getInstance().finished(key, Task.this);
                    r.run();
                    if (last) callback.onFinish();
                }
            });
        }

        void fail(final int code, final String msg) {
            if (OkHttpFinal.getInstance().getConfiguration().debug) Log.d(TAG, "failure " + code + ": " + msg);
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(code, msg);
                }
            }, true);
        }

        @Override
        public void onFailure(Call c, IOException e) {
            if (cancelled) return;
            String msg = e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage();
            fail(e instanceof SocketTimeoutException ? BaseHttpRequestCallback.ERROR_RESPONSE_TIMEOUT
                    : BaseHttpRequestCallback.ERROR_RESPONSE_UNKNOWN, msg);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onResponse(Call c, Response response) {
            final String body;
            final Headers headers = response.headers();
            try {
                if (!response.isSuccessful()) {
                    fail(response.code(), response.message());
                    return;
                }
                body = response.body() == null ? "" : response.body().string();
            } catch (IOException e) {
                onFailure(c, e);
                return;
            } finally {
                response.close();
            }
            if (body.isEmpty()) {
                fail(BaseHttpRequestCallback.ERROR_RESPONSE_NULL, "result empty");
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    // The raw body String reaches onSuccess whatever T is, while okhttpfinal
                    // itself converts the JSON body into the callback's type T before calling
                    // onSuccess.
                    callback.onSuccess(headers, body);
                }
            }, true);
        }
    }
}
