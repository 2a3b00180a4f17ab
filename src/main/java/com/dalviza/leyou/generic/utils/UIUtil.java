/*
 * Holds small display helpers: dp/px conversion from the screen density, screen height, the
 * installed version name, byte-size and duration formatting, and a rule for hiding tags. The
 * conversions read density through DalviZaApplication.getInstance(), so they need the application
 * object to exist. The other helpers take a Context or plain values.
 */
package com.dalviza.leyou.generic.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dalviza.leyou.generic.DalviZaApplication;

import java.util.List;
import java.util.Locale;

public class UIUtil {

    public static int dip2px(int dp) {
        float density = DalviZaApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 is 27.5, which
        // becomes 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static int px2dip(int px) {
        float density = DalviZaApplication.getInstance().getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 当前版本名
     */
    public static String getPackageVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty name, never null, when the package lookup fails.
            return "";
        }
    }

    /**
     * 缓存大小(字节)格式化为 "x.x MB"
     */
    public static String getCacheSizeFormatM(long bytes) {
        // Locale.US keeps a dot as the decimal separator; 1572864 bytes gives "1.5 MB".
        return String.format(Locale.US, "%.1f MB", bytes / 1024f / 1024f);
    }

    /**
     * 视频文件大小(字节)格式化为 "x.xM"
     */
    public static String getVideoSizeFormatM(long bytes) {
        // Same math as the cache format but with no space, so 1572864 gives "1.5M".
        return String.format(Locale.US, "%.1fM", bytes / 1024f / 1024f);
    }

    public static String transToTime(int seconds) {
        return TimeUtils.secToTime(seconds);
    }

    /**
     * 是否跳过第 index 个标签：空标签或超过10个字的标签不显示
     */
    public static boolean skipTag(List<String> tags, int index) {
        // Throws if index is outside the list. A null tag counts as empty and is skipped, and an
        // 11-character tag is skipped while a 10-character one is kept.
        String tag = tags.get(index);
        return TextUtils.isEmpty(tag) || tag.length() > 10;
    }
}
