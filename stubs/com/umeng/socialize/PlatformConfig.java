// Stand-in for the share SDK's PlatformConfig: platform app keys; sharing through the platform apps needs none, so they are dropped.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
    }
}
