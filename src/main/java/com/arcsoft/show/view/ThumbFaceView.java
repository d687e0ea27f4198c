/*
 * A custom view that draws a face bitmap scaled to fit the view and overlays the supplied
 * detection points as small marker bitmaps. The first draw after a bitmap is set records the view
 * size, computes the fitted scale and the face rectangle, and moves the view from STATE_NONE to
 * STATE_INIT. showThumbPoint animates a zoom to three times the fitted scale around one point
 * while panning it toward the view center. recover animates back to the fitted scale, returning
 * that point to its recorded fitted position. Animation frames run on a Handler, and each frame
 * rebuilds mFaceRect and mFaceScale and recomputes every point's view position from its bitmap
 * position.
 */
package com.arcsoft.show.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.arcsoft.show.R;

public class ThumbFaceView extends View {
	private static final String TAG = "ThumbFaceView";
	
	private Context mContext = null;
	
	// background config
	private int mBackgroundColor = Color.BLACK;
	
	// face bitmap config
	private boolean mNeedFitInImage = true;
	/**
	 * Both scale bounds are overwritten in initFaceView: the minimum becomes the fitted scale and
	 * the maximum becomes three times that.
	 */
	private float mMinScale = 1.0f;
	private float mMaxScale = 3.0f;
	
	// face detect points config
	class DetectPoint {
		/**
		 * Compared with the active index, never with the part value; the drawing code does not
		 * read this field.
		 */
		int part; 	    // point type
		/**
		 * Bitmap pixel coordinates copied from the detector's integer points.
		 */
		PointF srcpt; 	// point position in original image
		/**
		 * Recomputed as srcpt * mFaceScale plus the face rectangle's top-left whenever the
		 * rectangle changes.
		 */
		PointF viewpt; 	// point position in view
		/**
		 * Snapshot of viewpt taken only in initFaceView; recover pans the active point back here.
		 */
		PointF fitpt; 	// point position when fit in view
	}

	// animation config
	private Handler mHandler;
	/**
	 * Before the first draw with a bitmap; showThumbPoint and recover do nothing in this state.
	 */
	private static final int STATE_NONE = 0x1000;
	private static final int STATE_INIT = 0x1001;
	/**
	 * Set while DO_ANIMATION messages keep driving playScaleAnimation frames.
	 */
	private static final int STATE_ANIMATION = 0x1002;
	private static final int DO_ANIMATION = 1;

	public ThumbFaceView(Context context) {
		super(context);
		mContext = context;
	}

	public ThumbFaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public ThumbFaceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	//set face bitmap to imageview
	public void setFaceBitmap(Bitmap faceBitmap) {
		// Initialization runs only in STATE_NONE, so a bitmap set after the first draw is drawn
		// into the existing rectangle and scale.
		mFaceBitmap = faceBitmap;
		invalidate();
	}

	//set face detect points
	public void setDecetePoint(Point[] dectectPoints) {
		// A null array keeps any previously set points.
		if (dectectPoints == null) {
			return;
		}
		
		int nFacePointNumber = dectectPoints.length;
		mDetectPoints = new DetectPoint[nFacePointNumber];
		for (int i = 0; i < nFacePointNumber; ++i) {
			mDetectPoints[i] = new DetectPoint();
			mDetectPoints[i].srcpt = new PointF();
			mDetectPoints[i].viewpt = new PointF();
			mDetectPoints[i].fitpt = new PointF();
			
			// viewpt and fitpt stay at zero here until initFaceView or an animation frame computes
			// them.
			mDetectPoints[i].srcpt.x = dectectPoints[i].x;
			mDetectPoints[i].srcpt.y = dectectPoints[i].y;
		}
		
		mDetectPointsPrepared = true;
	}

