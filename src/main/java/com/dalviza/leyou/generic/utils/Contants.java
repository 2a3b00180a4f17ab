/*
 * Builds every endpoint URL once, at class load, by appending a fixed path to a server base. The
 * base comes from a system property with a built-in default. server() normalizes the base so each
 * path joins it with exactly one slash.
 */
package com.dalviza.leyou.generic.utils;

/**
 * 服务器地址：系统属性 dalviza.server，默认本机的内容服务器
 */
public class Contants {
    /**
     * Must stay declared above the URL constants. It is not a compile-time constant, so static
     * fields initialize in text order, and constants placed above it would be built on the text
     * "null".
     */
    private static final String SERVER = server();

    public static final String LEFT_MENUS = SERVER + "api/left_menus";
    public static final String UPDATE_VERSION = SERVER + "api/update_version";
    public static final String HOME_PAGE = SERVER + "api/home";
    public static final String VIDEO_HOME = SERVER + "api/video/home";
    public static final String GAME_HOME = SERVER + "api/game/home";
    public static final String GAME_SELECT = SERVER + "api/game/select";
    public static final String NEWS_HOME = SERVER + "api/news/home";
    public static final String GAME_DETAIL = SERVER + "api/game/detail";
    public static final String NEWS_DETAIL = SERVER + "api/news/detail";
    public static final String VIDEO_DETAIL = SERVER + "api/video/detail";
    public static final String GAME_COLLECTION = SERVER + "api/game/collection";
    public static final String NEWS_COLLECTION = SERVER + "api/news/collection";
    public static final String VIDEO_COLLECTION = SERVER + "api/video/collection";
    public static final String PRISE_FAVORITE = SERVER + "api/favorite";
    public static final String GAME_SHARE = SERVER + "share/game";
    public static final String NEWS_SHARE = SERVER + "share/news";
    public static final String VIDEO_SHARE = SERVER + "share/video";

    private static String server() {
        // Read once, when the class is first loaded; setting the property afterwards changes no
        // URL.
        String s = System.getProperty("dalviza.server", "http://127.0.0.1:8848/");
        // A base given without a trailing slash gets one, so "api/home" is joined after a single
        // separator.
        return s.endsWith("/") ? s : s + "/";
    }
}
