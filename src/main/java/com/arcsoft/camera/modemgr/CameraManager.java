/*
 * Hosts the camera screen as a RelativeLayout and owns the lifecycle of one capture-mode view at a
 * time. onCreate stores the engine and config, builds the bars, overlays and controllers, and
 * starts a background thread that opens the camera. The first surfaceChanged joins that thread and
 * posts CAMPP_MSG_APP_INIT, whose handler runs init() and then doOnResume(). Mode and sensor
 * changes go through switchMode, which destroys the current mode, optionally reopens the engine,
 * creates the new mode and restarts preview. Config changes and notifications not handled here go
 * to the active mode, and mbInitialized and mbPaused decide which lifecycle steps run.
 */
package com.arcsoft.camera.modemgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.Camera.CameraInfo;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.camera.capturemgr.CaptureController;
import com.arcsoft.camera.configmgr.ConfigGlobalDefine;
import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.engine.EngineGlobalDefine;
import com.arcsoft.camera.engine.MParameters;
import com.arcsoft.camera.engine.def.MCameraInfo;
import com.arcsoft.camera.engine.def.MSize;
import com.arcsoft.camera.facemgr.FaceController;
import com.arcsoft.camera.focusmgr.FocusController;
import com.arcsoft.camera.systemmgr.IBase;
import com.arcsoft.camera.systemmgr.ImageSaver;
import com.arcsoft.camera.systemmgr.JUtils;
import com.arcsoft.camera.systemmgr.LocationMgr;
import com.arcsoft.camera.systemmgr.LogTimeEx;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.MathUtils;
import com.arcsoft.camera.systemmgr.MediaManager;
import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera.systemmgr.SoundPlayer;
import com.arcsoft.camera.systemmgr.SystemReceiverMgr;
import com.arcsoft.camera.systemmgr.ToastMgr;
import com.arcsoft.camera.timermgr.TimerController;
import com.arcsoft.camera.timermgr.TimerUI;
import com.arcsoft.camera.ui.GuidePage;
import com.arcsoft.camera.ui.PreviewBottomBar;
import com.arcsoft.camera.ui.PreviewLayout;
import com.arcsoft.camera.ui.PreviewTopBar;
import com.arcsoft.camera.ui.SwitchAnimation;
import com.arcsoft.camera.ui.UIGlobalDef;
import com.arcsoft.camera.ui.ZoomSeekbar;
import com.arcsoft.camera365.ArcGlobalDef;
import com.arcsoft.camera365.R;

/**
 * CameraManager is responsible for managing a CameraEngine object
 * and creating, displaying, switching a subclass of AbsCameraMode (eg,
 * ModeAuto)
 */
