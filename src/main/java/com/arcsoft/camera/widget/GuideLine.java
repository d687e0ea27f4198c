/*
 * Draws a grid of evenly spaced lines over a rectangle of the view. setParams sets the rectangle
 * and drawGuideLine sets how many columns and rows to divide it into, drawing numX-1 vertical and
 * numY-1 horizontal lines.
 */
package com.arcsoft.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GuideLine extends ImageView {
	private static final int DEFAULT_COLOR = Color.WHITE;
	private static final float DEFAULT_STROKE_WIDTH = 2.0f;
	
	/**
	 * Shared by all lines. The four-argument drawGuideLine changes its color and width
	 * permanently, and later two-argument calls keep them.
	 */
	private Paint mPaint = null;
	private int mNumX = 0;
	private int mNumY = 0;
	/**
	 * The region's size and top-left corner. All are zero until setParams runs.
	 */
	private int mSurfaceWidth = 0;
	private int mSurfaceHeight = 0;
	private int mOffsetX = 0;
	private int mOffsetY = 0;

	public GuideLine(Context context) {
		super(context);
		init();
	}

	public GuideLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GuideLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		mPaint = new Paint();
		mPaint.setColor(DEFAULT_COLOR);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(DEFAULT_STROKE_WIDTH);
		mPaint.setShadowLayer(1f, 1f, 1f, 0xff000000);
	}
	
	public void setParams(int surfaceWidth, int surfaceHeight, int offsetX, int offsetY){
		mSurfaceWidth = surfaceWidth;
		mSurfaceHeight = surfaceHeight;
		mOffsetX = offsetX;
		mOffsetY = offsetY;
		invalidate();
	}
	
	public void clearGuideLine() {
		mNumX = 0;
		mNumY = 0;
		invalidate();
	}

	/**
	 * Counts of cells, not lines; 0 or 1 on an axis draws no lines on it.
	 */
	public void drawGuideLine(int numX, int numY) {
		mNumX = numX;
		mNumY = numY;
		invalidate();
	}

	public void drawGuideLine(int numX, int numY, int color, float strokeWidth) {
		mNumX = numX;
		mNumY = numY;
		mPaint.setColor(color);
		mPaint.setStrokeWidth(strokeWidth);
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Positions are integer-divided: height 900 with numY 3 puts lines at mOffsetY+300 and
		// mOffsetY+600.
		for(int i=1; i<mNumY; i++){
			canvas.drawLine(mOffsetX, mOffsetY+mSurfaceHeight*i/mNumY, mOffsetX+mSurfaceWidth, mOffsetY+mSurfaceHeight*i/mNumY, mPaint);
		}
		
		for(int i=1; i<mNumX; i++){
			canvas.drawLine(mOffsetX+mSurfaceWidth*i/mNumX, mOffsetY, mOffsetX+mSurfaceWidth*i/mNumX, mOffsetY+mSurfaceHeight, mPaint);
		}
	}
}
