/*
 * A view that darkens everything except a set of picture rectangles, outlines one of them as the
 * focus rect, and lets the user move that rect or stretch it by a corner. init must run first: it
 * allocates the rect slots and paints and records the view size. setRectsInfo then maps rects from
 * image coordinates into view coordinates, assuming the image is scaled to the view height and
 * centered horizontally, and getSelectedRect reverses that mapping to crop a bitmap. mFocusRect
 * points into mPictureRects, so touch edits change that slot in place, and the cut-out in onDraw
 * follows them.
 */
package com.arcsoft.camera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.arcsoft.camera.engine.def.MSize;
import com.arcsoft.camera.systemmgr.BitmapUtils;
import com.arcsoft.camera.systemmgr.LogUtils;

public class CropImage extends View {

	private Paint paint = new Paint();
	private Paint paintText = new Paint();
	private Paint mPaintPicture = new Paint();
	/**
	 * Set by setRectsInfo and cleared by resetView. Together with mPictrueNum it gates both
	 * drawing and touch handling.
	 */
	private boolean mHighlightPictureRect = false;
	/**
	 * Sized by init to nMaxRectNum. Only the first mPictrueNum slots hold current view-space
	 * rects.
	 */
	private Rect[] mPictureRects = null;
	private int mPictrueNum = 0;

	private Paint mPaintFocusRect = null;
	/**
	 * A reference to a slot of mPictureRects, not a copy.
	 */
	private Rect mFocusRect = null;

	/**
	 * Horizontal margin of the centered image in view pixels. The image spans from here to
	 * mLeftOffset + mImageWidth, which bounds X when moving or stretching.
	 */
	private int mLeftOffset = 0;
	private int mImageWidth = 0;

	/**
	 * Taken from init rather than measured, so they must match the real view size for the overlay
	 * and mapping to line up.
	 */
	private int mViewWidth = 0;
	private int mViewHeight = 0;
	
	private static final int ColorCircle = 0xFFFF8040;
	private static final int semitrans=0x88000000;
	private static final int RADIUS = 40; // 圆点判定范围
	/**
	 * Stretching keeps the width and height above this many pixels.
	 */
	private static final int MIN_RECT_LENGTH = 80;
	
	/**
	 * When false, onTouchEvent returns false so touches fall through to views beneath.
	 */
	private boolean mbEnableTouch = true;
	
	// MOVE: 移动矩形
	// STRETCH：拉伸矩形
	// NONE： 没有处理
	public enum ActionState {
		NONE,  
		MOVE,
		STRETCH
	};
	/**
	 * Chosen on ACTION_DOWN, read on ACTION_MOVE and reset to NONE on ACTION_UP.
	 */
	private ActionState mState = ActionState.NONE;
	
	public enum PointHit {
		NONE,
		UPPER_LEFT, //左上角
		UPPER_RIGHT, //右上角
		LOWER_LEFT, //左下角
		LOWER_RIGHT //右下角
	}
	
	/**
	 * The corner grabbed on ACTION_DOWN; only read while mState is STRETCH.
	 */
	private PointHit mPointHit = PointHit.NONE;	
	/**
	 * Last touch position. Each move applies the delta from here and then resets it, so offsets
	 * are per event, not per gesture.
	 */
	private Point mPtDown = new Point();

	public CropImage(Context context) {
		super(context);
	}

	public CropImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CropImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void init(int nMaxRectNum, int width, int height, boolean bEnableTouch){
	    // onDraw cuts holes with Region.Op.DIFFERENCE clipping, so drawing is forced onto a
	    // software layer.
	    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		paint.setColor(Color.rgb(0, 0, 0));
		paintText.setColor(Color.WHITE);
		this.mPictureRects = new Rect[nMaxRectNum];
		for(int i=0; i<mPictureRects.length; i++){
			this.mPictureRects[i] = new Rect();
		}
		mPaintPicture = new Paint();
		mPaintPicture.setColor(semitrans);
		mPaintFocusRect = new Paint();
		mPaintFocusRect.setStrokeWidth(2.0f);
		mPaintFocusRect.setStyle(Paint.Style.STROKE);
		mPaintFocusRect.setColor(ColorCircle);
		mViewWidth = width;
		mViewHeight = height;
		this.mbEnableTouch = bEnableTouch;
	}
	
