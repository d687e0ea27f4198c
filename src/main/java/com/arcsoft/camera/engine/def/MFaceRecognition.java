/*
 * Holds parallel arrays of face boxes and feature objects, plus one orientation code.
 */
package com.arcsoft.camera.engine.def;

import android.graphics.Rect;

public class MFaceRecognition {
	public static final int FACE_ORIENT_0 = 1;
	public static final int FACE_ORIENT_90 = 2;
	public static final int FACE_ORIENT_270 = 3;

	public Rect[] face = null;
	public Object[] feature = null;
	public int faceOrient = FACE_ORIENT_0;

	public int getValidFeatureCount() {
		int cnt = 0;
		if (null != feature) {
			for (int i = 0; i < feature.length; i++) {
				if (null != feature[i])
					cnt++;
			}
		}
		return cnt;
	}

	/**
	 * Keeps the pairs with a non-null feature, in order, sharing the same objects; feature
	 * {a,null,b} gives indexes 0 and 2. Returns null when none are valid.
	 */
	public MFaceRecognition getValidSubset() {
		int cnt = getValidFeatureCount();
		if (0 == cnt) {
			return null;
		}

		int j = 0;
		MFaceRecognition subObj = new MFaceRecognition();
		subObj.faceOrient = faceOrient;
		subObj.face = new Rect[cnt];
		subObj.feature = new Object[cnt];
		for (int i = 0; i < face.length; i++) {
			if (null != feature[i]) {
				subObj.face[j] = this.face[i];
				subObj.feature[j] = this.feature[i];
				j++;
			}
		}
		return subObj;
	}
}
