/*
 * Reports whether the app has any live screen by checking that DalviZaApplication's shared
 * activity list is non-empty.
 */
package com.dalviza.leyou.generic.utils;

import android.content.Context;

import com.dalviza.leyou.generic.DalviZaApplication;

public class PackageUtils {

    /**
     * 应用是否有界面在运行：每个界面创建时加入 activityArrayList，销毁时移除
     */
    public static boolean isAppRunning(Context context) {
        return !DalviZaApplication.activityArrayList.isEmpty();
    }
}
