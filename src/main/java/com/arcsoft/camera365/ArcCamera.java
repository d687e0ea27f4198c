/*
 * Hosts the camera screen. onCreate fills the screen-size globals, builds a native CameraEngine
 * around a handle from JNI_UTILS.CreateAMCM, loads saved settings into ConfigMgr, then gives the
 * engine, config, handle and pick mode to a full-screen CameraManager view. Lifecycle callbacks,
 * key presses, back and focus changes are forwarded to that CameraManager, and engine events reach
 * it through onNotify. The three dispatch overrides share mbDispathEvent and ConfigMgr flags, so a
 * DOWN of one input kind (key, trackball or touch) turns off the other two until its UP arrives.
 * onPause saves ConfigMgr and two guide flags, which loadSerializedConfig reads back at start, and
 * onDestroy frees the native handle.
 */
package com.arcsoft.camera365;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.engine.def.JNI_UTILS;
import com.arcsoft.camera.modemgr.CameraManager;
import com.arcsoft.camera.systemmgr.LogTimeEx;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.MediaIntentUtils;
import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera.ui.UIGlobalDef;
import com.flurry.android.FlurryAgent;
import com.samsung.ui.PointsManager;

public class ArcCamera extends BaseActivity implements CameraEngine.NotifyCallback {

	/**
	 * Static reference to the live activity: set first thing in onCreate and cleared in onDestroy,
	 * so it is null before creation and after destruction.
	 */
	public static ArcCamera instance = null;

	private final String TAG = "ArcCamera ";
	private CameraEngine mCamEngine = null;
	private CameraManager mCameraManager = null;
	private ConfigMgr mConfigMgr = null;
	private LogTimeEx mTimeofLauch = null;
	private RelativeLayout mMainLayout = null;
	/**
	 * Decided on each DOWN and kept until the next DOWN; while false, the rest of that gesture is
	 * consumed here and never reaches the views.
	 */
	private boolean mbDispathEvent = true;
	/**
	 * Native handle from CreateAMCM; 0 means none, which onDestroy checks before freeing it.
	 */
	private int mhAMCMEX = 0;
	private int mPickMode = 0;
	/**
	 * Key code of the first, non-repeat DOWN; an UP carrying another code is swallowed by
	 * dispatchKeyEvent.
	 */
	private int mDownKeyCode = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// CamApplication.onCreate runs on a new instance with the application context, ahead of
		// every other setup step here.
		new CamApplication().onCreate(getApplicationContext());
		ArcCamera.instance = this;

