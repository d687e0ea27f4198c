/*
 * Shows detected faces as frame views laid over the preview. A pool of MAX_FACE_COUNT views using
 * the face frame drawable is created once and added to the preview layout as hidden views. Each
 * update positions one view per reported face and hides all the rest.
 */
package com.arcsoft.camera.facemgr;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.arcsoft.camera.engine.def.MFaceResult;
import com.arcsoft.camera.ui.PreviewLayout;
import com.arcsoft.camera365.R;

public class FaceUI {
	private static final int MAX_FACE_COUNT = 10;
	private View[] mFaceView = null;
	private Context mContext = null;
	private PreviewLayout mPreviewLayout = null;

	FaceUI(Context context, PreviewLayout previewLayout) {
		mContext = context;
		mPreviewLayout = previewLayout;
		onCreate();
	}

	/**
	 * Each frame is 1.1 times the face size and kept on the face centre. Example: a 100x80 face
	 * centred at (300,200) gets a 110x88 view with leftMargin 245 and topMargin 156.
	 */
	void updateFaces(MFaceResult faceResult, int curIndex) {
		if (faceResult == null) {
			this.clearFaceRects();
		} else {
			RelativeLayout.LayoutParams param = null;
			int i = 0;
			for (i = 0; i < faceResult.facenumber; ++i) {
				param = new RelativeLayout.LayoutParams(
						(int) (faceResult.face[i].width() * 1.1f),
						(int) (faceResult.face[i].height() * 1.1f));
				param.leftMargin = faceResult.face[i].centerX()
						- (int) (faceResult.face[i].width() * 1.1f / 2.0f);
				param.topMargin = faceResult.face[i].centerY()
						- (int) (faceResult.face[i].height() * 1.1f / 2.0f);
				mFaceView[i].setLayoutParams(param);
				mFaceView[i].setVisibility(View.VISIBLE);
			}
			// Views left over from an earlier frame with more faces are hidden here.
			for (i = faceResult.facenumber; i < MAX_FACE_COUNT; ++i) {
				mFaceView[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	void clearFaceRects() {
		for (int i = 0; i < MAX_FACE_COUNT; ++i) {
			mFaceView[i].setVisibility(View.INVISIBLE);
		}
	}

	private void onCreate() {
		// The views are added to the preview layout only once, so later updates only move them and
		// change their visibility.
		mFaceView = new View[MAX_FACE_COUNT];
		for (int i = 0; i < MAX_FACE_COUNT; ++i) {
			mFaceView[i] = new View(mContext);
			mFaceView[i].setBackgroundResource(R.drawable.camera_face_follow);
			mFaceView[i].setVisibility(View.INVISIBLE);
			mPreviewLayout.addView(mFaceView[i]);
		}
	}

}
