/*
 * Sets up process-wide state when the app starts: it records the network state, reads the version
 * name, channel id and device id, and configures the shared OkHttpFinal client to send those
 * values as common parameters. It then fires the side-menu request, registers push click handling
 * and share platforms, and builds a query-string suffix from the same values. The order in
 * onCreate matters: initOkHttpFinal and mContextParams read the statics that initEnvInformations
 * fills, and initEnvInformations reaches the application through mApp, so mApp is set first.
 * Activities register in activityArrayList so that closeAllActivity can finish them together, and
 * getResources pins the font scale to the default.
 */
package com.dalviza.leyou.generic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.OkHttpFinal;
import cn.finalteam.okhttpfinal.OkHttpFinalConfiguration;
import cn.finalteam.okhttpfinal.Part;

import com.alibaba.fastjson.JSON;
import com.dalviza.leyou.generic.bean.main.LeftMenuDataBean;
import com.dalviza.leyou.generic.bean.push.PushBean;
import com.dalviza.leyou.generic.eventbus.MyErrorCode;
import com.dalviza.leyou.generic.http.DalviZaHttpClient;
import com.dalviza.leyou.generic.utils.Contants;
import com.dalviza.leyou.generic.utils.JumpTypeUtils;
import com.dalviza.leyou.generic.utils.LogUtils;
import com.dalviza.leyou.generic.utils.NetWorkStateUtils;
import com.dalviza.leyou.generic.utils.ToastUtils;
import com.dalviza.leyou.generic.utils.UIUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.CookieJar;
import okhttp3.Headers;
import okhttp3.Interceptor;

public class DalviZaApplication extends Application {
    /**
     * Assigned in onCreate, so getInstance and any code that goes through mApp only work after the
     * application object has been created.
     */
    public static DalviZaApplication mApp;
    private static String mAppChannelId;
    private static String mAppVersionName;
    private static String mDeviceId;
    public static String mContextParams;
    public static Drawable mGlobalDarw;
    /**
     * Activities add themselves in onCreate and remove themselves in onDestroy; closeAllActivity
     * finishes every entry and then empties the list.
     */
    public static ArrayList<Activity> activityArrayList = new ArrayList<>();
    private static final String TAG = "DalviZaApplication";
    /**
     * Tags the home-data request. Because the tag includes hashCode(), it is unique to this
     * application instance.
     */
    protected final String HTTP_TASK_KEY = "HttpTaskKey_" + hashCode();
    /**
     * Taken once at startup and not refreshed here. SettingActivity treats a value of 0 as no
     * connection when it runs its own fresh check.
     */
    public static int mNetState = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because initEnvInformations and the push click handler reach the
        // application through mApp.
        mApp = this;
        //创建网络判断的属性
        mNetState = NetWorkStateUtils.isNetworkAvailable(this);
        // Fills the version name, channel id and device id before initOkHttpFinal copies them into
        // the common parameters. Calling it after that would leave those parameters null.
        initEnvInformations();
        //初始化okhttp
        initOkHttpFinal();
        //主页面数据获取
        getTabData();

        initpush();
        //-----------------------------------------------友盟
        UMShareAPI.get(this);
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");//KEY替换为自己申请的
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
        Config.REDIRECT_URL = "http://www.sina.com";
        // 开启场景采集
        MobclickAgent.setScenarioType(mApp, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // The same four values as the common HTTP parameters, formatted to append to a URL, for
        // example "&client_ver=2.0&platform=android&channel_id=...&device_id=...". Here client_ver
        // comes from UIUtil rather than mAppVersionName.
        mContextParams =
                "&client_ver=" + UIUtil.getPackageVersion(mApp) + "&platform=android" + "&channel_id=" + getChannalId() + "&device_id=" + getDeviceId_2();
    }