	/**
	 * Needs init first, since init creates mPaintFocusRect.
	 */
	public void setRectColor(int nColor) {
		mPaintFocusRect.setColor(nColor);
		invalidate();
	}
	
	/**
	 * Tests the corners in the order upper-left, upper-right, lower-left, lower-right, each an
	 * inclusive square of radius pixels around the corner; the first match wins. With left 100,
	 * top 50 and radius 40, any x in 60..140 with y in 10..90 gives UPPER_LEFT.
	 */
	private PointHit hitTest(Rect rc, int x, int y, int radius) {
		PointHit hit = PointHit.NONE;

		if (x <= rc.left + radius && x >= rc.left - radius && y <= rc.top + radius && y >= rc.top - radius)
			hit = PointHit.UPPER_LEFT;
		else if (x <= rc.right + radius && x >= rc.right - radius && y <= rc.top + radius && y >= rc.top - radius)
			hit = PointHit.UPPER_RIGHT;
		else if (x <= rc.left + radius && x >= rc.left - radius && y <= rc.bottom + radius && y >= rc.bottom - radius)
			hit = PointHit.LOWER_LEFT;
		else if (x <= rc.right + radius && x >= rc.right - radius && y <= rc.bottom + radius && y >= rc.bottom - radius)
			hit = PointHit.LOWER_RIGHT;

		return hit;
	}
	
	public Bitmap getSelectedRect(Bitmap imageBmp){
		Bitmap bmp = null;
		if(this.mFocusRect == null){
			return bmp;
		}
		
		// Maps view coordinates back to bitmap pixels. With mImageWidth 600, offset 60 and a 1200
		// wide bitmap, left 160 gives (160-60)*1200/600 = 200. Divides by mImageWidth, so
		// setRectsInfo with num > 0 must have run first.
		int left = ((this.mFocusRect.left - this.mLeftOffset)*imageBmp.getWidth())/this.mImageWidth;
		// No offset is applied vertically because the image fills the view height: top 100 in an
		// 800-high view on a 1600-high bitmap gives 200.
		int top = ((this.mFocusRect.top)*imageBmp.getHeight())/this.mViewHeight;
		int right = ((this.mFocusRect.right - this.mLeftOffset)*imageBmp.getWidth())/this.mImageWidth;
		int bottom = ((this.mFocusRect.bottom)*imageBmp.getHeight())/this.mViewHeight;
		Rect rect = new Rect(left, top, right, bottom);
		bmp = BitmapUtils.bitmapCrop(imageBmp, rect);
		return bmp;
	}
	
	/**
	 * The rect is copied, so later changes by the caller do not affect the view. A null rect sets
	 * the count to 0, which hides the overlay but keeps mFocusRect.
	 */
	public void setRectInfo(Rect rect, MSize size){
		if(rect != null){
			Rect[] rects = new Rect[1];
			rects[0] = new Rect(rect);
			setRectsInfo(1, rects, size);
		}else{
			setRectsInfo(0, null, null);
		}
	}
	
	/**
	 * rects are in the image coordinates of size. num must not exceed the slots allocated by init
	 * or rects.length, and size.height must be nonzero. Example: view 1280x720 and size 1280x960
	 * give mImageWidth 1280*720/960 = 960 and mLeftOffset (1280-960)/2 = 160. An image-space left
	 * of 640 then becomes 640*960/1280 + 160 = 640.
	 */
	public void setRectsInfo(int num, Rect[] rects, MSize size){
		mHighlightPictureRect = true;
		mPictrueNum = num;
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "setPictureRect num "+mPictrueNum);
		if(mPictrueNum > 0){
			int nImageHeight = mViewHeight;
			// The multiply comes before the divide, so only the final quotient is truncated.
			mImageWidth = size.width * nImageHeight/size.height;
			mLeftOffset = (mViewWidth - mImageWidth)/2;
			Rect rcScale = new Rect();
			
			for(int i=0;i<mPictrueNum;i++){
				rcScale.left = rects[i].left * mImageWidth/size.width;
				rcScale.right = rects[i].right * mImageWidth/size.width;
				rcScale.top = rects[i].top * nImageHeight/size.height;
				rcScale.bottom = rects[i].bottom * nImageHeight/size.height;
								
				this.mPictureRects[i].left = rcScale.left + mLeftOffset;
				this.mPictureRects[i].right = rcScale.right + mLeftOffset;
				this.mPictureRects[i].top =  rcScale.top;
				this.mPictureRects[i].bottom = rcScale.bottom;
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "left="+this.mPictureRects[i].left+" right="+this.mPictureRects[i].right+" top="+this.mPictureRects[i].top+" bottom="+this.mPictureRects[i].bottom);
			}
			
