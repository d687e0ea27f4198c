/*
 * An abstract base for camera shooting modes, built as a RelativeLayout that takes key, touch,
 * UI-command, config, handler-message, zoom-feedback, capture and timer events and routes them to
 * shared controllers and the camera engine. init copies the collaborators out of a ModeBaseInfo,
 * wires the preview bars, preview surface and zoom bar back to this object, applies engine
 * parameters through overridable hooks, and then creates the gesture detectors and the page
 * controller. init must run before the other methods, since most of them dereference the fields it
 * sets. mCameraState gates many commands: onPause ORs in a suspend bit, and onResume clears it and
 * restores the previewing state. Subclasses customize behaviour by overriding the empty or default
 * hook methods, such as initEngineParamByMode, unInitEngineParamByMode, resumeMode and the capture
 * callbacks.
 */
package com.arcsoft.camera.modemgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.camera.capturemgr.CaptureCallback;
import com.arcsoft.camera.capturemgr.CaptureController;
import com.arcsoft.camera.configmgr.ConfigGlobalDefine;
import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.engine.MParameters;
import com.arcsoft.camera.facemgr.FaceController;
import com.arcsoft.camera.focusmgr.FocusController;
import com.arcsoft.camera.systemmgr.GestureEventDetector;
import com.arcsoft.camera.systemmgr.IBase;
import com.arcsoft.camera.systemmgr.ImageSaver;
import com.arcsoft.camera.systemmgr.JUtils;
import com.arcsoft.camera.systemmgr.LocationMgr;
import com.arcsoft.camera.systemmgr.LogTimeEx;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.MediaManager;
import com.arcsoft.camera.systemmgr.SoundPlayer;
import com.arcsoft.camera.systemmgr.ToastMgr;
import com.arcsoft.camera.systemmgr.TouchEventDetector;
import com.arcsoft.camera.systemmgr.UiCmdListener;
import com.arcsoft.camera.timermgr.TimerCallback;
import com.arcsoft.camera.timermgr.TimerUI;
import com.arcsoft.camera.ui.GuidePage;
import com.arcsoft.camera.ui.PreviewBottomBar;
import com.arcsoft.camera.ui.PreviewLayout;
import com.arcsoft.camera.ui.PreviewTopBar;
import com.arcsoft.camera.ui.UIGlobalDef;
import com.arcsoft.camera.ui.ZoomSeekbar;
import com.arcsoft.camera365.ArcGlobalDef;
import com.arcsoft.camera365.R;