    private void initpush() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // Both callbacks are empty, so the device token is not stored anywhere in this code.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });

        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // msg.custom carries a JSON PushBean, and its skip type and content id are handed
                // to JumpTypeUtils.SkipTo with the application as context. An empty payload only
                // shows a toast.
                if (!TextUtils.isEmpty(msg.custom)) {
                    PushBean bean = JSON.parseObject(msg.custom, PushBean.class);
                    String skipType = bean.getSkip_type();
                    String skipContentId = bean.getSkip_content_id();
                    JumpTypeUtils.SkipTo(mApp, skipType, skipContentId);
                } else {
                    ToastUtils.showToast(mApp, "推送打开失败");
                }

            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);

    }

    private void initOkHttpFinal() {
        List<Part> commomParams = new ArrayList<>();
        Headers commonHeaders = new Headers.Builder().build();
        List<Interceptor> interceptorList = new ArrayList<Interceptor>();
        // These parts are attached to every request. Their values are read here only once, so
        // initEnvInformations must already have run.
        commomParams.add(0, new Part("client_ver", mAppVersionName));
        commomParams.add(1, new Part("platform", "android"));
        commomParams.add(2, new Part("channel_id", mAppChannelId));
        commomParams.add(3, new Part("device_id", getDeviceId_2()));
        OkHttpFinalConfiguration.Builder builder = new OkHttpFinalConfiguration.Builder();
        // Sets a 30000 ms timeout, keeps no cookies, and uses empty common headers and no extra
        // interceptors.
        builder.setCommenParams(commomParams).setCommenHeaders(commonHeaders).setTimeout(30000)
                .setInterceptors(interceptorList).setCookieJar(CookieJar.NO_COOKIES).setDebug(true);
        OkHttpFinal.getInstance().init(builder.build());
    }

    public static DalviZaApplication getInstance() {
        return mApp;
    }

    /**
     * 主界面数据获取
     */
    public void getTabData() {
        // Results go out as sticky EventBus posts, so a subscriber that registers after the
        // response arrives still receives the last value.
        DalviZaHttpClient.getHomeData(Contants.LEFT_MENUS, HTTP_TASK_KEY,
                new BaseHttpRequestCallback<String>() {
                    @Override
                    protected void onSuccess(Headers headers, String t) {
                        super.onSuccess(headers, t);
                        try {
                            // A parse that yields null or has no data posts nothing at all. Only a
                            // thrown exception posts an error code.
                            LeftMenuDataBean mBean = JSON.parseObject(t, LeftMenuDataBean.class);
                            if (mBean!=null&&mBean.getData()!=null){
                                EventBus.getDefault().postSticky(mBean);
                                LogUtils.i(TAG, "请求到侧边栏的数据了");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.i(TAG, "侧边栏数据出错");
                            EventBus.getDefault().postSticky(new MyErrorCode(BaseHttpRequestCallback.ERROR_RESPONSE_UNKNOWN));
                        }

                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        // Posts the client's error code so that subscribers can tell a failed load
                        // apart from one that is still pending.
                        EventBus.getDefault()
                                .postSticky(new MyErrorCode(errorCode));
                        LogUtils.i(TAG, "请求侧边栏的数据失败了"+errorCode+":"+msg);
                    }
                });
    }

    //获取服务器需要的参数
    private void initEnvInformations() {
        // Only NameNotFoundException is caught. When it is thrown, any field not yet assigned
        // stays null.
        PackageManager mPackageManager = DalviZaApplication.mApp.getPackageManager();
        try {

            PackageInfo packageInfo = mPackageManager.getPackageInfo(DalviZaApplication.mApp.getPackageName(), 0);
            ApplicationInfo appInfo = DalviZaApplication.mApp.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            TelephonyManager TelephonyMgr = (TelephonyManager) DalviZaApplication.mApp.getSystemService(Context.TELEPHONY_SERVICE);

            mAppVersionName = packageInfo.versionName;
            mAppChannelId = appInfo.metaData.getString("CHANNEL_ID");
            // This value can be null or empty, in which case getDeviceId_2 falls back to the
            // generated id.
            mDeviceId = TelephonyMgr.getDeviceId();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static String getChannalId() {
        return mAppChannelId;
    }

    /**
     * Returns the telephony id when it is present and otherwise a UUID string, so the device_id
     * sent to the server is never empty.
     */
    public static String getDeviceId_2() {
        if (TextUtils.isEmpty(mDeviceId)) {
            return getSecondDeviceId();
        } else {
            return mDeviceId;
        }
    }

    public static String getSecondDeviceId() {
        String serial;
        // Builds a digit string from the fixed prefix followed by the last digit of each Build
        // field's length. For example, a 7-character BRAND adds "7" and a 12-character MODEL adds
        // "2".
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10)
                + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10)
                + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
        try {
            // Reads Build.SERIAL through reflection. On any failure the fixed text "serial" is
            // used instead, so the result stays the same on a given device. The prefix string's
            // hashCode fills the UUID's high 64 bits and the serial's hashCode fills the low 64
            // bits.
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            serial = "serial";
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        }
    }

    public static String getContextParam() {
        return mContextParams;
    }

    public static void closeAllActivity() {
        // Finishes every registered activity and then clears the list, so the next run starts from
        // an empty list.
        if (activityArrayList != null) {
            for (Activity activity : activityArrayList) {
                activity.finish();
            }
            activityArrayList.clear();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // When the new font scale differs from 1, calling getResources resets it before the
        // superclass handles the change.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Every call checks the font scale, so text size does not follow the system font setting.
        // setToDefaults resets all fields of the new configuration, not only fontScale, before it
        // is applied.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

}