	/**
	 * Any running animation is stopped where it is, and its current scale and rectangle become the
	 * start of the new zoom; an out-of-range index is ignored.
	 */
	public void showThumbPoint(int index) {	
		if (mState == STATE_ANIMATION) {
			// Dropping the pending frame and zeroing the pan leaves the rectangle mid-animation
			// rather than at its destination.
			mHandler.removeMessages(DO_ANIMATION);
			// finish scale animation
			mAnimationLastDeltaX = 0.0f;
			mAnimationLastDeltaY = 0.0f;
			mAnimationStartTime = 0;
			mAnimationDeltaX = 0.0f;
			mAnimationDeltaY = 0.0f;
			
			mState = STATE_INIT;
		}
		
		if (mState == STATE_INIT) {
			if (mDetectPoints != null && index >= 0 && index < mDetectPoints.length) {
				
			    //set active point index
				mActiviePointIndex = index;
				
				//set scale aniamtion param
				mAnimationScaleCenterX = mDetectPoints[mActiviePointIndex].viewpt.x;
				mAnimationScaleCenterY = mDetectPoints[mActiviePointIndex].viewpt.y;
				mAnimationStartScale = mFaceScale;
				mAnimationDstScale = mMaxScale;
				
				// Asks how far to pan so the chosen point ends at the view center, clamped so the
				// zoomed image leaves no gap at the edges.
				float realxy[] = new float[2];
				getRealPanDistance(mFaceRect, mAnimationDstScale, 
						mAnimationScaleCenterX, mAnimationScaleCenterY,
						mViewWidth/2.0f, mViewHeight/2.0f, realxy);
				mAnimationDeltaX = realxy[0];
				mAnimationDeltaY = realxy[1];
				
				mAnimationDeltaScale = mAnimationDstScale - mAnimationStartScale;
				// animation interval
				mAnimationDuration = (long)(100  * mAnimationDeltaScale);
				if (mAnimationDuration < 200) {
					mAnimationDuration = 200;
				}
				// switch to animation state
				mState = STATE_ANIMATION;
				sendMessageToHandler(DO_ANIMATION);
			}			
		}
	}
	
	
	/**
	 * Each frame eases the elapsed-time fraction and sets the scale from it. It then places the
	 * rectangle so the tracked point keeps its relative position inside the image and has moved by
	 * that fraction of the total pan.
	 */
	private void playScaleAnimation() {
		
		long currenttime = SystemClock.uptimeMillis();
		// A zero start time marks the first frame, which is stamped here, so that frame has
		// progress 0.
		if (mAnimationStartTime == 0) {
			// animation init
			mAnimationStartTime = currenttime;
		}
		long deltaTime = currenttime - mAnimationStartTime;
		if (deltaTime < mAnimationDuration) {
			// animation in playing
			float percent = (float)deltaTime / (float)mAnimationDuration;
			float vlaue = getInterpolation(percent);
			mFaceScale = mAnimationStartScale + mAnimationDeltaScale * vlaue;
			
			// pan the face bitmap			
			float oldwidth = mFaceRect.width();
			float oldhight = mFaceRect.height();
		    float newwidth = mFaceBitmapWidth * mFaceScale;
		    float newhight = mFaceBitmapHeight * mFaceScale;
		    // The tracked point is the scale center plus the pan already applied, and its
		    // proportion within the old rectangle is kept at the new size.
		    float oldscalecenterX = mAnimationScaleCenterX + mAnimationLastDeltaX;
			float oldscalecenterY = mAnimationScaleCenterY + mAnimationLastDeltaY;
			float oldcenterproportionX = (oldscalecenterX - mFaceRect.left) / oldwidth;
			float oldcenterproportionY = (oldscalecenterY - mFaceRect.top) / oldhight;
			
			// For example, with center 100, proportion 0.5 and new width 400, left = 100 - 200 =
			// -100, plus the eased share of the pan.
			mFaceRect.left = mAnimationScaleCenterX - oldcenterproportionX * newwidth + mAnimationDeltaX * vlaue;
			mFaceRect.top = mAnimationScaleCenterY - oldcenterproportionY * newhight + mAnimationDeltaY * vlaue;
			mFaceRect.right = mFaceRect.left + newwidth;
			mFaceRect.bottom = mFaceRect.top + newhight;
			
			// Stored so the next frame can find where the tracked point now sits.
			mAnimationLastDeltaX = mAnimationDeltaX * vlaue;
			mAnimationLastDeltaY = mAnimationDeltaY * vlaue;
						
			updataAllDetectPointsViewCoord();
			invalidate();
			// Messages are sent without delay, so frames follow one another as fast as the
			// handler's thread processes them.
			sendMessageToHandler(DO_ANIMATION);
		} else {
			// animation finished
			mFaceScale = mAnimationDstScale;
			
			// pan the face bitmap			
			float oldwidth = mFaceRect.width();
			float oldhight = mFaceRect.height();
			float newwidth = mFaceBitmapWidth * mFaceScale;
		    float newhight = mFaceBitmapHeight * mFaceScale;
		    float oldscalecenterX = mAnimationScaleCenterX + mAnimationLastDeltaX;
			float oldscalecenterY = mAnimationScaleCenterY + mAnimationLastDeltaY;
			float oldcenterproportionX = (oldscalecenterX - mFaceRect.left) / oldwidth;
			float oldcenterproportionY = (oldscalecenterY - mFaceRect.top) / oldhight;
			
			// The final frame applies the full pan and the exact destination scale, so the end
			// result does not depend on when the last timed frame ran.
			mFaceRect.left = mAnimationScaleCenterX - oldcenterproportionX * newwidth + mAnimationDeltaX;
			mFaceRect.top = mAnimationScaleCenterY - oldcenterproportionY * newhight + mAnimationDeltaY;
			mFaceRect.right = mFaceRect.left + newwidth;
			mFaceRect.bottom = mFaceRect.top + newhight;
			
			// finish scale animation
			mAnimationLastDeltaX = 0.0f;
			mAnimationLastDeltaY = 0.0f;
			mAnimationStartTime = 0;
			mAnimationDeltaX = 0.0f;
			mAnimationDeltaY = 0.0f;
			
			mState = STATE_INIT;
			updataAllDetectPointsViewCoord();
			invalidate();
		}
	}
	