		mTimeofLauch = new LogTimeEx();
		// get_I_TimeSpace logs each part's cost, and start_I_TimeAnalysis restarts the interval
		// for the next part; getTotalTimeSpace at the end reports the whole of onCreate.
		mTimeofLauch.start_All_TimeAnalysis();
		super.onCreate(savedInstanceState);
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "ArcCamera onCreate <----");
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "Model:" + android.os.Build.MODEL);

		// 设置初始亮度
		initScreenBrightness();

		// 根据分辨率设置公共数据结构数据
		initScreenSize();

		// 初始化设备特征码等（cpu是否支持neon等）
		initDeviceFeatures();

		// create camera engine
		mCamEngine = new CameraEngine();
		// Reads APP_SCREEN_SIZE, so initScreenSize must come first; a square or portrait window
		// counts as not landscape, e.g. 720x1280 gives false.
		boolean bLandscape = UIGlobalDef.APP_SCREEN_SIZE.width > UIGlobalDef.APP_SCREEN_SIZE.height ? true
				: false;

		mCamEngine.initCameraInfo(bLandscape);
		// The same handle goes to CameraManager.onCreate below and is released in onDestroy.
		mhAMCMEX = JNI_UTILS.CreateAMCM();
		mCamEngine.create(mhAMCMEX);
		// Engine events go to onNotify, which drops them until mCameraManager is built further
		// down.
		mCamEngine.setNotifyCallback(this, 0);

		// 创建配置管理器，load Config数据
		mConfigMgr = new ConfigMgr(this);
		// Must follow the ConfigMgr construction; the dispatch handlers later cast its values to
		// Boolean.
		loadSerializedConfig();

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "[SW performance launch ] onCreate (part1) cost: "
				+ mTimeofLauch.get_I_TimeSpace());
		mTimeofLauch.start_I_TimeAnalysis();

		// The pick mode read from the launching intent is passed to CameraManager.onCreate below.
		mPickMode = MediaIntentUtils.getIntentType(this);
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "mPickMode = " + mPickMode);

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "[SW performance launch ] onCreate (part2) cost: "
				+ mTimeofLauch.get_I_TimeSpace());
		mTimeofLauch.start_I_TimeAnalysis();
		mTimeofLauch.start_II_TimeAnalysis();

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "[SW performance launch ] onCreate (part3) cost:"
				+ mTimeofLauch.get_I_TimeSpace());
		mTimeofLauch.start_I_TimeAnalysis();

		mMainLayout = new RelativeLayout(this);
		setContentView(mMainLayout);
		mCameraManager = new CameraManager(this);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mMainLayout.addView(mCameraManager, rl);
		// 通知相机已创建
		mCameraManager.onNotify(
				UIGlobalDef.CAMAPP_NOTIFY_OPENPAGE_STATE, false);
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "CameraManager onCreate");

		mCameraManager.setLauchTime(mTimeofLauch);
		// CameraManager gets the engine, config, handle and pick mode only after it has been added
		// to the content layout.
		mCameraManager.onCreate(mCamEngine, mConfigMgr, mhAMCMEX, mPickMode);
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "[SW performance launch ] onCreate (all) cost: "
				+ mTimeofLauch.getTotalTimeSpace());
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "ArcCamera onCreate ---->");

	}

	/**
	 * Only in automatic brightness mode does the window get the fixed
	 * ArcGlobalDef.APP_SCREEN_BRIGHTNESS; in manual mode, or when the setting is missing (read as
	 * manual), window brightness is left as it is. On API 14 and above the system bars are also
	 * set to low profile.
	 */
	private void initScreenBrightness() {
		Window win = this.getWindow();
		android.view.WindowManager.LayoutParams params = win.getAttributes();

		// get screen brightness mode.
		int mode = Settings.System.getInt(getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

		// screen brightness get 0~255, set 0-0.1,1-1.0
		if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
			params.screenBrightness = ArcGlobalDef.APP_SCREEN_BRIGHTNESS;
		}

		// dim the system bars.
		if (Build.VERSION.SDK_INT >= 14) {
			params.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}
		win.setAttributes(params);
	}

	/**
	 * Writes the window size into UIGlobalDef globals and derives a 4:3 preview surface from the
	 * height, plus a review area equal to the full window.
	 */
	private void initScreenSize() {
		WindowManager wm = this.getWindowManager();
		Display d = wm.getDefaultDisplay();
		Point size = new Point();

		// Display.getSize exists from API 13; older releases fall back to getWidth and getHeight.
		if (Build.VERSION.SDK_INT >= 13) {
			d.getSize(size);
		} else {
			size.x = d.getWidth();
			size.y = d.getHeight();
		}

		// / 屏幕窗口大小
		UIGlobalDef.APP_SCREEN_SIZE.width = size.x;
		UIGlobalDef.APP_SCREEN_SIZE.height = size.y;

		// / 窗口布局确认
		UIGlobalDef.APP_SURFACE_SIZE.height = UIGlobalDef.APP_SCREEN_SIZE.height / 12 * 12;
		UIGlobalDef.APP_SURFACE_SIZE.width = UIGlobalDef.APP_SURFACE_SIZE.height * 4 / 3;

		// / 回顾窗口大小尺寸
		UIGlobalDef.APP_REVIEW_SIZE.width = UIGlobalDef.APP_SCREEN_SIZE.width;
		UIGlobalDef.APP_REVIEW_SIZE.height = UIGlobalDef.APP_SCREEN_SIZE.height;

		// / UI 资源尺寸初始化
		final DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "densityDpi = " + dm.densityDpi);
		// ScaleUtils is given the real size and density against a reference of 720x1280 at 320
		// dpi.
		ScaleUtils.scaleInit(UIGlobalDef.APP_SCREEN_SIZE.width,
				UIGlobalDef.APP_SCREEN_SIZE.height, dm.densityDpi, 720, 1280,
				320);
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "screen size= " + UIGlobalDef.APP_SCREEN_SIZE
				+ " preview size= " + UIGlobalDef.APP_SURFACE_SIZE);

	}

	private void initDeviceFeatures() {

		// Stored in a global, queried again on each onCreate.
		ArcGlobalDef.DEVICE_SUPPORT_NEON = JNI_UTILS.IsDeviceSupportNeon();
	}


	@Override
	public void onDestroy() {

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onDestroy <----");
		ArcCamera.instance = null;
		// CameraManager is released before the native handle it was given, and the handle is set
		// to 0 so it is not destroyed twice.
		if (mCameraManager != null) {
			mCameraManager.unInit();
			mCameraManager = null;
		}

		if (mhAMCMEX != 0) {

			JNI_UTILS.DestroyAMCM(mhAMCMEX);
			mhAMCMEX = 0;
		}

		FlurryAgent.onEndSession(this);
		super.onDestroy();
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onDestroy ---->");
	}

	@Override
	protected void onPause() {

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ArcCamera sleekui: onPause <----");
		// CameraManager is paused before the settings are saved, and both happen before
		// super.onPause.
		mCameraManager.onPause();
        serialize();
		super.onPause();
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ArcCamera sleekui: onPause ---->");
	}

	@Override
	protected void onResume() {

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ArcCamera sleekui: onResume <----");
		super.onResume();
		mCameraManager.onResume();
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "ArcCamera sleekui: onResume ---->");

		// startPointsCheck runs on every resume and again on each window focus change.
		PointsManager.startPointsCheck(this);

	}

	/**
	 * 描述：为了避免按下快门前的按键事件与快门事件冲突，此处用变量控制key和touch是否被拦截 mbDispathEvent
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// While CameraManager refuses dispatch, every key event is consumed; returning true stops
		// it from reaching the views.
		if (!mCameraManager.allowDispatch()) {
			// / 当前不允许分发事件
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "dispatchKeyEvent allowDispatch = "
					+ mCameraManager.allowDispatch());
			return true;

		}

		// / 禁止了硬件按键事件响应
		boolean bConfig = (Boolean) mConfigMgr
				.getConfig(ConfigMgr.KEY_CONFIG_ENABLE_KEY).value;
		if (!bConfig) {

			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "dispatchKeyEvent KEY_CONFIG_ENABLE_KEY = "
					+ bConfig);
			return true;
		}

		// ///action down
		if (event.getAction() == KeyEvent.ACTION_DOWN) {

			// / 通知后端禁止Touch和轨迹球事件
			mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_ENABLE_TOUCH, false);
			mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_ENABLE_TRACKBALL,
					false);

			// / 默认 返回响应本事件
			mbDispathEvent = true;

			// / 检测是否应该响应本事件
			bConfig = (Boolean) mConfigMgr
					.getConfig(ConfigMgr.KEY_CONFIG_APP_BUSY).value;
			if (bConfig) {
				// / 禁止响应本事件,不再响应UP事件
				mbDispathEvent = false;

				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "dispatchKeyEvent KEY_CONFIG_APP_BUSY = "
						+ bConfig + ",  event.getAction()" + event.getAction());
				return true;
			} else {
				// Only the first DOWN records the key code, so autorepeat does not change it.
				if (event.getRepeatCount() == 0) {

					mDownKeyCode = event.getKeyCode();
				}

			}
		}// / 响应对应的UP事件
		else if (event.getAction() == KeyEvent.ACTION_UP) {

			// / 起用Touch和轨迹球事件
			mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_ENABLE_TOUCH, true);
			mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_ENABLE_TRACKBALL, true);

			// An UP for a key other than the recorded one is consumed, e.g. a volume-up DOWN
			// followed by a menu UP.
			if (event.getKeyCode() != mDownKeyCode) {

				mbDispathEvent = false;
			}
		}

		// After a busy DOWN the flag stays false, so that gesture's UP is consumed too.
		if (!mbDispathEvent) {

			return true;
		}

		return super.dispatchKeyEvent(event);

	}

	/**
	 * 描述：为了避免按下快门前的按键事件与快门事件冲突，此处用变量控制key和touch是否被拦截 mbDispathEvent
	 */
	@Override
	public boolean dispatchTrackballEvent(MotionEvent ev) {

		if (!mCameraManager.allowDispatch()) {
			// / 当前不允许分发事件
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " dispatchTrackballEvent allowDispatch="
					+ mCameraManager.allowDispatch());
			return true;

		}

		// / 禁止了轨迹球事件响应
		boolean bConfig = (Boolean) mConfigMgr
				.getConfig(ConfigMgr.KEY_CONFIG_ENABLE_TRACKBALL).value;
		// Key and touch DOWNs clear this flag; unlike the key path, no code is recorded here.
		if (!bConfig) {

			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG
					+ "dispatchTrackballEvent KEY_CONFIG_ENABLE_TRACKBALL = "
					+ bConfig);
			return true;
		}

		// ///action down
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {

			// / 通知后端禁止Touch和硬件按键事件
			mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_ENABLE_TOUCH, false);
			mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_ENABLE_KEY, false);

			// / 默认 返回响应本事件
			mbDispathEvent = true;
			// / 检测是否应该响应本事件
			bConfig = (Boolean) mConfigMgr
					.getConfig(ConfigMgr.KEY_CONFIG_APP_BUSY).value;
			if (bConfig) {
				// / 禁止响应本事件,不再响应UP事件
				mbDispathEvent = false;

				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "dispatchTrackballEvent KEY_CONFIG_APP_BUSY = "
						+ bConfig + ",  event.getAction()" + ev.getAction());
				return true;
			}
		}// / 响应对应的UP事件
		else if (ev.getAction() == MotionEvent.ACTION_UP) {

			// / 起用Touch和硬件按键事件
			mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_ENABLE_TOUCH, true);
			mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_ENABLE_KEY, true);

		}

		if (!mbDispathEvent) {

			return true;
		}

		return super.dispatchTrackballEvent(ev);

	}

	/**
	 * 描述：为了避免按下快门前的按键事件与快门事件冲突，此处用变量控制key和touch是否被拦截 mbDispathEvent
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		if (!mCameraManager.allowDispatch()) {
			// / 当前不允许分发事件
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " dispatchTouchEvent allowDispatch="
					+ mCameraManager.allowDispatch());

			return true;

		}

		// / 禁止了Touch事件响应
		boolean bConfig = (Boolean) mConfigMgr
				.getConfig(ConfigMgr.KEY_CONFIG_ENABLE_TOUCH).value;
		if (!bConfig) {

			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " dispatchTouchEvent KEY_CONFIG_ENABLE_TOUCH = "
					+ bConfig );
			return true;
		}

		// ///action down
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			// / 通知后端禁止硬件按键和轨迹球事件
			mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_ENABLE_KEY, false);
			mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_ENABLE_TRACKBALL,
					false);

			// / 默认 返回响应本事件
			mbDispathEvent = true;

			// / 检测是否应该响应本事件
			bConfig = (Boolean) mConfigMgr
					.getConfig(ConfigMgr.KEY_CONFIG_APP_BUSY).value;
			// Unlike the key and trackball paths this branch does not return; the DOWN falls
			// through to the mbDispathEvent check below, which consumes it.
			if (bConfig) {
				// / 禁止响应本事件,不再响应UP事件
				mbDispathEvent = false;

				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "dispatchTouchEvent KEY_CONFIG_APP_BUSY = "
						+ bConfig + ", event.getAction()"
				);

			}
		}// / 响应对应的UP事件
		else if (event.getAction() == MotionEvent.ACTION_UP) {

			// / 起用硬件按键和轨迹球事件
			mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_ENABLE_KEY, true);
			mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_ENABLE_TRACKBALL, true);

			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG +
					" dispatchTouchEvent ACTION_UP: KEY_CONFIG_ENABLE_KEY = "
							+ true);

		}

		if (!mbDispathEvent) {

			return true;
		}

		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {

		// Held keys other than volume up, volume down and menu are consumed after their first
		// event, so only those three autorepeat into CameraManager.
		if (event.getRepeatCount() != 0) {

			if (keyCode != KeyEvent.KEYCODE_VOLUME_UP
					&& keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
					&& keyCode != KeyEvent.KEYCODE_MENU) {

				return true;
			}
		}

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onKeyDown keycode " + keyCode + "<----");
		boolean bRes = false;

		// While CameraManager disallows keys, the event is consumed without reaching it or the
		// superclass.
		if (!mCameraManager.allowKeyEvent()) {

			return true;
		}
		if (mCameraManager != null) {

			bRes = mCameraManager.onKeyDown(keyCode, event);
		}

		// The activity's default handling runs only when CameraManager did not take the key.
		if (!bRes) {

			bRes = super.onKeyDown(keyCode, event);
		}

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onKeyDown keycode " + keyCode + "res " + bRes
				+ " ---->");
		return bRes;
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onKeyUp keycode " + keyCode + "<----");
		boolean bRes = false;

		if (!mCameraManager.allowKeyEvent()) {

			return true;
		}

		if (mCameraManager != null) {

			bRes = mCameraManager.onKeyUp(keyCode, event);
		}

		if (!bRes) {

			bRes = super.onKeyUp(keyCode, event);
		}

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onKeyUp keycode " + keyCode + "res " + bRes
				+ " ---->");
		return bRes;
	}

	@Override
	public void onNotify(final int nNotifyID, final Object objParam,
			final int nUserData) {

		// Engine events that arrive before CameraManager is built in onCreate, or after onDestroy
		// clears it, are dropped; nUserData is not used.
		if (mCameraManager != null) {

			mCameraManager.onNotify(nNotifyID, objParam);
		}

	}

	@Override
	public void onBackPressed() {

		// super is not called, so back does not finish the activity here; closing is left to
		// CameraManager's finish animation.
		if (mCameraManager != null) {
			mCameraManager.doFinishAnimation();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "arccamera intent REQUEST_CONTACT_INSERT");
		// Only resultCode is checked; requestCode and data are not used, and any other result
		// leaves this activity open.
		switch (resultCode ) {
			// Result RESULT_BACK_TO_HOME from a child activity is passed on to this activity's caller
			// and then this activity closes.
			case ArcGlobalDef.RESULT_BACK_TO_HOME:
				setResult(ArcGlobalDef.RESULT_BACK_TO_HOME);
				finish();
				break;
		}
	}

	
	public CameraManager getCameraManager() {
		return mCameraManager;
	}

	public ConfigMgr getConfigMgr() {
		return mConfigMgr;
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onWindowFocusChanged " + hasFocus + " <----");
		if (mCameraManager != null) {
			mCameraManager.onWindowFocusChanged(hasFocus);
		}
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onWindowFocusChanged " + hasFocus + " ---->");
		PointsManager.startPointsCheck(this);
	}

	/**
	 * Saves ConfigMgr state and two guide flags; commit writes synchronously, so the values are
	 * stored before onPause returns.
	 */
	private void serialize() {

		mConfigMgr.serialize();

        // saved some user config status.
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("touch_shot_guide", ArcGlobalDef.SHOW_TOUCH_SHOT_GUIDE);
        editor.putBoolean("self_portrait_guide", ArcGlobalDef.SHOW_SELF_PORTRAIT_GUIDE);
        editor.commit();
    }

    /**
     * Mirror of serialize using the same preference keys; a missing key defaults to true, so a
     * first launch sets both guide flags true.
     */
    private void loadSerializedConfig() {

        mConfigMgr.loadSerializedConfig();

        // loaded some user config status.
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        ArcGlobalDef.SHOW_TOUCH_SHOT_GUIDE = sp.getBoolean("touch_shot_guide", true);
        ArcGlobalDef.SHOW_SELF_PORTRAIT_GUIDE = sp.getBoolean("self_portrait_guide", true);
    }
}
