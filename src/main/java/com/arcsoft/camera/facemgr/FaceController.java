/*
 * Receives face detection results from the camera engine, passes them to a FaceProcessor and an
 * optional listener, and draws them through FaceUI. The constructor registers this object as the
 * engine's face callback, but results are only handled after enableFaceDetection(true). For each
 * frame, a HighLightCallback can hide the rectangles or ask for the processor's highlighted face
 * index. The query methods hasFace and getFaceWithHighestPriority answer from the processor's
 * latest result and give false or null while detection is disabled.
 */
package com.arcsoft.camera.facemgr;

import android.content.Context;
import android.graphics.Rect;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.engine.CameraEngine.FaceDetectionCallback;
import com.arcsoft.camera.engine.def.MFaceResult;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.ui.PreviewLayout;

public class FaceController implements FaceDetectionCallback {
	private static final String TAG = "FaceController ";
	/**
	 * Gates result handling and the query methods; it is set together with the engine switch in
	 * enableFaceDetection.
	 */
	private boolean mEnable = false;
	private FaceUI mUI = null;
	private Context mContext = null;
	private CameraEngine mCamEngine = null;
	private FaceProcessor mFaceProcessor = null;
	private HighLightCallback mHighLightCallback = null;
	private FaceDetectionCallback mCallback = null;

	public FaceController(Context context, ConfigMgr configMgr,
			CameraEngine camEngine, PreviewLayout parent) {
		mContext = context;
		mCamEngine = camEngine;
		mCamEngine.setFaceDetectionCallback(this);
		mFaceProcessor = new FaceProcessor();
		mUI = new FaceUI(mContext, parent);
	}

	public void enableFaceDetection(boolean bEnable) {
		LogUtils.LOG(LogUtils.LOG_LEVEL_INFO, TAG + "enableFaceDetection " + bEnable);
		mEnable = bEnable;
		mCamEngine.enableFaceDetection(bEnable);
		// No more results will arrive to refresh the rectangles after disabling, so they are
		// hidden here instead of staying frozen on screen.
		if (!mEnable) {
			mUI.clearFaceRects();
		}
	}

	public interface HighLightCallback {
		public boolean isEnableShowFace();

		public boolean isEnableHighLight();
	}

	public synchronized void setHighLightCallback(HighLightCallback cb) {
		mHighLightCallback = cb;
	}

	public synchronized void setCallback(FaceDetectionCallback cb) {
		mCallback = cb;
	}

	/**
	 * Synchronized with the setters, so the listener cannot be swapped halfway through a delivery.
	 */
	private synchronized void onHandlerFaceTracingResult(MFaceResult faceRes) {
		if (mFaceProcessor != null) {
			mFaceProcessor.onFaceDetection(faceRes);
		}
		if (mCallback != null) {
			mCallback.onFaceDetection(faceRes);
		}
	}

	@Override
	public void onFaceDetection(MFaceResult faceRes) {
		// Results that arrive while disabled are dropped before they reach the processor, so
		// hasFace keeps reporting the last frame seen while enabled.
		if (!mEnable)
			return;

		onHandlerFaceTracingResult(faceRes);
		boolean bShow = true;
		// -1 stands for no highlighted face and is what reaches the UI unless the highlight
		// callback asks for one.
		int curIndex = -1;
		if (mHighLightCallback != null) {
			bShow = mHighLightCallback.isEnableShowFace();
			if (mHighLightCallback.isEnableHighLight()) {
				// This index was chosen by the last getFaceWithHighestPriority lookup, not by the
				// frame being handled.
				curIndex = mFaceProcessor.getHighLightFaceIndex();
			}
		}

		if (bShow) {
			mUI.updateFaces(faceRes, curIndex);
		} else {
			mUI.clearFaceRects();
		}
	}

	public boolean hasFace() {
		boolean bRet = false;
		if (mEnable) {
			bRet = mFaceProcessor.hasFace();
		}
		return bRet;
	}

	public Rect getFaceWithHighestPriority(int x, int y) {
		Rect rc = null;
		if (mEnable) {
			rc = mFaceProcessor.getFaceWithHighestPriority(x, y);
		}
		return rc;
	}

	public void clearFaceRects() {
		mUI.clearFaceRects();
	}
}
