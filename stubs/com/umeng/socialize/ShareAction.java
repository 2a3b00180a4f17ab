// Stand-in for the share SDK's ShareAction: share() sends title, text and link with ACTION_SEND to the platform's app.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private final Activity mActivity;
    private String mText;
    private String mTitle;
    private String mTargetUrl;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    /**
     * The image is dropped in this stub and only text is shared, unlike the share SDK, which
     * attaches the UMImage to the share.
     */
    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        mTitle = title;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        mTargetUrl = url;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        // The platform's app: its short name (used in the "not install" message) and package.
        String name;
        String pkg;
        switch (mPlatform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                name = "weixin";
                pkg = "com.tencent.mm";
                break;
            case QQ:
            case QZONE:
                name = "qq";
                pkg = "com.tencent.mobileqq";
                break;
            default:
                name = "sina";
                pkg = "com.sina.weibo";
        }
        try {
            mActivity.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            if (mListener != null) mListener.onError(mPlatform, new Throwable(name + " not install"));
            return;
        }
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(mText)) text.append(mText);
        if (!TextUtils.isEmpty(mTargetUrl)) text.append(text.length() > 0 ? "\n" : "").append(mTargetUrl);
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(pkg)
                .putExtra(Intent.EXTRA_SUBJECT, mTitle).putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (mListener != null) mListener.onError(mPlatform, e);
            return;
        }
        if (mListener != null) mListener.onResult(mPlatform);
    }
}
