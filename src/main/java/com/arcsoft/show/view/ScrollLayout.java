/*
 * Pages sit side by side: onMeasure gives each child the full inner width, onLayout puts child i
 * at i times the layout's width, and the current page is shown by scrolling to page times width.
 * Moves made in code go through setCurrentScreen or scrollToScreen. Touch moves are taken from the
 * children by onInterceptTouchEvent once the finger passes the touch slop, dragged in onTouchEvent
 * and finally handed to scrollToScreen. Animated moves run on the shared Scroller, which
 * computeScroll advances frame by frame.
 */
package com.arcsoft.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pages: each child fills the width and is one screen. Pages are chosen in code or,
 * once setAllowScroll(true), swiped; they snap into place and report the new page to the
 * listener (setCurrentScreen jumps without reporting).
 */
public class ScrollLayout extends ViewGroup {
    public interface OnPageChangeListener {
        void onPageChanged(int page);
    }

    private final Scroller mScroller;
    private final int mTouchSlop, mMinFling;
    private VelocityTracker mVelocityTracker;
    /**
     * Page settled on or being scrolled to; it changes as soon as a move starts, not when it ends.
     */
    private int mCurScreen = 0;
    private boolean mAllowScroll = false;
    private boolean mDragging;
    private float mDownX, mLastX;
    private OnPageChangeListener mListener;

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        // A swipe counts as a fling only above four times the platform's minimum fling speed.
        mMinFling = vc.getScaledMinimumFlingVelocity() * 4;
    }

    public void setAllowScroll(boolean allow) {
        mAllowScroll = allow;
    }

    public void setOnPageChangeListener(OnPageChangeListener l) {
        mListener = l;
    }

    /** Jumps to a page without telling the listener. */
    public void setCurrentScreen(int screen) {
        // Stops a running snap so computeScroll doesn't carry the view on; before layout the width
        // is 0, but onLayout scrolls to mCurScreen once the width is known.
        mScroller.forceFinished(true);
        mCurScreen = clampScreen(screen);
        scrollTo(mCurScreen * getWidth(), 0);
    }

    /**
     * Unlike setCurrentScreen, reports the page to the listener, at once and before an animated
     * scroll finishes.
     */
    public void scrollToScreen(int screen, boolean animate) {
        screen = clampScreen(screen);
        int dx = screen * getWidth() - getScrollX();
        mScroller.forceFinished(true);
        if (animate && dx != 0) {
            // Duration is 2 ms per pixel capped at 600 ms: 200 px takes 400 ms, a 480 px page the
            // cap.
            mScroller.startScroll(getScrollX(), 0, dx, 0, Math.min(600, Math.abs(dx) * 2));
            invalidate();
        } else {
            scrollTo(screen * getWidth(), 0);
        }
        if (screen != mCurScreen) {
            mCurScreen = screen;
            if (mListener != null) {
                mListener.onPageChanged(screen);
            }
        }
    }

    /**
     * With no children the upper bound is -1, so the result is 0.
     */
    private int clampScreen(int screen) {
        return Math.max(0, Math.min(getChildCount() - 1, screen));
    }

    @Override
    public void computeScroll() {
        // postInvalidate asks for another frame, which calls this again until the Scroller is
        // done.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Each child is made exactly the inner width whatever it asks for; its height follows its
        // own layout height.
        int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidth, getChildMeasureSpec(heightMeasureSpec,
                    getPaddingTop() + getPaddingBottom(), child.getLayoutParams().height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // Height is the tallest child plus vertical padding, resolved against the parent's spec.
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = i * width + getPaddingLeft();
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        // Re-aligns to the current page after a resize, but not during a snap, which would then
        // jump to its end.
        if (mScroller.isFinished()) {
            mCurScreen = clampScreen(mCurScreen);
            scrollTo(mCurScreen * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without permission, touches go to the children and the layout never scrolls.
        if (!mAllowScroll) {
            return false;
        }
        track(ev);
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = mLastX = ev.getX();
            // A touch while a snap is still running is taken at once, so the finger catches the
            // moving page.
            mDragging = !mScroller.isFinished();
            break;
        case MotionEvent.ACTION_MOVE:
            // Only horizontal travel counts; resetting mLastX starts the drag here, without a jump
            // of the slop distance.
            if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                mDragging = true;
                mLastX = ev.getX();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mDragging = false;
            recycleTracker();
            break;
        default:
            break;
        }
        // true takes the rest of the gesture from the child and sends it to onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A zero width would divide by zero when the page is picked.
        if (!mAllowScroll || getWidth() == 0) {
            return false;
        }
        track(ev);
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mScroller.forceFinished(true);
            mDownX = mLastX = ev.getX();
            break;
        case MotionEvent.ACTION_MOVE:
            // Scroll follows the finger: moving left by 30 px scrolls 30 px further right, kept
            // between the first and last page.
            int max = (getChildCount() - 1) * getWidth();
            int x = getScrollX() + (int) (mLastX - ev.getX());
            scrollTo(Math.max(0, Math.min(max, x)), 0);
            mLastX = ev.getX();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Pixels per second; positive means the finger moved right.
            mVelocityTracker.computeCurrentVelocity(1000);
            float v = mVelocityTracker.getXVelocity();
            // Adds half a page and divides, picking the nearest page: with width 1000, scroll 1400
            // gives page 1 and 1600 page 2.
            int page = (getScrollX() + getWidth() / 2) / getWidth();
            // A fast fling overrides that pick by one page, but only in the direction the page was
            // already dragged.
            if (v > mMinFling && getScrollX() < mCurScreen * getWidth()) {
                page = mCurScreen - 1;
            } else if (v < -mMinFling && getScrollX() > mCurScreen * getWidth()) {
                page = mCurScreen + 1;
            }
            scrollToScreen(page, true);
            mDragging = false;
            recycleTracker();
            break;
        default:
            break;
        }
        return true;
    }

    /**
     * One tracker per gesture, obtained on its first event and freed by recycleTracker on up or
     * cancel.
     */
    private void track(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void recycleTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
