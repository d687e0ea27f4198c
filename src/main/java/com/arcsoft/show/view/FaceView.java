package com.arcsoft.show.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.arcsoft.show.R;

/**
 * The photo being edited, fitted to the view (FitImage: whole photo, else filling the view). It
 * pans and zooms through MyGestureDetector and ComplexGestureDetector and shows the face's key
 * points, kept in bitmap coordinates. While the points are shown, a point of the current part can
 * be dragged with the finger (with a magnifier if showMagnifier); the listener hears which point
 * was picked, the new points once a moved point is let go, and a second later that the sample
 * thumbnail may zoom back out.
 */
public class FaceView extends View {
    public interface OnPointSelectListener {
        void onPointSelected(int index);
        void onPointUnSelected(Point[] pt);
        void onThumbRecover();
    }

    /**
     * Point ranges [from, to) of the parts of the editor's 18 key points, in KeyPointBar's order:
     * face, left eye, right eye, nose, mouth. Other point counts show every point for every part.
     */
    private static final int[][] PARTS = { { 0, 2 }, { 2, 6 }, { 6, 10 }, { 10, 14 }, { 14, 18 } };
    /**
     * Zoom stays between the fitted scale and four times it.
     */
    private static final float MAX_ZOOM = 4f;
    private static final int ANIMATION_MS = 300;
    /**
     * onThumbRecover comes this long after a point is let go; touching a point again cancels it.
     */
    private static final long RECOVER_DELAY = 1000;

    private final int mBackgroundColor;
    private final boolean mFitImage;
    private final boolean mShowMagnifier;
    private final float mDensity;
    private final int mTouchSlop;

    private Bitmap mBitmap;
    // view = bitmap * mScale + (mLeft, mTop)
    private float mScale = 1f, mLeft, mTop, mMinScale = 1f;
    private boolean mNeedFit = true;
    private boolean mGestureEnabled = true;
    /**
     * Scale, left and top at the start and end of an animation.
     */
    private final float[] mFrom = new float[3], mTo = new float[3];
    private long mAnimationStart;

    private PointF[] mPoints;
    private boolean mShowPoints = false;
    private int mPart = 0;
    private int mSelected = -1;
    private boolean mMoved;
    private float mTouchX, mTouchY;
    private OnPointSelectListener mListener;

    private Bitmap mPointNormal, mPointCheck;
    private boolean mMarkersLoaded;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final Paint mShaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix mMatrix = new Matrix();
    private Bitmap mShaderBitmap;
    private BitmapShader mShader;

    private final Runnable mFrame = new Runnable() {
        public void run() {
            step();
        }
    };
    private final Runnable mRecover = new Runnable() {
        public void run() {
            if (mListener != null) {
                mListener.onThumbRecover();
            }
        }
    };

    public FaceView(Context context) {
        this(context, null);
    }

