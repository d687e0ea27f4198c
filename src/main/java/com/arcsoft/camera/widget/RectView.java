/*
 * Outlines up to a fixed number of rectangles over the ImageView content, each with its own color
 * and stroke width. init sets the capacity; until it runs, every drawRect and drawRects call
 * returns without effect. Those calls copy the given rects, shifted by an offset, into
 * preallocated slots and set how many to draw, and onDraw then outlines that many.
 */
package com.arcsoft.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RectView extends ImageView {
	private static final int DEFAULT_COLOR = Color.WHITE;
	private static final float DEFAULT_STROKE_WIDTH = 2.0f;

	/**
	 * How many leading slots onDraw outlines; the slots and paints are reused, not reallocated.
	 */
	private int mRectNum = 0;
	private Rect[] mRectArray = null;
	private Paint[] mPaintArray = null;
	
	public RectView(Context context) {
		super(context);
	}

	public RectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Capacity is at least 1 so the single-rect methods always have slot 0. Calling again discards
	 * the current rects but leaves mRectNum unchanged.
	 */
	public	void init(int maxRectNum) {
		if(maxRectNum < 1){
			maxRectNum = 1;
		}
		
		mRectArray = new Rect[maxRectNum];
		for (int i = 0; i < mRectArray.length; i++) {
			mRectArray[i] = new Rect();
		}

		mPaintArray = new Paint[maxRectNum];
		for (int i = 0; i < mPaintArray.length; i++) {
			mPaintArray[i] = new Paint();
			mPaintArray[i].setStyle(Paint.Style.STROKE);
			mPaintArray[i].setStrokeWidth(DEFAULT_STROKE_WIDTH);
			mPaintArray[i].setColor(DEFAULT_COLOR);
		}
	}

	public void clearRect() {
		// Skips the redraw when nothing is shown.
		if(mRectNum == 0) return;
		
		mRectNum = 0;
		invalidate();
	}

	/**
	 * Copies coordinates into slot 0, so the caller may reuse rc. Resets slot 0's paint to the
	 * defaults, undoing any earlier styled call.
	 */
	public void drawRect(Rect rc, int xOffset, int yOffset) {
		if(mRectArray == null || rc == null) return;
		
		mRectNum = 1;
		mRectArray[0].left = rc.left + xOffset;
		mRectArray[0].top = rc.top + yOffset;
		mRectArray[0].right = rc.right + xOffset;
		mRectArray[0].bottom = rc.bottom + yOffset;
		mPaintArray[0].setStrokeWidth(DEFAULT_STROKE_WIDTH);
		mPaintArray[0].setColor(DEFAULT_COLOR);
		invalidate();
	}

	public void drawRect(Rect rc, int xOffset, int yOffset, int color, float strokeWidth) {
		if(mRectArray == null || rc == null) return;
		
		mRectNum = 1;
		mRectArray[0].left = rc.left + xOffset;
		mRectArray[0].top = rc.top + yOffset;
		mRectArray[0].right = rc.right + xOffset;
		mRectArray[0].bottom = rc.bottom + yOffset;
		mPaintArray[0].setColor(color);
		mPaintArray[0].setStrokeWidth(strokeWidth);
		invalidate();
	}

	/**
	 * Requires rects.length to equal num exactly, while the styled variant accepts longer arrays.
	 * Invalid input leaves the previous rects on screen.
	 */
	public void drawRects(int num, Rect[] rects, int xOffset, int yOffset) {
		if(mRectArray == null
				|| num > mRectArray.length
				|| rects == null
				|| rects.length != num)
			return;
		
		mRectNum = num;
		for (int i=0; i<num; i++) {
			mRectArray[i].left = rects[i].left + xOffset;
			mRectArray[i].top = rects[i].top + yOffset;
			mRectArray[i].right = rects[i].right + xOffset;
			mRectArray[i].bottom = rects[i].bottom + yOffset;
			mPaintArray[i].setStrokeWidth(DEFAULT_STROKE_WIDTH);
			mPaintArray[i].setColor(DEFAULT_COLOR);
		}
		invalidate();
	}

	/**
	 * A null colors or strokeWidths array falls back to the defaults for every rect. Extra array
	 * entries beyond num are ignored.
	 */
	public void drawRects(int num, Rect[] rects, int xOffset, int yOffset, int[] colors, float[] strokeWidths) {
		if(mRectArray == null
				|| num > mRectArray.length
				|| rects == null
				|| rects.length < num
				|| (colors != null && colors.length < num)
				|| (strokeWidths != null && strokeWidths.length < num))
			return;
		
		mRectNum = num;
		for (int i=0; i<num; i++) {
			mRectArray[i].left = rects[i].left + xOffset;
			mRectArray[i].top = rects[i].top + yOffset;
			mRectArray[i].right = rects[i].right + xOffset;
			mRectArray[i].bottom = rects[i].bottom + yOffset;
			if(colors != null){
				mPaintArray[i].setColor(colors[i]);
			}else{
				mPaintArray[i].setColor(DEFAULT_COLOR);
			}
			
			if(strokeWidths != null){
				mPaintArray[i].setStrokeWidth(strokeWidths[i]);
			}else{
				mPaintArray[i].setStrokeWidth(DEFAULT_STROKE_WIDTH);
			}
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Each rect is drawn with the paint at the same index.
		for (int i = 0; i < mRectNum; i++) {
			canvas.drawRect(mRectArray[i], mPaintArray[i]);
		}
	}

}
