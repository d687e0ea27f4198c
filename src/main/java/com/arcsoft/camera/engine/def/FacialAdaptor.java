/*
 * Runs a face detector on camera preview frames and passes the faces, converted to UI surface
 * coordinates, to a callback. startFaceDetection creates the detector handle and asks the callback
 * to send preview frames here. Each onPreviewFrame runs FD_Process, rewrites the face boxes in
 * place through arcsoftFace2UIFace, and reports them as MSG_FACE_TRACKING_RESULT. A zero handle
 * means detection is off, so frames that arrive after stopFaceDetection are ignored.
 */
package com.arcsoft.camera.engine.def;

import android.graphics.Rect;
import android.hardware.Camera;

import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.engine.EngineGlobalDefine;
import com.arcsoft.camera.facial.FaceDetect;
import com.arcsoft.camera.ui.UIGlobalDef;

public class FacialAdaptor implements CameraEngine.PreviewCallback {
	private int mCameraId = 0;
	private int mArcSoftFaceDetectHandler = 0;
	private IFacialAdaptorCallback mCallback = null;

	public interface IFacialAdaptorCallback {
		int enablePreviewCallback(boolean enable, CameraEngine.PreviewCallback cb);

		int onCallback(int what, Object result, int options);
	}

	public FacialAdaptor(MAreaMatrix areaMatrix, IFacialAdaptorCallback callback) {
		mCallback = callback;
	}

	public void setCamera(Camera camera, int cameraId) {
		mCameraId = cameraId;
	}

	public void startFaceDetection() {
		// A repeat call while detection runs does nothing, so the detector is not created twice.
		if (0 == mArcSoftFaceDetectHandler) {
			mArcSoftFaceDetectHandler = FaceDetect.FD_Create();
			mCallback.enablePreviewCallback(true, this);
		}
	}

	public synchronized void stopFaceDetection() {
		if (0 != mArcSoftFaceDetectHandler) {
			// The frame callback is removed before the handle is destroyed. This method and
			// onPreviewFrame share the object lock.
			mCallback.enablePreviewCallback(false, null);
			FaceDetect.FD_Destroy(mArcSoftFaceDetectHandler);
			mArcSoftFaceDetectHandler = 0;
		}
	}

	private void arcsoftFace2UIFace(MFaceResult results, int w, int h) {
		if (null != results && null != results.face
				&& 0 != results.facenumber
				&& results.face.length >= results.facenumber) {
			// Any camera other than the back one is mirrored: with w 640, a face from 100 to 200
			// becomes 440 to 540.
			boolean mirror = MCameraInfo.CAMERA_FACING_BACK != mCameraId;
			for (int i = 0; i < results.facenumber; i++) {
				if (null != results.face[i]) {
					if (mirror) {
						int tmp = results.face[i].left;
						results.face[i].left = w - results.face[i].right;
						results.face[i].right = w - tmp;
					}
					int nSurfaceSize = UIGlobalDef.APP_SURFACE_SIZE.width;
					// A portrait surface gets the box rotated and scaled by surface height over
					// frame width, applied to both axes; height 1920 and w 640 triple every edge.
					if (UIGlobalDef.APP_SURFACE_SIZE.width < UIGlobalDef.APP_SURFACE_SIZE.height) {
						rotateRect(results.face[i], w, h);
						nSurfaceSize = UIGlobalDef.APP_SURFACE_SIZE.height;
					}
					scaleRect(results.face[i], nSurfaceSize, w);
					checkRectMargin(results.face[i]);
				}
			}
		}
	}

	/**
	 * Turns a frame box a quarter turn using frame height h: with h 480, (100,50,200,150) becomes
	 * (330,100,430,200).
	 */
	private void rotateRect(Rect rect, int w, int h) {
		if (null != rect) {
			int tmpLeft = rect.left;
			int tmpRight = rect.right;
			int tmpTop = rect.top;
			int tmpBottom = rect.bottom;
			rect.left = h - tmpBottom;
			rect.top = tmpLeft;
			rect.right = h - tmpTop;
			rect.bottom = tmpRight;
		}
	}

	private void scaleRect(Rect rect, int nScaleWidth, int nBaseWidth) {
		if (null != rect) {
			int left = rect.left * nScaleWidth / nBaseWidth;
			int right = rect.right * nScaleWidth / nBaseWidth;
			int top = rect.top * nScaleWidth / nBaseWidth;
			int bottom = rect.bottom * nScaleWidth / nBaseWidth;
			rect.left = left;
			rect.right = right;
			rect.top = top;
			rect.bottom = bottom;
		}
	}

	private void checkRectMargin(Rect rect) {
		if (null != rect) {
			// Makes the box a square with the larger side, then shifts it to stay inside the
			// surface.
			int nSize = rect.width() >= rect.height() ? rect.width() : rect.height();
			rect.left = calMargin(rect.left, nSize, UIGlobalDef.APP_SURFACE_SIZE.width);
			rect.top = calMargin(rect.top, nSize, UIGlobalDef.APP_SURFACE_SIZE.height);
			rect.right = rect.left + nSize;
			rect.bottom = rect.top + nSize;
		}
	}

	private int calMargin(int nStart, int nSize, int nBaseLen) {
		int nVal = nStart;
		// Start 900, size 300, length 1080 gives 780; a size longer than the length ends at 0.
		if (nVal + nSize > nBaseLen) {
			nVal = nBaseLen - nSize;
		}
		nVal = nVal < 0 ? 0 : nVal;
		return nVal;
	}

	@Override
	public synchronized void onPreviewFrame(byte[] data, int width, int height) {
		if (0 == mArcSoftFaceDetectHandler) {
			return;
		}
		// A null result skips conversion but is still sent to the callback.
		MFaceResult results = FaceDetect.FD_Process(mArcSoftFaceDetectHandler, data, width, height);
		arcsoftFace2UIFace(results, width, height);
		// face detection result message
		mCallback.onCallback(EngineGlobalDefine.NotifyType.MSG_FACE_TRACKING_RESULT, results, 0);
	}

}
