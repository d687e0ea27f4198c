/*
 * Provides the photo flow shared by the camera modes. init sets the flash button and zoom range
 * from the engine parameters. initEngineCommonParam copies image size, flash and zoom from
 * ConfigMgr into an MParameters, and onConfigChanged pushes later setting changes to the engine. A
 * capture runs onStartCapture, then prepareForCapture, then mCamEngine.startCapture with this
 * object as callback, then onShutter and onPictureTaken, which saves the JPEG and may start
 * another activity. mTouchScreen lets onStartCapture skip its Flurry event after doTouchFocus has
 * logged one. Face detection is switched off during capture and pinch zoom and back on afterwards.
 */
package com.arcsoft.camera.modemgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.CameraProfile;
import android.os.Build;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;

import com.arcsoft.camera.configmgr.ConfigGlobalDefine;
import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.engine.MParameters;
import com.arcsoft.camera.engine.def.JNI_UTILS;
import com.arcsoft.camera.engine.def.MSize;
import com.arcsoft.camera.systemmgr.BitmapUtils;
import com.arcsoft.camera.systemmgr.GestureEventDetector;
import com.arcsoft.camera.systemmgr.JUtils;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.MathUtils;
import com.arcsoft.camera.systemmgr.TouchEventDetector;
import com.arcsoft.camera.ui.UIGlobalDef;
import com.arcsoft.camera365.ArcGlobalDef;
import com.flurry.android.FlurryAgent;

import java.io.ByteArrayOutputStream;

/**
 * this class manages the common business process of camera modes.
 */

