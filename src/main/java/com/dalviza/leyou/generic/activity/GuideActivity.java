/*
 * Plays the bundled guide video over the whole screen and then opens MainActivity. The
 * "guideactivity" preference flag is saved as soon as the video is prepared, so the guide counts
 * as seen even when the user skips it. The skip button and video completion take the same path:
 * enterMainActivity, then finish.
 */
package com.dalviza.leyou.generic.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.dalviza.leyou.generic.DalviZaApplication;
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.utils.SharePreferenceUtil;
import com.umeng.analytics.MobclickAgent;

public class GuideActivity extends AppCompatActivity {

    private VideoView mVvGuideVideoview;
    private ImageView mIvBtnSkip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Registers so that DalviZaApplication.closeAllActivity can finish this screen; onDestroy
        // removes it again.
        DalviZaApplication.activityArrayList.add(this);
        mVvGuideVideoview = (VideoView) findViewById(R.id.vv_guide_videoview);
        mIvBtnSkip = (ImageView) findViewById(R.id.iv_btn_skip);
        //让视频铺满父布局
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT together with alignment to all four parent edges stretches the VideoView
        // over the whole RelativeLayout.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mVvGuideVideoview.setLayoutParams(layoutParams);

        //设置引导播放的数据视频地址
        String url1 = "android.resource://" + getPackageName() + "/" + R.raw.guide;
        // The android.resource URI built from the package name and R.raw.guide points the player
        // at the bundled raw video.
        mVvGuideVideoview.setVideoURI(Uri.parse(url1));

        // Playback starts only once the media is prepared, and the seen flag is written at that
        // same moment.
        mVvGuideVideoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                //设置为已经引导界面已经展示过了
                SharePreferenceUtil.saveBoolean(GuideActivity.this, "guideactivity", true);
                mVvGuideVideoview.start();
            }
        });
        //监听事件
        mIvBtnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity is started before finish() so the task does not end with no
                // activity.
                enterMainActivity();
                finish();
            }
        });
        mVvGuideVideoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                enterMainActivity();
                finish();
            }
        });
    }

    /**
     * Clears full screen on this window before MainActivity opens.
     */
    private void enterMainActivity() {
        //跳转到主界面前强制取消全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        startActivity(new Intent(GuideActivity.this, MainActivity.class));
    }



    protected void onPause() {
        super.onPause();
        // Pauses playback and reports the pause to the analytics agent.
        mVvGuideVideoview.pause();
        MobclickAgent.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        mVvGuideVideoview.resume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is paused again before the reference is dropped, because onPause has already
        // run by this point in the lifecycle.
        mVvGuideVideoview.pause();
        mVvGuideVideoview = null;
        DalviZaApplication.activityArrayList.remove(this);
    }
}