public class CameraManager extends RelativeLayout implements IBase,
		SurfaceHolder.Callback, ConfigMgr.OnConfigChangedListener {
	/**
	 * View ids for the children, so RelativeLayout rules such as ABOVE BOTTOM_BAR_ID and BELOW
	 * TOP_BAR_ID can refer to views by id.
	 */
	public static final int PREVIEW_SURFACE_ID = 2113929216;
	public static final int GUIDE_PAGE_ID = 2113929217;
	public static final int BOTTOM_BAR_ID = 2113929218;
	public static final int TOP_BAR_ID = 2113929219;
	public static final int ZOOM_BAR_ID = 2113929224;
	public static final int LONG_TOAST_ID = 2113929238;

	private static final String TAG = "CameraManager ";
	/**
	 * Child index for the preview layout: the background view sits at index 0, so the preview
	 * draws right above it.
	 */
	public static final int PREVIEW_SURFACE_LEVEL = 1;
	
	/**
	 * Child index at which each mode view is inserted. After onCreate the children are
	 * background(0), preview(1), top bar(2), zoom bar(3) and switch animation(4), so a mode
	 * inserted at 4 draws above the first four and below the switch animation, bottom bar, guide
	 * page and long toast.
	 */
	private static final int PREVIEW_UI_LEVEL = 4;

	/**
	 * Flags for switchMode: 0 applies the given mode, and 2 moves to the next sensor and ignores
	 * the mode argument.
	 */
	private static final int SWITCHMODE_FLAG_CHANGE_STILLMODE = 0;
	private static final int SWITCHMODE_FLAG_CHANGE_SENSORID = 2;
	/**
	 * Keys for SoundPlayer; onCreate loads only SOUND_KEY_TIMER.
	 */
	public static final int SOUND_KEY_TIMER = 4097;
	public static final int SOUND_KEY_NORMAL = 4098;
	public static final int SOUND_KEY_FOCUS = 4099;

	// cancel busy time delayed 100ms
	public static final int CANCEL_BUSY_TIME_DELAYED = 100;
	private Context mContext = null;
	private CameraEngine mCamEngine = null;
	/**
	 * Passed unchanged to every mode through mBaseInfo and not otherwise used here.
	 */
	private int mhAMCMEX = 0;
	private int mPickMode = 0;
	/**
	 * Intent extras that default to 0. mPreviewFix is added to the front-camera display
	 * orientation, and mCaptureFix is handed to the modes.
	 */
	private int mPreviewFix = 0;
	private int mCaptureFix = 0;
	/**
	 * The active mode view. It is null before the first createMode, between destroyMode and
	 * createMode, and after unInit, so every forwarding call checks it.
	 */
	private AbsCameraMode mModeBase = null;
	private PreviewTopBar mPreviewTopBar = null;
	private PreviewBottomBar mPreviewBottomBar = null;
	private PreviewLayout mPreviewLayout = null;
	private GuidePage mGuidePage = null;

	private ToastMgr mToastMgr = null;
	private TextView mLongToast = null;

	private ConfigMgr mConfigMgr = null;
	private MediaManager mMediaManager = null;
	private SystemReceiverMgr mSystemReceiverMgr = null;
	private ImageSaver mImageSaver = null;
	private SoundPlayer mSoundPlayer = null;
	/**
	 * Built in init(). Until then it is null, which onPause uses to skip the mode's onPause before
	 * initialization.
	 */
	private AbsCameraMode.ModeBaseInfo mBaseInfo = null;
	private SwitchAnimation mSwitchAnim = null;

	private LogTimeEx mLogTime = null;

	private CaptureController mCaptureController = null;
	private FocusController mFocusController = null;
	private FaceController mFaceController = null;
	private TimerUI mTimerUI = null;

	/**
	 * Bound to the looper of the thread that constructs this view. Sensor switches and first-time
	 * init are posted here so they run outside the callback that requested them.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UIGlobalDef.CAMAPP_MSG_SWITCH_SENSOR:
				// switch to the next camera sensor
				mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_APP_BUSY, true);
				switchMode(CameraManager.SWITCHMODE_FLAG_CHANGE_SENSORID, 0);
				mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_APP_BUSY, false);
				break;
			case UIGlobalDef.CAMPP_MSG_APP_INIT:
				mLogTime.start_III_TimeAnalysis();
				// Set before init() so that surfaceChanged takes its re-attach branch from now on
				// and joinDevicePowerOnThread stops joining.
				mbInitialized = true;
				init();
				doOnResume();
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
						"CameraManager [SW performance launch ] ui init cost: "
								+ mLogTime.get_III_TimeSpace());
				if (mTimeofLauch != null) {
					LogUtils.LOG(
							LogUtils.LOG_LEVEL_DBG,
							"CameraManager [SW performance launch ] Total time (except application onCreate Time): "
									+ mTimeofLauch.getTotalTimeSpace());
				}
				break;
			default:
				// Any other message, for example from the TimerController that was given mHandler,
				// belongs to the current mode.
				if (mModeBase != null) {
					mModeBase.handleMessage(msg);
				}
				break;
			}
		}
	};
	/**
	 * Opens the camera in parallel with UI construction; joined in surfaceChanged and onPause
	 * before the engine is used.
	 */
	private DevicePowerOnThread mDevicePowerOnThread = null;
	// set once the UI has been initialized after the first surfaceChanged().
	private boolean mbInitialized = false;

	// set in onPause() so that no camera action is done while paused;
	// in onResume(), we set mbPaused to false.
	private boolean mbPaused = false;

	private SurfaceHolder mSurfaceHolder = null;
	private LogTimeEx mTimeofLauch = null;

	public CameraManager(Context context) {
		super(context);
		this.mContext = context;
	}

	public CameraManager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public void onCreate(CameraEngine camEngine, ConfigMgr configMgr,
			int hAMCMEX, int iPickMode) {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "CameraManager onCreate <----");
		// mContext must be an Activity; the same cast recurs for the intent, display rotation and
		// finish().
		Intent intent = ((Activity) mContext).getIntent();
		mPreviewFix = intent.getIntExtra("preview_fix", 0);
		mCaptureFix = intent.getIntExtra("capture_fix", 0);

		mLogTime = new LogTimeEx();
		mLogTime.start_All_TimeAnalysis();

		mCamEngine = camEngine;
		this.mConfigMgr = configMgr;
		mhAMCMEX = hAMCMEX;
		mPickMode = iPickMode;

		this.mConfigMgr.setListener(this);

		// With at most one camera the id is forced to the back camera before the power-on thread
		// reads it, and the top bar later hides its switch-sensor button.
		if (mCamEngine.getNumOfCameras() <= 1) {
			this.mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_CAMERAID,
					CameraInfo.CAMERA_FACING_BACK);
		}

		// Started only after KEY_CONFIG_CAMERAID is settled, because run() reads it to decide
		// which camera to open.
		mDevicePowerOnThread = new DevicePowerOnThread();
		mDevicePowerOnThread.start();
		LogUtils.LOG(
				LogUtils.LOG_LEVEL_DBG,
				"CameraManager Start thread to PowerOn Camera Device, property="
						+ mDevicePowerOnThread.getPriority());

		View bgView = new View(this.mContext);
		bgView.setBackgroundResource(R.drawable.common_background_pattern);
		LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Index 0 keeps the background pattern below every later child.
		addView(bgView, 0);

		// Surface Sensor IMAGE
		mPreviewLayout = new PreviewLayout(mContext, this);
		mPreviewLayout.setId(PREVIEW_SURFACE_ID);
		addView(mPreviewLayout, CameraManager.PREVIEW_SURFACE_LEVEL);
		LogUtils.LOG(
				LogUtils.LOG_LEVEL_DBG,
				"CameraManager onCreate before switch mode cost: "
						+ mLogTime.get_I_TimeSpace());

		mLogTime.start_I_TimeAnalysis();
		mToastMgr = new ToastMgr();
		mToastMgr.setToastMargin(0, 0.20f);

		mMediaManager = MediaManager.getInstance(mContext);
		mMediaManager.prepareMediaScanning();

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
				"CameraManager onCreate MediaManager cost: "
						+ mLogTime.get_I_TimeSpace());

		mLogTime.start_I_TimeAnalysis();
		mSystemReceiverMgr = new SystemReceiverMgr(this);
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
				"CameraManager onCreate SystemReceiverMgr cost: "
						+ mLogTime.get_I_TimeSpace());

		mLogTime.start_I_TimeAnalysis();
		mSoundPlayer = new SoundPlayer();
		if (mSoundPlayer != null) {
			mSoundPlayer.loadSound(SOUND_KEY_TIMER, mContext,
					R.raw.cam_timer);
		}
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
				"CameraManager onCreate SoundPlayer cost: "
						+ mLogTime.get_I_TimeSpace());

		mLogTime.start_I_TimeAnalysis();
		mImageSaver = new ImageSaver(mMediaManager, this.mConfigMgr,
				mSystemReceiverMgr);
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
				"CameraManager onCreate ImageSaver cost: "
						+ mLogTime.get_I_TimeSpace());

		mLogTime.start_I_TimeAnalysis();
		

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
				"CameraManager onCreate add base ui cost: "
						+ mLogTime.get_I_TimeSpace());

		// Top bar&bottom bar not beyond life cycle of mode
		// Zoom seek bar not beyond life cycle of mode

		mLogTime.start_I_TimeAnalysis();

		// Top bar
		mPreviewTopBar = new PreviewTopBar(mContext, this.mConfigMgr,
				mToastMgr);
		mPreviewTopBar.setId(TOP_BAR_ID);
		// Top bar spans the width with a scaled height of 275 and a scaled top margin.
		param = new LayoutParams(LayoutParams.MATCH_PARENT,
				ScaleUtils.scale(275));
		param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		param.topMargin = ScaleUtils.scale(UIGlobalDef.TOP_BAR_TOP_MARGIN);
		addView(mPreviewTopBar, param);
		if (mCamEngine.getNumOfCameras() <= 1) {
			mPreviewTopBar.showSwitchSensorButton(false);
		}

		// Zoom Seek Bar
		ZoomSeekbar seekBar = new ZoomSeekbar(mContext);
		seekBar.setId(CameraManager.ZOOM_BAR_ID);
		// Sized and placed above the bottom bar by id; the rule resolves even though the bottom
		// bar is added later, since RelativeLayout looks rules up by id at layout time.
		LayoutParams layoutParam = new LayoutParams(
				ScaleUtils.scale(UIGlobalDef.ZOOMBAR_VIEW_WIDTH), ScaleUtils.scale(UIGlobalDef.ZOOMBAR_VIEW_HEIGHT));
		layoutParam.bottomMargin = ScaleUtils.scaleY(UIGlobalDef.ZOOMBAR_VIEW_MARGIN);
		layoutParam.addRule(CENTER_HORIZONTAL);
		layoutParam.addRule(ABOVE, CameraManager.BOTTOM_BAR_ID);
		addView(seekBar, layoutParam);
	    seekBar.init(mConfigMgr, ConfigMgr.KEY_CONFIG_ZOOM_LEVEL);
		// The zoom bar starts hidden and is bound to KEY_CONFIG_ZOOM_LEVEL just above.
		seekBar.hideZoomBar(ZoomSeekbar.HIDE_TIME.HIDE_AT_ONCE);

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
				"CameraManager [SW performance launch ] onCreate total cost: "
						+ mLogTime.getTotalTimeSpace());

		mSwitchAnim = new SwitchAnimation(mContext, this);
		// The open/close animation covers the screen height minus the scaled bottom bar, the same
		// area later used for the preview.
		param = new LayoutParams(LayoutParams.MATCH_PARENT,
				UIGlobalDef.APP_SCREEN_SIZE.height - ScaleUtils.scale(UIGlobalDef.BOTTOM_BAR_HEIGHT));
		addView(mSwitchAnim, param);
		mSwitchAnim.setImageResource(R.drawable.launch_camera_top,
				R.drawable.launch_camera_bottom);

		// Bottom bar
		mPreviewBottomBar = new PreviewBottomBar(mContext);
		mPreviewBottomBar.setId(BOTTOM_BAR_ID);
		// In pick mode LAUNCHER_MODE_FROM_GALLERY, one bottom bar button is hidden.
		if(mPickMode == ConfigMgr.LAUNCHER_MODE_FROM_GALLERY){
			mPreviewBottomBar.setButtonVisible(PreviewBottomBar.ID_BTN_GALLERY,false);
		}
		param = new LayoutParams(LayoutParams.MATCH_PARENT,
				ScaleUtils.scale(143));
		param.addRule(ALIGN_PARENT_BOTTOM);
		// Bottom bar is pinned to the parent bottom with a scaled height of 143.
		addView(mPreviewBottomBar, param);


		// Guide page
		mGuidePage = new GuidePage(mContext);
		mGuidePage.setId(GUIDE_PAGE_ID);
		param = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Added after the bars, so the full-screen guide page draws over them.
		addView(mGuidePage, param);
		
		// Face and focus controllers share the engine and preview layout; focus is given the face
		// controller, the timer posts through mHandler, and capture combines focus and timer. All
		// of them reach the modes only through mBaseInfo.
		mFaceController = new FaceController(mContext, this.mConfigMgr,
				mCamEngine, mPreviewLayout);
		mFocusController = new FocusController(mContext, this.mConfigMgr,
				mCamEngine, mPreviewLayout);
		mFocusController.setFaceController(mFaceController);
		mTimerUI = new TimerUI(mContext, mPreviewLayout);
		TimerController timerController = new TimerController(mContext,
				mHandler, this.mConfigMgr);
		mCaptureController = new CaptureController(mContext, mFocusController,
				timerController);


		{
			// Starts invisible and sits centered below the top bar with a scaled top margin of
			// 100.
			mLongToast = new TextView(mContext);
			mLongToast.setId(LONG_TOAST_ID);
			mLongToast.setVisibility(View.INVISIBLE);
			mLongToast.setTypeface(Typeface.DEFAULT_BOLD);
			mLongToast.setBackgroundResource(R.drawable.ic_indicator_bg);

			param = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			param.addRule(CENTER_HORIZONTAL);
			param.addRule(BELOW, CameraManager.TOP_BAR_ID);
			param.topMargin = ScaleUtils.scaleY(100);
			addView(mLongToast, param);
		}

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
				"CameraManager [SW performance launch ] onCreate total cost: "
						+ mLogTime.getTotalTimeSpace());
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "CameraManager onCreate ---->");
	}

	/**
	 * Runs from the CAMPP_MSG_APP_INIT message after the power-on thread has been joined, so the
	 * engine is open when setSupportedParams reads its parameters.
	 */
	public void init() {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "CameraManager  init <----");

		// Must precede createMode so the mode sees the filtered resolution lists and supported
		// flash, focus and zoom values.
		setSupportedParams();
		
		int iMode = (Integer)mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_CURRENT_MODE).value;
		
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "CameraManager iMode = " + iMode);
		
		// For these pick modes, a stored mode of 0 falls back to CAPTURE_MODE_AUTO, the same value
		// createMode() maps to ModeAuto.
		if (mPickMode == ConfigMgr.LAUNCHER_MODE_NORMAL 
				|| mPickMode == ConfigMgr.LAUNCHER_MODE_FROM_GALLERY) {
			if (iMode == 0) {
				iMode = ArcGlobalDef.CAPTURE_MODE_AUTO;
			}
		}

		// A true need_auto_save extra reaches the modes as bAddMediaStore; without the extra it is
		// false.
		boolean bAddMediaStore = ((Activity) mContext).getIntent()
				.getBooleanExtra("need_auto_save", false);

		// Writes the resolved mode back, so a stored 0 becomes CAPTURE_MODE_AUTO in config too.
		this.mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_CURRENT_MODE, iMode);
		mPreviewBottomBar.setMode(iMode);

		// createMode already calls init on the new mode with whatever mBaseInfo holds at that
		// moment.
		createMode(iMode);
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
				"CameraManager onCreate switch mode cost: "
						+ this.mLogTime.get_I_TimeSpace());

		mBaseInfo = new AbsCameraMode.ModeBaseInfo();
		mBaseInfo.context = mContext;
		mBaseInfo.cameraEng = mCamEngine;
		mBaseInfo.iBase = this;
		mBaseInfo.viewGroup = this;
		mBaseInfo.configMgr = this.mConfigMgr;
		mBaseInfo.mediaManager = mMediaManager;
		mBaseInfo.hAMCMEX = mhAMCMEX;
		mBaseInfo.iPickMode = mPickMode;
		mBaseInfo.soundPlayer = mSoundPlayer;
		mBaseInfo.toastMgr = mToastMgr;
		mBaseInfo.imageSaver = mImageSaver;
		mBaseInfo.handler = mHandler;
		mBaseInfo.captureController = mCaptureController;
		mBaseInfo.timerUI = mTimerUI;
		mBaseInfo.focusController = mFocusController;
		mBaseInfo.faceController = mFaceController;
		mBaseInfo.bAddMediaStore = bAddMediaStore;
		mBaseInfo.captureFix = mCaptureFix;

		mLogTime.start_I_TimeAnalysis();
		// Hands the mode the info object filled just above.
		mModeBase.init(mBaseInfo);

		// The open animation's end arrives as CAMAPP_NOTIFY_OPEN_CAMERA_ANIM_END, which shows the
		// touch-shot guide.
		mSwitchAnim.showOpenAnim();
		
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "CameraManager init cost total: "
                + mLogTime.get_I_TimeSpace());
        
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "CameraManager  init ---->");
	}

	/**
	 * Tears down in a fixed order: the image saver finishes, the mode releases, media scanning
	 * stops, then the engine is closed, destroyed and nulled. Afterwards surfaceChanged skips its
	 * work because mCamEngine is null.
	 */
	public void unInit() {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "CameraManager  unInit <----");

		mImageSaver.finish();
		if (mModeBase != null) {
			mModeBase.unInit();
			mModeBase = null;
		}

		if (mMediaManager != null) {
			mMediaManager.releaseMediaScanning();
			mMediaManager = null;
		}

		if (mCamEngine != null) {
			mCamEngine.close();
			mCamEngine.destroy();
			mCamEngine = null;
		}

		mSoundPlayer.release();

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "CameraManager  unInit ---->");
	}

	public void onPreviewSurfaceChanged() {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
				"CameraManager onPreviewSurfaceChanged <--- ");
		if (mModeBase != null)
			mModeBase.onPreviewSurfaceChanged();
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
				"CameraManager onPreviewSurfaceChanged ---> ");
	}

	/**
	 * mbPaused is set first so surfaceChanged returns early and allowDispatch reports false for
	 * the rest of the pause.
	 */
	public void onPause() {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "CameraManager  onPause <----");

		mbPaused = true;
		// Clears any busy state left by an interrupted switch.
		this.mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_APP_BUSY, false);

		// Waits for the camera to be open before suspending it, and waits for queued images to be
		// written before the mode pauses.
		joinDevicePowerOnThread();
		mImageSaver.waitDone();

		if (mModeBase != null && mBaseInfo != null) {
			mModeBase.onPause();

		}

		// Suspended rather than closed; onResume calls resume(true) to bring it back.
		mCamEngine.suspend();

		if (mToastMgr != null) {
			mToastMgr.cancelQuickMessage();
		}

		if (null != mSystemReceiverMgr) {
			mSystemReceiverMgr.unregisterReceiver(mContext, 1);
			// Receiver 3 is stopped only when KEY_CONFIG_GPS_LOCATION is 1, which mirrors the start
			// condition in doOnResume().
			if (1 == (Integer) mConfigMgr
					.getConfig(ConfigMgr.KEY_CONFIG_GPS_LOCATION).value) {
				mSystemReceiverMgr
						.stopReceiver(3);
			}
			// Receiver 6 is unregistered here although doOnResume does not register it; it is
			// registered only through notify key 73.
			mSystemReceiverMgr.unregisterReceiver(mContext, 3);
			mSystemReceiverMgr.unregisterReceiver(mContext, 2);
			mSystemReceiverMgr.unregisterReceiver(mContext, 4);
			mSystemReceiverMgr.unregisterReceiver(mContext, 6);
		}

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "CameraManager  onPause ---->");
	}

	public void doFinishAnimation() {
		this.mSwitchAnim.showCloseAnim();
	}

	/*
	 * Runs after the first surfaceChanged() has initialized the UI, and again
	 * on each resume once initialized.
	 */
	public void doOnResume() {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
				"CameraManager  doOnResume <----");

		mLogTime.start_I_TimeAnalysis();

		// Re-attaches the preview only when a surface holder is present.
		setPreviewDisplay();
		if (null != mSystemReceiverMgr) {
			mSystemReceiverMgr.registerReceiver(mContext, 1);
			// Receivers 1, 3, 2 and 4 are registered; receiver 3 is also started only when
			// KEY_CONFIG_GPS_LOCATION is 1, the same test onPause uses to stop it.
			mSystemReceiverMgr.registerReceiver(mContext, 3);
			if (1 == (Integer) mConfigMgr
					.getConfig(ConfigMgr.KEY_CONFIG_GPS_LOCATION).value) {
				mSystemReceiverMgr.startReceiver(3);
			}
			mSystemReceiverMgr.registerReceiver(mContext, 2);
			mSystemReceiverMgr.registerReceiver(mContext, 4);
		}

		if (null != mModeBase) {
			// Tells the mode whether a surface already exists; when it does not, surfaceChanged
			// later attaches the preview and calls onPreviewSurfaceChanged.
			mModeBase.onResume(null != mSurfaceHolder);
		}
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
				"CameraManager onResume total cost: "
						+ mLogTime.get_I_TimeSpace());

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
				"CameraManager  doOnResume ---->");
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean bRes = false;

		if (null != mModeBase) {
			// Keys are handled only by the mode; with no mode the event is reported unhandled.
			bRes = mModeBase.onKeyUp(keyCode, event);
		}

		return bRes;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRes = false;

		if (null != mModeBase) {
			bRes = mModeBase.onKeyDown(keyCode, event);
		}

		return bRes;
	}

	/**
	 * Rebuilds the mode view, and for the sensor flag also reopens the engine on another camera.
	 * For example, with two cameras and id 1 active, the next id is (1 + 1) % 2 = 0, and the mode
	 * is re-read from config so the same mode is recreated. For flag 0 the given mode is stored
	 * and a toast names it when it is auto, self-portrait or timer.
	 */
	private void switchMode(int flag, int mode) {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
				"CameraManager switchMode flag: " + flag + " mode: " + mode
						+ " <----");
		mLogTime.start_I_TimeAnalysis();
		mLogTime.start_II_TimeAnalysis();
		// The old mode is released before the engine is closed for a sensor change.
		destroyMode();
		
		if (flag == SWITCHMODE_FLAG_CHANGE_SENSORID) {
			int nextCamId  = (((Integer) mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_CAMERAID).value + 1) % mCamEngine.getNumOfCameras());
			switchCameraSensorID(nextCamId);
			mode = (Integer) mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_CURRENT_MODE).value;
		} else if (flag == SWITCHMODE_FLAG_CHANGE_STILLMODE) {
			mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_CURRENT_MODE, mode);
			switch (mode) {
			case ArcGlobalDef.CAPTURE_MODE_AUTO:
				mToastMgr.showQuickMessage(mContext,
						R.string.ids_auto_toast_mode, 0, true);
				break;
			case ArcGlobalDef.CAPTURE_MODE_SELF_PORTRAIT:
				mToastMgr.showQuickMessage(mContext,
						R.string.ids_selfportrait_toast_mode, 0, true);
				break;
			case ArcGlobalDef.CAPTURE_MODE_TIMER:
				mToastMgr.showQuickMessage(mContext,
						R.string.ids_timer_toast_mode, 0, true);
				break;
			default:
				break;
			}
		}

		LogUtils.LOG(
				LogUtils.LOG_LEVEL_DBG,
				"CameraManager switchMode prepare cost: "
						+ mLogTime.get_I_TimeSpace());
		LogUtils.LOG(
				LogUtils.LOG_LEVEL_DBG,
				"CameraManager switchMode closeMode cost: "
						+ mLogTime.get_I_TimeSpace());

		createMode(mode);
		// The new mode has been initialized; preview is then re-attached to the current holder and
		// restarted.
		mCamEngine.setPreviewDisplay(mSurfaceHolder);
		mCamEngine.startPreview();

		LogUtils.LOG(
				LogUtils.LOG_LEVEL_DBG,
				"CameraManager switchMode cost total: "
						+ mLogTime.get_II_TimeSpace());

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
				"CameraManager switchMode flag: " + flag + " mode: " + mode
						+ " ---->");
	}

	/**
	 * Maps the mode value to its view class, inserts it at PREVIEW_UI_LEVEL to fill the layout,
	 * and initializes it with mBaseInfo. Only auto, timer and self-portrait have a view; any other
	 * value only logs an error.
	 */
	private void createMode(int mode) {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "CameraManager  createMode("
				+ mode + ") <----");
		mLogTime.start_I_TimeAnalysis();
		switch (mode) {
		case ArcGlobalDef.CAPTURE_MODE_AUTO: {
			mModeBase = new ModeAuto(mContext);
		}
			break;
		case ArcGlobalDef.CAPTURE_MODE_TIMER: {
			mModeBase = new ModeTimerShot(mContext);
		}
			break;
		case ArcGlobalDef.CAPTURE_MODE_SELF_PORTRAIT: {
			mModeBase = new ModeSelfPortraitShot(mContext);
		}
			break;
		default:
			LogUtils.LOG(LogUtils.LOG_LEVEL_ERR,
					"***************** error for not such mode! **********************");
			break;
		}

		LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(mModeBase, PREVIEW_UI_LEVEL, param);

		mModeBase.init(mBaseInfo);

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
				"CameraManager createMode  ---->cost: " + mLogTime.get_I_TimeSpace());
	}

	/**
	 * Reverses createMode: uninitializes the mode, removes its view and clears the reference so
	 * forwarding calls stop reaching it.
	 */
	private void destroyMode() {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
				"CameraManager destroyMode <----");

		if (mModeBase != null) {
			mModeBase.unInit();
			removeView(mModeBase);
			mModeBase = null;
		}
		
		
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "CameraManager destroyMode ---->");
	}

	/**
	 * The new id is stored before the engine is reopened, so that later reads of KEY_CONFIG_CAMERAID see the
	 * new sensor. Orientation and supported parameters are then recomputed for it.
	 */
	private void switchCameraSensorID(int camId) {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
				"CameraManager switchCameraSensorID <----");

		// Stored first so setDisplayOrientation and any config reader see the new sensor.
		this.mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_CAMERAID, camId);

		mCamEngine.close();
		mCamEngine.open(camId);

		setDisplayOrientation(camId);
		setSupportedParams();
		// Focus settings depend on the new engine parameters, so this runs after
		// setSupportedParams.
		mFocusController.onChangeEngineParamter();

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
				"CameraManager switchCameraSensorID ---->");
	}

	/**
	 * Computes the preview rotation from sensor orientation and display rotation. Front camera,
	 * orientation 270, display 0: (270+0)%360 = 270, mirrored (360-270)%360 = 90, plus mPreviewFix
	 * 0 gives 90. Back camera, orientation 90, display 270: (90-270+360)%360 = 180. Also runs on
	 * the power-on thread.
	 */
	private void setDisplayOrientation(int camId) {
		MCameraInfo info = mCamEngine.getCameraInfo(camId);
		int degrees = JUtils.getDisplayRotation((Activity) mContext);
		int result;
		if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360;
			result = (mPreviewFix + result) % 360;
		} else {
			result = (info.orientation - degrees + 360) % 360;
		}
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
				"CameraManager setDisplayOrientation result=" + result);
		mCamEngine.setDisplayOrientation(result);
	}

	@Override
	public int onConfigChanged(int key, Object obj) {
		int res = 0;

		switch (key) {
		// The notification with CAMAPP_NOTIFY_MODE_SWITH_STATE brackets the synchronous mode switch
		// with true and then false.
		case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_SWITCH_MODE:
			onNotify(ConfigGlobalDefine.CAMAPP_NOTIFY_MODE_SWITH_STATE, true);
			CameraManager.this.switchMode(
					CameraManager.SWITCHMODE_FLAG_CHANGE_STILLMODE,
					(Integer) obj);
			onNotify(ConfigGlobalDefine.CAMAPP_NOTIFY_MODE_SWITH_STATE, false);
			break;
		default:
			if (null != mModeBase) {
				res = mModeBase.onConfigChanged(key, obj);
			}
			break;
		}

		return res;
	}

	@Override
	public int onNotify(int key, Object obj) {
		int res = 0;

		switch (key) {
		case UIGlobalDef.CAMAPP_NOTIFY_CLOSE_CAMERA_ANIM_END: {
			// Posted so the activity finishes after the animation callback has returned.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					((Activity) mContext).setResult(Activity.RESULT_CANCELED,
							null);
					((Activity) mContext).finish();
				}
			});
		}
			break;
		// Key 19 only logs, and only when the toast manager exists.
		case 19:
			if (null != mToastMgr) {
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "CameraManager  cancel quick msg");
			}
			break;
		case 20:
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "CameraManager  detect KEY_STORAGE_UNMOUNTED");
			if (mModeBase != null)
				mModeBase.onNotify(key, obj);
			break;
		case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CLOSE_CLICK: {
			doFinishAnimation();
		}
			break;
		case UIGlobalDef.CAMAPP_NOTIFY_SET_PREVIEW_SURFACE_SIZE:
			setPreviewSurfaceSize((MSize) obj);
			break;
		case UIGlobalDef.CAMAPP_NOTIFY_SWITCH_SENSOR: {
			mHandler.sendEmptyMessage(UIGlobalDef.CAMAPP_MSG_SWITCH_SENSOR);
		}
			break;
		case 21: {
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "CameraManager ****** Notify Storage *******");
			// Key 21 re-prepares media scanning before passing the event to the mode.
			if (null != mMediaManager) {
				mMediaManager.prepareMediaScanning();
			}
			if (null != mModeBase) {
				mModeBase.onNotify(key, obj);
			}
		}
			break;
		case UIGlobalDef.CAMAPP_NOTIFY_OPEN_CAMERA_ANIM_END:
			mGuidePage.showTouchShotGuide();
			break;
		case UIGlobalDef.CAMAPP_NOTIFY_LOCATION_GETDATA: {
			// Pairs the caller's MLocationInfo with the one held by receiver 3 through
			// copyLocationInfo; nothing happens when obj or the receiver manager is null.
			if (null != mSystemReceiverMgr && null != obj) {
				LocationMgr.MLocationInfo local_info = (LocationMgr.MLocationInfo) obj;
				LocationMgr.MLocationInfo gps_infor = (LocationMgr.MLocationInfo) mSystemReceiverMgr
						.getInformation(3);
				LocationMgr.MLocationInfo.copyLocationInfo(local_info, gps_infor);
			}
		}
			break;
		// Keys 41, 57 and 73 take a Boolean and toggle receivers 3 (start/stop), 4 and 6
		// (register/unregister).
		case 41: {
			if ((Boolean) obj) {
				mSystemReceiverMgr.startReceiver(3);
			} else {
				mSystemReceiverMgr.stopReceiver(3);
			}
		}
			break;
		case 57: {
			if ((Boolean) obj) {
				mSystemReceiverMgr.registerReceiver(mContext, 4);
			} else {
				mSystemReceiverMgr.unregisterReceiver(mContext, 4);
			}
		}
			break;
		case 73: {
			if ((Boolean) obj) {
				mSystemReceiverMgr.registerReceiver(mContext, 6);
			} else {
				mSystemReceiverMgr.unregisterReceiver(mContext, 6);
			}
		}
			break;
		// The busy flag is raised now and cleared inside the posted runnable, so the app stays
		// busy from this call until switchShotMode has returned on the handler thread.
		case UIGlobalDef.CAMAPP_NOTIFY_SWITCH_SHOT_MODE:
		{
			final int targetMode = (Integer)obj;
			mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_APP_BUSY, true);
			mHandler.post(new Runnable()
			{
				@Override
				public void run() {				
					CameraManager.this.mConfigMgr.switchShotMode(targetMode, false);
					CameraManager.this.mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_APP_BUSY, false);	
				}		
			});
		}
			break;
		default:
			if (mModeBase != null)
				res = mModeBase.onNotify(key, obj);
			break;
		}

		return res;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (null != mModeBase) {
			mModeBase.onWindowFocusChanged(hasFocus);
		}
	}

	/**
	 * Fits the preview layout into the screen minus the bottom bar, keeping the preview aspect
	 * with width and height swapped. For a 1280x720 preview and a 720x1136 area, ratio1 = 0.5625
	 * and ratio2 about 0.634; their quotient 0.887 is not above 1.01, so height = 1136, width =
	 * (int)(639 + 0.5) = 639 and leftMargin = 40. The 1.01 tolerance sends near-equal ratios to
	 * the fill-height branch.
	 */
	private void setPreviewSurfaceSize(MSize previewSize) {
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mPreviewLayout
				.getLayoutParams();
		int oldWidth = param.width;
		int oldHeight = param.height;

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
				"CameraManager setPreviewSurfaceSize old w=" + oldWidth
						+ ", h= " + oldHeight + " <----");

		int parentWidth = UIGlobalDef.APP_SCREEN_SIZE.width;
		int parentHeight = UIGlobalDef.APP_SCREEN_SIZE.height - ScaleUtils.scale(UIGlobalDef.BOTTOM_BAR_HEIGHT);

		float ratio1 = 1.0f * previewSize.height / previewSize.width;
		float ratio2 = 1.0f * parentWidth / parentHeight;

		if (ratio1 / ratio2 > 1.01f) {
			param.width = parentWidth;
			param.height = (int) ((parentWidth / ratio1) + 0.5);
			param.leftMargin = 0;
			param.topMargin = (parentHeight - param.height) / 2;
		} else {
			param.height = parentHeight;
			param.width = (int) ((parentHeight * ratio1) + 0.5);
			param.leftMargin = (parentWidth - param.width) / 2;
			param.topMargin = 0;
		}

		// Shared global size of the surface, updated on every call even when it is unchanged.
		UIGlobalDef.APP_SURFACE_SIZE.width = param.width;
		UIGlobalDef.APP_SURFACE_SIZE.height = param.height;

		// Preview is stopped and the layout changed only when the size differs; the new surface
		// size then arrives through surfaceChanged.
		if (param.width != oldWidth || param.height != oldHeight) {
			mCamEngine.stopPreview();
			mPreviewLayout.setLayoutParams(param);
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
					"CameraManager mPreviewSurface newWidth = " + param.width
							+ ", newHeight = " + param.height);
		}

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
				"CameraManager set preview-size: " + previewSize.width + "x"
						+ previewSize.height);
		this.mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_PREVIEW_SIZE,
				previewSize);

		// The preview size is written to config and engine parameters in every case, then
		// PREVIEW_CHANGED falls through to the default branch of onNotify and reaches the mode.
		MParameters params = mCamEngine.getMParameters();
		params.setPreviewSize(previewSize);
		mCamEngine.setParameters(params);

		onNotify(UIGlobalDef.CAMAPP_NOTIFY_PREVIEW_CHANGED, null);

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
				"CameraManager setPreviewSurfaceSize ---->");
	}

	/**
	 * Preview and image size lists are computed only while config has none, so they keep their
	 * first values across sensor switches. Flash and focus modes and zoom support are refreshed on
	 * every call. Returns at once if engine or config is missing.
	 */
	private void setSupportedParams() {
		if (mCamEngine == null || mConfigMgr == null) {
			return;
		}
		MParameters params = mCamEngine.getMParameters();

		if (null == this.mConfigMgr
				.getSupportedResolutions(ConfigMgr.KEY_CONFIG_PREVIEW_SIZE)) {
			MSize[] devicePreviewSize = params.getSupportedPreviewSizes();
			MSize[] filteredSize = filterResolutions(
					ConfigMgr.KEY_CONFIG_PREVIEW_SIZE, devicePreviewSize);
			this.mConfigMgr.setSupportedResolutions(
					ConfigMgr.KEY_CONFIG_PREVIEW_SIZE, filteredSize);
		}

		if (null == this.mConfigMgr
				.getSupportedResolutions(ConfigMgr.KEY_CONFIG_IMAGE_SIZE)) {
			MSize[] deviceImageSize = params.getSupportedPictureSizes();
			MSize[] filteredSize = filterResolutions(
					ConfigMgr.KEY_CONFIG_IMAGE_SIZE, deviceImageSize);
			this.mConfigMgr.setSupportedResolutions(
					ConfigMgr.KEY_CONFIG_IMAGE_SIZE, filteredSize);
			
		}
		//Update the default value for main/sub image size.
		Object objSize = this.mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_IMAGE_SIZE).value;
		// When the stored image size equals Integer.MAX_VALUE - 1, the first supported image size
		// becomes the default, placed in the first or third size slot of setAppModifyDefaultValues
		// according to isMain(); the other slots get Integer.MAX_VALUE.
		if(objSize.equals(Integer.MAX_VALUE - 1)){
			MSize imageSize = this.mConfigMgr
					.getSupportedResolutions(ConfigMgr.KEY_CONFIG_IMAGE_SIZE)[0];
			LogUtils.LOG(
					LogUtils.LOG_LEVEL_ERR,
					"CameraManager getSupportedParams imageSizeId = " + imageSize);
			if(imageSize != null){
				if(this.mConfigMgr.isMain()){
					this.mConfigMgr.setAppModifyDefaultValues(
							ConfigMgr.KEY_CONFIG_IMAGE_SIZE, imageSize, 
							Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
				}else{
					this.mConfigMgr.setAppModifyDefaultValues(
							ConfigMgr.KEY_CONFIG_IMAGE_SIZE, Integer.MAX_VALUE, 
							Integer.MAX_VALUE, imageSize, Integer.MAX_VALUE);
				}
			}
		}
		

		this.mConfigMgr.setSupportedValues(ConfigMgr.KEY_CONFIG_FLASH,
				params.getSupportedFlashModes());
		this.mConfigMgr.setSupportedValues(ConfigMgr.KEY_CONFIG_FOCUS,
				params.getSupportedFocusModes());

		this.mConfigMgr.enableConfig(ConfigMgr.KEY_CONFIG_ZOOM_LEVEL,
				params.isZoomSupported());
	}

	/**
	 * For image sizes, returns a one-element array holding the size getPreferredResolution picks
	 * for the preview area (screen height minus bottom bar by screen width) with VALUE_1M_SIZE as
	 * the lower bound. Any other key gets the input array back unchanged.
	 */
	private MSize[] filterResolutions(int key, MSize[] res) {
		MSize[] sizes = res;

		switch (key) {
		case ConfigMgr.KEY_CONFIG_IMAGE_SIZE: {
			final MSize lowestOne = EngineGlobalDefine.CamResDef.VALUE_1M_SIZE;
			MSize preferredItem = MathUtils
					.getPreferredResolution(
							res,
							new MSize(
									UIGlobalDef.APP_SCREEN_SIZE.height
											- ScaleUtils.scale(UIGlobalDef.BOTTOM_BAR_HEIGHT),
									UIGlobalDef.APP_SCREEN_SIZE.width),
							lowestOne,
							MathUtils.PRIORITY_BY_BOTH);

			sizes = new MSize[1];
			sizes[0] = preferredItem;
		}
			break;
		default:

			break;
		}

		return sizes;
	}

	/**
	 * Opens the camera chosen in config and applies display orientation off the UI thread. It uses
	 * the III timer of mLogTime, which the APP_INIT handler reuses only after this thread has been
	 * joined.
	 */
	class DevicePowerOnThread extends Thread {
		@Override
		public void run() {
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "CameraManager  DevicePowerOnThread run <----");
			if (mCamEngine != null) {
				mLogTime.start_III_TimeAnalysis();
				int camId = (Integer) mConfigMgr.getConfig(
						ConfigMgr.KEY_CONFIG_CAMERAID).value;
				mCamEngine.open(camId);
				setDisplayOrientation(camId);				
				LogUtils.LOG(
						LogUtils.LOG_LEVEL_DBG,
						"CameraManager [HW performance launch ]: Hareware Thread toal time cost: "
								+ mLogTime.get_III_TimeSpace());
			}
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
					"CameraManager  DevicePowerOnThread run ---->");
		}
	}

	/**
	 * Joins only before initialization; once mbInitialized is true this returns at once. An
	 * interrupt ends the wait without being rethrown.
	 */
	public void joinDevicePowerOnThread() {
		if (mDevicePowerOnThread != null && !mbInitialized) {
			try {
				mDevicePowerOnThread.join();
			} catch (InterruptedException e) {
				;
			}
			LogUtils.LOG(
					LogUtils.LOG_LEVEL_DBG,
					"CameraManager [SW performance launch ] from CameraManger::onCreate: "
							+ mLogTime.getTotalTimeSpace());
		}
	}

	/**
	 * Acts only after a real onPause. It re-enables touch and keys, resumes the engine and
	 * reapplies orientation for the current rotation. Before initialization doOnResume is left to
	 * the APP_INIT message.
	 */
	public void onResume() {
		if (mbPaused) {
			mbPaused = false;
			mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_ENABLE_TOUCH, true);
			mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_ENABLE_KEY, true);

			if (null != mCamEngine) {
				mCamEngine.resume(true);
				setDisplayOrientation((Integer) this.mConfigMgr.getConfig(
						ConfigMgr.KEY_CONFIG_CAMERAID).value);
			}

			if (true == mbInitialized) {
				doOnResume();
			}
		}
	}

	// dispatching is allowed only once initialized and not paused.
	public boolean allowDispatch() {
		return ((true == mbInitialized) && (!mbPaused));
	}

	/**
	 * Unlike allowDispatch, key events stay allowed while paused.
	 */
	public boolean allowKeyEvent() {
		return (true == mbInitialized);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
				"CameraManager  surfaceChanged format " + format + " width "
						+ width + " height " + height + " <----");

		// A holder without a surface is ignored and not stored.
		if (holder.getSurface() == null) {
			LogUtils.LOG(LogUtils.LOG_LEVEL_ERR,
					"CameraManager holder.getSurface() == null");
			return;
		}
		// Stored before the join so init's doOnResume and later switches can attach the preview.
		mSurfaceHolder = holder;

		joinDevicePowerOnThread();

		if (mCamEngine != null) {
			if (!mbInitialized) {
				// First surface: the init work is posted instead of run inline.
				mHandler.sendEmptyMessage(UIGlobalDef.CAMPP_MSG_APP_INIT);
			} else {
				// Paused or finishing activities skip re-attaching; onResume and doOnResume
				// reattach later.
				if (mbPaused || ((Activity) mContext).isFinishing()) {
					return;
				}
				setPreviewDisplay();
				onPreviewSurfaceChanged();
			}
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
					"CameraManager  surfaceChanged ---->");
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
				"CameraManager  surfaceCreated <---");
		// nothing to do

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
				"CameraManager  surfaceCreated --->");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
				"CameraManager  surfaceDestroyed <----");
	
		// Cleared so setPreviewDisplay becomes a no-op and the mode's onResume is told no surface
		// exists.
		mSurfaceHolder = null;
	
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
				"CameraManager  surfaceDestroyed ---->");
	}

	/**
	 * Optional launch timer; the APP_INIT handler logs its total only when it is set.
	 */
	public void setLauchTime(LogTimeEx t) {
		mTimeofLauch = t;
	}
	
	 /**
	  * Only attaches a non-null holder; preview start is left to the caller or mode.
	  */
	 private void setPreviewDisplay(){
	 	if( null != mSurfaceHolder){
			mCamEngine.setPreviewDisplay(mSurfaceHolder);
		}
	 }
}
