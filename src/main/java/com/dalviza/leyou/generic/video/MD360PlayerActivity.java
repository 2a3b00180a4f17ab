/*
 * Provides an abstract full-screen Activity that plays 360-degree video through an MDVRLibrary
 * supplied by the subclass, and wires up the shared player controls. onCreate builds the library
 * first, then binds the layout's views and attaches two spinners whose choices switch projection
 * and interaction modes. It also prepares a popup with three viewing options, and each option sets
 * the display mode and projection together. The popup is opened by showPopupWindow and closed by a
 * tap, by choosing an option or by a delayed runnable on mHandler. Lifecycle callbacks are passed
 * on to the library, and the activity sits in the application's activity list from onCreate until
 * onDestroy.
 */
package com.dalviza.leyou.generic.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.asha.vrlib.MDVRLibrary;
import com.dalviza.leyou.generic.DalviZaApplication;
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.utils.LogUtils;
import com.dalviza.leyou.generic.utils.UIUtil;

/**
 * Subclasses supply createVRLibrary and showNOMotion; onCreate and the popup handlers here decide
 * when each one is called.
 */
public abstract class MD360PlayerActivity extends Activity {


    private static final String TAG = "MD360PlayerActivity";
    protected MDVRLibrary mVRLibrary;
    protected ImageButton mIbtnBack,mIbtnPlayorpause, mIbtnMode;
    protected ProgressBar mProgressBar;
    protected TextView mTextCurrentTime, mTxtDurationTime;
    protected TextView mTvChangeDegree;   //切换原来-宽视野-360的按钮
    protected Spinner mSpinnerProjection;
    protected ImageView mLlLogo; //3D的小图标
    protected RelativeLayout mLlDisplay, mLlCtrol, mRlSpeedControl, mRlVolumeControl, mRlBrightnessControl, mRlBiggerPlayer;
    //左方控制器的左边图跟右边图
    protected ImageView mIvSpeed, mIvVolum;
    protected GLSurfaceView mGlView;
    /**
     * SparseArray keeps its keys sorted, so keyAt(index) follows key order, not the order of the
     * put calls.
     */
    private static final SparseArray<String> mDisplayMode = new SparseArray<>();
    private static final SparseArray<String> mProjectionMode = new SparseArray<>();
    protected static final SparseArray<String> mInteractiveMode = new SparseArray<>();
    private String interactionModeChoose = "INTERACTIVE_MODE_MOTION";
    /**
     * Created with the activity on the main thread, so its posted runnables run on the UI thread
     * and may touch views.
     */
    protected Handler mHandler = new Handler();

    //MD360PlayerActivity进入方式,titleName,路径
    public static void startVideo(Context context, Uri uri, String title) {
        // Every entry through this helper opens VideoPlayerActivity.
        start(context, uri, VideoPlayerActivity.class, title);
    }

    private static void start(Context context, Uri uri, Class<? extends Activity> clz, String title) {
        // The uri travels as the Intent data, which getUri reads back, and the title travels under
        // the "title" extra.
        Intent i = new Intent(context, clz);
        i.setData(uri);
        i.putExtra("title", title);
        context.startActivity(i);
    }

    static {
        // Keys 101 and 102 are the display-mode ids that the popup handlers pass to
        // switchDisplayMode.
        mDisplayMode.put(101, "普通模式");
        mDisplayMode.put(102, "眼镜模式  ");

        // Keys 1 and 2 are what the interaction spinner hands to switchInteractiveMode.
        mInteractiveMode.put(1, "感应控制");
        mInteractiveMode.put(2, "滑屏控制");

        // Because of key sorting, index 0 is 201 "SPHERE" and index 1 is 209 "PLANE FULL". The
        // popup handlers pick projections by these indexes.
        mProjectionMode.put(209, "PLANE FULL");
        mProjectionMode.put(201, "SPHERE");
    }
    protected GradientDrawable mCliclDrawable, mDrawable, mSpeedDrawable;
    protected LinearLayout mLlControl;     //需要消失以及显示的控制model
    protected SpinnerHelper.ClickHandler clickHandler;   //360的点击事件
    protected SpinnerHelper.ClickHandler clickHandlerInteract;   //inter的点击事件
    protected TextView mPopOriginal, mPop_360degree, mPop_360degreedown;   //弹窗弹出的东西
    protected PopupWindow mPopWindow;   //弹出窗口
    protected int interactionMode = 1;
    /**
     * When run, puts the mode button back to its drag selector image. It touches a view, so it has
     * to run on the main thread, for example through mHandler.
     */
    protected Runnable mChangeBackGroundmIbtnMode = new Runnable() {
        @Override
        public void run() {
            mIbtnMode.setImageResource(R.drawable.selector_player_btn_drag);
        }


    };

    /**
     * Called at most once per activity instance, the first time either 360 popup option is chosen.
     */
    protected abstract void showNOMotion();

    /**
     * Called in onCreate right after setContentView. The result must not be null, because the
     * spinner setup and every lifecycle method call into it.
     */
    protected abstract MDVRLibrary createVRLibrary();

