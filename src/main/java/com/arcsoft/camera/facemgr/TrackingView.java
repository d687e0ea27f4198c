/*
 * Draws outline rectangles on top of an image view, green for the highlighted index and white for
 * the others. init must be called before drawRects, because it creates the fixed pool of rects
 * that incoming rects are copied into, and it also sets up the paints. drawRects and the clear
 * methods only change the count and the highlight, then invalidate so that onDraw repaints.
 */
package com.arcsoft.camera.facemgr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.text.TextPaint;
import android.widget.ImageView;

/**
 * Class Summary: Draw Rect of focus or face detection and face tracking.
 */
public class TrackingView extends ImageView {
	/**
	 * Number of leading entries of mRectArray that onDraw paints, never more than the array
	 * length.
	 */
	private int mRectNum = 0;
	private int mHighLightIndex = -1;
	private Rect mRectArray[] = null;
	private Paint mPaintWhite = null;
	private Paint mPaintGreen = null;
	private Paint mTextPaint = null;

	public TrackingView(Context context) {
		super(context);
	}

	public void init(int maxRectNum) {
		// A capacity of at least one keeps the array usable even when the caller passes 0 or a
		// negative number.
		if (maxRectNum < 1)
			maxRectNum = 1;

		mRectArray = new Rect[maxRectNum];
		for (int i = 0; i < mRectArray.length; ++i) {
			mRectArray[i] = new Rect();
		}

		mPaintWhite = new Paint();
		mPaintWhite.setStyle(Style.STROKE);
		mPaintWhite.setStrokeWidth(2.0f);
		mPaintWhite.setColor(Color.WHITE);

		mPaintGreen = new Paint();
		mPaintGreen.setStyle(Style.STROKE);
		mPaintGreen.setStrokeWidth(2.0f);
		mPaintGreen.setColor(Color.GREEN);

		mTextPaint = new TextPaint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setColor(Color.YELLOW);
		mTextPaint.setTextSize(24);
	}

	public void clearRect() {
		if (mRectNum != 0) {
			mRectNum = 0;
			invalidate();
		}
	}

	public void drawRects(int rectNum, Rect rectArray[], int highLightIndex) {
		mHighLightIndex = highLightIndex;
		// Going from some rects to none just drops the count. Example: with capacity 5, a call
		// with rectNum 8 copies only the first 5 rects. A call with 0 when already at 0 takes the
		// else branch and copies nothing.
		if (mRectNum != rectNum && rectNum == 0) {
			mRectNum = 0;
			invalidate();
		} else {
			mRectNum = (rectNum <= mRectArray.length ? rectNum
					: mRectArray.length);
			for (int i = 0; i < mRectNum; ++i) {
				mRectArray[i].set(rectArray[i]);
			}
			invalidate();
		}
	}

	public void clearRects() {
		if (mRectNum != 0) {
			mRectNum = 0;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < mRectNum; ++i) {
			// A highlight index of -1 or beyond the count leaves every rect white.
			Paint p = (mHighLightIndex == i ? mPaintGreen : mPaintWhite);
			canvas.drawRect(mRectArray[i], p);
		}
	}
}
