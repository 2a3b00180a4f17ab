/*
 * Shows and edits settings: a Wi-Fi-only picture switch stored in preferences, the size of the
 * picasso-cache folder with a way to empty it, and a version check. Update data arrives as a
 * sticky VersionNumber event, so an event posted before this screen opened is delivered during
 * onCreate and fills forceUpdate, downUrl and update_msg. rlVersion branches on forceUpdate: "0"
 * reports that the app is up to date, "1" shows an update prompt whose confirm button checks the
 * network and queues a system download, and "2" only shows a toast.
 */
package com.dalviza.leyou.generic.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalviza.leyou.generic.DalviZaApplication;
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.eventbus.VersionNumber;
import com.dalviza.leyou.generic.utils.LogUtils;
import com.dalviza.leyou.generic.utils.NetWorkStateUtils;
import com.dalviza.leyou.generic.utils.SharePreferenceUtil;
import com.dalviza.leyou.generic.utils.ToastUtils;
import com.dalviza.leyou.generic.utils.UIUtil;
import com.dalviza.leyou.generic.widget.MyWebView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;

public class SettingActivity extends AppCompatActivity {

    private ImageView mIvSwitchWifiPicvideo;
    private TextView mTvCache;
    /**
     * Mirrors the stored "isOnlyWifiPic" preference. It is read in onCreate and flipped and saved
     * in rlSwitchWifiPicvideo.
     */
    private boolean isOnlyWifiPic = false;
    private RelativeLayout mBaseCacheNowifi;
    private Handler mHandler = new Handler();
    /**
     * Hides the no-network banner. showNoWiFi posts it with a 2000 ms delay.
     */
    private Runnable mRunnable;
    private File file;
    private TextView mTvCurrentVersion;
    /**
     * Stays null until a VersionNumber event arrives; while it is null, rlVersion matches no
     * branch and does nothing.
     */
    private String forceUpdate;
    private String downUrl;
    /**
     * Found once and then cached. After inflation the ViewStub keeps a reference to the inflated
     * layout, so later setVisibility calls show or hide that layout.
     */
    private ViewStub mStubUpdate;
    private String update_msg;
    private static final String TAG = "SettingActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        DalviZaApplication.activityArrayList.add(this);
        mIvSwitchWifiPicvideo = (ImageView) findViewById(R.id.iv_switch_wifi_picvideo);
        mTvCache = (TextView) findViewById(R.id.tv_cache);
        mTvCurrentVersion = (TextView) findViewById(R.id.tv_current_version);
        //当前版本
        mTvCurrentVersion.setText(UIUtil.getPackageVersion(this));

        mBaseCacheNowifi = (RelativeLayout) findViewById(R.id.base_cache_nowifi);
        mRunnable = new Runnable() {
            @Override
            public void run() {
                mBaseCacheNowifi.setVisibility(View.GONE);
            }
        };
        // registerSticky delivers the most recently posted VersionNumber right away. The matching
        // unregister happens in onDestroy.
        EventBus.getDefault().registerSticky(this);
        //从图片缓存的文件中获取缓存下来的数量
        file = new File(getCacheDir(), "picasso-cache");
        // Gives the size in bytes, which UIUtil then formats for display.
        long picassoCache = getPicassoCache(file);
        //格式化一下显示方式
        mTvCache.setText(UIUtil.getCacheSizeFormatM(picassoCache));

        //判断是否是仅在WiFi下加载图片
        isOnlyWifiPic = SharePreferenceUtil.getBoolean(this, "isOnlyWifiPic", false);

