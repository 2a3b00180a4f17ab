// Stand-in for the share SDK's UMImage: a share image from a URL or a resource (the platform-app share sends text only).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }
}