    /**
     * Kept as a field so showPopupWindow can cancel a pending auto-dismiss before it schedules a
     * new one.
     */
    private Runnable mPopWindowunnable;   //关闭弹出窗
    private boolean isFirstClickPopItem;   //弹出的第一项是否点击了

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.i("MD360PlayerActivity",System.currentTimeMillis()+"-时间");
        super.onCreate(savedInstanceState);
        // Paired with the remove in onDestroy.
        DalviZaApplication.activityArrayList.add(this);
        //全屏显示
        Window window = getWindow();
        // Set before setContentView so the window is full screen from its first layout.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_player);
        // Runs after setContentView, so a subclass's createVRLibrary can look up views in the
        // activity_player layout.
        mVRLibrary = createVRLibrary();
        mIbtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        mIbtnPlayorpause = (ImageButton) findViewById(R.id.ibtn_playorpause);
        mTextCurrentTime = (TextView) findViewById(R.id.text_currentTime);
        mTxtDurationTime = (TextView) findViewById(R.id.text_durationTime);
        mIbtnMode = (ImageButton) findViewById(R.id.mode);
        mSpinnerProjection = (Spinner) findViewById(R.id.spinner_projection);
        mLlDisplay = (RelativeLayout) findViewById(R.id.ll_display);
        mLlCtrol = (RelativeLayout) findViewById(R.id.ll_ctrol);
        mLlLogo = (ImageView) findViewById(R.id.ll_logo);
        mTvChangeDegree = (TextView) findViewById(R.id.tv_change_degree);
        //titleName
        mTvName = (TextView) findViewById(R.id.tv_name);
        mRlSpeedControl = (RelativeLayout) findViewById(R.id.rl_speed_control);
        mIvSpeed = (ImageView) findViewById(R.id.iv_speed);
        mRlVolumeControl = (RelativeLayout) findViewById(R.id.rl_volume_control);
        mIvVolum = (ImageView) findViewById(R.id.iv_volum);
        mRlBrightnessControl = (RelativeLayout) findViewById(R.id.rl_brightness_control);
        mGlView = (GLSurfaceView) findViewById(R.id.gl_view);
        mRlBiggerPlayer = (RelativeLayout) findViewById(R.id.rl_bigger_player);
        mLlControl = (LinearLayout) findViewById(R.id.ll_control);
        //center bg
        mCliclDrawable = new GradientDrawable();
        mCliclDrawable.setShape(GradientDrawable.RECTANGLE);
        mCliclDrawable.setStroke(1, Color.parseColor("#ee4957"));
        mCliclDrawable.setCornerRadius(2);
        mCliclDrawable.setColor(Color.parseColor("#40000000"));
        //亮度声音背景
        mSpeedDrawable = new GradientDrawable();
        mSpeedDrawable.setShape(GradientDrawable.RECTANGLE);
        mSpeedDrawable.setStroke(0, 0);
        mSpeedDrawable.setCornerRadius(UIUtil.px2dip(20));
        mSpeedDrawable.setColor(Color.parseColor("#90000000"));
        // One drawable instance serves as the background of all three control panels.
        mRlSpeedControl.setBackgroundDrawable(mSpeedDrawable);
        mRlVolumeControl.setBackgroundDrawable(mSpeedDrawable);
        mRlBrightnessControl.setBackgroundDrawable(mSpeedDrawable);

        // Preselects the library's current projection. Choosing an item passes its key (201 or
        // 209) to switchProjectionMode. The handler is kept so the popup options can go through
        // the same path.
        clickHandler = SpinnerHelper.with(this).setData(mProjectionMode).setDefault(mVRLibrary.getProjectionMode()).setClickHandler(new SpinnerHelper.ClickHandler() {
            @Override
            public void onSpinnerClicked(int position, int key, String value) {
                mVRLibrary.switchProjectionMode(MD360PlayerActivity.this, key);
            }
        }).init(R.id.spinner_projection);

        // Same pattern for interaction: the spinner starts on the library's current interactive
        // mode and hands key 1 or 2 to switchInteractiveMode.
        clickHandlerInteract = SpinnerHelper.with(this).setData(mInteractiveMode).setDefault(mVRLibrary.getInteractiveMode()).setClickHandler(new SpinnerHelper.ClickHandler() {
            @Override
            public void onSpinnerClicked(int position, int key, String value) {
                mVRLibrary.switchInteractiveMode(MD360PlayerActivity.this, key);
            }
        }).init(R.id.spinner_interactive);