	/**
	 * Zooms back to the fitted scale, moving the active point to its fitted position. It does
	 * nothing when no point is active, and it ends the active selection.
	 */
	public void recover() {
		
		if (mState == STATE_ANIMATION) {
			mHandler.removeMessages(DO_ANIMATION);
			// finish scale animation
			mAnimationLastDeltaX = 0.0f;
			mAnimationLastDeltaY = 0.0f;
			mAnimationStartTime = 0;
			mAnimationDeltaX = 0.0f;
			mAnimationDeltaY = 0.0f;
			
			mState = STATE_INIT;
		}
		
		if (mState == STATE_INIT) {
			if (mActiviePointIndex != -1) {

				//set scale aniamtion param
				mAnimationScaleCenterX = mDetectPoints[mActiviePointIndex].viewpt.x;
				mAnimationScaleCenterY = mDetectPoints[mActiviePointIndex].viewpt.y;
				mAnimationStartScale = mFaceScale;
				mAnimationDstScale = mMinScale;
				mAnimationDeltaScale = mAnimationDstScale - mAnimationStartScale;
				// The target is the position recorded when the view was first laid out at the
				// fitted scale.
				float fitpositionx = mDetectPoints[mActiviePointIndex].fitpt.x;
				float fitpositiony = mDetectPoints[mActiviePointIndex].fitpt.y;
				float realxy[] = new float[2];
				getRealPanDistance(mFaceRect, mAnimationDstScale, 
						mAnimationScaleCenterX, mAnimationScaleCenterY,
						fitpositionx, fitpositiony, realxy);
				mAnimationDeltaX = realxy[0];
				mAnimationDeltaY = realxy[1];
				
				// Cleared before the animation starts, so the marker is drawn with the normal
				// bitmap during the zoom-out.
				mActiviePointIndex = -1;
				// switch to animation state
				mState = STATE_ANIMATION;
				// animation interval
				mAnimationDuration = (long)(100  * mAnimationDeltaScale);
				if (mAnimationDuration < 200) {
					mAnimationDuration = 200;
				}
				sendMessageToHandler(DO_ANIMATION);
			}
		}
	}
	
