/*
 * Forwards info and verbose messages to android.util.Log under the caller's tag, turning a null
 * message into the text "null".
 */
package com.dalviza.leyou.generic.utils;

import android.util.Log;

/**
 * 日志统一管理类
 */
public class LogUtils {
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