public abstract class AbsCameraMode extends RelativeLayout implements
		UiCmdListener,
		IBase,
		OpenPageController.PageEvent, Handler.Callback,
		View.OnTouchListener, GestureEventDetector.Gesture_NotifyCallback,
		TouchEventDetector.TouchEventCallback,
		CameraEngine.OnZoomChangeListener,
		CaptureCallback,
		TimerCallback
{
	/**
	 * Bundle of collaborators and flags handed to init, which copies each field into the matching
	 * protected member; the fields are package-private, so only code in this package can fill it.
	 */
	public static class ModeBaseInfo {
		Context context;
		IBase iBase;
		CameraEngine cameraEng;
		ConfigMgr configMgr;
		MediaManager mediaManager;
		SoundPlayer soundPlayer;
		ToastMgr toastMgr;
		RelativeLayout viewGroup;
		Handler handler;
		ImageSaver imageSaver;
		int hAMCMEX;
		int iPickMode;
		CaptureController captureController;
		TimerUI timerUI;
		FocusController focusController;
		FaceController faceController;
		boolean bAddMediaStore;
		int captureFix;
	}
	//context variable
	protected IBase mIBase = null;
	protected Context mContext = null;
	protected CameraEngine mCamEngine  = null;
	protected int mhAMCMEX = 0;
	protected int mPickMode = 0;
	//UI Element
	protected Handler mHandler = null;
	protected RelativeLayout mViewGroup = null;
	protected PreviewTopBar mPreviewTopBar = null;
	protected PreviewBottomBar mPreviewBottomBar = null;

	protected GuidePage mGuidePage = null;
	protected TextView mLongToast = null;

	protected ImageView mVideoPlay = null;
	protected String mFileName = null;
	protected ConfigMgr mConfigMgr = null;
	protected MediaManager mMediaManager = null;
	protected SoundPlayer mSoundPlayer = null;
	protected ToastMgr mToastMgr = null;
	protected PreviewLayout mPreviewLayout = null;
	protected ImageSaver mImageSaver = null;
	protected OpenPageController mOpenPageController = null;
	protected Rect mPlayRect = null;
	protected CaptureController mCaptureController = null;
	protected FocusController mFocusController = null;
	protected FaceController mFaceController = null;
	protected TimerUI mTimerUI = null;
	protected boolean mbAddMediaStore = false;
	protected int mCaptureFix = 0;
	//1: idle, bit 0x100: paused
	protected int mCameraState = ArcGlobalDef.ARCCAM_STATE_PREVIEWING;
	protected LogTimeEx mLogInitTime = null;
	protected GestureDetector mGestureDetector = null;
	protected TouchEventDetector mMultiTouchDetector = null;
	protected ZoomSeekbar mZoomBar = null;
	/**
	 * Smooth-zoom progress, one of ZOOM_STOPPED, ZOOM_START or ZOOM_STOPPING; onZoomValueChanged
	 * and onZoomChange share it.
	 */
	private int mZoomState = ZOOM_STOPPED;
	/**
	 * Last zoom index reported by the engine through onZoomChange; it is 0 until the first report.
	 */
	private int mZoomValue;
	/**
	 * Zoom index most recently requested; onZoomChange keeps restarting smooth zoom until the
	 * engine reports this value.
	 */
	private int mTargetZoomValue;
	private String TAG = "AbsCameraMode ";
	/**
	 * Constructor
	 */
	public AbsCameraMode(Context context) {
		super(context);
	}

	/**
	 * Constructor
	 */
	public AbsCameraMode(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Constructor
	 */
	public AbsCameraMode(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	/**
	 * Returns false when baseInfo is null or initEngineParameters fails; in the second case the
	 * fields and listeners set before that point stay set, but the toolbar refresh, gesture
	 * detectors and page controller are never created, so a mode whose init returned false lacks
	 * them.
	 */
	public boolean init(AbsCameraMode.ModeBaseInfo baseInfo)
	{	
		if(baseInfo == null)
		{
			return false;
		}
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "init <----");
		mLogInitTime = new LogTimeEx();
		mLogInitTime.start_All_TimeAnalysis();
		mContext = baseInfo.context;
		mCamEngine = baseInfo.cameraEng;
		mIBase = baseInfo.iBase;
		mViewGroup = baseInfo.viewGroup;
		mConfigMgr = baseInfo.configMgr;
		mMediaManager = baseInfo.mediaManager;
		mImageSaver = baseInfo.imageSaver;
		mhAMCMEX = baseInfo.hAMCMEX;
		mPickMode = baseInfo.iPickMode;
		mSoundPlayer = baseInfo.soundPlayer;
		mToastMgr = baseInfo.toastMgr;
		mHandler = baseInfo.handler;
		mCameraState = ArcGlobalDef.ARCCAM_STATE_PREVIEWING;
		mCaptureController = baseInfo.captureController;
		// The mode itself is passed twice; it implements the capture and timer callback interfaces
		// whose methods appear near the end of this class.
		mCaptureController.setCallbacks(this, this);
		mTimerUI = baseInfo.timerUI;
		mFocusController = baseInfo.focusController;
		mFaceController = baseInfo.faceController;
		mbAddMediaStore = baseInfo.bAddMediaStore;
		mCaptureFix = baseInfo.captureFix;

		//set preview top bar
		mPreviewTopBar = (PreviewTopBar)mViewGroup.findViewById(CameraManager.TOP_BAR_ID);
		// The casts above and the listener calls need the view group to already hold views with
		// these IDs and types; a missing view gives null, and the call on it throws.
		mPreviewTopBar.setListener(this);
		//set preview bottom bar
		mPreviewBottomBar = (PreviewBottomBar)mViewGroup.findViewById(CameraManager.BOTTOM_BAR_ID);
		mPreviewBottomBar.setListener(this);
		//visit touch
		mViewGroup.setOnTouchListener(this);
		//visit touch
		mPreviewLayout = (PreviewLayout)mViewGroup.findViewById(CameraManager.PREVIEW_SURFACE_ID);
		// Both the whole group and the preview surface send touches to onTouch, which acts only on
		// events whose view ID is the preview surface.
		mPreviewLayout.setOnTouchListener(this);
		//zoom bar
		mZoomBar = (ZoomSeekbar)mViewGroup.findViewById(CameraManager.ZOOM_BAR_ID);
		mZoomBar.setListener(this);
		//guide page
		mGuidePage = (GuidePage)mViewGroup.findViewById(CameraManager.GUIDE_PAGE_ID);
		// These two views get no listener; onKeyUp hides the guide page, and the long-toast view
		// hosts the storage-not-ready message.
		mLongToast = (TextView)mViewGroup.findViewById(CameraManager.LONG_TOAST_ID);
		//set engine parameter
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "init before initEngineParameters cost: " + mLogInitTime.get_I_TimeSpace());
		mLogInitTime.start_I_TimeAnalysis();
		// Engine setup runs only after every view is looked up, so mode hooks may use them, and
		// the toolbar refresh and detector creation below happen only if it succeeds.
		if(!initEngineParameters())
		{
			return false;
		}
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "init initEngineParameters cost: " + mLogInitTime.get_I_TimeSpace());
		mLogInitTime.start_I_TimeAnalysis();
		//set actionbar
		setToolBarUI();
		GestureEventDetector gestureListener = new GestureEventDetector();
		gestureListener.setGestureCallBack(this);
		mGestureDetector = new GestureDetector(mContext, gestureListener);
		mMultiTouchDetector = new TouchEventDetector(this);
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "init mGLView invalidate cost: " + mLogInitTime.get_I_TimeSpace());
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "init cost total: " + mLogInitTime.getTotalTimeSpace());

		//Open page manager
		mOpenPageController = new OpenPageController(baseInfo, this, this, mHandler, this);
		mOpenPageController.init();

		// The storage warning is checked at start; the same check repeats in onResume, in onNotify
		// for key 20, and before each capture command.
		if(true == JUtils.isExternSdcardUnmounted(true))
		{
			mToastMgr.showLongMessage(mLongToast, R.string.ids_common_sdcard_not_ready);
		}
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "init ---->");
		return true;
	}
	/**
	 * The mode parameters are undone through unInitEngineParamByMode only when the suspend bit is
	 * clear, so a mode torn down after onPause leaves the engine untouched.
	 */
	public void unInit()
	{
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "unInit <----");
		mToastMgr.cancelQuickMessage();
		mOpenPageController.unInit();
		mCaptureController.reset();
		if((mCameraState & ArcGlobalDef.ARCCAM_STATE_SUSPEND) == 0)
		{
			MParameters param = mCamEngine.getMParameters();
			unInitEngineParamByMode(param);
			mCamEngine.setParameters(param);
		}

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "unInit ---->");
	}

	/**
	 * The page controller's result is kept for ordinary keys but replaced by true when the capture
	 * controller consumes the key or a focus-before-capture is running; in those two cases no
	 * capture command is generated here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean bRes = mOpenPageController.onKeyDown(keyCode, event);
		if(mCaptureController.onKeyDown(keyCode, event))
		{
			bRes = true;
			return bRes;
		}
		if(mFocusController.isFocusingCapture())
		{
			bRes = true;
			return bRes;
		}
		// The centre key acts as both focus and shutter, so it sends PRESSED then DOWN, while
		// CAMERA sends only DOWN and FOCUS only PRESSED, matching the UP and RELEASED commands
		// that onKeyUp sends.
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_DPAD_CENTER:
			onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_PRESSED, null);
			onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_DOWN, null);
			// A long-press message is posted on key down and removed again on key up; if the key
			// is held past the long-press time, handleMessage turns it into the
			// CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_LONG_PRESSED command.
			mHandler.sendEmptyMessageDelayed(UIGlobalDef.CAMAPP_MSG_ON_LONG_PRESS, JUtils.getLongPressTime());
			break;
		case KeyEvent.KEYCODE_CAMERA:
			onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_DOWN, null);
			mHandler.sendEmptyMessageDelayed(UIGlobalDef.CAMAPP_MSG_ON_LONG_PRESS, JUtils.getLongPressTime());
			break;
		case KeyEvent.KEYCODE_FOCUS:
			onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_PRESSED, null);
			break;
		default:
			break;
		}
		return bRes;
	}

	/**
	 * A visible guide page swallows any key release and is hidden; for the shutter keys the
	 * pending long-press message is also removed, so releasing the key that dismissed the page
	 * cannot later fire a long press.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{

		boolean bRes = mOpenPageController.onKeyUp(keyCode, event);
		if(mGuidePage.isShown())
		{
			if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_CAMERA)
			{
				mHandler.removeMessages(UIGlobalDef.CAMAPP_MSG_ON_LONG_PRESS);
			}
			mGuidePage.hide();
			return true;
		}
		if(mCaptureController.onKeyUp(keyCode, event))
		{
			bRes = true;
			return bRes;
		}
		if(mFocusController.isFocusingCapture())
		{
			bRes = true;
			return bRes;
		}
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_CAMERA:
			mHandler.removeMessages(UIGlobalDef.CAMAPP_MSG_ON_LONG_PRESS);
			onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_UP, null);
			break;
		// Volume keys are reported as consumed only on release; onKeyDown returns the page
		// controller's result for them.
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			bRes = true;
			break;
		case KeyEvent.KEYCODE_FOCUS:
			onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_RELEASED, null);
			break;
		default:
			break;
		}
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " onKeyUp bRes " + bRes);
		return bRes;
	}

	public void onPreviewSurfaceChanged()
	{
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onPreviewSurfaceChanged mCameraState=" + mCameraState + " <---- " );
		// The check uses exact equality, so a surface change while the suspend bit is set does not
		// restart preview.
		if(mCameraState == ArcGlobalDef.ARCCAM_STATE_PREVIEWING)
		{
			mCamEngine.startPreview();
		}
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onPreviewSurfaceChanged mCameraState=" + mCameraState + " ---> " );
	}

	public void onPause()
	{
		mOpenPageController.closePage();
		mCaptureController.reset();
		// The zoom state is forced to stopped without asking the engine to stop, so after resume
		// the next onZoomValueChanged starts a fresh smooth zoom instead of waiting for a stop
		// report.
		if (ZOOM_STOPPED != mZoomState)
		{
            mZoomState = ZOOM_STOPPED;
		}
		// The pause flag is OR-ed in rather than assigned, so the ARCCAM_STATE_PREVIEWING bit stays
		// set; checks written as mCameraState == ARCCAM_STATE_PREVIEWING then fail while paused,
		// and unInit tests only bit ARCCAM_STATE_SUSPEND.
		mCameraState |= ArcGlobalDef.ARCCAM_STATE_SUSPEND;
	}

	/**
	 * Clears the suspend bit, turns the GPS setting off when no location provider is enabled, lets
	 * the subclass resume, optionally starts preview, and finally assigns the previewing state
	 * outright, which discards any other bits.
	 */
	public void onResume(boolean bStartPreview)
	{
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onResume mCameraState = " + mCameraState +" <----");
		if(true == JUtils.isExternSdcardUnmounted(true))
		{
			mToastMgr.showLongMessage(mLongToast, R.string.ids_common_sdcard_not_ready);
		}
		else
		{
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "cancelLongMessage");
			mToastMgr.cancelLongMessage(mLongToast);
		}
		mCameraState &= ~ArcGlobalDef.ARCCAM_STATE_SUSPEND;
		if(!LocationMgr.areProvidersEnabled(mContext))
		{
			mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_GPS_LOCATION, 0);
		}
		resumeMode();
		if(bStartPreview == true)
		{
			mCamEngine.startPreview();
		}
		mCameraState = ArcGlobalDef.ARCCAM_STATE_PREVIEWING;
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onResume ---->");
	}

	/**
	 * Each engine setting reads the current MParameters, changes one field and writes the whole
	 * set back; obj must be an Integer, since a null unboxes with a NullPointerException and
	 * another type fails the cast. The result is always 0.
	 */
	public int onConfigChanged(int key, Object obj)
	{
		int res = 0;
		switch (key) {
		case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_ZOOM:
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "receive " +
					"CAMAPP_NOTIFY_SETTING_COMMON_ZOOM, zoom value = " + obj);
			// Zoom is not written here directly; onZoomValueChanged chooses between smooth zoom
			// and an immediate setZoom.
			onZoomValueChanged((Integer)obj);
			break;
		case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_EXPOSURE:
		{
			int exposure = (Integer)obj;
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "receive " +
					"CAMAPP_NOTIFY_SETTING_COMMON_EXPOSURE, exposure value = " + exposure);
			MParameters param = mCamEngine.getMParameters();
			param.setExposureCompensation(exposure);
			mCamEngine.setParameters(param);
		}
		break;
		case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_EFFECT:
		{
			MParameters param = mCamEngine.getMParameters();
			param.setColorEffect((Integer)obj);
			mCamEngine.setParameters(param);
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "receive " +
					"CAMAPP_NOTIFY_SETTING_COMMON_EFFECT, effect value = " + obj);

		}
		break;
		case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_BRIGHTNESS:
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "receive " +
					"CAMAPP_NOTIFY_SETTING_COMMON_BRIGHTNESS, brightness value = " + obj);
		{
			int brightness = (Integer)obj;
			MParameters param = mCamEngine.getMParameters();
			// The UI level is scaled before reaching the engine; for example level 3 becomes 3
			// times BRIGHTNESS_STEP.
			param.setBrightness(ArcGlobalDef.BRIGHTNESS_STEP * brightness);
			mCamEngine.setParameters(param);
		}
		break;
		case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_SHARPNESS:
		{
			int sharpness = (Integer)obj;
			MParameters param = mCamEngine.getMParameters();
			param.setSharpness(sharpness);
			mCamEngine.setParameters(param);
			break;
		}
		case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_CONTRAST:
		{
			int contrast = (Integer)obj;
			MParameters param = mCamEngine.getMParameters();
			param.setContrast(contrast);
			mCamEngine.setParameters(param);
			break;
		}
		case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_ANTI_BANDING:
		{
			int antibanding = (Integer)obj;
			MParameters param = mCamEngine.getMParameters();
			param.setAntiBanding(antibanding);
			mCamEngine.setParameters(param);
			break;
		}
		default:
			break;
		}

		return res;
	}

	/**
	 * While a focus-before-capture runs, every command is refused with 5, the same value returned
	 * when a page open is refused; otherwise the result is 0 unless a controller supplies one.
	 */
	public int onUiCmd(int key, Object obj)
	{
		int res = 0;
		if(mFocusController.isFocusingCapture() == true)
		{
			//refuse while focusing before capture
			return 5;
		}
		switch(key)
		{
		case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_LONG_PRESSED:
		case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_PRESSED:
		case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_DOWN:
		case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_UP:
		case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_RELEASED:
			// Capture commands are dropped with result 0 while external storage is unmounted, so
			// no capture starts without a place to save.
			if(true == JUtils.isExternSdcardUnmounted(true))
			{
				break;
			}
			res = mCaptureController.onNotify(key, obj);
			break;
		case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_GALLERY_CLICK:
		{
			// Starts the picker with request code 1; mContext must be an Activity, or the cast
			// throws.
			Intent intent = new Intent();
			intent.setAction("arcsoft.action.photopicker");
			intent.putExtra("is_from_camera", true);
			((Activity)mContext).startActivityForResult(intent, 1);
		}
		break;
		case UIGlobalDef.CAMAPP_NOTIFY_SELECT_PAGE_CLOSE:
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "receive select page close event");
			res = mOpenPageController.closePage();
			// Closing a page also closes the top bar's flash, whether or not a page was open.
			mPreviewTopBar.closeFlash();
			break;
		case UIGlobalDef.CAMAPP_NOTIFY_SELECT_PAGE_OPEN:
			// Pages open only in the exact previewing state; obj must be an Integer page
			// identifier.
			if(mCameraState == ArcGlobalDef.ARCCAM_STATE_PREVIEWING)
			{
				res = mOpenPageController.openPage((Integer)obj);
			}
			else
			{
				res = 5;
			}
			break;
		case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CLOSE_CLICK:
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " CAMAPP_NOTIFY_TOOLBAR_BUTTON_CLOSE_CLICK " );
			if(mCameraState == ArcGlobalDef.ARCCAM_STATE_PREVIEWING)
			{
				mIBase.onNotify(key, null);
			}
			break;
		case UIGlobalDef.CAMAPP_NOTIFY_SWITCH_SHOT_MODE:
			if(mCameraState == ArcGlobalDef.ARCCAM_STATE_PREVIEWING)
			{
				mIBase.onNotify(key, obj);
			}
			break;
		case UIGlobalDef.CAMAPP_NOTIFY_ZOOMBAR_START_DRAGGING:
			// Face detection is paused for as long as the zoom bar is being dragged and resumes
			// when dragging stops.
			mFaceController.enableFaceDetection(false);
			break;
		case UIGlobalDef.CAMAPP_NOTIFY_ZOOMBAR_STOP_DRAGGING:
			mFaceController.enableFaceDetection(true);
			break;
		case UIGlobalDef.CAMAPP_NOTIFY_SWITCH_SENSOR:
		{
			// Unlike close and shot-mode switching, a sensor switch is forwarded whatever the
			// camera state.
			mIBase.onNotify(key, obj);
		}
		break;
		default:
			break;
		}
		return res;
	}
	/**
	 * Key 20 re-checks external storage and shows the long warning, and key 21 cancels it; any
	 * other key is ignored. The result is always 0.
	 */
	@Override
	public int onNotify(int key, Object obj)
	{
		int res = 0;
		switch(key)
		{
		case UIGlobalDef.CAMAPP_NOTIFY_PREVIEW_CHANGED:
			if(mFocusController != null)
			{
				mFocusController.onChangeUILayout();
			}
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " CAMAPP_NOTIFY_PREVIEW_CHANGED " );
			break;
		case 20:
			if(true == JUtils.isExternSdcardUnmounted(true))
			{
				mToastMgr.showLongMessage(mLongToast, R.string.ids_common_sdcard_not_ready);
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " show quick msg");
			}
			break;
		case 21:
			mToastMgr.cancelLongMessage(mLongToast);
			break;
		case ConfigGlobalDefine.CAMAPP_NOTIFY_MODE_SWITH_STATE:
			// Routing through onUiCmd means a mode switch cannot close the page while a
			// focus-before-capture is running.
			onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_SELECT_PAGE_CLOSE, null);
			break;
		default:
			break;
		}
		return res;
	}
	/**
	 * Always returns false, which lets the Handler run its own handleMessage after this callback.
	 */
	@Override
	public boolean handleMessage(Message msg)
	{
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " mode handle message " + msg.what);
		switch (msg.what)
		{
        case UIGlobalDef.CAMAPP_MSG_SET_BUSY_STATE:
            // An arg1 other than 0 or 1 leaves the busy flag unchanged.
            if (msg.arg1 == 0)
                mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_APP_BUSY, false);
            else if (msg.arg1 == 1)
                mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_APP_BUSY, true);
            break;
		case UIGlobalDef.CAMAPP_MSG_ON_LONG_PRESS:
			// This fires only while the shutter key is still held, because onKeyUp removes the
			// pending message on release.
			onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_LONG_PRESSED, null);
			break;
		case UIGlobalDef.CAMAPP_MSG_SWITCH_CAMERA_VIDEO:
			mIBase.onNotify(UIGlobalDef.CAMAPP_NOTIFY_SWITCH_CAMERA_VIDEO, 0);
			break;
		default:
			break;
		}
		return false;
	}
	///////////////////////////////////////////////////
	//////// Virtual Function Start ///////////////////
	///////////////////////////////////////////////////
    protected void setToolBarUI()
    {
        // Both bars are refreshed when present; the default unsetToolBarUI does nothing.
        if(mPreviewTopBar != null)
        {
            mPreviewTopBar.refreshUI();
        }
        if(mPreviewBottomBar != null)
        {
            mPreviewBottomBar.refreshUI();
        }
    }

    protected void unsetToolBarUI()
    {
    }
	/**
	 * The steps run in a fixed order: the common hook can veto, the mode hook adjusts the same
	 * parameter object, setParameters sends it, and the preview-size hook runs afterwards, so
	 * anything that hook changes in param is not sent by this method.
	 */
	protected boolean initEngineParameters()
	{
		boolean result = false;
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "initEngineParameters <----");
		if(mCamEngine != null)
		{
			MParameters param = mCamEngine.getMParameters();
			if(initEngineCommonParam(param))
			{
				initEngineParamByMode(param);
				//call to update
				mCamEngine.setParameters(param);
				initEngineParamByPreviewSize(param);
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "initEngineParameters --->");
				result = true;
			}
		}
		return result;
	}
	/**
	 * The default accepts; an override returning false makes initEngineParameters and init fail.
	 */
	protected boolean initEngineCommonParam(MParameters param)
	{
		return true;
	}
	protected void initEngineParamByMode(MParameters param)
	{

	}

	protected void unInitEngineParamByMode(MParameters param)
	{

	}
	protected void initEngineParamByPreviewSize(MParameters param)
	{

	}

	/**
	 * The default only closes an open page so the mode resumes on the bare preview.
	 */
	protected void resumeMode()
	{
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " resetView ");
		if(mOpenPageController.isPageOpened())
		{
			mOpenPageController.closePage();
		}
	}
	protected void onCapturing(boolean bCapturing)
	{
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + " onCapturing bCapturing = " + bCapturing);
	}
	/**
	 * Any touch cancels the quick message. On the preview surface an open page takes the touch
	 * only to close itself and false is returned; otherwise the gesture detector runs first and
	 * the multi-touch detector only when the gesture detector did not consume the event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		boolean bRes = false;
		mToastMgr.cancelQuickMessage();
		switch (v.getId())
		{
		case CameraManager.PREVIEW_SURFACE_ID:
		{
			if(mOpenPageController.isPageOpened())
			{
				mOpenPageController.closePage();
			}
			else
			{
				bRes = mGestureDetector.onTouchEvent(event);
				if(bRes)
				{
					break;
				}
				bRes = mMultiTouchDetector.onTouchEvent(event);
			}
		}
		break;
		default:
			break;
		}
		return bRes;
	}
	@Override
	public boolean OnMultiTouchBegin(TouchEventDetector detector)
	{
		return false;
	}
	@Override
	public void OnMultiTouchEnd(TouchEventDetector detector)
	{

	}
	@Override
	public boolean OnMultiTouchNext(TouchEventDetector detector)
	{
		return false;
	}
	@Override
	public void onSingleTouchDown(int x, int y)
	{

	}
	@Override
	public void onSingleTouchMove(int x, int y)
	{

	}

	@Override
	public void onSingleTouchUp(int x, int y)
	{
		// Lifting a single touch schedules a delayed hide of the zoom bar rather than hiding it at
		// once.
		if(mZoomBar != null)
		{
			mZoomBar.hideZoomBar(ZoomSeekbar.HIDE_TIME.HIDE_DELAY);
		}
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onSingleTouchUp ");
	}

	/**
	 * The gesture and capture callbacks below default to false, leaving the handling to
	 * subclasses.
	 */
	@Override
	public boolean onGestureCallback(int nMessage, int lParam, int wParam, int UserData) {
		return false;
	}
	@Override
	public boolean onStartCapture()
	{
		return false;
	}
	@Override
	public boolean onStartBurstCapture()
	{
		return false;
	}
	@Override
	public boolean onCancelCapture()
	{
		return false;
	}
	@Override
	public boolean onStopCapture()
	{
		return false;
	}
	protected int getVolume()
	{
		// The string "audio" equals Context.AUDIO_SERVICE, and stream 1 is
		// AudioManager.STREAM_SYSTEM, so this reads the system-sound volume.
		AudioManager audioManager = (android.media.AudioManager)mContext.getSystemService("audio");
		return audioManager.getStreamVolume(1);
	}
	/** Timer start */
    @Override
    public void onTimerStarted()
    {
    	// The busy flag is set here and cleared in onTimerCanceled; onTimerFinished leaves it set.
    	mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_APP_BUSY, true);
    }
	//UI after timer before capture, the function will be called
	@Override
	public void onTimerFinished()
	{
		mTimerUI.setVisibility(false);
	}
	//UI during timer will be called in this function.
	//You need show the ui which show the timer value to end user.
	@Override
	public void onTimerCounting(int timeRemain)
	{
		// With the system volume at 0 each tick gives a 100 ms vibration instead of the timer
		// sound.
		if(getVolume()!=0)
		{
			mSoundPlayer.playSound(CameraManager.SOUND_KEY_TIMER);
		}
		else
		{
			Vibrator vibrator=(Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(100);
		}
		mTimerUI.setVisibility(true);
		mTimerUI.setTime(timeRemain);
	}
	//UI after timer canceled.
	@Override
	public void onTimerCanceled()
	{
		mSoundPlayer.stopSound();
		mTimerUI.setVisibility(false);
		mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_APP_BUSY, false);
	}
	/** Timer end*/
	public void onPageOpen()
	{

	}
	public void onPageClose()
	{

	}

    /**
     * These are the states of the smooth-zoom machine driven by onZoomValueChanged and
     * onZoomChange.
     */
    private static final int ZOOM_STOPPED = 0;
    private static final int ZOOM_START = 1;
    private static final int ZOOM_STOPPING = 2;
	/*
	 * when zoom changed, call back
	 */
	protected void onZoomValueChanged(int index)
	{
		MParameters param = mCamEngine.getMParameters();
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "smoothzoom: onZoomValueChanged old target="+mTargetZoomValue+", new target="+index+", state="+mZoomState);
		// Smooth zoom is used only when the engine supports it and the app is not in video mode;
		// otherwise the index is applied at once through setParameters.
		if (param.isSmoothZoomSupported() && !mConfigMgr.isVideoMode()) {
			// A new target during a running zoom is only recorded. From ZOOM_START a stop is
			// requested and the state becomes ZOOM_STOPPING, and onZoomChange restarts toward the
			// target once the engine reports the stop. For example, at zoom 0 a request for 5
			// starts a zoom to 5; a request for 8 before it ends sets the target to 8 and stops; a
			// stop reported at 3 then restarts toward 8.
			if (mTargetZoomValue != index && mZoomState != ZOOM_STOPPED) {
				mTargetZoomValue = index;
				if (mZoomState == ZOOM_START) {
					mZoomState = ZOOM_STOPPING;
					mCamEngine.stopSmoothZoom();
					LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "smoothzoom: current is start, call 'stopsmoothzoom', goto stopping");
				} else {
					LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "smoothzoom: current is stopping");
				}
			} else if (mZoomState == ZOOM_STOPPED && mZoomValue != index) {
				mTargetZoomValue = index;
                mCamEngine.startSmoothZoom(index);
				mZoomState = ZOOM_START;
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "smoothzoom: current is stopped, call 'startsmoothzoom', goto start");
			}
		} else {
			param.setZoom(index);
			mCamEngine.setParameters(param);
		}
	}

	/*
	 * change zoom value feedback from engine
	 */
	@Override
	public void onZoomChange(int value, boolean stopped) {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,TAG+"smoothzoom: onZoomChange from sensor. value="+value+", stop="+stopped);
		mZoomValue = value;
		MParameters params = mCamEngine.getMParameters();
		params.setZoom(value);
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,TAG+"smoothzoom: sensor stop ="+stopped+",  current state="+mZoomState);
		// Only a stop report while not already stopped advances the machine. If the reported value
		// misses the target, a new smooth zoom starts toward it; for example a stop at 3 with
		// target 8 restarts toward 8, and a later stop at 8 ends in ZOOM_STOPPED.
		if ( stopped && mZoomState != ZOOM_STOPPED) { // zoom is stopped by sensor
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,TAG+"smoothzoom: sensor stop and current state is not stopped.");
			// A target of -1 counts as no target, so the machine simply stops.
			if (mTargetZoomValue != -1 && value != mTargetZoomValue) {
				mCamEngine.startSmoothZoom(mTargetZoomValue);
				mZoomState = ZOOM_START;
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,TAG+"current value="+value+", target="+mTargetZoomValue+", continue call 'startsmoothzoom', go to start");
			} else {
				mZoomState = ZOOM_STOPPED;
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,TAG+"current value="+value+", target="+mTargetZoomValue+", equal so goto stopped");
			}
		} else {
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,TAG+"smoothzoom: (sensor not stop) or (current state is stop)");
		}
	}

	/*
	 * check if zoom can be changed.
	 */
	protected boolean isEnableZoom() {
		// Exact equality means zoom is disabled while the suspend bit or any other state bit is
		// set.
		return (mCameraState == ArcGlobalDef.ARCCAM_STATE_PREVIEWING);
	}

}