    public FaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FaceView);
        mBackgroundColor = a.getColor(R.styleable.FaceView_Background, Color.BLACK);
        mFitImage = a.getBoolean(R.styleable.FaceView_FitImage, true);
        mShowMagnifier = a.getBoolean(R.styleable.FaceView_showMagnifier, true);
        a.recycle();
        mDensity = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(2 * mDensity);
        mRingPaint.setColor(Color.WHITE);
    }

    /** Keeps the current pan and zoom when the new bitmap has the old one's size, else refits. */
    public void setFaceBitmap(Bitmap bitmap) {
        // A null bitmap also flags a refit; until one is set, only the background is drawn.
        if (mBitmap == null || bitmap == null || bitmap.getWidth() != mBitmap.getWidth()
                || bitmap.getHeight() != mBitmap.getHeight()) {
            mNeedFit = true;
        }
        mBitmap = bitmap;
        invalidate();
    }

    /** Shows a new bitmap fitted afresh (e.g. the photo turned upright). */
    public void resetFaceBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mNeedFit = true;
        invalidate();
    }

    /**
     * Copies the points and drops any selection; null clears them.
     */
    public void setDecetePoint(Point[] points) {
        mSelected = -1;
        mPoints = null;
        if (points != null) {
            mPoints = new PointF[points.length];
            for (int i = 0; i < points.length; i++) {
                mPoints[i] = new PointF(points[i].x, points[i].y);
            }
        }
        invalidate();
    }

    /** A copy of the points in bitmap coordinates, or null when none were set. */
    public Point[] getDetectPoint() {
        if (mPoints == null) {
            return null;
        }
        Point[] pts = new Point[mPoints.length];
        for (int i = 0; i < pts.length; i++) {
            // Rounded to whole pixels; the float positions that dragging produced are kept inside.
            pts[i] = new Point(Math.round(mPoints[i].x), Math.round(mPoints[i].y));
        }
        return pts;
    }

    public void showAllDetectPoints() {
        mShowPoints = true;
        invalidate();
    }

    public void hideAllDetectPoints() {
        mShowPoints = false;
        mSelected = -1;
        invalidate();
    }

    /**
     * Shows the points of one part (0 face .. 4 mouth) and zooms onto it: the part's points with a
     * margin, the whole face for part 0, or the whole photo while the points are hidden.
     */
    public void showFacePart(int part) {
        mPart = part;
        mSelected = -1;
        // Without a size or bitmap, only the part is remembered, and the zoom is not replayed
        // later.
        if (!ready()) {
            invalidate();
            return;
        }
        if (!mShowPoints || mPoints == null || mPoints.length == 0) {
            animateTo(mMinScale, 0, 0, true);
            return;
        }
        // Part 0 frames all points, not just the face range.
        int[] r = part == 0 ? new int[] { 0, mPoints.length } : partRange();
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = r[0]; i < r[1]; i++) {
            minX = Math.min(minX, mPoints[i].x);
            maxX = Math.max(maxX, mPoints[i].x);
            minY = Math.min(minY, mPoints[i].y);
            maxY = Math.max(maxY, mPoints[i].y);
        }
        // For example, a part 100 x 50 bitmap pixels with margin 3 in a 600 x 400 view gives
        // min(600/300, 400/150) = 2, then kept within the zoom limits. The part's centre goes to
        // the view's centre.
        float margin = part == 0 ? 1.4f : 3f;
        float s = Math.min(getWidth() / (Math.max(maxX - minX, 1) * margin),
                getHeight() / (Math.max(maxY - minY, 1) * margin));
        s = Math.max(mMinScale, Math.min(mMinScale * MAX_ZOOM, s));
        animateTo(s, getWidth() / 2f - (minX + maxX) / 2 * s, getHeight() / 2f - (minY + maxY) / 2 * s, false);
    }

    public void setEnableGestureDetector(boolean enable) {
        mGestureEnabled = enable;
    }

    public void setOnPointSelectListener(OnPointSelectListener l) {
        mListener = l;
    }

    /** Frees what the view holds; the face bitmap belongs to the caller and is not recycled. */
    public void recycle() {
        stopAnimation();
        removeCallbacks(mRecover);
        mListener = null;
        mBitmap = null;
        mShaderBitmap = null;
        mShader = null;
        mShaderPaint.setShader(null);
        mPoints = null;
        // The markers are decoded by this view, so it recycles them; the next draw decodes them
        // again.
        if (mPointNormal != null) {
            mPointNormal.recycle();
            mPointNormal = null;
        }
        if (mPointCheck != null) {
            mPointCheck.recycle();
            mPointCheck = null;
        }
        mMarkersLoaded = false;
    }

    // ---- pan and zoom, called by the gesture detectors with the events they get ----

    void pan(float dx, float dy) {
        // No pan or zoom while a point is being dragged.
        if (mGestureEnabled && mSelected < 0 && ready()) {
            stopAnimation();
            set(mScale, mLeft + dx, mTop + dy);
        }
    }

    /** Zooms by factor about (x, y), a position in e's coordinates. */
    void zoom(MotionEvent e, float factor, float x, float y) {
        if (mGestureEnabled && mSelected < 0 && ready()) {
            stopAnimation();
            float[] p = toView(e, x, y);
            // r is the change actually applied after the limits, so the point under the fingers
            // stays put until clamping moves the image.
            float s = Math.max(mMinScale, Math.min(mMinScale * MAX_ZOOM, mScale * factor));
            float r = s / mScale;
            set(s, p[0] - (p[0] - mLeft) * r, p[1] - (p[1] - mTop) * r);
        }
    }

    /** Double tap: zooms in about the tap, or back out to the fitted photo. */
    void toggleZoom(MotionEvent e) {
        if (mGestureEnabled && mSelected < 0 && ready()) {
            // Above 1.2 times the fitted scale a double tap zooms out; otherwise it zooms in to
            // 2.5 times it.
            if (mScale > mMinScale * 1.2f) {
                animateTo(mMinScale, 0, 0, true);
            } else {
                float[] p = toView(e, e.getX(), e.getY());
                float r = 2.5f;
                animateTo(mMinScale * r, p[0] - (p[0] - mLeft) * r, p[1] - (p[1] - mTop) * r, false);
            }
        }
    }

    /** Events reach the detectors in the activity's or this view's coordinates; raw gives the offset. */
    private float[] toView(MotionEvent e, float x, float y) {
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        // Raw minus local is the dispatching view's screen offset; subtracting ours gives this
        // view's coordinates.
        return new float[] { x + e.getRawX() - e.getX() - loc[0], y + e.getRawY() - e.getY() - loc[1] };
    }

    /** Fits the bitmap once the view has a size; false while there is nothing to show. */
    private boolean ready() {
        if (mBitmap == null || mBitmap.isRecycled() || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // Deferred until a size exists, since the fit scale depends on it. FitImage picks the
        // smaller ratio (whole photo), otherwise the larger (view filled).
        if (mNeedFit) {
            mNeedFit = false;
            stopAnimation();
            float sx = (float) getWidth() / mBitmap.getWidth(), sy = (float) getHeight() / mBitmap.getHeight();
            mMinScale = mFitImage ? Math.min(sx, sy) : Math.max(sx, sy);
            set(mMinScale, 0, 0);
        }
        return true;
    }

    private void set(float scale, float left, float top) {
        mScale = scale;
        mLeft = clamp(left, mBitmap.getWidth() * scale, getWidth());
        mTop = clamp(top, mBitmap.getHeight() * scale, getHeight());
        invalidate();
    }

    /** Centres a smaller image, else keeps it covering the view. */
    private static float clamp(float offset, float size, float view) {
        // For example, a 300 px image in a 400 px view sits at 50, while an 800 px one stays
        // within [-400, 0] so no edge shows.
        return size <= view ? (view - size) / 2 : Math.max(view - size, Math.min(0, offset));
    }

    private void animateTo(float scale, float left, float top, boolean centre) {
        stopAnimation();
        mFrom[0] = mScale;
        mFrom[1] = mLeft;
        mFrom[2] = mTop;
        mTo[0] = scale;
        // centre ignores left and top and centres the image at the target scale.
        mTo[1] = centre ? (getWidth() - mBitmap.getWidth() * scale) / 2 : clamp(left, mBitmap.getWidth() * scale, getWidth());
        mTo[2] = centre ? (getHeight() - mBitmap.getHeight() * scale) / 2 : clamp(top, mBitmap.getHeight() * scale, getHeight());
        mAnimationStart = SystemClock.uptimeMillis();
        post(mFrame);
    }

    /** One frame of the eased (cubic ease-out) move from mFrom to mTo. */
    private void step() {
        // Stops once recycle has cleared the bitmap.
        if (mBitmap == null) {
            return;
        }
        float f = Math.min(1f, (SystemClock.uptimeMillis() - mAnimationStart) / (float) ANIMATION_MS);
        // Cubic ease-out: halfway in time (f 0.5), the move is 0.875 done.
        float v = 1f - (1f - f) * (1f - f) * (1f - f);
        set(mFrom[0] + (mTo[0] - mFrom[0]) * v, mFrom[1] + (mTo[1] - mFrom[1]) * v, mFrom[2] + (mTo[2] - mFrom[2]) * v);
        if (f < 1f) {
            // About 60 frames a second until f reaches 1.
            postDelayed(mFrame, 16);
        }
    }

    private void stopAnimation() {
        removeCallbacks(mFrame);
    }

    private int[] partRange() {
        if (mPoints.length == 18) {
            return PARTS[Math.max(0, Math.min(PARTS.length - 1, mPart))];
        }
        return new int[] { 0, mPoints.length };
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit is redone at the next ready(), replacing any pan and zoom.
        mNeedFit = true;
    }

    // ---- dragging a point ----

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // Only a touch on a shown point of the current part is taken; others go to the default
            // handling.
            mSelected = mShowPoints && ready() && mPoints != null ? hit(e.getX(), e.getY()) : -1;
            if (mSelected < 0) {
                break;
            }
            stopAnimation();
            removeCallbacks(mRecover);
            mMoved = false;
            mTouchX = e.getX();
            mTouchY = e.getY();
            if (getParent() != null) {
                // Keeps a scrolling parent from taking the drag away.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (mListener != null) {
                mListener.onPointSelected(mSelected);
            }
            invalidate();
            return true;
        case MotionEvent.ACTION_MOVE:
            if (mSelected < 0) {
                break;
            }
            // The slop keeps a tap from nudging the point; after that, each move applies its own
            // delta.
            if (mMoved || Math.hypot(e.getX() - mTouchX, e.getY() - mTouchY) > mTouchSlop) {
                mMoved = true;
                PointF p = mPoints[mSelected];
                // View pixels divided by the scale give bitmap pixels, so 10 px at scale 2 moves
                // the point 5. The point stays within the bitmap.
                p.x = Math.max(0, Math.min(mBitmap.getWidth(), p.x + (e.getX() - mTouchX) / mScale));
                p.y = Math.max(0, Math.min(mBitmap.getHeight(), p.y + (e.getY() - mTouchY) / mScale));
                mTouchX = e.getX();
                mTouchY = e.getY();
                invalidate();
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mSelected < 0) {
                break;
            }
            mSelected = -1;
            invalidate();
            // Only a moved point is reported; the recover timer runs either way.
            if (mListener != null && mMoved) {
                mListener.onPointUnSelected(getDetectPoint());
            }
            postDelayed(mRecover, RECOVER_DELAY);
            return true;
        default:
            break;
        }
        return super.onTouchEvent(e);
    }

    /** The nearest shown point within a finger's reach of (x, y), or -1. */
    private int hit(float x, float y) {
        int[] r = partRange();
        // Reach is at least 24 dp or the marker's diameter. Since best shrinks with each match,
        // the nearest point wins.
        float best = Math.max(24 * mDensity, markerRadius(false) * 2);
        int index = -1;
        for (int i = r[0]; i < r[1]; i++) {
            float d = (float) Math.hypot(viewX(i) - x, viewY(i) - y);
            if (d <= best) {
                best = d;
                index = i;
            }
        }
        return index;
    }

    private float viewX(int i) {
        return mLeft + mPoints[i].x * mScale;
    }

    private float viewY(int i) {
        return mTop + mPoints[i].y * mScale;
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(mBackgroundColor);
        if (!ready()) {
            return;
        }
        mRect.set(mLeft, mTop, mLeft + mBitmap.getWidth() * mScale, mTop + mBitmap.getHeight() * mScale);
        canvas.drawBitmap(mBitmap, null, mRect, mPaint);
        if (!mShowPoints || mPoints == null) {
            return;
        }
        int[] r = partRange();
        // Only the current part's points are drawn, matching what hit can pick.
        for (int i = r[0]; i < r[1]; i++) {
            drawPoint(canvas, viewX(i), viewY(i), i == mSelected);
        }
        if (mShowMagnifier && mSelected >= 0 && mMoved) {
            drawMagnifier(canvas);
        }
    }

    /** A circle in a top corner away from the finger showing the dragged point at twice the zoom. */
    private void drawMagnifier(Canvas canvas) {
        // The radius is a sixth of the smaller side. The circle sits top left, or top right when
        // the point is in the left half within the top three radii plus margin.
        float radius = Math.min(getWidth(), getHeight()) / 6f, margin = 8 * mDensity;
        boolean right = viewX(mSelected) < getWidth() / 2f && viewY(mSelected) < 3 * radius + margin;
        float cx = right ? getWidth() - radius - margin : radius + margin, cy = radius + margin;
        float zoom = mScale * 2;
        // The shader is rebuilt only when the bitmap changes.
        if (mShaderBitmap != mBitmap) {
            mShaderBitmap = mBitmap;
            mShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            mShaderPaint.setShader(mShader);
        }
        PointF p = mPoints[mSelected];
        mMatrix.setScale(zoom, zoom);
        // Maps the dragged point, in bitmap coordinates, to the circle's centre at twice the
        // current zoom.
        mMatrix.postTranslate(cx - p.x * zoom, cy - p.y * zoom);
        mShader.setLocalMatrix(mMatrix);
        canvas.drawCircle(cx, cy, radius, mShaderPaint);
        canvas.drawCircle(cx, cy, radius, mRingPaint);
        drawPoint(canvas, cx, cy, true);
    }

    private void drawPoint(Canvas canvas, float x, float y, boolean checked) {
        float radius = markerRadius(checked);
        Bitmap marker = checked ? mPointCheck : mPointNormal;
        if (marker != null) {
            mRect.set(x - radius, y - radius, x + radius, y + radius);
            canvas.drawBitmap(marker, null, mRect, mPaint);
        } else {
            // Fallback when an icon did not decode; the colour is restored for the magnifier ring.
            mRingPaint.setColor(checked ? Color.RED : Color.WHITE);
            canvas.drawCircle(x, y, radius, mRingPaint);
            mRingPaint.setColor(Color.WHITE);
        }
    }

    /** Markers are drawn at the icons' own size. */
    private float markerRadius(boolean checked) {
        // Decoded once; the flag stops a failed decode from being retried until recycle resets it.
        if (!mMarkersLoaded) {
            mMarkersLoaded = true;
            mPointNormal = BitmapFactory.decodeResource(getResources(), R.drawable.keypointnormal);
            mPointCheck = BitmapFactory.decodeResource(getResources(), R.drawable.keypointcheck);
        }
        Bitmap marker = checked ? mPointCheck : mPointNormal;
        return marker != null ? marker.getWidth() / 2f : 6 * mDensity;
    }
}
