/*
 * Converts rectangles between a fixed -1000..1000 square and a view with a set size, orientation
 * and mirroring. prepareMatrix builds the square-to-view transform in mMatrix, and its inverse
 * goes to mRevertMatrix. The setters only flag a change, and update rebuilds both matrices on the
 * next map call. map2DriverRect maps a view rectangle into the square, and map2UIRect maps the
 * other way. Both rewrite the passed Rect, and while width or height is not positive they return
 * false and leave it untouched.
 */
package com.arcsoft.camera.engine.def;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

public class MAreaMatrix {
	private static final String TAG = "MAreaMatrix ";

	private Matrix mMatrix = null;
	private Matrix mRevertMatrix = null;

	private int mWidth = 0;
	private int mHeight = 0;
	private int mOrientation = 0;
	private boolean mMirror = false;

	/**
	 * Each setter sets this when it changes a value, and update clears it after rebuilding.
	 */
	private boolean mChanged = false;

	public MAreaMatrix() {
		mMatrix = new Matrix();
		mRevertMatrix = new Matrix();
	}

	public String toString() {
		String str = "MAreaMatrix: " + " w= " + mWidth +
				" h= " + mHeight + " ori= " + mOrientation + " mirror= " + mMirror;
		return new String(str);
	}

	public void setMirror(boolean mirror) {
		if (mMirror != mirror) {
			mMirror = mirror;
			mChanged = true;
		}
	}

	public boolean getMirror() {
		return mMirror;
	}

	public void setOrientation(int orientation) {
		if (mOrientation != orientation) {
			mOrientation = orientation;
			mChanged = true;
		}
	}

	public int getOrientation() {
		return mOrientation;
	}

	public void setSize(int w, int h) {
		if (mWidth != w || mHeight != h) {
			mWidth = w;
			mHeight = h;
			mChanged = true;
		}
	}

	public boolean map2DriverRect(Rect rect, float multiple) {
		boolean res = false;
		if (rect != null && update()) {
			int x = (rect.left + rect.right) / 2;
			int y = (rect.top + rect.bottom) / 2;

			// The full extended width and height; for example, 100 with multiple 1.5 gives 150.
			int areaWidth = (int) (rect.width() * multiple);
			int areaHeight = (int) (rect.height() * multiple);

			// The area is capped at the view size, and its left-top is then clamped so it stays
			// inside the view: center x 50 with width 150 gives clamp(-25, 0, w-150) = 0.
			areaWidth = areaWidth > mWidth ? mWidth : areaWidth;
			areaHeight = areaHeight > mHeight ? mHeight : areaHeight;

			int l = clamp(x - areaWidth / 2, 0, mWidth - areaWidth);
			int t = clamp(y - areaHeight / 2, 0, mHeight - areaHeight);

			RectF extendAreaRect = new RectF(l, t, l + areaWidth, t + areaHeight);
			mRevertMatrix.mapRect(extendAreaRect);
			MAreaMatrix.rectFToRect(extendAreaRect, rect);

			res = true;
		}
		return res;
	}

	public boolean map2UIRect(Rect rect) {
		boolean res = false;
		if (rect != null && update()) {
			int x = (rect.left + rect.right) / 2;
			int y = (rect.top + rect.bottom) / 2;

			int areaWidth = rect.width();
			int areaHeight = rect.height();

			// Capped at 1000, half of the square's 2000 span.
			areaWidth = areaWidth > 1000 ? 1000 : areaWidth;
			areaHeight = areaHeight > 1000 ? 1000 : areaHeight;

			int l = clamp(x - areaWidth / 2, -1000, 2000 - areaWidth);
			int t = clamp(y - areaHeight / 2, -1000, 2000 - areaHeight);

			RectF extendAreaRect = new RectF(l, t, l + areaWidth, t + areaHeight);
			mMatrix.mapRect(extendAreaRect);
			MAreaMatrix.rectFToRect(extendAreaRect, rect);

			res = true;
		}
		return res;
	}

	private boolean update() {
		boolean res = true;
		if (mWidth <= 0 || mHeight <= 0) {
			res = false;
		} else if (mChanged) {
			mMatrix.reset();
			mRevertMatrix.reset();
			prepareMatrix(mMatrix, mMirror, mOrientation, mWidth, mHeight);
			mMatrix.invert(mRevertMatrix);

			mChanged = false;
		}
		return res;
	}

	public static int clamp(int x, int min, int max) {
		// Max is tested first, so when min exceeds max the result is max.
		if (x > max)
			return max;
		if (x < min)
			return min;

		return x;
	}

	public static void dumpRect(RectF rect, String msg) {
		Log.v(TAG, msg + "=(" + rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom + ")");
	}

	public static void rectFToRect(RectF rectF, Rect rect) {
		// Math.round rounds halves up, so 10.5 becomes 11 and -10.5 becomes -10.
		rect.left = Math.round(rectF.left);
		rect.top = Math.round(rectF.top);
		rect.right = Math.round(rectF.right);
		rect.bottom = Math.round(rectF.bottom);
	}

	public static void prepareMatrix(Matrix matrix, boolean mirror, int displayOrientation, int viewWidth,
			int viewHeight) {
		// Mirror flips x and the rotation is in degrees. The 2000-wide square is then scaled to
		// the view and moved to its center: with no rotation and width 1080, x of -1000, 0 and
		// 1000 map to 0, 540 and 1080.
		matrix.setScale(mirror ? -1 : 1, 1);
		matrix.postRotate(displayOrientation);
		matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
		matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
	}
}
