// Stand-in for okhttpfinal's HttpTaskHandler: calls kept per task key; removeTask cancels them and drops their callbacks.
package cn.finalteam.okhttpfinal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpTaskHandler {
    private static final HttpTaskHandler INSTANCE = new HttpTaskHandler();
    private final Map<String, List<HttpRequest.Task>> tasks = new HashMap<>();

    public static HttpTaskHandler getInstance() {
        return INSTANCE;
    }

    synchronized void addTask(String key, HttpRequest.Task task) {
        List<HttpRequest.Task> list = tasks.get(key);
        if (list == null) {
            list = new ArrayList<>();
            tasks.put(key, list);
        }
        list.add(task);
    }

    synchronized void finished(String key, HttpRequest.Task task) {
        List<HttpRequest.Task> list = tasks.get(key);
        if (list != null && list.remove(task) && list.isEmpty()) {
            tasks.remove(key);
        }
    }

    /** Drops every call (a new configuration replaces the client). */
    void removeAll() {
        List<String> keys;
        synchronized (this) {
            keys = new ArrayList<>(tasks.keySet());
        }
        for (String key : keys) {
            removeTask(key);
        }
    }

    public void removeTask(String key) {
        List<HttpRequest.Task> list;
        synchronized (this) {
            list = tasks.remove(key);
        }
        if (list != null) {
            for (HttpRequest.Task task : list) {
                task.cancel();
            }
        }
    }
}
