/*
 * Turns focus requests into camera engine calls. It writes the focus mode and the focus and
 * metering areas into the engine parameters, starts or cancels autofocus, and caches the mode,
 * scene and need-focus flag read back from the engine. The cache is refreshed after every
 * setFocusMode and whenever onChangeEngineParamter is called, so the query methods reflect the
 * parameters last read. One MArea for focus and one for metering are reused for every request.
 */
package com.arcsoft.camera.focusmgr;

import android.graphics.Rect;
import android.os.Build;

import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.engine.CameraSettings;
import com.arcsoft.camera.engine.MParameters;
import com.arcsoft.camera.engine.def.MArea;
import com.arcsoft.camera.engine.def.MAreaMatrix;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.ui.UIGlobalDef;

public class FocusImp {
	private static final String TAG = "FocusImp ";
	private CameraEngine mCamEngine = null;
	private CameraEngine.AutoFocusCallback mAutoFocusCallback = null;
	private CameraEngine.AutoFocusMoveCallback mAutoFocusMoveCallback = null;
	/**
	 * Cached from the engine parameters by onChangeEngineParamter; they stay at these defaults
	 * until the first refresh.
	 */
	private int mFocusMode = 0;
	private int mSceneMode = 0;
	private boolean mEnableFocus = true;
	/**
	 * Single-element arrays that are refilled in place, so every request hands the engine the same
	 * objects.
	 */
	private MArea mFocusAreas[] = { new MArea(new Rect(), 0) };
	private MArea mMeteringAreas[] = { new MArea(new Rect(), 0) };

	FocusImp(CameraEngine engine, CameraEngine.AutoFocusCallback cbAutoFocus,
			CameraEngine.AutoFocusMoveCallback cbAutoFocusMove) {
		mCamEngine = engine;
		mAutoFocusCallback = cbAutoFocus;
		mAutoFocusMoveCallback = cbAutoFocusMove;
		// The moving-focus callback is only registered on API 16 or later, so older devices never
		// report focus movement.
		if (mCamEngine != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mCamEngine.setAutoFocusMoveCallback(mAutoFocusMoveCallback);
		}
	}

	boolean cancelFocus() {
		if (mCamEngine != null) {
			mCamEngine.cancelAutoFocus();
		}
		return true;
	}

	boolean startFocus(Rect rc, Integer preferFocusMode) {
		boolean bRet = false;
		// Mode and areas are written before the need-focus check, so the parameters change even
		// when autofocus is not started.
		setFocusMode(preferFocusMode, rc, true);

		if (mCamEngine != null && mEnableFocus) {
			// The engine reports a start with 0. Any other value, or no engine, or focus not
			// needed, returns false.
			if (mCamEngine.autoFocus(mAutoFocusCallback) == 0) {
				bRet = true;
			} else {
				bRet = false;
			}
		}
		LogUtils.LOG(LogUtils.LOG_LEVEL_INFO, TAG + "startFocus res: " + bRet);
		return bRet;
	}

	boolean isContinueFocusMode() {
		return mFocusMode == CameraSettings.VALUE_FOCUS_CONTINUOUS_PICTURE;
	}

	/**
	 * Touch focus needs both the auto scene and continuous-picture mode. Any other scene or mode
	 * makes a point touch use the current mode as it is.
	 */
	boolean isEnableTouchFocusMode() {
		return mSceneMode == CameraSettings.VALUE_SCENE_AUTO
				&& mFocusMode == CameraSettings.VALUE_FOCUS_CONTINUOUS_PICTURE;
	}

	boolean isNeedFocus() {
		return mEnableFocus;
	}

	/**
	 * A null mode keeps the current one. With bFocusArea true, a null rect clears both area lists;
	 * with false, the areas are left alone. It always returns true.
	 */
	boolean setFocusMode(Integer preferFocusMode, Rect rcFocus, boolean bFocusArea) {
		if (mCamEngine != null) {
			MParameters params = mCamEngine.getMParameters();
			if (preferFocusMode != null) {
				params.setFocusMode(preferFocusMode);
			}

			if (bFocusArea) {
				if (rcFocus == null) {
					params.setFocusAreas(null);
					params.setMeteringAreas(null);
				} else {
					// The metering area is the same rect scaled by 1.5, so exposure samples a
					// wider region than focus.
					mapFocusRectsMArea(rcFocus, 1.0f, mFocusAreas[0]);
					params.setFocusAreas(mFocusAreas);
					mapFocusRectsMArea(rcFocus, 1.5f, mMeteringAreas[0]);
					params.setMeteringAreas(mMeteringAreas);
				}
			}

			mCamEngine.setParameters(params);
			// Reading the parameters back after each write keeps the cached mode and flags in line
			// with what the engine took.
			onChangeEngineParamter();
		}
		LogUtils.LOG(LogUtils.LOG_LEVEL_INFO, TAG + "setFocusMode " + preferFocusMode);
		return true;
	}

	void onChangeEngineParamter() {
		if (mCamEngine != null) {
			MParameters parameters = mCamEngine.getMParameters();
			if (parameters != null) {
				mFocusMode = parameters.getFocusMode();
				mSceneMode = parameters.getSceneMode();
				mEnableFocus = parameters.needAutoFocusCall();
			}
		}
	}

	/**
	 * Copies the rect into the reused area. An empty rect resets the area. On API 14 or later a
	 * non-empty rect is mapped from app surface coordinates to driver coordinates, scaled by
	 * areaMultiple, and given weight 1. Below API 14 it stays in surface coordinates with its old
	 * weight.
	 */
	private void mapFocusRectsMArea(Rect rcFocus, float areaMultiple, MArea area) {
		if (rcFocus == null || area == null || area.rect == null)
			return;

		area.rect.set(rcFocus);
		if (area.rect.isEmpty()) {
			area.reset();
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			MAreaMatrix matix = mCamEngine.getMAreaMatix();
			matix.setSize(UIGlobalDef.APP_SURFACE_SIZE.width, UIGlobalDef.APP_SURFACE_SIZE.height);
			matix.map2DriverRect(area.rect, areaMultiple);
			area.weight = 1;
		}
	}
}
