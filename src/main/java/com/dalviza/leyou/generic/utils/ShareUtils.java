/*
 * Keeps the most recent share content in static fields and prepares a Umeng ShareAction from it.
 * share records the title, text, URL, image and activity, then builds a new ShareAction with those
 * values. getShareAction returns that action, or a bare one bound to the last stored activity when
 * share has not been called. Callers should call share before getShareAction.
 */
package com.dalviza.leyou.generic.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;

public class ShareUtils {

    /**
     * These public statics hold only the values passed to the latest share call and are
     * overwritten on every call.
     */
    public static String mTitle;
    public static String mContent;
    public static String mShareUrl;
    public static String mShareImg;
    public static Integer mDrawable;
    public static Activity mContext;
    //友盟分享
    private static UMImage image;
    private static ShareAction shareAction;

    /**
     * 设置分享内容，图片优先使用网络图片地址，其次使用本地资源
     */
    public static void share(Activity context, String title, String content, String shareUrl, String shareImg, Integer drawable) {
        mContext = context;
        mTitle = title;
        mContent = content;
        mShareUrl = shareUrl;
        mShareImg = shareImg;
        mDrawable = drawable;

        // A network image url wins over a local resource. If neither is given, the share carries
        // no image.
        if (!TextUtils.isEmpty(mShareImg)) {
            // A non-empty image URL takes priority; the drawable is used only when the URL is
            // empty.
            image = new UMImage(context, mShareImg);
        } else if (drawable != null) {
            image = new UMImage(context, drawable.intValue());
        } else {
            image = null;
        }

        // A new ShareAction replaces the previous one on every call, so a held reference to an
        // earlier action does not see new content.
        shareAction = new ShareAction(context);
        shareAction.withMedia(image);
        shareAction.withText(mContent);
        shareAction.withTitle(mTitle);
        shareAction.withTargetUrl(mShareUrl);
    }

    /**
     * 获取shareAction
     */
    public static ShareAction getShareAction() {
        // Without a prior share call, mContext is still null when the bare ShareAction is created.
        if (shareAction == null) {
            shareAction = new ShareAction(mContext);
        }
        return shareAction;
    }
}
