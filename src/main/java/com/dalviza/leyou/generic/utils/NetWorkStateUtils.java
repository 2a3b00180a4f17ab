/*
 * Reports the active connection as a small int code from ConnectivityManager's active NetworkInfo:
 * 1 for WiFi, 2 for mobile data, and 0 when there is no usable network or the type is anything
 * else.
 */
package com.dalviza.leyou.generic.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkStateUtils {

    /**
     * 返回网络状态：1 WIFI，2 移动网络，0 无网络或其它
     */
    public static int isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();

        // A missing NetworkInfo (no active network) and one that is present but not available are
        // both reported as 0.
        if (null == info || !info.isAvailable()) {
            // 没有网络
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            // WIFI连接
            return 1;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // 移动网络连接
            return 2;
        }
        // Connection types other than WiFi and mobile, such as Ethernet, also fall through to 0.
        return 0;
    }
}