public class ModeBaseCamera extends AbsCameraMode implements
		CameraEngine.PostViewCallback, View.OnTouchListener,
		CameraEngine.ShutterCallback, CameraEngine.PictureCallback {

	// //////////////////////////////////////////////////////////////////////
	// private variable
	// //////////////////////////////////////////////////////////////////////
	private static final String TAG = "ModeBaseCamera ";

	// //////////////////////////////////////////////////////////////////////
	// protected variable
	// //////////////////////////////////////////////////////////////////////
	protected Animation mCaptureAnimation;
	/**
	 * Set by prepareForCapture just before each capture and read by onPictureTaken as the rotation
	 * passed to saveImage, so it always holds the value of the latest capture.
	 */
	protected int mCaptureOrientation = 0;
	protected boolean mEnableLongPressFocusMode = false;
	/**
	 * Raised by doTouchFocus only when a touch triggers a shot; onStartCapture reads it to choose
	 * whether to log, then always clears it so the next button capture logs normally.
	 */
	protected boolean mTouchScreen = false;

	// //////////////////////////////////////////////////////////////////////
	// Construct/Init/Un-Init/
	// //////////////////////////////////////////////////////////////////////
	public ModeBaseCamera(Context context) {
		super(context);
	}

	public ModeBaseCamera(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ModeBaseCamera(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// output: false or true
	public boolean init(ModeBaseInfo baseInfo) {
		boolean bRes = super.init(baseInfo);

		// Everything below runs only when the parent init succeeded; on failure false is returned
		// and no UI or engine setting is touched. The flash button is shown exactly when
		// KEY_CONFIG_FLASH reports bSupported.
		if (bRes) {
			mLogInitTime.start_All_TimeAnalysis();
			// Check flash
			if (mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_FLASH).bSupported) {
				mPreviewTopBar.showFlashButton(true);
			} else {
				mPreviewTopBar.showFlashButton(false);
			}

			// Check zoom
			MParameters param = mCamEngine.getMParameters();
			// The zoom bar range is 0 to getMaxZoom, for example 0..30. This mode registers as
			// smooth zoom callback only when the engine also supports smooth zoom, and leaves the
			// zoom bar range unset when zoom is unsupported.
			if (param.isZoomSupported()) {
				int maxZoom = param.getMaxZoom();
				mZoomBar.setZoomRange(0, maxZoom);
				if (param.isSmoothZoomSupported()) {
					mCamEngine.setSmoothZoomCallback(this);
				}
			}
			// The self-timer countdown UI starts hidden for every mode built on this class.
			mTimerUI.setVisibility(false);
			LogUtils.LOG(Log.INFO, TAG + "addComponent cost: "
					+ mLogInitTime.get_I_TimeSpace());
			mLogInitTime.start_I_TimeAnalysis();
			LogUtils.LOG(Log.INFO, TAG + "init basecamera cost: "
					+ mLogInitTime.get_II_TimeSpace());
			bRes = true;
		}
		return bRes;
	}

	protected void unInitEngineParamByMode(MParameters param) {
		LogUtils.LOG(Log.INFO, TAG
				+ "unInitEngineParamByMode remove face, object, FR");
	}

	public void unInit() {
		// Face detection is stopped before the toolbar UI is unset and the parent is torn down;
		// the null check lets unInit run even when no face controller exists.
		if (mFaceController != null) {
			mFaceController.enableFaceDetection(false);
		}
		unsetToolBarUI();
		super.unInit();
	}

	// //////////////////////////////////////////////////////////////////////
	// proc key message, case back key
	// /////////////////////////////////////////////////////////////////////
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		// The back key is examined only when the parent did not consume it. Other keys, and back
		// in other states, return the parent's result unchanged.
		boolean bRes = super.onKeyUp(keyCode, msg);
		if (!bRes) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// While capturing, back is consumed (true) so the mode is not left mid-capture; in
				// the prepare state it is consumed as well, with only a log line here.
				if (ArcGlobalDef.ARCCAM_STATE_CAPTURING == mCameraState) {
					LogUtils.LOG(Log.INFO, TAG
							+ "capturing or focusing, can't quit");
					bRes = true;
				} else {
					if (ArcGlobalDef.ARCCAM_STATE_PREPARE == mCameraState) {
						LogUtils.LOG(Log.INFO, TAG
								+ "go to preview, cancel selfshot timer, for key back down");
						bRes = true;
					}
				}
				break;
			default:
				break;
			}
		}
		return bRes;
	}

	public void onPause() {
		LogUtils.LOG(Log.INFO, TAG + "onPause <----");
		// The prepare state only adds a log line; all real pause work is left to the parent.
		switch (mCameraState) {
		case ArcGlobalDef.ARCCAM_STATE_PREPARE:
			LogUtils.LOG(Log.INFO, TAG
					+ "go to preview , cancel selfshot timer, for onpause ");
			break;
		default:
			break;
		}
		super.onPause();
		LogUtils.LOG(Log.INFO, TAG + "ModeCamera onPause mCameraState="
				+ mCameraState + "---->");
	}

	// Only deal with settings that affect engine and camera. Others
	// are dealt with in super class
	public int onConfigChanged(int iKey, Object obj) {
		// Keys handled here return 0; any other key is passed to the parent and its result
		// returned.
		int iRes = 0;
		switch (iKey) {
		case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_IMAGESIZE: {
			// Set image size and corresponding preview size
			MParameters param = mCamEngine.getMParameters();
			// obj must be an MSize for this key. The picture size is applied to the engine first,
			// then a matching preview size is chosen.
			MSize imageSize = (MSize) obj;
			param.setPictureSize(imageSize);
			mCamEngine.setParameters(param);

			// The preview size is picked from KEY_CONFIG_PREVIEW_SIZE candidates to suit the new
			// image size and APP_SCREEN_SIZE, by aspect ratio first, and sent to mIBase so the
			// preview surface can be resized.
			MSize previewSize = mConfigMgr.getPreferredResolution(
					ConfigMgr.KEY_CONFIG_PREVIEW_SIZE, imageSize,
					UIGlobalDef.APP_SCREEN_SIZE, MathUtils.PRIORITY_BY_RATIO);

			mIBase.onNotify(UIGlobalDef.CAMAPP_NOTIFY_SET_PREVIEW_SURFACE_SIZE, previewSize);

			LogUtils.LOG(Log.INFO, TAG + "^^^ Set image size, new W:"
					+ ((MSize) obj).width + " H:" + ((MSize) obj).height);
			break;
		}
		case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_FLASH: {
			MParameters param = mCamEngine.getMParameters();
			// obj must be an Integer flash mode; after it reaches the engine the top bar is
			// refreshed so the flash button shows the new mode.
			param.setFlashMode(((Integer) obj).intValue());
			mCamEngine.setParameters(param);
			LogUtils.LOG(Log.INFO, TAG + "^^^ Set flash mode:" + obj);

			updateUIByChangeEngineParams();
			break;
		}
		case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_GEOTAG: {
			LogUtils.LOG(Log.INFO, TAG + "^^^ Set Location Tag:" + obj);
			if (mIBase != null) {
				// A value of 1 sends notification 41 with true, any other value sends false;
				// nothing is sent when mIBase is null.
				if (1 == ((Integer) obj).intValue()) {
					mIBase.onNotify(41, true);
				} else {
					mIBase.onNotify(41, false);
				}
			}
			break;
		}
		case ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_FACE_DETECTION: {
			// 1 turns face detection on, any other value turns it off.
			if (1 == ((Integer) obj).intValue()) {
				mFaceController.enableFaceDetection(true);
			} else {
				mFaceController.enableFaceDetection(false);
			}
			break;
		}
		default: {
			iRes = super.onConfigChanged(iKey, obj);
		}
		}
		return iRes;
	}

	// ShutterCallback
	public void onShutter() {
		if (getVolume() == 0) { // vibrate instead of the shutter sound when muted
            // Android vibration pattern: wait 0 ms, vibrate 100 ms, pause 150 ms, vibrate 100 ms;
            // repeat index -1 plays it once.
            long[] pattern = { 0,  100,  150,  100};
            ((Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(pattern, -1);
		}
	}

	// PostViewCallback
	public void onPostView(Object data) {
		LogUtils.LOG(Log.INFO, TAG + "onPostView ....");
	}

	// //////////////////////////////////////////////////////////////////////
	// inherited function
	// //////////////////////////////////////////////////////////////////////
	protected void resumeMode() {
		super.resumeMode();
		// Face detection is restarted only after the parent has resumed the mode.
		if (mFaceController != null) {
			mFaceController.enableFaceDetection(true);
		}
	}

	protected void setToolBarUI() {
		super.setToolBarUI();
		// The top bar is refreshed after the parent builds the toolbar so it reflects the current
		// engine parameters, such as flash mode.
		updateUIByChangeEngineParams();
	}

	// unUnit UI special setting
	protected void unsetToolBarUI() {
		super.unsetToolBarUI();
	}

	protected void setFocusMode(int focusMode) {
		if (mFocusController != null) {
			mFocusController.setFocusMode(focusMode);
		}
	}

	protected void updateUIByChangeEngineParams() {
		if (mPreviewTopBar != null) {
			mPreviewTopBar.refreshUI();
		}
	}

	// set engine common params when entering this sub mode
	protected boolean initEngineCommonParam(MParameters param) {
		// Only the preview working mode is set on the engine directly; image size, flash and zoom
		// are written into param, and this method does not call setParameters. It always returns
		// true.
		LogUtils.LOG(Log.INFO, TAG + "Camera  initEngineCommonParam <----");

		// Set working mode of Preview
		mCamEngine.setMode(CameraEngine.MODE.CAMERA);

		// Init image size
		ConfigMgr.MConfigResult configRes = mConfigMgr
				.getConfig(ConfigMgr.KEY_CONFIG_IMAGE_SIZE);
		// Each of image size, flash and zoom is written only when its config entry reports
		// bSupported, so an unsupported item keeps whatever value param already had.
		if (configRes.bSupported) {
			MSize imageSize = (MSize) configRes.value;
			param.setPictureSize(imageSize);

			LogUtils.LOG(Log.INFO, TAG + "camera init, set iImageSize w "
					+ imageSize.width + " h" + imageSize.height);
		}

		configRes = mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_FLASH);
		if (configRes.bSupported) {
			int iFlashMode = (Integer) configRes.value;
			param.setFlashMode(iFlashMode);
			LogUtils.LOG(Log.INFO, TAG + "camera init, set flashMode "
					+ iFlashMode);
		}

		configRes = mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_ZOOM_LEVEL);
		if (configRes.bSupported) {
			int iZoom = (Integer) configRes.value;
			param.setZoom(iZoom);
			LogUtils.LOG(Log.INFO, TAG + "camera init, get zoomNum: " + iZoom
					+ " set zoom " + iZoom);
		}

		// Face detection
		mFaceController.enableFaceDetection(true);

		LogUtils.LOG(Log.INFO, TAG + "Camera  initEngineCommonParam ---->");
		return true;
	}

	protected void initEngineParamByPreviewSize(MParameters param) {
		ConfigMgr.MConfigResult configRes = mConfigMgr
				.getConfig(ConfigMgr.KEY_CONFIG_IMAGE_SIZE);
		// This method assumes KEY_CONFIG_IMAGE_SIZE holds an MSize, because bSupported is not checked
		// here, unlike in initEngineCommonParam.
		MSize imageSize = (MSize) configRes.value;
		MSize previewSize = mConfigMgr.getPreferredResolution(
				ConfigMgr.KEY_CONFIG_PREVIEW_SIZE, imageSize,
				UIGlobalDef.APP_SCREEN_SIZE, MathUtils.PRIORITY_BY_RATIO);
		// This uses the same preview-size selection as the image-size case in onConfigChanged,
		// based on the stored image size.
		mIBase.onNotify(UIGlobalDef.CAMAPP_NOTIFY_SET_PREVIEW_SURFACE_SIZE, previewSize);

		LogUtils.LOG(Log.INFO, TAG + "camera init, get previewSize"
				+ previewSize.width + "," + previewSize.height);
	}

	// size of the current image file
	protected MSize getCurrentImageSize() {
		// Returns 1x1 when there is no native handle (mhAMCMEX is 0) or no saved file name;
		// otherwise the JNI call fills in the size of the file in mFileName.
		MSize resolution = new MSize(1, 1);
		if (0 != this.mhAMCMEX && null != mFileName) {
			JNI_UTILS.GetImageSize(mhAMCMEX, mFileName, resolution);
		}
		return resolution;
	}

	// do special prepare for capture:
	// calculate capture orientation
	protected void prepareForCapture() {
		// Disable face rect draw
		mFaceController.enableFaceDetection(false);

		// Calculate orientation

		if (mConfigMgr.isMain()) {
			// The main camera always uses 90 degrees.
			mCaptureOrientation = 90;
		} else {
			// Other cameras rotate by mCaptureFix plus 270, kept below 360: mCaptureFix 0 gives
			// 270, 90 gives 0, 180 gives 90.
			mCaptureOrientation = (mCaptureFix + 270) % 360;
		}
		LogUtils.LOG(Log.INFO, TAG + "orientation = " + mCaptureOrientation);
	}

	// touch focus or long press focus
	protected int doTouchFocus(int iPointX, int iPointY) {
		if (mCaptureController != null) {
			Point p = new Point(iPointX, iPointY);
			// The capture-pressed notice with the touch point is always sent; whether a shot
			// follows depends on the touch focus setting below. The method always returns 0.
			mCaptureController.onNotify(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_PRESSED, p);
			// check touch capture
			ConfigMgr.MConfigResult con = mConfigMgr
					.getConfig(ConfigMgr.KEY_CONFIG_TOUCH_FOCUS);
			// When KEY_CONFIG_TOUCH_FOCUS is missing or unsupported, the touch only sends the
			// pressed notice.
			if (con != null && con.bSupported) {
				int targetMode = ((Integer) con.value).intValue();
				// Only VALUE_TOUCH_SHOT turns a touch into a capture. In that case the touch event is
				// logged here, and onStartCapture is told to skip its own logging.
				if (ConfigMgr.VALUE_TOUCH_SHOT == targetMode) {
					mTouchScreen = true;
					String flurryInfo = getCapturingFlurryInfo(true);
					if (flurryInfo != null) {
						FlurryAgent.logEvent(flurryInfo);
					}
					mCaptureController.onNotify(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_UP, null);
				}
			}
		}
		return 0;
	}

	protected void onCapturing(boolean bCapturing) {
		super.onCapturing(bCapturing);
		// Face detection is restored only when capturing ends; the start case is left to the
		// parent.
		if (!bCapturing) {
			// Face detection recover
			mFaceController.enableFaceDetection(true);
		}
	}

	// IGestureUICallback
	public boolean onGestureCallback(int iGetureType, int lParam, int wParam,
			int iUserData) {
		LogUtils.LOG(Log.INFO, TAG + " onGestureCallback nMessage "
				+ iGetureType);
		switch (iGetureType) {
		// A confirmed single tap first closes any open select page, then runs touch focus with
		// lParam as x and wParam as y. The method always returns false.
		case GestureEventDetector.Single_Tap_Confirmed: {
			onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_SELECT_PAGE_CLOSE, null);
			doTouchFocus(lParam, wParam);
			break;
		}
		default: {
		}
		}
		return false;
	}

	protected int getImageQuality(int thresh) {
		// From API 9 on, the JPEG quality comes from CameraProfile, using KEY_CONFIG_CAMERAID and the
		// given level. Older systems use a fixed quality of 95.
		return Build.VERSION.SDK_INT >= 9 ? CameraProfile
				.getJpegEncodingQualityParameter(((Integer) (mConfigMgr
						.getConfig(ConfigMgr.KEY_CONFIG_CAMERAID).value))
						.intValue(), thresh) : 95; // better quality
	}

	public boolean onStartCapture() {
		// A button capture logs its Flurry event here; a touch shot already logged in
		// doTouchFocus, so it is skipped.
		if (!mTouchScreen) {
			String flurryInfo = getCapturingFlurryInfo(false);
			if (flurryInfo != null) {
				FlurryAgent.logEvent(flurryInfo);
			}
		}
		mTouchScreen = false;
		prepareForCapture();

		// This mode is passed twice, as shutter and picture callback, so onShutter and
		// onPictureTaken are called for this capture.
		mCamEngine.startCapture(this, null, this, null);

		onCapturing(true);
		// Setting CAPTURING here makes onKeyUp consume the back key until the picture is handled.
		mCameraState = ArcGlobalDef.ARCCAM_STATE_CAPTURING;
		return true;
	}

	// PictureCallback
	public void onPictureTaken(byte[] data) {
		LogUtils.LOG(Log.INFO, TAG + "onPictureTaken <----");
		// With mbAddMediaStore the file goes to the public picture path, otherwise to the hidden
		// path; both use an IMG_ prefix and .jpg extension through JUtils.makeFileName.
		if (mbAddMediaStore)
			mFileName = JUtils.makeFileName(
					ArcGlobalDef.CAMERA_PICUTRE_SAVING_PATH,
					"IMG_", ".jpg");
		else
			mFileName = JUtils.makeFileName(
					ArcGlobalDef.CAMERA_HIDDEN_FILE_PATH,
					"IMG_", ".jpg");
		// Images from a non-main camera are decoded, passed through BitmapUtils.bitmapFlip and
		// re-encoded as JPEG before saving, using the quality from
		// getImageQuality(CameraProfile.QUALITY_HIGH).
		if (!mConfigMgr.isMain()) {
			Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
			b = BitmapUtils.bitmapFlip(b, false, true);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			b.compress(Bitmap.CompressFormat.JPEG,
					getImageQuality(CameraProfile.QUALITY_HIGH), baos);
			data = baos.toByteArray();
		}

		// The orientation from prepareForCapture goes to the saver, and mFileName stays set, so
		// getCurrentImageSize can later read this file.
		mImageSaver.saveImage(data, mFileName, true, mCaptureOrientation,
				mbAddMediaStore);

		// Simulate capture complete for TouchCapture Handle
		mCaptureController.setCaptureFinished();

		// Ends the capture state on the UI side and turns face detection back on through
		// onCapturing.
		onCapturing(false);

		Intent intentRes = new Intent();
		intentRes.putExtra("filename", mFileName);
		intentRes.putExtra("source", ArcGlobalDef.SOURCE_CAPTURE);

		// Only pick modes LAUNCHER_MODE_NORMAL and LAUNCHER_MODE_FROM_GALLERY hand the saved file to
		// another activity. Any other mode just stays in the camera.
		if (mPickMode == ConfigMgr.LAUNCHER_MODE_NORMAL) {
			// The intent carries the file name and SOURCE_CAPTURE; the started activity reports
			// back under REQUEST_BEAUTIFY or REQUEST_DETECT.
			intentRes.setAction("arcsoft.action.facebeautify");
			((Activity) mContext).startActivityForResult(intentRes, ArcGlobalDef.REQUEST_BEAUTIFY);
		} else if (mPickMode == ConfigMgr.LAUNCHER_MODE_FROM_GALLERY) {
			intentRes.setAction("arcsoft.action.facedetect");
			((Activity) mContext).startActivityForResult(intentRes, ArcGlobalDef.REQUEST_DETECT);
		}

		LogUtils.LOG(Log.INFO, TAG + "onPictureTaken ---->");
	}
	// IModeBase implement

	@Override
	public void onPageOpen() {
	}

	@Override
	public void onPageClose() {
	}

	/**
	 * The base mode returns null, and every caller checks for null, so no Flurry event is logged
	 * unless a subclass gives a name.
	 */
	protected String getCapturingFlurryInfo(boolean bTouchScreen) {
		return null;
	}

	@Override
	public boolean OnMultiTouchBegin(TouchEventDetector detector) {

		ConfigMgr.MConfigResult configRes = mConfigMgr
				.getConfig(ConfigMgr.KEY_CONFIG_ZOOM_LEVEL);
		// When zoom is unsupported it returns true at once and records no start state.
		if (!configRes.bSupported) {
			return true;
		}

		if (mZoomBar != null) {
			mFaceController.enableFaceDetection(false);
			// The starting finger span and config zoom level are kept as the base for
			// OnMultiTouchNext; face detection stays off until OnMultiTouchEnd.
			mZoomSpan = detector.getCurrentSpan();
			mStartZoom = ((Integer) configRes.value).intValue();
			mZoomBar.showZoomBar();
			LogUtils.LOG(Log.INFO, TAG + "OnMultiTouchBegin mZoomSpan:"
					+ mZoomSpan + " mStartZoom:" + mStartZoom);
		}
		return false;
	}

	/**
	 * Finger span at pinch start; OnMultiTouchNext divides the current span by it.
	 */
	private float mZoomSpan = 0.0f;

	/**
	 * Zoom level from KEY_CONFIG_ZOOM_LEVEL at pinch start.
	 */
	private int mStartZoom = 0;

	@Override
	public boolean OnMultiTouchNext(TouchEventDetector detector) {

		if (mZoomBar != null) {
			MParameters param = mCamEngine.getMParameters();
			float currentSpan = detector.getCurrentSpan();
			// The zoom factor moves half as far as the span ratio: a span ratio of 2 gives 1.5, a
			// ratio of 0.5 gives 0.75.
			float Ratio = currentSpan / mZoomSpan;
			float zoomRatio = 1 + (Ratio - 1) / 2;
			// An exact factor of 1 means the fingers are at their starting distance, so the zoom
			// bar is left alone.
			if (zoomRatio == 1) {
				return false;
			}
			int maxZoom = param.getMaxZoom();
			// The start level is offset by half the maximum (integer division) before scaling.
			// With mStartZoom 10 and maxZoom 30, factor 1.5 gives (10+15)*1.5-15 = 22.5, cast to
			// 22; factor 0.75 gives 18.75-15 = 3.75, cast to 3.
			int currentZoom = (int) ((mStartZoom + maxZoom / 2) * zoomRatio - maxZoom / 2);
			// The result is clamped to 0..maxZoom, so a wide spread or a tight pinch stops at the
			// range ends.
			if (currentZoom < 0) {
				currentZoom = 0;
			} else if (currentZoom > maxZoom) {
				currentZoom = maxZoom;
			}
			// Only the zoom bar value is set here; the engine parameters fetched above are only
			// used for getMaxZoom.
			mZoomBar.setZoomValue(currentZoom);
		}
		return false;
	}

	@Override
	public void OnMultiTouchEnd(TouchEventDetector detector) {
		LogUtils.LOG(Log.INFO, TAG + "OnMultiTouchEnd");

		// Restores face detection, which OnMultiTouchBegin switched off.
		mFaceController.enableFaceDetection(true);
	}
}
