// Stand-in for the share SDK's Config: the redirect URL setting (unused by the platform-app share).
package com.umeng.socialize;

public class Config {
    public static String REDIRECT_URL = "";
}
