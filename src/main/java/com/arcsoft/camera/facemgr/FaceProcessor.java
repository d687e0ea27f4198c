/*
 * Keeps the latest face detection result and picks faces from it for focusing. Each result records
 * the widest face as the default choice. A lookup then returns the face that contains a given
 * point, or else that default, and stores its index for highlighting. All public methods are
 * synchronized because results and lookups can come from different threads.
 */
package com.arcsoft.camera.facemgr;

import android.graphics.Rect;

import com.arcsoft.camera.engine.def.MFaceResult;
import com.arcsoft.camera.systemmgr.MathUtils;

public class FaceProcessor {
	/**
	 * Index of the widest face in the latest result, or -1 when that result had no faces.
	 */
	private int mCurHighestPriorityIndex = -1;
	/**
	 * Changed only by lookups, so it can point at a face from an older frame.
	 */
	private int mHighLightIndex = -1;
	private Rect mCurHighestPriorityRect = new Rect();
	private Rect mHighLightRect = new Rect();
	private MFaceResult mLastFaceResult = null;

	public synchronized void onFaceDetection(MFaceResult faceRes) {
		mLastFaceResult = faceRes;
		if (faceRes == null || faceRes.facenumber == 0) {
			mCurHighestPriorityRect.setEmpty();
			mCurHighestPriorityIndex = -1;
		} else {
			// Example: faces 80 and 120 pixels wide give index 1 and copy that rect as the
			// default.
			mCurHighestPriorityRect.set(getFaceWithMaxSize(faceRes));
		}
	}

	public synchronized Rect getFaceWithHighestPriority(int x, int y) {
		// Example: faces (0,0,100,100) and (200,200,350,350) with point (50,50) return the first
		// face; with point (500,500) they fall back to the wider second face. The returned rect is
		// always a new copy.
		Rect rc = getFaceWithPoint(x, y);
		if (rc == null) {
			rc = getDefaultFace();
		}
		return rc;
	}

	public synchronized int getHighLightFaceIndex() {
		return mHighLightIndex;
	}

	public synchronized boolean hasFace() {
		return mLastFaceResult != null && mLastFaceResult.facenumber != 0;
	}

	private Rect getFaceWithMaxSize(MFaceResult faceRes) {
		int maxIndex = 0;
		int maxSize = 0;
		// Ties keep the earlier face, and if every width is 0 the index stays at 0.
		for (int i = 0; i < faceRes.facenumber; ++i) {
			int size = faceRes.face[i].width();
			if (size > maxSize) {
				maxSize = size;
				maxIndex = i;
			}
		}
		mCurHighestPriorityIndex = maxIndex;
		return faceRes.face[maxIndex];
	}

	private Rect getFaceWithPoint(int x, int y) {
		Rect rc = null;
		if (mLastFaceResult == null || mLastFaceResult.facenumber == 0) {
			return rc;
		}

		for (int i = 0; i < mLastFaceResult.facenumber; ++i) {
			if (MathUtils.isPointInRect(mLastFaceResult.face[i], x, y)) {
				mHighLightIndex = i;
				mHighLightRect.set(mLastFaceResult.face[i]);

				// Return new object;
				rc = new Rect(mHighLightRect);
				break;
			}
		}
		return rc;
	}

	/**
	 * With no faces the stored default is empty, so this returns null and the highlight index
	 * becomes -1.
	 */
	private Rect getDefaultFace() {
		mHighLightIndex = mCurHighestPriorityIndex;
		mHighLightRect.set(mCurHighestPriorityRect);

		Rect rc = null;
		if (!mHighLightRect.isEmpty()) {
			rc = new Rect(mHighLightRect);
		}
		return rc;
	}
}