			// Every call refocuses the first slot, discarding any earlier selection.
			mFocusRect = mPictureRects[0];
		}
		invalidate();
	}
	
	//get index of the rect closest to the focus rect
	public int getClosestRect(){
		int closestNum = -1;
		if(mFocusRect == null || mPictureRects == null){
			return closestNum;
		}
		
		// Compares squared center distances, so no square root is needed. The scan covers every
		// allocated slot, including those past mPictrueNum. The focused slot has distance 0, so it
		// wins unless an earlier slot shares its center, because the strict < keeps the lower
		// index on ties.
		int dest = 0;
		closestNum = 0;
		int focusCenterx = (mFocusRect.left + mFocusRect.right)/2;
		int focusCentery = (mFocusRect.top + mFocusRect.bottom)/2;
		
		for(int i=0; i<mPictureRects.length; i++){
			int pictureCenterx = (mPictureRects[i].left + mPictureRects[i].right)/2;
			int pictureCentery = (mPictureRects[i].top + mPictureRects[i].bottom)/2;
			int temp = (pictureCenterx - focusCenterx)*(pictureCenterx - focusCenterx) + 
					(pictureCentery - focusCentery)*(pictureCentery - focusCentery);
			if(i == 0 || temp < dest){
				dest = temp;
				closestNum = i;
			}
		}
		return closestNum;
	}

	/**
	 * Does not call invalidate; the overlay is removed at the next redraw. mFocusRect keeps its
	 * reference.
	 */
	public void resetView() {
		mHighlightPictureRect = false;
		mPictrueNum = 0;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	
		if(mHighlightPictureRect == false || mPictrueNum <= 0){
			return ;
		}
		
		if(mFocusRect != null){
			// Rect's right and bottom are exclusive, so the outline stops one pixel short to stay
			// on the rect's last row and column.
			canvas.drawRect(mFocusRect.left, mFocusRect.top, mFocusRect.right-1, mFocusRect.bottom-1, mPaintFocusRect);
		}
			
		// The outline is drawn before clipping so the holes do not cut it away. Each DIFFERENCE
		// clip removes one rect from the drawable area, so the fill below darkens only what lies
		// outside all of them.
		for(int i=0; i<mPictrueNum; i++){
			canvas.clipRect(mPictureRects[i].left, mPictureRects[i].top, mPictureRects[i].right, mPictureRects[i].bottom, Region.Op.DIFFERENCE);
		}
		
		canvas.drawRect(0, 0, mViewWidth, mViewHeight, this.mPaintPicture);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {  
		if(!this.mbEnableTouch) {
			return false;
		}
		
		// With nothing to edit the gesture is still consumed, unlike the disabled case above.
		if(mHighlightPictureRect == false || mPictrueNum <= 0){
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "onTouchEvent return false on ReviewSurface");
			return true;
		}
		// On DOWN the precedence is: a focus-rect corner (stretch, even slightly outside the
		// rect), then the focus rect's interior (move), then any other picture rect (refocus and
		// move). Anywhere else the state becomes NONE and later moves are ignored.
		switch (event.getAction()) 
		{
		case MotionEvent.ACTION_DOWN:
			// 在矩形中拉动矩形,改变大小步骤：ACTION_DOWN--->ACTION_MOVE--->ACTION_UP 
			if((mPointHit  = hitTest(mFocusRect,(int)event.getX(), (int)event.getY(), RADIUS)) != PointHit.NONE)
			{
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "stretch mState:"+mPointHit);
				mPtDown.x = (int)event.getX();
				mPtDown.y = (int)event.getY();
				mState = ActionState.STRETCH;
			}
			//在矩形中移动矩形	
			else if(mFocusRect.contains((int)event.getX(), (int)event.getY()))
			{
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "move mState");				
				mPtDown.x = (int)event.getX();
				mPtDown.y = (int)event.getY();
				mState = ActionState.MOVE;							
				invalidate();
			}else{
				//选择控制的Rect
				for(int i=0; i<mPictrueNum; i++){
					if(mPictureRects[i].contains((int)event.getX(), (int)event.getY())){
						LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "select rect");
						mState = ActionState.MOVE;
						// From here on, moves edit this slot.
						mFocusRect = this.mPictureRects[i];
						//移动和拉伸初始点坐标
						mPtDown.x = (int)event.getX();
						mPtDown.y = (int)event.getY();
						invalidate();
						return true;
					}
				}
				mState = ActionState.NONE;
			}
			break;
		case MotionEvent.ACTION_UP: 
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "MotionEvent.ACTION_UP");
			// Ends the gesture, so stray MOVE events before the next DOWN do nothing.
			mState = ActionState.NONE;
			mPointHit = PointHit.NONE;
			break;
		case MotionEvent.ACTION_MOVE:

			// 移动矩形
			if (mState == ActionState.MOVE) {
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "move rect");				
				int nXOffset = (int) event.getX() - mPtDown.x;
				// The clamping below trims the delta rather than rejecting it, so the rect slides
				// flush to the edge. With left 170 and mLeftOffset 160, dx -30 becomes -10 and
				// left lands on 160.
				int nYOffset = (int) event.getY() - mPtDown.y;
				
				// 如果平移移动的范围已经超出X轴的范围,那么则置为:最大值
				if (mFocusRect.left + nXOffset < mLeftOffset)
					nXOffset = mLeftOffset - mFocusRect.left;
				else if (mFocusRect.right + nXOffset > mLeftOffset + mImageWidth)
					nXOffset = mLeftOffset + mImageWidth - mFocusRect.right;

				// 如果平移移动的范围已经超出Y轴的范围,那么则置为:最大值
				if (mFocusRect.top + nYOffset < 0)
					nYOffset = -mFocusRect.top;
				else if (mFocusRect.bottom + nYOffset > mViewHeight)
					nYOffset = mViewHeight - mFocusRect.bottom;

				// 加上平移的偏移量
				mFocusRect.left += nXOffset;
				// All four edges shift by the same delta, so the size never changes while moving.
				mFocusRect.right += nXOffset;
				mFocusRect.top += nYOffset;
				mFocusRect.bottom += nYOffset;

				// Reset the pt down
				mPtDown.x = (int) event.getX();
				mPtDown.y = (int) event.getY();
				// redraw the canvas
				invalidate();
			} else if (mState == ActionState.STRETCH) {
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "stretch rect:"+mPointHit);
				// 如果拉伸角点
				if (mPointHit != PointHit.NONE) {
					// Each corner takes only outward or inward diagonal drags; other sign
					// combinations, including a zero on either axis, are ignored. The larger
					// magnitude is copied to the other axis, so width and height change by the
					// same amount. For example, dx 12 and dy 5 on UPPER_LEFT both become 12,
					// shrinking width and height by 12 each.
					int nXOffset = (int) event.getX() - mPtDown.x;
					int nYOffset = (int) event.getY() - mPtDown.y;

					if (mPointHit == PointHit.UPPER_LEFT) {
						/*
						 * ******** 校正X Y轴的偏差范围置为相同大小
						 * 
						 * 向右下角移动 或者向左上角移动
						 */
						if ((nXOffset > 0 && nYOffset > 0) || (nXOffset < 0 && nYOffset < 0)) {
							if (Math.abs(nXOffset) > Math.abs(nYOffset)) {
								nYOffset = nXOffset;
							} else {
								nXOffset = nYOffset;
							}
							
							/*
							 * 拉伸左上角
							 * 
							 * 不能超出左、上侧位置,宽高不能少于80
							 */
							if (mFocusRect.left + nXOffset >= mLeftOffset
									&& mFocusRect.left + nXOffset < mFocusRect.right - MIN_RECT_LENGTH
									&& mFocusRect.top + nYOffset >= 0
									&& mFocusRect.top + nYOffset < mFocusRect.bottom - MIN_RECT_LENGTH) 
							{
								// All four limits must hold or the step is dropped as a whole.
								// Because the anchor is still reset below, a rejected step's
								// motion is not carried into the next event.
								mFocusRect.left += nXOffset;
								mFocusRect.top += nYOffset;
							}
						}
					} // if (mPointHit == PointHit.UPPER_LEFT)
					// 拉伸右上角
					else if (mPointHit == PointHit.UPPER_RIGHT) {
						// /// 向1,3象限移动
						if ((nXOffset > 0 && nYOffset < 0) || (nXOffset < 0 && nYOffset > 0)) {
							// At this corner an outward drag has opposite signs on the two axes,
							// so one offset is the negation of the other: dx 10 and dy -4 becomes
							// dy -10.
							if (Math.abs(nXOffset) > Math.abs(nYOffset))
								nYOffset = -nXOffset;
							else
								nXOffset = -nYOffset;
							
							
							/*
							 * ******** 拉伸右上角
							 * 
							 * 不能超出右侧,上侧,宽高不能少于80 *******
							 */
							if (mFocusRect.right + nXOffset >= mFocusRect.left + MIN_RECT_LENGTH
									&& mFocusRect.right + nXOffset < mLeftOffset + mImageWidth
									&& mFocusRect.top + nYOffset >= 0
									&& mFocusRect.top + nYOffset < mFocusRect.bottom - MIN_RECT_LENGTH) 
							{
								mFocusRect.right += nXOffset;
								mFocusRect.top += nYOffset;
							}
						}

					} // if (mPointHit == PointHit.UPPER_RIGHT)
					// 拉伸左下角
					else if (mPointHit == PointHit.LOWER_LEFT) {
						// /// 向1,3象限移动
						if ((nXOffset > 0 && nYOffset < 0) || (nXOffset < 0 && nYOffset > 0)) {
							if (Math.abs(nXOffset) > Math.abs(nYOffset))
								nYOffset = -nXOffset;
							else
								nXOffset = -nYOffset;
							
							
							/*
							 * ******** 拉伸左下角
							 * 
							 * 不能超出左侧,下侧,宽高不能少于80 *******
							 */
							if (mFocusRect.left + nXOffset >= mLeftOffset
									&& mFocusRect.left + nXOffset < mFocusRect.right - MIN_RECT_LENGTH
									&& mFocusRect.bottom + nYOffset >= mFocusRect.top + MIN_RECT_LENGTH
									&& mFocusRect.bottom + nYOffset < mViewHeight) 
							{
								mFocusRect.left += nXOffset;
								mFocusRect.bottom += nYOffset;
							}
						}
					}// if (mPointHit == PointHit.LOWER_LEFT)
					// 拉伸右下角
					else if (mPointHit == PointHit.LOWER_RIGHT) {
						if ((nXOffset > 0 && nYOffset > 0) || (nXOffset < 0 && nYOffset < 0)) {
							if (Math.abs(nXOffset) > Math.abs(nYOffset)) {
								nYOffset = nXOffset;
							} else {
								nXOffset = nYOffset;
							}
							
							/*
							 * ******** 拉伸右下角
							 * 
							 * 不能超出右侧,下侧,宽高不能少于80 *******
							 */
							if (mFocusRect.right + nXOffset >= mFocusRect.left + MIN_RECT_LENGTH
									&& mFocusRect.right + nXOffset < mLeftOffset + mImageWidth
									&& mFocusRect.bottom + nYOffset >= mFocusRect.top + MIN_RECT_LENGTH
									&& mFocusRect.bottom + nYOffset < mViewHeight) 
							{
								// The right and bottom limits use strict <, so these edges stay at
								// least one pixel inside the image bounds.
								mFocusRect.right += nXOffset;
								mFocusRect.bottom += nYOffset;
							}
						}
					} // if (mPointHit == PointHit.LOWER_RIGHT)

					// Reset the pt down
					mPtDown.x = (int) event.getX();
					mPtDown.y = (int) event.getY();

					invalidate();
				} // if(mPointHit != PointHit.NONE)
			} // else
			break;
		} // switch
		
		// Every event reaching the switch is consumed, including ones that changed nothing.
		return true;
	}
}
