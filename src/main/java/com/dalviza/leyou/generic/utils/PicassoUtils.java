/*
 * Loads remote images into ImageViews with Picasso. Each loader returns early on an empty URL and
 * decodes into RGB_565, which uses 2 bytes per pixel instead of ARGB_8888's 4. Most loaders also
 * resize to a fixed target size and, where set, show a matching placeholder and error drawable.
 * Every loader first calls getIsOnlyWifiPic. When it returns true, the same request is built with
 * NetworkPolicy.OFFLINE, so the image comes only from Picasso's caches and nothing is downloaded.
 * The two branches of each loader differ only in that policy, so any change to size or drawables
 * must be made in both.
 */
package com.dalviza.leyou.generic.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dalviza.leyou.generic.DalviZaApplication;
import com.dalviza.leyou.generic.R;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class PicassoUtils {
    private static final String TAG = "PicassoUtils";

    /**
     * 加载一般图片
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        // An empty or null URL returns before any Picasso call, so no request is started and no
        // placeholder is set.
        if (TextUtils.isEmpty(url))
            return;

        // Read on each call, so a change to the preference or network state affects the next load.
        boolean isOnlyWifiPic = getIsOnlyWifiPic();

        if (!isOnlyWifiPic) {
            // The 100×100 target is passed as raw pixels, unlike the other loaders, which convert
            // dp values through UIUtil.dip2px.
            Picasso.with(context)
                    .load(url)
                    .resize(100, 100)
                    .config(Bitmap.Config.RGB_565)
                    .into(imageView);
        } else {
            Picasso.with(context)
                    .load(url)
                    .resize(100, 100)
                    .config(Bitmap.Config.RGB_565)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .into(imageView);
        }

    }

    /**
     * 加载图标图片
     */
    public static void loadCicleIconImage(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url))
            return;

        boolean isOnlyWifiPic = getIsOnlyWifiPic();
        if (!isOnlyWifiPic) {
            Picasso.with(context)
                    .load(url)
                    .resize(UIUtil.dip2px(55), UIUtil.dip2px(55))
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.placeholder_icon)
                    .error(R.drawable.placeholder_icon)
                    .into(imageView);
        } else {
            Picasso.with(context)
                    .load(url)
                    .resize(UIUtil.dip2px(55), UIUtil.dip2px(55))
                    .config(Bitmap.Config.RGB_565)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.placeholder_icon)
                    .error(R.drawable.placeholder_icon)
                    .into(imageView);

        }
    }

    /**
     * 加载一般广告位图片
     */
    public static void loadAdImage(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url))
            return;
        boolean isOnlyWifiPic = getIsOnlyWifiPic();
        if (!isOnlyWifiPic) {
            Picasso.with(context)
                    .load(url)
                    .centerCrop()
                    .resize(UIUtil.dip2px(360), UIUtil.dip2px(125))
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.placeholder_ad)
                    .error(R.drawable.placeholder_ad)
                    .into(imageView);
        } else {
            Picasso.with(context)
                    .load(url)
                    .centerCrop()
                    .resize(UIUtil.dip2px(360), UIUtil.dip2px(125))
                    .config(Bitmap.Config.RGB_565)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.placeholder_ad)
                    .error(R.drawable.placeholder_ad)
                    .into(imageView);
        }
    }

    /**
     * 加载一般横方向图片（Item）
     */
    public static void loadHrizonItemImage(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url))
            return;
        boolean isOnlyWifiPic = getIsOnlyWifiPic();
        if (!isOnlyWifiPic) {
            Picasso.with(context)
                    .load(url)
                    .centerCrop()
                    .resize(UIUtil.dip2px(235), UIUtil.dip2px(150))
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.placeholder_picture)
                    .error(R.drawable.placeholder_picture)
                    .into(imageView);
        } else {
            Picasso.with(context)
                    .load(url)
                    .centerCrop()
                    .resize(UIUtil.dip2px(235), UIUtil.dip2px(150))
                    .config(Bitmap.Config.RGB_565)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.placeholder_picture)
                    .error(R.drawable.placeholder_picture)
                    .into(imageView);
        }
    }

    /**
     * 加载一般横方向图片（Father）
     */
    public static void loadHrizonFatherImage(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url))
            return;
        boolean isOnlyWifiPic = getIsOnlyWifiPic();
        if (!isOnlyWifiPic) {
            Picasso.with(context)
                    .load(url)
                    .centerCrop()
                    .resize(UIUtil.dip2px(360), UIUtil.dip2px(160))
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.placeholder_picture_2)
                    .error(R.drawable.placeholder_picture_2)
                    .into(imageView);
        } else {
            Picasso.with(context)
                    .load(url)
                    .centerCrop()
                    .resize(UIUtil.dip2px(360), UIUtil.dip2px(160))
                    .config(Bitmap.Config.RGB_565)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.placeholder_picture_2)
                    .error(R.drawable.placeholder_picture_2)
                    .into(imageView);
        }
    }

    /**
     * 加载一般正方向大一点的图片
     */
    public static void loadZhengFangImage(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url))
            return;
        boolean isOnlyWifiPic = getIsOnlyWifiPic();
        if (!isOnlyWifiPic) {
            Picasso.with(context)
                    .load(url)
                    .centerCrop()
                    .resize(UIUtil.dip2px(110), UIUtil.dip2px(110))
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.placeholder_picture_3)
                    .error(R.drawable.placeholder_picture_3)
                    .into(imageView);
        } else {
            Picasso.with(context)
                    .load(url)
                    .centerCrop()
                    .resize(UIUtil.dip2px(110), UIUtil.dip2px(110))
                    .config(Bitmap.Config.RGB_565)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.placeholder_picture_3)
                    .error(R.drawable.placeholder_picture_3)
                    .into(imageView);
        }
    }

    /**
     * 加载一般白色的图片
     */
    public static void loadWhiteImage(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url))
            return;
        boolean isOnlyWifiPic = getIsOnlyWifiPic();
        if (!isOnlyWifiPic) {
            // No resize here, so the image is decoded at its full source size, which can take much
            // more memory than the fixed-size loaders.
            Picasso.with(context)
                    .load(url)
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.placeholder_download)
                    .error(R.drawable.placeholder_download)
                    .into(imageView);
        } else {
            Picasso.with(context)
                    .load(url)
                    .config(Bitmap.Config.RGB_565)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.placeholder_download)
                    .error(R.drawable.placeholder_download)
                    .into(imageView);
        }
    }

    /**
     * 加载一般轮播图图片（BANNER）
     */
    public static void loadBannerImage(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url))
            return;
        boolean isOnlyWifiPic = getIsOnlyWifiPic();
        if (!isOnlyWifiPic) {
            Picasso.with(context)
                    .load(url)
                    .centerCrop()
                    .resize(UIUtil.dip2px(360), UIUtil.dip2px(224))
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.placeholder_video)
                    .error(R.drawable.placeholder_video)
                    .into(imageView);
        } else {
            Picasso.with(context)
                    .load(url)
                    .centerCrop()
                    .resize(UIUtil.dip2px(360), UIUtil.dip2px(224))
                    .config(Bitmap.Config.RGB_565)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.placeholder_video)
                    .error(R.drawable.placeholder_video)
                    .into(imageView);
        }
    }

    /**
     * 加载竖向图片
     */
    public static void loadShuIcon(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url))
            return;
        boolean isOnlyWifiPic = getIsOnlyWifiPic();
        if (!isOnlyWifiPic) {
            Picasso.with(context)
                    .load(url)
                    .centerCrop()
                    .resize(UIUtil.dip2px(85), UIUtil.dip2px(175))
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.placeholder_picture_4)
                    .error(R.drawable.placeholder_picture_4)
                    .into(imageView);
        } else {
            Picasso.with(context)
                    .load(url)
                    .centerCrop()
                    .resize(UIUtil.dip2px(85), UIUtil.dip2px(175))
                    .config(Bitmap.Config.RGB_565)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.placeholder_picture_4)
                    .error(R.drawable.placeholder_picture_4)
                    .into(imageView);
        }
    }

    /**
     * 返回是否只从缓存加载图片：开启了仅WiFi显示图片且当前不是WiFi网络时为true
     */
    public static boolean getIsOnlyWifiPic() {
        // The stored "isOnlyWifiPic" preference, false when never saved, is read from the shared
        // "config" preferences.
        boolean isOnlyWifiPic = SharePreferenceUtil.getBoolean(DalviZaApplication.getInstance(),
                "isOnlyWifiPic", false);
        // 1 is the WiFi code from NetWorkStateUtils.isNetworkAvailable, so on WiFi the preference
        // is overridden. Example: preference true with mNetState 2 gives true (cache only);
        // preference true with mNetState 1 gives false; preference false always gives false.
        if (DalviZaApplication.mNetState == 1) {
            isOnlyWifiPic = false;
        }
        return isOnlyWifiPic;
    }

}
