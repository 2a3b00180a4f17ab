/*
 * Base activity that gives every screen the same frame: a shared layout with two alternative title
 * bars, a content area with loading, empty, error and reload states, a social share panel, a
 * short-lived cached-data banner and a pull-down header animation. In onCreate it finds all the
 * base views, then calls the subclass's initView, then wires the click listeners and builds the
 * share panel and its slide animations. Subclasses put their screen in with addToContentLayout and
 * then switch states with the show methods. Those methods read mContentView, so addToContentLayout
 * must run first. onDestroy undoes the registrations made in onCreate.
 */
package com.dalviza.leyou.generic.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpCycleContext;
import cn.finalteam.okhttpfinal.HttpTaskHandler;

import com.dalviza.leyou.generic.DalviZaApplication;
import com.dalviza.leyou.generic.R;
import com.dalviza.leyou.generic.utils.LogUtils;
import com.dalviza.leyou.generic.utils.ShareUtils;
import com.dalviza.leyou.generic.utils.ToastUtils;
import com.dalviza.leyou.generic.utils.UIUtil;
import com.dalviza.leyou.generic.widget.MyRoundProgressBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Implements HttpCycleContext so that HTTP tasks tagged with getHttpTaskKey can be removed
 * together when this activity is destroyed.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, HttpCycleContext {
	protected Context mContext;
	private static final String TAG = "BaseActivity";

	/**
	 * Picks which title bar setCenterTitle writes to. Only showBaseTitleUp changes it; the default
	 * false targets the up bar.
	 */
	private Boolean mIsFloatTitle = false;
	protected LinearLayout mBaseTitleUp;
	protected LinearLayout mBaseTitleFloat;

	protected View mUpTitleBar;
	protected RelativeLayout mUpLeftBg;
	protected ImageView mUpLeftMgView;
	protected ImageView mUpBackBtn;
	protected TextView mUpCenterTv;
	protected ImageView mUpMarginRight45MgView;
	protected ImageView mUpMarginRight0MgView;
	protected ImageView mUpMarginRight90MgView;
	protected TextView mUpRightTv;


	protected View mFloTitleBar;
	protected RelativeLayout mFloLeftBg;
	protected ImageView mFloLeftMgView;
	protected ImageView mFloBackBtn;
	protected TextView mFloCenterTv;
	protected RelativeLayout mFloMarginRight45Bg;
	protected ImageView mFloMarginRight45MgView;
	protected RelativeLayout mFloMarginRight0Bg;
	protected ImageView mFloMarginRight0MgView;
	protected ImageView mFloMarginRight90MgView;
	protected TextView mFloRightTv;


	protected FrameLayout mContentLayout;
	protected View mContentView;
	protected View mEmptyView;
	protected TextView mEmptyTv;
	protected View mErrorView;
	protected View mLoadingView;
	protected View mReloadView ;
	/**
	 * The handler posts mRunnable, which hides this banner after showCacheNoWifi has shown it.
	 */
	private RelativeLayout mCacheNoWifi;//缓存无wifi提示
	private Handler mHandler ;
	private Runnable mRunnable ;
	private ImageView mIvSkipLoadingCircle ; //加载转圈
	private RotateAnimation mLoadingRotateAnimation ;//加载转圈的动画
	private ImageView mLoadAnimationMgView ;//加载状态的动画范例
	private AnimationDrawable animationDrawable;


	// 分享面板显示/隐藏动画
	protected TranslateAnimation showAction;
	protected TranslateAnimation hideAction;

	protected LinearLayout mShareTerraceLay;
	protected RelativeLayout mShareLay;



	/**
	 * 标题栏头部下拉精确加载动画
	 */
	protected ImageView mIvCover;
	protected RotateAnimation mRotateAnimation;// 一直转的动画
	protected ImageView mIvBgCircle;
	protected ImageView mIvIconLoadingLogo;
	/**
	 * The key is per instance because it includes hashCode(). onDestroy passes it to
	 * HttpTaskHandler.removeTask.
	 */
	protected final String HTTP_TASK_KEY = "HttpTaskKey_" + hashCode();
	protected MyRoundProgressBar mRoundProgressBar;

	@Override
	public String getHttpTaskKey() {
		return HTTP_TASK_KEY;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Registers this screen in the application-wide list; onDestroy removes it again.
		DalviZaApplication.activityArrayList.add(this);
		setContentView(R.layout.activity_base);

		// mContext holds the application object, not this activity. It is used below for inflating
		// layouts and reading dimensions.
		mContext = DalviZaApplication.getInstance();
		mBaseTitleUp = (LinearLayout) findViewById(R.id.base_title_up);
		mBaseTitleFloat = (LinearLayout) findViewById(R.id.base_title_float);
		mCacheNoWifi = (RelativeLayout) findViewById(R.id.base_cache_nowifi) ;
		// A Handler built with no arguments binds to the current thread's looper, which in
		// onCreate is the main thread, so mRunnable can touch views.
		mHandler = new Handler() ;
		mRunnable = new Runnable() {
			@Override
			public void run() {
				mCacheNoWifi.setVisibility(View.GONE);
			}
		} ;


		/**
		 * 初始化 Up标题栏
		 */
		mUpTitleBar = (View) findViewById(R.id.base_title_u);
		// Both title bars use the same child ids, so each lookup goes through its own bar root.
		// That way the up and float fields point to separate views.
		mUpLeftBg = (RelativeLayout) mUpTitleBar.findViewById(R.id.base_topbar_left_bg);
		mUpLeftMgView = (ImageView) mUpTitleBar.findViewById(R.id.base_topbar_left_mgView);
		mUpBackBtn = (ImageView) mUpTitleBar.findViewById(R.id.base_topbar_iwvr_mgView);
		mUpCenterTv = (TextView) mUpTitleBar.findViewById(R.id.base_topbar_center_tv);
		mUpMarginRight0MgView = (ImageView) mUpTitleBar.findViewById(R.id.base_topbar_right0_mgView);
		mUpMarginRight45MgView = (ImageView) mUpTitleBar.findViewById(R.id.base_topbar_right_margin45_mgView);
		mUpMarginRight90MgView = (ImageView) mUpTitleBar.findViewById(R.id.base_topbar_right_margin90_mgView);
		mUpRightTv = (TextView) mUpTitleBar.findViewById(R.id.base_topbar_right_tv);




		/**
		 * 初始化 Flo标题栏
		 */
		mFloTitleBar = (View) findViewById(R.id.base_title_f);
		mFloLeftBg = (RelativeLayout) mFloTitleBar.findViewById(R.id.base_topbar_left_bg);
		mFloLeftMgView = (ImageView) mFloTitleBar.findViewById(R.id.base_topbar_left_mgView);
		mFloBackBtn = (ImageView) mFloTitleBar.findViewById(R.id.base_topbar_iwvr_mgView);
		mFloCenterTv = (TextView) mFloTitleBar.findViewById(R.id.base_topbar_center_tv);
		mFloMarginRight0Bg = (RelativeLayout) mFloTitleBar.findViewById(R.id.base_topbar_right0_bg);
		mFloMarginRight45Bg = (RelativeLayout) mFloTitleBar.findViewById(R.id.base_topbar_right45_bg);
		mFloMarginRight0MgView = (ImageView) mFloTitleBar.findViewById(R.id.base_topbar_right0_mgView);
		mFloMarginRight45MgView = (ImageView) mFloTitleBar.findViewById(R.id.base_topbar_right_margin45_mgView);
		mFloMarginRight90MgView = (ImageView) mFloTitleBar.findViewById(R.id.base_topbar_right_margin90_mgView);
		mFloRightTv = (TextView) mFloTitleBar.findViewById(R.id.base_topbar_right_tv);


		mContentLayout = (FrameLayout) findViewById(R.id.base_content_layout);

		mEmptyView = findViewById(R.id.base_empty_view);
		mEmptyTv = (TextView) findViewById(R.id.empty_hint);
		mErrorView = findViewById(R.id.base_error_view);
		mLoadingView = findViewById(R.id.base_loading_view);
		mIvSkipLoadingCircle = (ImageView)findViewById(R.id.iv_skip_loading_circle);

		// Spins the loading circle from 0 to 360 degrees around its own center, one turn per
		// second, forever. The linear interpolator keeps the speed constant.
		mLoadingRotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mLoadingRotateAnimation.setDuration(1000);
		mLoadingRotateAnimation.setRepeatMode(Animation.RESTART);
		mLoadingRotateAnimation.setRepeatCount(Animation.INFINITE);
		mLoadingRotateAnimation.setInterpolator(new LinearInterpolator());

		mReloadView = findViewById(R.id.base_reload_view) ;

		// initView runs after the base views are found but before the listeners, share() and
		// animation(). During initView, mShareLay, showAction and hideAction are therefore still
		// null.
		initView(LayoutInflater.from(mContext));
		// Only the left controls of both bars and the reload view are routed to onClick below.
		mUpLeftBg.setOnClickListener(this);
		mUpLeftMgView.setOnClickListener(this);
		mFloLeftBg.setOnClickListener(this);
		mFloLeftMgView.setOnClickListener(this);
		mReloadView.setOnClickListener(this);
		share();
		animation();
	}

	/**
	 * Starts with the share panel hidden. Tapping the backdrop, any platform button or cancel
	 * hides it and plays hideAction. A platform button also starts a share to that platform, with
	 * the result reported through mShareListener. This class never makes the panel visible;
	 * showAction exists for whoever does.
	 */
	protected void share() {
		mShareLay = (RelativeLayout) findViewById(R.id.share_lay);
		mShareLay.setVisibility(View.GONE);
		mShareTerraceLay = (LinearLayout) findViewById(R.id.share_terrace_lay);
		mShareLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mShareTerraceLay.startAnimation(hideAction);
				mShareLay.setVisibility(View.GONE);

			}
		});

		/* 新浪*/
		RelativeLayout mShareWeiBo = (RelativeLayout) findViewById(R.id.share_weibo);
		mShareWeiBo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mShareLay.setVisibility(View.GONE);
				mShareTerraceLay.startAnimation(hideAction);
				// Each platform handler follows the same steps and differs only in the SHARE_MEDIA
				// constant passed to setPlatform.
				ShareUtils.getShareAction().setPlatform(SHARE_MEDIA.SINA).setCallback(mShareListener).share();
			}
		});

		/*QQ*/
		RelativeLayout mShareQqOn = (RelativeLayout) findViewById(R.id.share_qq_friend);
		mShareQqOn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mShareLay.setVisibility(View.GONE);
				mShareTerraceLay.startAnimation(hideAction);
				ShareUtils.getShareAction().setPlatform(SHARE_MEDIA.QQ).setCallback(mShareListener).share();
			}
		});

		/*ｑｑzone */
		RelativeLayout mShareQzoneOn = (RelativeLayout) findViewById(R.id.share_qq_circle);
		mShareQzoneOn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mShareLay.setVisibility(View.GONE);
				mShareTerraceLay.startAnimation(hideAction);
				ShareUtils.getShareAction().setPlatform(SHARE_MEDIA.QZONE).setCallback(mShareListener).share();
			}
		});

		/*微信朋友圈*/

		RelativeLayout mShareWxcircle = (RelativeLayout) findViewById(R.id.share_weixin_circle);
		mShareWxcircle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mShareLay.setVisibility(View.GONE);
				mShareTerraceLay.startAnimation(hideAction);
				ShareUtils.getShareAction().setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(mShareListener).share();
			}
		});

		/*微信 friend*/
		RelativeLayout mShareWechat = (RelativeLayout) findViewById(R.id.share_weixin_friend);
		mShareWechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mShareLay.setVisibility(View.GONE);
				mShareTerraceLay.startAnimation(hideAction);
				ShareUtils.getShareAction().setPlatform(SHARE_MEDIA.WEIXIN).setCallback(mShareListener).share();
			}
		});

		/*cancel*/
		RelativeLayout mCancel = (RelativeLayout) findViewById(R.id.share_cancle);
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mShareLay.setVisibility(View.GONE);
				mShareTerraceLay.startAnimation(hideAction);
			}
		});
	}



	/**
	 * Both animations move the panel by its own height over 300 ms. showAction slides it up from
	 * one full height below into place, and hideAction slides it back down. setFillAfter keeps the
	 * end position after the animation finishes.
	 */
	public void animation() {

		showAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0f);
		showAction.setDuration(300);
		showAction.setFillAfter(true);

		hideAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		hideAction.setDuration(300);
		hideAction.setFillAfter(true);

	}


	/**
	 * Called once from onCreate, after the base views exist, so the subclass can build its content
	 * and call addToContentLayout here.
	 */
	protected abstract void initView(LayoutInflater inflater);

	/**
	 * Called from onClick when the user taps the reload view.
	 */
	protected abstract void loadData();

	/**
	 * MobclickAgent.onResume here and onPause below must stay paired so that the time spent on
	 * each screen is measured.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		// 统计页面
		MobclickAgent.onPause(this);
	}

	/**
	 * 根据传递过来的参数 true ：一级界面；false ：二级三级界面
	 *
	 * @param flag
	 */
	protected void showBaseTitleUp(boolean flag) {
		// true shows the up bar and false shows the float bar. The flag is recorded so that later
		// setCenterTitle calls write to the bar that is visible.
		if (flag) {
			mBaseTitleUp.setVisibility(View.VISIBLE);
			mBaseTitleFloat.setVisibility(View.GONE);
			mIsFloatTitle = false;
		} else {
			mBaseTitleUp.setVisibility(View.GONE);
			mBaseTitleFloat.setVisibility(View.VISIBLE);
			mIsFloatTitle = true;
		}
	}



	/**
	 * 添加内容视图
	 * @param view 内容视图
	 * @param hasTitle 是否拥有标题视图
	 */
	protected void addToContentLayout(View view, boolean hasTitle) {
		// Any existing layout params must be FrameLayout.LayoutParams, or the cast throws; null
		// gets full-size params. Adding the view at index 0 places it beneath the other children
		// of mContentLayout. A second call replaces mContentView but leaves the earlier view in
		// the layout.
		mContentView = view;
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
		if (lp == null)
			lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

		if (hasTitle)
			lp.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.activity_base_tilte_height);
		else
			lp.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.activity_base_no_title);
		view.setLayoutParams(lp);
		mContentLayout.addView(view, 0);
	}

	/**
	 * 显示内容视图
	 */
	protected void showContentView() {
		// Unlike the other states, this one also shows the float bar's right icon and then stops
		// the loading spin.
		mContentView.setVisibility(View.VISIBLE);
		mLoadingView.setVisibility(View.GONE);
		mReloadView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.GONE);
		mErrorView.setVisibility(View.GONE);
		mFloMarginRight0MgView.setVisibility(View.VISIBLE) ;
		stopAnim();
	}

	/**
	 * 显示加载中视图
	 */
	protected void showLoadingView() {
		// Hides the content view, so it throws if addToContentLayout has not run yet; the same
		// holds for the other state methods.
		mContentView.setVisibility(View.GONE);
		mLoadingView.setVisibility(View.VISIBLE);
		mReloadView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.GONE);
		mErrorView.setVisibility(View.GONE);
		// Both objects are created in onCreate, so the spin starts on every call after that.
		if (mLoadingRotateAnimation != null && mIvSkipLoadingCircle!=null) {
			mIvSkipLoadingCircle.startAnimation(mLoadingRotateAnimation);
		}
	}

	/**
	 * 网络不可用点击重试
	 */
	protected void showReloadView(){
		mContentView.setVisibility(View.GONE);
		mLoadingView.setVisibility(View.GONE);
		mReloadView.setVisibility(View.VISIBLE);
		mEmptyView.setVisibility(View.GONE);
		mErrorView.setVisibility(View.GONE);
		stopAnim();
	}


	/**
	 * 显示错误视图
	 */
	protected void showErrorView() {
		mContentView.setVisibility(View.GONE);
		mLoadingView.setVisibility(View.GONE);
		mReloadView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.GONE);
		mErrorView.setVisibility(View.VISIBLE);
		stopAnim();
	}

	/**
	 * 显示缓存但是没有联网的提提示框
	 */
	protected void showCacheNoWifi() {
		// Cancelling the pending hide first restarts the 2000 ms timer. For example, calls at 0 ms
		// and 1500 ms hide the banner at 3500 ms, not at 2000 ms.
		if(mRunnable!=null){
			mHandler.removeCallbacks(mRunnable);
		}

		mCacheNoWifi.setVisibility(View.VISIBLE);
		mHandler.postDelayed(mRunnable, 2000);
	}
	/**
	 * 显示空数据视图
	 */
	protected void showEmptyView(String text) {
		// A null or empty text keeps whatever hint was set before. The hint view is looked up
		// inside mEmptyView.
		if (!TextUtils.isEmpty(text)){
			TextView tv = (TextView) mEmptyView.findViewById(R.id.empty_hint);
			tv.setText(text);
		}
		showEmptyView();
	}




	/**
	 * 显示空数据视图
	 */
	protected void showEmptyView() {
		mContentView.setVisibility(View.GONE);
		mLoadingView.setVisibility(View.GONE);
		mReloadView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.VISIBLE);
		mErrorView.setVisibility(View.GONE);
		stopAnim();
	}

	/**
	 * 设置标题栏中间文字
	 * @param str
	 */
	protected void setCenterTitle(String str) {
		// If showBaseTitleUp has never been called, the text goes to the up bar, because
		// mIsFloatTitle starts false.
		if (mIsFloatTitle) {
			mFloCenterTv.setText(str);
		} else {
			mUpCenterTv.setText(str);
		}

	}

	/**
	 * Starts the given activity with no extras; the overload below also adds the bundle when it is
	 * not null.
	 */
	protected void startActivity(Class targerClass) {
		Intent intent = new Intent(this, targerClass);
		startActivity(intent);
	}

	protected void startActivity(Class targerClass, Bundle bundle) {
		Intent intent = new Intent(this, targerClass);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {

		// Both left controls fall through to finish(). A subclass that overrides onClick must call
		// super to keep the back and reload behaviour.
		switch (v.getId()) {
			case R.id.base_topbar_left_bg:

			case R.id.base_topbar_left_mgView:

				finish();
				break;




			case R.id.base_reload_view:
				loadData();
				break;
			default:
				break;
		}
	}

	/**
	 * 停止动画
	 */
	public void stopAnim() {
		// Clears the spin from the view and cancels the animation. Calling it when nothing is
		// spinning does no harm.
		if (mLoadingRotateAnimation != null && mIvSkipLoadingCircle != null) {
			mIvSkipLoadingCircle.clearAnimation();
			mLoadingRotateAnimation.cancel();
		}
	}


	/**
	 * Needs createHeaderView to have set the header fields first. While mRotateAnimation is
	 * non-null, repeated calls do not restart the spin. The pivot mRoundProgressBar.centre is
	 * passed as absolute pixels.
	 */
	protected void backAnimation() {
		//listView头部可拉动精确加载动画
		mIvCover.setVisibility(View.VISIBLE);
		if (mRotateAnimation == null) {
			mRoundProgressBar.setVisibility(View.INVISIBLE);
			mIvBgCircle.setVisibility(View.VISIBLE);
			mIvIconLoadingLogo.setVisibility(View.VISIBLE);
			mRotateAnimation = new RotateAnimation(0.0f, 360.0f, mRoundProgressBar.centre, mRoundProgressBar.centre);
			mRotateAnimation.setDuration(2000);    //两秒转一圈
			mRotateAnimation.setRepeatCount(Animation.INFINITE);    //一直转
			mIvBgCircle.startAnimation(mRotateAnimation);
		}
	}

	/**
	 * Maps the pull distance onto a progress value against 127 dp, using integer division and
	 * capping at 90. For example, if dip2px(127) gives 254, a distance of 127 yields 50 and a
	 * distance of 254 yields 100, which is then capped at 90.
	 */
	protected void setScrollDistance(int distance) {
		LogUtils.i(TAG, "distance" + distance);
		int px = UIUtil.dip2px(127);
		LogUtils.i(TAG, "px" + px);
		int progress = distance * 100 / px;
		if (progress >= 90) {
			progress = 90;
		}
		mRoundProgressBar.setProgress(progress);
	}

	/**
	 * Stops the header spin and restores the idle header: progress back to 0, ring visible, cover
	 * and circle hidden. Setting mRotateAnimation to null lets backAnimation start again. With no
	 * spin running this does nothing, which onDestroy relies on.
	 */
	protected void animationEnd() {
		if (mRotateAnimation != null) {
			mIvBgCircle.clearAnimation();
			mRotateAnimation.cancel();
			mRotateAnimation = null;
			mRoundProgressBar.setProgress(0);
			mRoundProgressBar.setVisibility(View.VISIBLE);
			mIvCover.setVisibility(View.INVISIBLE);
			mIvBgCircle.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Inflates the pull-down header with no parent and stores its parts in the fields used by
	 * backAnimation, setScrollDistance and animationEnd. The caller attaches the returned view.
	 * Calling it again repoints those fields to the new header.
	 */
	protected View createHeaderView() {
		View header = LayoutInflater.from(mContext).inflate(R.layout.layout_header_test, null);
		mRoundProgressBar = (MyRoundProgressBar) header.findViewById(R.id.RoundProgressBar);
		mRoundProgressBar.setProgress(10);
		mIvBgCircle = (ImageView) header.findViewById(R.id.iv_bg_circle);
		mIvIconLoadingLogo = (ImageView) header.findViewById(R.id.iv_icon_loading_logo);
		mIvCover = (ImageView) header.findViewById(R.id.iv_cover);
		return header;

	}


	@Override
	protected void onDestroy() {
		// Stops the loading spin before the superclass teardown. It then unregisters the screen,
		// drops the HTTP tasks under this key and resets the header.
		stopAnim();
		super.onDestroy();
		DalviZaApplication.activityArrayList.remove(this);
		Log.i(TAG, "onDestroy: 打开的界面关闭了");
		HttpTaskHandler.getInstance().removeTask(HTTP_TASK_KEY);
		animationEnd();
		// Removes every pending callback, including a queued banner hide, so nothing posted to
		// mHandler runs after the screen is gone.
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Shows a toast for success and for cancel. On error it stays silent only when the message
	 * equals one of the two not-installed strings; a null message still shows the failure toast.
	 */
	UMShareListener mShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA share_media) {
			ToastUtils.showToast(BaseActivity.this, "分享成功");
		}

		@Override
		public void onError(SHARE_MEDIA share_media, Throwable throwable) {
			String message = throwable.getMessage();
			if (message == null || (!message.equals("weixin not install") && !message.equals("qq not install"))) {
				ToastUtils.showToast(BaseActivity.this, "分享失败");
			}

		}

		@Override
		public void onCancel(SHARE_MEDIA share_media) {
			ToastUtils.showToast(BaseActivity.this, "取消分享");
		}
	};




}