        // Makes the switch icon match the stored preference.
        if (!isOnlyWifiPic) {
            mIvSwitchWifiPicvideo.setImageResource(R.drawable.switch_off);
        } else {
            mIvSwitchWifiPicvideo.setImageResource(R.drawable.icon_switch_on);

        }
    }

    public void settingBack(View view) {
        finish();
    }

    /**
     * 点击仅在WiFi下才能
     *
     * @param view
     */
    public void rlSwitchWifiPicvideo(View view) {

        // Flips the flag and the icon together, then persists the new value.
        if (!isOnlyWifiPic) {
            mIvSwitchWifiPicvideo.setImageResource(R.drawable.icon_switch_on);
            isOnlyWifiPic = true;
        } else {
            mIvSwitchWifiPicvideo.setImageResource(R.drawable.switch_off);
            isOnlyWifiPic = false;
        }
        //把值存到本地
        SharePreferenceUtil.saveBoolean(this, "isOnlyWifiPic", isOnlyWifiPic);
    }

    /**清理缓存*/
    public void rlCleanCache(View view) {
        clearPicassoCache(file);
        // Sets the label directly instead of measuring the folder again.
        mTvCache.setText("0.0 MB");
        ToastUtils.showToast(SettingActivity.this, "缓存清理成功!");

    }

    /**点击版本检测*/
    public void rlVersion(View view) {
        /**有新版本*/
        if ("2".equals(forceUpdate)) {
            //下载最新版本
            ToastUtils.showToast(SettingActivity.this, "正在努力下载最新版本!");

        } else if ("1".equals(forceUpdate)) {
            // The stub is looked up only on the first "1" click and reused after that.
            if (mStubUpdate == null) {
                mStubUpdate = (ViewStub) findViewById(R.id.stub_update);
            }
            mStubUpdate.setVisibility(View.VISIBLE);
            Button mUpdateSure;
            // These views exist only inside the inflated update layout, so they are looked up
            // after the stub has been made visible.
            mUpdateSure = (Button) findViewById(R.id.update_sure);
            Button mUpdateCancle;
            mUpdateCancle = (Button) findViewById(R.id.update_cancle);
            MyWebView webUpdateMsg;
            webUpdateMsg = (MyWebView) findViewById(R.id.web_update_msg);
            //设置最大高度,最大高度是200dp,超过就只显示200dp
            webUpdateMsg.setMaxHeight(UIUtil.dip2px(200));
            //设置文本的对齐方式
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webUpdateMsg.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            }
            //根据设备的屏幕密度动态设置缩放比例
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int scale = dm.densityDpi;
            // densityDpi is compared against exact constants: 240 dpi maps to FAR and 160 dpi to
            // MEDIUM, while any other value, for example 320 or 480, maps to CLOSE.
            if (scale == DisplayMetrics.DENSITY_HIGH) {
                webUpdateMsg.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else if (scale == DisplayMetrics.DENSITY_MEDIUM) {
                webUpdateMsg.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            } else {
                webUpdateMsg.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
            }
            //加载更新说明
            webUpdateMsg.loadDataWithBaseURL(null, update_msg, "text/html", "utf-8", null);
            //添加更新提示监听,下载前先进行网络链接判断
            mUpdateSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks the network afresh on each click rather than reading the startup
                    // value. With 0 the banner appears and the prompt stays open.
                    int mNetState = NetWorkStateUtils.isNetworkAvailable(DalviZaApplication.getInstance());
                    if (mNetState == 0) {
                        showNoWiFi();
                    } else {
                        downLoad(downUrl);
                        // The prompt closes only after the download has been queued.
                        mStubUpdate.setVisibility(View.GONE);
                    }
                }
            });
            mUpdateCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mStubUpdate.setVisibility(View.GONE);
                }
            });
        }
        //不需要更新
        if ("0".equals(forceUpdate)) {
            // This is checked separately from the branches above, and "0" can only match here.
            ToastUtils.showToast(SettingActivity.this, "目前已是最新版本无需升级");
        }
    }


    /**
     * 递归删除
     */
    private void clearPicassoCache(File file) {
        //是文件就直接删除
        if (file.exists() && file.isFile()) {
            // Deletes files only. Directories, including the root, stay in place but are emptied.
            file.delete();
        }
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            for (File child : files) {
                if (child.isFile()) {
                    child.delete();
                }
                if (child.isDirectory()) {
                    clearPicassoCache(child);
                }
            }
        }
    }

    /**
     * 递归遍历文件大小,固定缓存文件夹,图片缓存文件有可能是固定的一部分,一次就可以直接得到了
     */
    private long getPicassoCache(File file) {
        // Sums file lengths recursively, and a missing folder or a plain file gives 0. For
        // example, files of 1024 and 2048 bytes plus a subfolder holding 512 bytes give 3584.
        long size = 0;

        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            for (File child : files) {
                if (child.isFile()) {
                    size = size + child.length();
                    //字节
                }
                if (child.isDirectory()) {
                    size = size + getPicassoCache(child);
                }
            }
        }
        //返回字节数
        return size;
    }

    /**
     * 最新的版本号和最新的apk地址,获取相关操作这个APK
     *
     * @param versionNumber
     */
    public void onEventMainThread(VersionNumber versionNumber) {
        // Each event overwrites the values from the previous one.
        forceUpdate = versionNumber.forceUpdate;
        downUrl = versionNumber.downUrl;
        update_msg = versionNumber.update_msg;
    }

    /**
     * system download
     *
     * @param url
     */
    private void downLoad(String url) {
        // The system DownloadManager performs the transfer, and this method only builds and queues
        // the request.
        DownloadManager downloadmanager = (DownloadManager) getSystemService
                (Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        // Creates the "iwanvrdir" folder inside the app's external Downloads directory. mkdir
        // creates only this last level.
        File dir = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                "iwanvrdir");
        if (!dir.exists()) {
            dir.mkdir();
        }

        // Targets the same folder as dir, with the file name myApp.apk.
        request.setDestinationInExternalFilesDir(SettingActivity.this, Environment
                .DIRECTORY_DOWNLOADS + "/iwanvrdir", "myApp.apk");
        LogUtils.i(TAG, "测试路径" + dir.getAbsolutePath());

        //在系统的下载管理中有下载项
        request.allowScanningByMediaScanner();

        //设置在下载期间和下载完成后的状态栏展示情况
        request.setVisibleInDownloadsUi(true);

        //设置在下载期间和下载完成后的通知栏标题和描述
        request.setTitle("爱玩VR");
        request.setDescription("你最好的VR娱乐助手");

        //添加要下载的Request队列中
        downloadmanager.enqueue(request);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DalviZaApplication.activityArrayList.remove(this);
        // Ends the sticky subscription that onCreate started.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void showNoWiFi() {
        // Cancels any pending hide, so repeated taps restart the 2000 ms window instead of hiding
        // the banner early.
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        mBaseCacheNowifi.setVisibility(View.VISIBLE);
        mHandler.postDelayed(mRunnable, 2000);
    }
}
