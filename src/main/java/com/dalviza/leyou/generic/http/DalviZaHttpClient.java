/*
 * Issues the app's API calls through OkHttpFinal's HttpRequest. Each call adds its own form fields
 * to a RequestParams and hands the raw String response to the caller's callback. The GET calls
 * build their params through params(), which ties each request to the caller's task key.
 * priseFavorite is the exception: a POST bound to no task key. Every argument is passed on
 * unchanged as a string, paging numbers included.
 */
package com.dalviza.leyou.generic.http;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpCycleContext;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

/**
 * 网络请求：每个请求挂在调用者的任务key下，公共参数由OkHttpFinal配置加上
 */
public class DalviZaHttpClient {

    public static void getHomeData(String url, String httpTaskKey, BaseHttpRequestCallback<String> callback) {
        // Sends no fields beyond the task key binding.
        HttpRequest.get(url, params(httpTaskKey), callback);
    }

    public static void getCollData(String url, String httpTaskKey, String id, String page, String pageSize,
                                   BaseHttpRequestCallback<String> callback) {
        RequestParams params = params(httpTaskKey);
        // Paging values go out as text, for example page "1" and page_size "10".
        params.addFormDataPart("id", id);
        params.addFormDataPart("page", page);
        params.addFormDataPart("page_size", pageSize);
        HttpRequest.get(url, params, callback);
    }

    public static void getNewsData(String url, String httpTaskKey, String type, String page, String pageSize,
                                   BaseHttpRequestCallback<String> callback) {
        RequestParams params = params(httpTaskKey);
        params.addFormDataPart("type", type);
        params.addFormDataPart("page", page);
        params.addFormDataPart("page_size", pageSize);
        HttpRequest.get(url, params, callback);
    }

    public static void selectGameData(String url, String httpTaskKey, String platformType, String deviceType,
                                      String videoType, String pi, String ps, BaseHttpRequestCallback<String> callback) {
        RequestParams params = params(httpTaskKey);
        params.addFormDataPart("platform_type", platformType);
        params.addFormDataPart("device_type", deviceType);
        params.addFormDataPart("video_type", videoType);
        // pi and ps are sent under exactly those names.
        params.addFormDataPart("pi", pi);
        params.addFormDataPart("ps", ps);
        HttpRequest.get(url, params, callback);
    }

    /** 点赞收藏：type 1 资讯，2 视频 */
    public static void priseFavorite(String url, String type, String id, BaseHttpRequestCallback<String> callback) {
        // A null context binds this POST to no task key, unlike the GET calls.
        RequestParams params = new RequestParams(null);
        params.addFormDataPart("type", type);
        params.addFormDataPart("id", id);
        HttpRequest.post(url, params, callback);
    }

    private static RequestParams params(final String httpTaskKey) {
        // Anonymous context that only reports the key; httpTaskKey is final so the inner class can
        // capture it.
        return new RequestParams(new HttpCycleContext() {
            @Override
            public String getHttpTaskKey() {
                return httpTaskKey;
            }
        });
    }
}
