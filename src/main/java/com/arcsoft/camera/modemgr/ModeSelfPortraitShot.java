/*
 * Runs a self-portrait mode that captures by itself once detected faces hold steady. init sets the
 * self timer to 3, registers mcbFaceDetection with the face controller and enables capture. Each
 * face result then goes through handlerFaceTracingResult, which counts steady results in
 * mStableFaceResultcount. When the count reaches MIN_FACE_STABLE_COUNT while previewing, it moves
 * to the prepare state and sends a capture press and release. If the count drops to zero during
 * prepare, the mode backs out to previewing. enableCapture gates all of this and resets the count;
 * pause, resume, some notifications and unInit toggle it.
 */
package com.arcsoft.camera.modemgr;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.engine.def.MFaceResult;
import com.arcsoft.camera.systemmgr.JUtils;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.ui.UIGlobalDef;
import com.arcsoft.camera365.ArcGlobalDef;
import com.arcsoft.camera365.R;

/**
 * this class manages the business process of camera in self portrait mode:
 * capture starts once the detected faces are stable.
 */
public class ModeSelfPortraitShot extends ModeBaseCamera {

	// //////////////////////////////////////////////////////////////////////
	// private variable
	// /////////////////////////////////////////////////////////////////////
	private final static String TAG = "ModeSelfPortraitShot ";

	/**
	 * A capture is triggered once 10 steady results are counted; the count is capped at 15, so at
	 * most 15 off-centre results are needed to cancel a pending shot.
	 */
	private static final int MIN_FACE_STABLE_COUNT = 10;
	private static final int MAX_FACE_STABLE_COUNT = MIN_FACE_STABLE_COUNT + 5;

	/**
	 * Only read through isEnableCapture, which also reports false while the external card is
	 * unmounted.
	 */
	private boolean mbEnableCapture = false;
	/**
	 * Steady-result counter, kept within 0..MAX_FACE_STABLE_COUNT and reset to 0 by every
	 * enableCapture call.
	 */
	private int mStableFaceResultcount = 0;
	/**
	 * Face count of the previous result; a result counts as steady only if it has the same
	 * non-zero count.
	 */
	private int mLastFacecount = 0;

	// //////////////////////////////////////////////////////////////////////
	// Construction/Init/UnInit
	// /////////////////////////////////////////////////////////////////////
	public ModeSelfPortraitShot(Context context) {
		super(context);
	}