        //popwindow
        final View ItemChangeDegree = View.inflate(this, R.layout.item_chang_degree, null);
        mPopWindow = new PopupWindow(ItemChangeDegree);
        // A tap on the popup content outside the three option views closes the popup and restores
        // the degree button's look.
        ItemChangeDegree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopWindow.isShowing()) {
                    dismissPopAndChangeDegreeColor();
                }
            }
        });
        // Full-screen size lets the popup cover the player and catch those taps.
        mPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopOriginal = (TextView) ItemChangeDegree.findViewById(R.id.pop_original);
        mPop_360degree = (TextView) ItemChangeDegree.findViewById(R.id.pop_360degree);
        mPop_360degreedown = (TextView) ItemChangeDegree.findViewById(R.id.pop_360degreedown);
        //设置popwindow背景色
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //关闭popwindow的Runnable
        mPopWindowunnable = new Runnable() {
            @Override
            public void run() {
                dismissPopAndChangeDegreeColor();
            }
        };
        mPopOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Original": normal display mode 101 with index 1, which is key 209 (PLANE FULL).
                // The bottom control bar is shown and the mode button ends hidden.
                mTvChangeDegree.setText("原片");
                dismissPopAndChangeDegreeColor();
                mIbtnMode.setVisibility(View.VISIBLE);
                mVRLibrary.switchDisplayMode(MD360PlayerActivity.this, 101);
                if (clickHandler != null) clickHandler.onSpinnerClicked(1, mProjectionMode.keyAt(1), mProjectionMode.valueAt(1));
                mLlControl.setVisibility(View.VISIBLE);
                mIbtnMode.setVisibility(View.INVISIBLE);
            }
        });

        //360度的点击方法
        mPop_360degree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "360": normal display mode 101 with index 0, which is key 201 (SPHERE). The
                // control bar is removed and the mode button ends visible.
                mTvChangeDegree.setText("360");
                dismissPopAndChangeDegreeColor();
                mIbtnMode.setVisibility(View.VISIBLE);
                mVRLibrary.switchDisplayMode(MD360PlayerActivity.this, 101);
                if (clickHandler != null) clickHandler.onSpinnerClicked(0, mProjectionMode.keyAt(0), mProjectionMode.valueAt(0));
                mLlControl.setVisibility(View.GONE);
                mIbtnMode.setVisibility(View.VISIBLE);
                // The flag is shared with the "360 left-right" option, so whichever 360 option is
                // chosen first triggers showNOMotion, and neither triggers it again.
                if (!isFirstClickPopItem) {
                    MD360PlayerActivity.this.showNOMotion();
                    isFirstClickPopItem = true;
                }
            }
        });

        //360左右的点击方法
        mPop_360degreedown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "360 left-right": glasses display mode 102 with the SPHERE projection (key 201),
                // and the same control visibility as "360".
                mTvChangeDegree.setText("360左右");
                dismissPopAndChangeDegreeColor();
                mIbtnMode.setVisibility(View.INVISIBLE);
                mVRLibrary.switchDisplayMode(MD360PlayerActivity.this, 102);
                if (clickHandler != null) clickHandler.onSpinnerClicked(0, mProjectionMode.keyAt(0), mProjectionMode.valueAt(0));  //0为360模式
                mLlControl.setVisibility(View.GONE);
                mIbtnMode.setVisibility(View.VISIBLE);
                if (!isFirstClickPopItem) {
                    MD360PlayerActivity.this.showNOMotion();
                    isFirstClickPopItem = true;
                }
            }
        });
    }


    /**
     * 把按钮颜色与popwindow恢复原状
     */
    protected void dismissPopAndChangeDegreeColor() {
        // The degree button's text colour and background are reset even when the popup was not
        // showing.
        if (mPopWindow != null) mPopWindow.dismiss();
        mTvChangeDegree.setTextColor(Color.parseColor("#70ffffff"));
        mTvChangeDegree.setBackgroundResource(R.drawable.shape_change_degree);
    }

    /**
     * 显示popupwindow
     */
    protected void showPopupWindow() {
        // Cancelling first means repeated calls restart the two-second window, and an earlier
        // timer cannot close the newly shown popup.
        mHandler.removeCallbacks(mPopWindowunnable);
        if (null != mPopWindow) dismissPopAndChangeDegreeColor();
        // mPopWindow is created in onCreate, so this must not be called before onCreate has run.
        mPopWindow.showAtLocation(mTvChangeDegree, 10, 20, 20);
        // 2 * 1000 = 2000 ms, after which mPopWindowunnable closes the popup.
        mHandler.postDelayed(mPopWindowunnable, 2 * 1000);
    }


    protected TextView mTvName;   //标题名的view


    /**
     * Gives outside collaborators access to the library built in onCreate.
     */
    public MDVRLibrary getVRLibrary() {
        return mVRLibrary;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVRLibrary.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVRLibrary.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the library before the activity drops itself from the application's list.
        mVRLibrary.onDestroy();
        DalviZaApplication.activityArrayList.remove(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only for configuration changes the activity handles itself, and the
        // library then re-reads the orientation.
        mVRLibrary.onOrientationChanged(this);
    }

    public void cancelBusy() {

        // Hides the loading indicator. busy below shows it again.
        mProgressBar.setVisibility(View.GONE);
    }

    public void busy() {

        mProgressBar.setVisibility(View.VISIBLE);
    }

    protected Uri getUri() {
        final Intent i = getIntent();
        // Returns null when the activity has no Intent or the Intent carries no data.
        return i != null && i.getData() != null ? i.getData() : null;
    }
}
