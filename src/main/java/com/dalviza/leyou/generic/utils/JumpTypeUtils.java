/*
 * Opens a screen chosen by a numeric type string and hands it the content id under the "skipId"
 * extra. The four-argument SkipTo parses the type, maps codes 1 to 8 to a detail, collection or
 * web activity, and starts it as a new task. Any other code, including an empty type, starts
 * nothing. The three-argument SkipTo dispatches directly when PackageUtils reports the app as
 * running. Otherwise it starts MainActivity with the raw type and id under the "skipType" and
 * "skipContentId" extras.
 */
package com.dalviza.leyou.generic.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalviza.leyou.generic.activity.MainActivity;
import com.dalviza.leyou.generic.activity.collection.GameCollectionActivity;
import com.dalviza.leyou.generic.activity.collection.NewsCollectionActivity;
import com.dalviza.leyou.generic.activity.collection.VideoCollectionActivity;
import com.dalviza.leyou.generic.activity.game.GameDetailActivity;
import com.dalviza.leyou.generic.activity.news.NewsDetailActivity;
import com.dalviza.leyou.generic.activity.video.VideoDetailActivity;
import com.dalviza.leyou.generic.activity.web.ComWebActivity;

public class JumpTypeUtils {
    /**
     * 跳转到相应页面
     */
    public static void SkipTo(Context context, String type, String skipId, String skip_title, String skip_url) {
        // -1 matches no case, so a null or empty type leaves the switch without starting anything;
        // a non-numeric type throws NumberFormatException from parseInt.
        int skipType = -1;
        if (!TextUtils.isEmpty(type)) {
            skipType = Integer.parseInt(type);
        }
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity, for
        // example an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Example: type "3" with skipId "42" starts NewsDetailActivity with skipId "42"; type "9"
        // matches no case and returns silently.
        switch (skipType) {
            case 1: // 内链网页
                intent.putExtra("skipId", skipId);
                // Codes 1 and 8 both open ComWebActivity; only the boolean "neiLian" extra tells
                // them apart, true here and false for code 8.
                intent.putExtra("neiLian", true);
                intent.setClass(context, ComWebActivity.class);
                context.startActivity(intent);
                break;
            case 2:
                intent.putExtra("skipId", skipId);// 游戏ID编号
                intent.setClass(context, GameDetailActivity.class);
                context.startActivity(intent);
                break;
            case 3:
                intent.putExtra("skipId", skipId);// 新闻ID编号
                intent.setClass(context, NewsDetailActivity.class);
                context.startActivity(intent);
                break;
            case 4:
                intent.putExtra("skipId", skipId);// 视频ID编号
                intent.setClass(context, VideoDetailActivity.class);
                context.startActivity(intent);
                break;
            case 5: // 跳转到游戏分类列表
                // Codes 5 to 7 pass a category id instead of a content id, under the same "skipId"
                // key, to the matching collection activity.
                intent.putExtra("skipId", skipId);// 分类ID编号
                intent.setClass(context, GameCollectionActivity.class);
                context.startActivity(intent);
                break;
            case 6: // 跳转到新闻分类列表
                intent.putExtra("skipId", skipId);// 分类ID编号
                intent.setClass(context, NewsCollectionActivity.class);
                context.startActivity(intent);
                break;
            case 7: // 跳转到视频分类列表
                intent.putExtra("skipId", skipId);// 分类ID编号
                intent.setClass(context, VideoCollectionActivity.class);
                context.startActivity(intent);
                break;
            case 8: // 跳转到外链(WebURL)
                intent.putExtra("skipId", skipId);
                intent.putExtra("neiLian", false);
                intent.setClass(context, ComWebActivity.class);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * 跳转到相应页面；应用未运行时先启动主页面，由其完成跳转
     */
    public static void SkipTo(Context context, String type, String skipId) {
        // When the app is running, the four-argument overload runs at once with a null title and
        // URL.
        if(PackageUtils.isAppRunning(context)){
            SkipTo(context, type, skipId, null,null);
        }else{
            // When the app is not running, MainActivity is started instead and receives the
            // unparsed type and id under different extra keys from "skipId", so it must read
            // "skipType" and "skipContentId".
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("skipType", type);
            intent.putExtra("skipContentId", skipId);
            context.startActivity(intent);
        }
    }
}