	public ModeSelfPortraitShot(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ModeSelfPortraitShot(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean init(ModeBaseInfo baseInfo) {
		boolean bRes = super.init(baseInfo);
		if (bRes) {
			// Init default settings
			mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_SELF_TIMER, 3);

			// The face callback is registered before capture is enabled, so results are counted
			// from a fresh count of 0.
			mFaceController.setCallback(mcbFaceDetection);
			enableCapture(true);
			mPreviewTopBar.showTouchShotButton(false);
			mGuidePage.showSelfPortraitGuide();
		}
		return bRes;
	}

	public void onPause() {
		// Capture is disabled before the parent pauses, which also clears the steady count.
		if (true == isEnableCapture()) {
			enableCapture(false);
		}
		super.onPause();
	}

	// IUIEvtListener, receive UI's msg
	public int onNotify(int notifyID, Object data) {
		int iRes = 0;
		switch (notifyID) {
		// Notification 20 disables capture (clearing the count) before the parent handles it.
		case 20: {
			if (isEnableCapture()) {
				enableCapture(false);
			}
			iRes = super.onNotify(notifyID, data);
			break;
		}
		case 21: {
			// Notification 21 re-enables capture only while previewing, so a pending or running
			// capture is not restarted.
			if (ArcGlobalDef.ARCCAM_STATE_PREVIEWING == mCameraState) {
				enableCapture(true);
			}
			iRes = super.onNotify(notifyID, data);
			break;
		}
		case UIGlobalDef.CAMAPP_NOTIFY_SELFPORTRAIT_TIME: {
			// Posts the self-portrait timer message with arg1 0 only when capture is enabled; this
			// case does not reach the parent and returns 0.
			if (isEnableCapture()) {
				Message msg = new Message();
				msg.what = UIGlobalDef.CAMAPP_MSG_SELFPORTRAIT_TIMER;
				msg.arg1 = 0;
				mHandler.sendMessage(msg);
			}
			break;
		}
		default:
			iRes = super.onNotify(notifyID, data);
			break;
		}
		return iRes;
	}

	/**
	 * Unlike the parent, a touch only sends the capture-pressed notice with its point and never
	 * starts a touch shot or logs Flurry.
	 */
	protected int doTouchFocus(int iPointX, int iPointY) {
		if (mCaptureController != null) {
			Point p = new Point(iPointX, iPointY);
			mCaptureController.onNotify(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_PRESSED, p);
		}

		return 0;
	}

	protected void setToolBarUI() {
		super.setToolBarUI();
	}

	// add for self shot
	protected void resumeMode() {
		LogUtils.LOG(Log.INFO, TAG + " resumeMode ");
		// Disabling capture around the parent's resume means face results that arrive meanwhile
		// are ignored; re-enabling then restarts the count at 0.
		enableCapture(false);
		super.resumeMode();
		enableCapture(true);
		mFaceController.clearFaceRects();
	}

	public void unInit() {
		// The face callback is removed first so no more results reach handlerFaceTracingResult
		// during teardown; the touch-shot button hidden in init is shown again.
		mFaceController.setCallback(null);
		mPreviewTopBar.showTouchShotButton(true);
		enableCapture(false);
		mTimerUI.setVisibility(false);
		super.unInit();
	}

	// //////////////////////////////////////////////////////////////////////
	// private function
	// ////////////////////////////////////////////////////////////////////
	private void enableCapture(boolean bEnable) {
		LogUtils.LOG(Log.INFO, TAG + "enableCapture " + bEnable);
		mbEnableCapture = bEnable;
		// Every toggle, on or off, restarts the steady count, so a capture always needs a fresh
		// run of steady results.
		mStableFaceResultcount = 0;
	}

	private boolean isEnableCapture() {
		// Reports false while the external card is unmounted, whatever mbEnableCapture holds.
		if (true == JUtils.isExternSdcardUnmounted(true)) {
			return false;
		}
		return mbEnableCapture;
	}

	protected String getCapturingFlurryInfo(boolean bTouchScreen) {
		if (mConfigMgr.isMain()) {
			return "BICamera_V2.0";
		} else {
			return "FICamera_V2.0";
		}
	}

	/**
	 * Ignores results while capture is disabled, the guide page is shown or the activity lacks
	 * window focus. Otherwise it updates the steady count and may start or cancel a capture.
	 */
	private void handlerFaceTracingResult(MFaceResult faceRes) {
		// if capture is prohibited, guide page is shown or activity doesn't
		// have focus, don't deal with result.
		if (false == isEnableCapture()) {
			return;
		}

		if (mGuidePage.isShown()) {
			return;
		}

		Activity activity = (Activity) (mContext);
		if (activity.hasWindowFocus() == false) {
			return;
		}

		// handle face stable
		if (faceRes != null && faceRes.facenumber != 0
				&& faceRes.facenumber == mLastFacecount) {
			// With one face, the result counts as steady only if the face is near the surface
			// centre; with two or more faces any same-count result counts.
			if (1 == faceRes.facenumber) {
				// Offsets are measured from the centre against half the surface size. For a
				// 720-wide surface the half width is 360: a face centred at x 500 is 140 off,
				// 0.39, and passes; at x 510 it is 150 off, 0.42, and fails.
				int panelOffsetX = Math
						.abs(faceRes.face[0].centerX()
								- (UIGlobalDef.APP_SURFACE_SIZE.width >> 1));
				int panelOffsetY = Math.abs(faceRes.face[0].centerY()
						- (UIGlobalDef.APP_SURFACE_SIZE.height >> 1));

				// The face must be within 40% of the half width and 35% of the half height; an
				// off-centre face lowers the count by one instead of resetting it.
				if (((float) panelOffsetX / (UIGlobalDef.APP_SURFACE_SIZE.width >> 1)) < 0.4
						&& ((float) panelOffsetY / (UIGlobalDef.APP_SURFACE_SIZE.height >> 1)) < 0.35) {
					mStableFaceResultcount++;
				} else {
					mStableFaceResultcount--;
				}
			} else {
				mStableFaceResultcount++;
			}
		} else {
			// No result, no faces, or a changed face count resets the count at once, which also
			// cancels a pending shot below.
			mStableFaceResultcount = 0;
			
		}
		// save last face count
		mLastFacecount = faceRes != null ? faceRes.facenumber : 0;
		// The count is clamped to 0..MAX_FACE_STABLE_COUNT after the update.
		mStableFaceResultcount = mStableFaceResultcount < 0 ? 0 : mStableFaceResultcount;
		mStableFaceResultcount = mStableFaceResultcount > MAX_FACE_STABLE_COUNT ? MAX_FACE_STABLE_COUNT : mStableFaceResultcount;

		// Capture starts only from previewing. After a face-count change the first result only
		// records the count, so at least 11 results are needed to reach 10.
		if (ArcGlobalDef.ARCCAM_STATE_PREVIEWING == mCameraState
				&& mStableFaceResultcount >= MIN_FACE_STABLE_COUNT) {
			LogUtils.LOG(Log.INFO, TAG
					+ "handle face: mFaceStableTimeCount = " + 0);
			// The state moves to PREPARE before the press and release are sent, so later results
			// take the cancel branch instead of triggering again.
			mCameraState = ArcGlobalDef.ARCCAM_STATE_PREPARE;
			mCaptureController.onNotify(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_PRESSED, null);
			// Handle same as shutter
			mCaptureController.onNotify(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_UP, null);
		} else if (ArcGlobalDef.ARCCAM_STATE_PREPARE == mCameraState
				&& mStableFaceResultcount <= 0) {
			LogUtils.LOG(Log.INFO, TAG
					+ "handle face: mFaceStableTimeCount = INVALIDE_COUNT");
			// Cancelling goes through onKeyUp with the back key, the same path as a back press,
			// and then the state is set back to previewing.
			onKeyUp(KeyEvent.KEYCODE_BACK, null);
			mCameraState = ArcGlobalDef.ARCCAM_STATE_PREVIEWING;
		}
	}

	// IUIEvtListener
	public int onUiCmd(int uiCmdType, Object data) {
		int iRes = 0;
		switch (uiCmdType) {
		// These capture button commands are consumed with result 0 and never reach the parent.
		case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_LONG_PRESSED: {
			break;
		}
		case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_PRESSED: {
			break;
		}
		case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_DOWN: {
			break;
		}
		case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_RELEASED: {
			break;
		}
		// Releasing the capture button only shows the self-portrait tip, since capture is started
		// by face results.
		case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_UP: {
			this.mToastMgr.showQuickMessage(mContext,
					R.string.ids_selfportrait_capture_tip, 0, true);
			break;
		}
		default: {
			iRes = super.onUiCmd(uiCmdType, data);
		}
		}

		return iRes;
	}

	/**
	 * Passes every face detection result to handlerFaceTracingResult; registered in init and
	 * removed in unInit.
	 */
	private CameraEngine.FaceDetectionCallback mcbFaceDetection = new CameraEngine.FaceDetectionCallback() {

		@Override
		public void onFaceDetection(MFaceResult res) {
			handlerFaceTracingResult(res);
		}
	};
}