	// OnDraw
	@Override
	protected void onDraw(Canvas canvas) {
		// Initialization is deferred to the first draw so that getWidth and getHeight report the
		// laid-out size; this same pass already draws with the new state.
		if (mFaceBitmap != null && mState == STATE_NONE) {
			initFaceView();
			// create animation handle
			createHandler();
			invalidate();
		}
		
		// Save Canvas
		canvas.save();
		
		// Background		
		canvas.drawColor(mBackgroundColor);
		
		// Nothing but the background is drawn until initialization has produced a face rectangle.
		if (mState != STATE_NONE && mFaceBitmap != null) {
			// draw face
			canvas.drawBitmap(mFaceBitmap, null, mFaceRect, null);
		
			if (mDetectPointsPrepared) {        //draw face detect result
				drawAllDetectPoints(canvas);
			}
		}
		
		// Restore Canvas
		canvas.restore();
	}
	
	/**
	 * Each marker bitmap is stretched into a square of side twice its radius, centered on the
	 * point's view position; the active point uses the check bitmap and radius.
	 */
	private void drawAllDetectPoints(Canvas canvas) {
		for (int i = 0; i < mDetectPoints.length; ++i) {
			float centerx = mDetectPoints[i].viewpt.x;
			float centery = mDetectPoints[i].viewpt.y;
			
			RectF pointRect = new RectF();
			if (i != mActiviePointIndex) {
				pointRect.left = centerx - mDetectPointNormalRadius;
				pointRect.right = centerx + mDetectPointNormalRadius;
				pointRect.top = centery - mDetectPointNormalRadius;
				pointRect.bottom = centery + mDetectPointNormalRadius;
				
				canvas.drawBitmap(mDetectPointNormal, null, pointRect, null);
			} else {
				pointRect.left = centerx - mDetectPointCheckRadius;
				pointRect.right = centerx + mDetectPointCheckRadius;
				pointRect.top = centery - mDetectPointCheckRadius;
				pointRect.bottom = centery + mDetectPointCheckRadius;
				
				canvas.drawBitmap(mDetectPointCheck, null, pointRect, null);
			}		
		}
	}
	
	// face bitmap
	private Bitmap mFaceBitmap = null;
	/**
	 * Screen pixels per bitmap pixel; the face rectangle's width is always the bitmap width times
	 * this value.
	 */
	private float mFaceScale = 1.0f;
	private RectF mFaceRect = new RectF();
	private float mFaceBitmapWidth;
	private float mFaceBitmapHeight;
	
	// face detect points
	private DetectPoint[] mDetectPoints;

	/**
	 * Set only in initFaceView, so later size changes are not picked up.
	 */
	private float mViewWidth;
	private float mViewHeight;

	//image view param for draw detect result
	private boolean mDrawAllDetectPoints = false;	
	private boolean mDetectPointsPrepared = false;	
	/**
	 * -1 means no point is selected.
	 */
	private int mActiviePointIndex = -1;
	private Bitmap mDetectPointNormal = null;
	private Bitmap mDetectPointCheck = null;
	/**
	 * A fifth of the marker bitmap's width, so a marker is drawn at two fifths of its bitmap
	 * width.
	 */
	private float mDetectPointNormalRadius;
	private float mDetectPointCheckRadius;
	
	// animation
	private int mState = STATE_NONE;	
	private float mAnimationStartScale;
	private float mAnimationDstScale;
	
	private float mAnimationDeltaX;
	private float mAnimationDeltaY;
	private float mAnimationDeltaScale;
	private float mAnimationScaleCenterX;
	private float mAnimationScaleCenterY;
	private long mAnimationStartTime;
	private long mAnimationDuration;
	/**
	 * The pan already applied through the previous frame, relative to the animation's start.
	 */
	private float mAnimationLastDeltaX = 0.0f;
	private float mAnimationLastDeltaY = 0.0f;
	

