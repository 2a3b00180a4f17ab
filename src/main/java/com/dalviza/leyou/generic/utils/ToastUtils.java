/*
 * Shows messages through one static Toast that all three methods reuse. Each call replaces the
 * text and duration of the shared toast before showing it, so a new message overwrites the one on
 * screen instead of queuing behind it.
 */
package com.dalviza.leyou.generic.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * app toast统一管理类
 *
 */
public class ToastUtils {
    /**
     * Created once, with the Context of the first call; later calls reuse it and ignore their own
     * Context.
     */
    public static Toast sToast;

    /**
     * 显示短消息
     */
    public static void showToast(Context mContext, String msg) {

        if (sToast == null) {
            sToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
        }
        sToast.setText(msg);
        // The duration is set on every call because the shared toast may have been last shown as
        // long by showToastLong.
        sToast.setDuration(Toast.LENGTH_SHORT);

        sToast.show();
    }

    /**
     * 显示长消息
     */
    public static void showToastLong(Context mContext, String msg) {

        if (sToast == null) {
            sToast = Toast.makeText(mContext, "", Toast.LENGTH_LONG);
        }
        sToast.setText(msg);
        sToast.setDuration(Toast.LENGTH_LONG);

        sToast.show();
    }

    /**
     * 按字符串资源ID显示短消息
     */
    public static void showToast(Context mContext, int stringId) {

        if (sToast == null) {
            sToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
        }
        // This overload takes a string resource id, which setText(int) resolves; a plain int value
        // would be read as a resource id.
        sToast.setText(stringId);
        sToast.setDuration(Toast.LENGTH_SHORT);

        sToast.show();
    }
}
