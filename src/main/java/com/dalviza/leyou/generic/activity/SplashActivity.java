/*
 * Shows a launch screen over a 360-degree bitmap view inherited from MD360PlayerActivity, starts a
 * version check and, after a logo animation, moves on to the guide or main screen. The background
 * image is loaded through Picasso into ImageLoadTarget, which hands it to the VR library once both
 * the bitmap and the library's texture callback exist, in either order. The version check posts
 * its result as a sticky EventBus event rather than acting on it here. When the 1.5 s logo
 * animation ends, a 500 ms delay follows, then the next activity starts and this one finishes.
 */
package com.dalviza.leyou.generic.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;

import com.alibaba.fastjson.JSON;
import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.texture.MD360BitmapTexture;
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.bean.update.UpdateBean;
import com.dalviza.leyou.generic.eventbus.VersionNumber;
import com.dalviza.leyou.generic.http.DalviZaHttpClient;
import com.dalviza.leyou.generic.utils.Contants;
import com.dalviza.leyou.generic.utils.LogUtils;
import com.dalviza.leyou.generic.utils.SharePreferenceUtil;
import com.dalviza.leyou.generic.utils.UIUtil;
import com.dalviza.leyou.generic.video.MD360PlayerActivity;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;

import de.greenrobot.event.EventBus;

/**
 * 开屏页
 */
public class SplashActivity extends MD360PlayerActivity {

    private static final String TAG = "SplashActivity";
    /**
     * Held in a field because Picasso keeps only a weak reference to a Target; without it the
     * target could be collected before the bitmap arrives.
     */
    private ImageLoadTarget mTarget;
    /**
     * 网络请求Key
     */
    protected final String HTTP_TASK_KEY = "HttpTaskKey_" + this.hashCode();

    @Override
    protected void showNOMotion() {
    }

    @Override
    protected MDVRLibrary createVRLibrary() {
        // Built with motion interaction and pinch zoom; the bitmap provider only registers the
        // texture callback with mTarget, which delivers the bitmap now or once Picasso finishes.
        // Clicks are ignored.
        return MDVRLibrary.with(this).displayMode(MDVRLibrary.DISPLAY_MODE_NORMAL)
                .interactiveMode(MDVRLibrary.INTERACTIVE_MODE_MOTION)
                .asBitmap(new MDVRLibrary.IBitmapProvider() {
                    @Override
                    public void onProvideBitmap(final MD360BitmapTexture.Callback callback) {
                        loadImage(callback);
                    }
                })
                .listenGesture(new MDVRLibrary.IGestureListener() {
                    @Override
                    public void onClick(MotionEvent e) {

                    }
                })
                .pinchEnabled(true)
                .build(R.id.gl_view);
    }

    /**
     * 拦截所有按键事件
     *
     * @param keyCode 按键码
     * @param event   事件
     * @return 始终为true
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every key, Back included, so the splash cannot be left before the timed switch.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs first so mTarget is already set when the VR library's bitmap provider calls
        // loadImage, which would fail on a null target.
        prepareImage();
        LogUtils.i(TAG, System.currentTimeMillis() + "-1时间");
        super.onCreate(savedInstanceState);
        MobclickAgent.setDebugMode(true);

        // The inherited player controls, display switcher and progress bar are hidden, leaving
        // only the background and logo.
        mLlCtrol.setVisibility(View.GONE);
        mLlDisplay.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);

        LogUtils.i(TAG, System.currentTimeMillis() + "-2时间");

        //请求版本升级数据
        DalviZaHttpClient.getHomeData(Contants.UPDATE_VERSION, HTTP_TASK_KEY, new BaseHttpRequestCallback<String>() {
            @Override
            protected void onSuccess(String jsonStr) {
                super.onSuccess(jsonStr);
                // Null or empty bodies are ignored, and a parse failure is caught and only logged,
                // so the splash flow continues either way.
                if (jsonStr != null && !TextUtils.isEmpty(jsonStr)) {
                    try {
                        UpdateBean updateBean = JSON.parseObject(jsonStr, UpdateBean.class);
                        if (updateBean != null && updateBean.getData() != null) {
                            //最新版本描述
                            String updateMSG = updateBean.getData().getUpdate_msg();
                            //是否强制更新
                            String forceUpdate = updateBean.getData().getForce_update();
                            //下载路径
                            String downUrl = updateBean.getData().getDown_url();
                            // Posted sticky so a subscriber that registers later, such as a screen
                            // opened after this one, still receives the latest version info.
                            EventBus.getDefault().postSticky(new VersionNumber(forceUpdate, downUrl, updateMSG));
                            Log.i(TAG, "onSuccess: forceUpdate" + forceUpdate);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.i(TAG, "升级数据出错");
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                LogUtils.i(TAG, "版本检查更新失败" + msg);
            }
        });

        // The logo rises by the screen height minus 150 dp: with a 1920 px screen and dip2px(150)
        // returning 450, it moves up 1470 px while fading to full alpha over 1500 ms.
        int height = UIUtil.getScreenHeight(this) - UIUtil.dip2px(150);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mLlLogo, "translationY", -height);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mLlLogo, "alpha", 1f);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1500);
        animatorSet.playTogether(objectAnimator, objectAnimator2);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                //判断是看不是第一次打开应用
                final boolean mGuideactivity = SharePreferenceUtil.getBoolean(SplashActivity.this, "guideactivity", false);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!mGuideactivity) {
                            startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                        } else {
                            //关闭全屏显示
                            SplashActivity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        }
                        // Finishing drops the splash from the back stack, so Back from the next
                        // screen does not return here.
                        finish();
                    }
                }, 500);
            }
        });
    }

    /***********************加载一个初始化的背景图片********************************/
    private void prepareImage() {
        mTarget = new ImageLoadTarget();
        Picasso.with(this)
                .load(R.mipmap.bg_bitmap360)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(mTarget);
    }

    private void loadImage(MD360BitmapTexture.Callback callback) {
        mTarget.setCallback(callback);
    }

    /**
     * Bridges two asynchronous sides: whichever of onBitmapLoaded and setCallback runs second
     * delivers the bitmap, with mBitmap holding it when it arrives before the callback.
     */
    private class ImageLoadTarget implements Target {

        Bitmap mBitmap;

        MD360BitmapTexture.Callback mCallback;

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // The VR library is given the texture size before the bitmap is handed over.
            getVRLibrary().onTextureResize(bitmap.getWidth(), bitmap.getHeight());

            if (mCallback != null) {
                mCallback.texture(bitmap);
            } else {
                mBitmap = bitmap;
            }

            cancelBusy();
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }

        public void setCallback(MD360BitmapTexture.Callback callback) {
            mCallback = callback;

            // A bitmap that has already loaded is delivered at once; otherwise onBitmapLoaded will
            // deliver it to this callback.
            if (mBitmap != null) {
                mCallback.texture(mBitmap);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking is paired: onResume here and onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