	private void initFaceView() {
		if (mState == STATE_NONE && mFaceBitmap != null) {		
			
			mFaceBitmapWidth = mFaceBitmap.getWidth();
			mFaceBitmapHeight = mFaceBitmap.getHeight();
			
			// init face scale
			if (mNeedFitInImage) {
				// Fit-in scaling picks the smaller axis ratio so the whole bitmap is visible;
				// otherwise the larger ratio fills the view.
				mMinScale = fitView(mFaceBitmap, true);
				mFaceScale = mMinScale;
				mMaxScale = mMinScale * 3.0f;
			} else {
				mMinScale = fitView(mFaceBitmap, false);
				mFaceScale = mMinScale;
				mMaxScale = mMinScale * 3.0f;
			}

			// init face rect
			mViewWidth = getWidth();
			mViewHeight = getHeight();
			// Centers the scaled bitmap in the view.
			mFaceRect.left = mViewWidth/2.0f - mFaceBitmapWidth/2.0f * mFaceScale; 
			mFaceRect.top = mViewHeight/2.0f - mFaceBitmapHeight/2.0f * mFaceScale;
			mFaceRect.right = mFaceRect.left + mFaceBitmapWidth * mFaceScale;
			mFaceRect.bottom = mFaceRect.top + mFaceBitmapHeight * mFaceScale;
			
			if (mDetectPointsPrepared) {                         // update detect point coordinate
				updataAllDetectPointsViewCoord();

				//remember point positions at the fitted scale
				for (int i = 0; i < mDetectPoints.length; ++i) {
					mDetectPoints[i].fitpt.x = mDetectPoints[i].viewpt.x;
					mDetectPoints[i].fitpt.y = mDetectPoints[i].viewpt.y;
				}
			}
			
			// init detect points
			mDetectPointNormal = BitmapFactory.decodeResource(getResources(), R.drawable.keypointnormal);
			mDetectPointCheck = BitmapFactory.decodeResource(getResources(), R.drawable.keypointcheck);
			// For example, a 50 px wide marker gives a radius of 10 and a 20 px square.
			mDetectPointNormalRadius = mDetectPointNormal.getWidth() / 5.0f;
			mDetectPointCheckRadius =  mDetectPointCheck.getWidth() / 5.0f;
			
			mState = STATE_INIT;
		}
	}
	
	/**
	 * For example, a 1080x1920 view and a 540x1280 bitmap give ratios of 2.0 and 1.5: fit-in
	 * returns 1.5, and fill returns 2.0.
	 */
	private float fitView(Bitmap faceBitmap, boolean fitin) {
		float bitmapwidth = faceBitmap.getWidth();
		float bitmaphight = faceBitmap.getHeight();
		float vieww = getWidth();
		float viewh = getHeight();
		float facescale = 1.0f;
		if (fitin) {
			if ((vieww/bitmapwidth) < (viewh/bitmaphight)) {
				// Width
				facescale = vieww / bitmapwidth;
			} else {
				// Hight
				facescale = viewh / bitmaphight;
			}
		} else {
			if ((vieww/bitmapwidth) > (viewh/bitmaphight)) {
				// Width
				facescale = vieww / bitmapwidth;
			} else {
				// Hight
				facescale = viewh / bitmaphight;
			}
		}
		
		return facescale;
	}

	private float getInterpolation(float input) {
		// Cubic ease-out: fast at first, then slowing. An input of 0.5 gives 0.875; the clamp
		// keeps the result in [0, 1].
		float value = (float) (1.0f - Math.pow((1.0f - input), 3));
		if (value < 0.0f) {
			value = 0;
		}		
		if (value > 1.0f) {
			value = 1.0f;
		}
		
		return value;
	}
	
	private void createHandler() {
		// Created once, on the thread that performs the first initializing draw.
		if (null == mHandler) {
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case DO_ANIMATION:
						playScaleAnimation();
						break;
					default:
						break;
					}
				}
			};
		}
	}
	
	private void sendMessageToHandler(int what) {
		// Clearing pending frames keeps at most one DO_ANIMATION message queued.
		mHandler.removeMessages(DO_ANIMATION);
		Message msg = mHandler.obtainMessage(what);
		mHandler.sendMessage(msg);
	}
	
	private float transCoordOriImageToViewX(float orix) {
		return mFaceScale * orix + mFaceRect.left;
	}

	private float transCoordOriImageToViewY(float oriy) {
		return mFaceScale * oriy + mFaceRect.top;
	}
	
	private void updataDetectPointViewCoord(int index) {
		// Only the upper bound is checked; callers pass indexes from 0.
		if (mDetectPointsPrepared && index < mDetectPoints.length) {
			mDetectPoints[index].viewpt.x = transCoordOriImageToViewX(mDetectPoints[index].srcpt.x);
			mDetectPoints[index].viewpt.y = transCoordOriImageToViewY(mDetectPoints[index].srcpt.y);
		}
	}
	
	private void updataAllDetectPointsViewCoord() {
		if (mDetectPointsPrepared) {
			for (int i = 0; i < mDetectPoints.length; ++i) {
				updataDetectPointViewCoord(i);
			}
		}
	}
	
	/**
	 * Simulates scaling oldrect to newscale around the old center while keeping its relative
	 * position, then chooses a pan for each axis, returned in realxy. If the scaled image covers
	 * that axis, the pan moves the center to the target but is clamped so no edge pulls inside the
	 * view; otherwise the pan centers the image.
	 */
	private void getRealPanDistance(final RectF oldrect, final float newscale, final float oldscalecenterX, 
			final float oldscalecenterY, final float scalepositionX, final float scalepositionY, final float[] realxy) {
		
		// Old parameter
		float oldwidth = oldrect.width();
		float oldhight = oldrect.height();
		// New parameter
		float newwidth = mFaceBitmapWidth * newscale;
		float newhight = mFaceBitmapHeight * newscale;
		// Old Landmark
		float oldscalecenterproportionX = (oldscalecenterX - oldrect.left) / oldwidth;
		float oldscalecenterproportionY = (oldscalecenterY - oldrect.top) / oldhight;
		
		// face rect after scaling around the landmark
		RectF newrect = new RectF();
		newrect.left = oldscalecenterX - oldscalecenterproportionX * newwidth;
		newrect.top = oldscalecenterY - oldscalecenterproportionY * newhight;
		newrect.right = newrect.left + newwidth;
		newrect.bottom = newrect.top + newhight;
		
		// total delta
		realxy[0] = 0.0f;
		realxy[1] = 0.0f;
		// For example, with view width 1000 and a new rectangle from -200 to 1400, a point at 300
		// with target 500 pans 200. A target of 700 would give 400, but left + 400 > 0, so the pan
		// is clamped to 200.
		if (newrect.width() >= mViewWidth) {
			// pan the landmark to the target, clamped to the view edges
			realxy[0] = scalepositionX - oldscalecenterX;
			if (newrect.left + realxy[0] > 0.0f) {   // at head
				realxy[0] = -newrect.left;
			} else if (newrect.right + realxy[0] < mViewWidth) { // at tail
				realxy[0] = mViewWidth - newrect.right;
			}
		} else {
			// location face to ImageView Center
			realxy[0] = mViewWidth/2.0f - newrect.centerX();
		}
		
		if (newrect.height() >= mViewHeight) {
			// pan the landmark to the target, clamped to the view edges
			realxy[1] = scalepositionY - oldscalecenterY;
			if (newrect.top + realxy[1] > 0.0f) { // at head
				realxy[1] = -newrect.top;
			} else if (newrect.bottom + realxy[1] < mViewHeight) { // at tail
				realxy[1] = mViewHeight - newrect.bottom;
			}
		} else {
			// location face to ImageView Center
			realxy[1] = mViewHeight/2.0f - newrect.centerY();
		}
	}
}
