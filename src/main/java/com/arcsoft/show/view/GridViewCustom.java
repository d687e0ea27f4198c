/*
 * Places each child in one cell of a fixed-size grid by the index in its LayoutParams, scrolls
 * along one axis by drag or fling, and tells a listener which cells are in view. onLayout works
 * out the cells per line, the centring offset and the maximum scroll from the highest child index,
 * then posts reportScroll once the pass is over. Every scroll goes through the overridden
 * scrollTo, which clamps to the laid-out content and reports at once. onInterceptTouchEvent and
 * onTouchEvent share mLastMotion and mDragging: a gesture is taken from the children once it
 * passes the touch slop, and flings then run through computeScroll.
 */
package com.arcsoft.show.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import com.arcsoft.show.R;

/**
 * A scrolling grid of equal cells whose children say their cell through
 * {@link LayoutParams#index}; cells without a child stay empty. The grid does not know how many
 * items exist: it scrolls as far as its highest child index. It reports the cells in view
 * through {@link Listener#onScroll} whenever they change, so the owner adds the children they
 * need.
 *
 * Attributes (styleable GridList): glLeftPadding, glRightPadding, glTopPadding, glBottomPadding
 * around the cells; glSpacing between cells; glCellWidth, glCellHeight; glRows, the number of
 * cells across the non-scrolling axis (0: as many as fit, the block centred);
 * glScrollOrientation vertical (default) or horizontal.
 */
public class GridViewCustom extends ViewGroup {
    public interface Listener {
        /** After every layout pass. */
        void onLayoutComplete(boolean changed);

        /** The cells in view changed: firstVisibleItem and the number of cells from there. */
        void onScroll(int firstVisibleItem, int visibleItemCount);
    }

    /**
     * The index is read only in onLayout, so changing it moves the child only after the next
     * layout. Params inflated from XML or converted from another class start at -1, which keeps
     * the child out of view until it is given a cell.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        /** The child's cell; a negative index hides it. */
        public int index;

        public LayoutParams(int index) {
            super(WRAP_CONTENT, WRAP_CONTENT);
            this.index = index;
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            index = -1;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            index = source instanceof LayoutParams ? ((LayoutParams) source).index : -1;
        }
    }

    private final int mLeftPadding, mRightPadding, mTopPadding, mBottomPadding;
    private final int mSpacing, mCellWidth, mCellHeight, mRows;
    /**
     * Attribute value 0 means vertical; any other value means horizontal.
     */
    private final boolean mVertical;

    private Listener mListener;
    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop, mMinFling, mMaxFling;
    /**
     * The position along the scroll axis that the drag has consumed so far, not the raw last touch
     * point.
     */
    private float mLastMotion;
    private boolean mDragging;

    /** Geometry of the last layout: cells per line, offset of the first cell across, max scroll. */
    private int mPerLine = 1;
    private int mMinorOffset;
    /**
     * Stays 0 until the first layout, so any scrollTo before then is clamped to 0.
     */
    private int mMaxScroll;
    /**
     * Starts at -1 so the first report always fires, because real values are never negative.
     */
    private int mLastFirst = -1, mLastCount = -1;

    /**
     * One shared instance, so removeCallbacks in onLayout can cancel a report that is still
     * pending and at most one stays queued.
     */
    private final Runnable mReport = new Runnable() {
        public void run() {
            reportScroll();
        }
    };

    public GridViewCustom(Context context) {
        this(context, null);
    }

    public GridViewCustom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridViewCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float dp = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GridList, defStyle, 0);
        mLeftPadding = a.getDimensionPixelSize(R.styleable.GridList_glLeftPadding, 0);
        mRightPadding = a.getDimensionPixelSize(R.styleable.GridList_glRightPadding, 0);
        mTopPadding = a.getDimensionPixelSize(R.styleable.GridList_glTopPadding, 0);
        mBottomPadding = a.getDimensionPixelSize(R.styleable.GridList_glBottomPadding, 0);
        mSpacing = a.getDimensionPixelSize(R.styleable.GridList_glSpacing, (int) (8 * dp));
        // Cell sizes are kept at one pixel or more, so with zero spacing the pitches used as
        // divisors never become zero.
        mCellWidth = Math.max(1, a.getDimensionPixelSize(R.styleable.GridList_glCellWidth,
                (int) (100 * dp)));
        mCellHeight = Math.max(1, a.getDimensionPixelSize(R.styleable.GridList_glCellHeight,
                (int) (100 * dp)));
        mRows = a.getInt(R.styleable.GridList_glRows, 0);
        mVertical = a.getInt(R.styleable.GridList_glScrollOrientation, 0) == 0;
        a.recycle();

        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity();
        mMaxFling = vc.getScaledMaximumFlingVelocity();
        mScroller = new OverScroller(context);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /** Back to the top with nothing reported yet, e.g. after all children were removed. */
    public void reset() {
        // The fling is stopped first, or computeScroll would move the view away from 0 again.
        mScroller.abortAnimation();
        super.scrollTo(0, 0);
        // super.scrollTo above skips the clamp and report; clearing these makes the report posted
        // after the requested layout fire even if it matches the last one.
        mLastFirst = -1;
        mLastCount = -1;
        requestLayout();
    }

    /**
     * "Major" is the scrolling axis and "minor" the axis across it.
     */
    private int majorCell() {
        return mVertical ? mCellHeight : mCellWidth;
    }

    private int minorCell() {
        return mVertical ? mCellWidth : mCellHeight;
    }

    private int majorStart() {
        return mVertical ? mTopPadding : mLeftPadding;
    }

    private int majorSize() {
        return mVertical ? getHeight() : getWidth();
    }

    private int scrollPos() {
        return mVertical ? getScrollY() : getScrollX();
    }

    /** First cell at least partly in view. */
    public int getFirstVisibleIndex() {
        int pitch = majorCell() + mSpacing;
        return Math.max(0, (scrollPos() - majorStart()) / pitch) * mPerLine;
    }

    /** Number of cells from {@link #getFirstVisibleIndex()} to the last one partly in view. */
    public int getVisibleCount() {
        int pitch = majorCell() + mSpacing;
        int first = Math.max(0, (scrollPos() - majorStart()) / pitch);
        // Rounds up, so a line that is only partly shown at the far edge counts. For example, with
        // scroll 250, height 500, no padding and pitch 108, end = 857/108 = 7 and first = 2,
        // giving 5 lines. The count can go past the items that exist.
        int end = (scrollPos() + majorSize() - majorStart() + pitch - 1) / pitch;
        return Math.max(0, end - first) * mPerLine;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the spec size for EXACTLY and AT_MOST, so wrap_content fills the
        // space offered.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        // Every child is forced to exactly the cell size, whatever its own params ask for.
        int ws = MeasureSpec.makeMeasureSpec(mCellWidth, MeasureSpec.EXACTLY);
        int hs = MeasureSpec.makeMeasureSpec(mCellHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(ws, hs);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        int minorSize = mVertical ? w : h;
        int minorPad0 = mVertical ? mLeftPadding : mTopPadding;
        int minorPad1 = mVertical ? mRightPadding : mBottomPadding;
        int avail = minorSize - minorPad0 - minorPad1;
        // n cells need n*cell + (n-1)*spacing, hence the added spacing. With avail 320, cell 100
        // and spacing 8, 328/108 = 3 cells. glRows is used as given, even if the block overflows.
        mPerLine = mRows > 0 ? mRows : Math.max(1, (avail + mSpacing) / (minorCell() + mSpacing));
        int block = mPerLine * minorCell() + (mPerLine - 1) * mSpacing;
        // With avail 320 and block 316, the block starts 2 pixels past the leading padding. A
        // block wider than avail gets no negative offset.
        mMinorOffset = minorPad0 + Math.max(0, (avail - block) / 2);

        int maxIndex = -1;
        int pitch = majorCell() + mSpacing;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int index = ((LayoutParams) child.getLayoutParams()).index;
            if (index < 0) {
                // A negative index gets an empty rectangle, so the child stays attached but takes
                // no space.
                child.layout(0, 0, 0, 0);
                continue;
            }
            maxIndex = Math.max(maxIndex, index);
            int major = majorStart() + (index / mPerLine) * pitch;
            int minor = mMinorOffset + (index % mPerLine) * (minorCell() + mSpacing);
            int x = mVertical ? minor : major, y = mVertical ? major : minor;
            child.layout(x, y, x + mCellWidth, y + mCellHeight);
        }
        // This is the ceiling of (maxIndex+1)/perLine: maxIndex 7 with 3 per line gives 3 lines,
        // and maxIndex -1 gives 0 lines for any perLine.
        int lines = (maxIndex + mPerLine) / mPerLine;
        // The trailing spacing after the last line is dropped. For example, 3 lines of pitch 108
        // with no padding give 316.
        int content = majorStart() + lines * pitch - (lines > 0 ? mSpacing : 0)
                + (mVertical ? mBottomPadding : mRightPadding);
        mMaxScroll = Math.max(0, content - (mVertical ? h : w));
        // Needed when children were removed or the view grew. super.scrollTo skips the immediate
        // report; the posted mReport covers it.
        if (scrollPos() > mMaxScroll) {
            super.scrollTo(mVertical ? 0 : mMaxScroll, mVertical ? mMaxScroll : 0);
        }
        if (mListener != null) {
            mListener.onLayoutComplete(changed);
        }
        // Reported after the pass, since the listener adds children.
        removeCallbacks(mReport);
        post(mReport);
    }

    private void reportScroll() {
        // With no listener nothing is stored, so the last values stay -1.
        int first = getFirstVisibleIndex(), count = getVisibleCount();
        if (mListener != null && (first != mLastFirst || count != mLastCount)) {
            mLastFirst = first;
            mLastCount = count;
            mListener.onScroll(first, count);
        }
    }

    /** Scrolls along the grid's axis only, kept within the cells laid out. */
    @Override
    public void scrollTo(int x, int y) {
        // Only the coordinate for the scroll axis is read and the other axis is forced to 0.
        // Reporting happens synchronously, so onScroll can run from touch handling or
        // computeScroll.
        int pos = Math.max(0, Math.min(mMaxScroll, mVertical ? y : x));
        super.scrollTo(mVertical ? 0 : pos, mVertical ? pos : 0);
        reportScroll();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            // Schedules the next frame, which calls this method again until the fling finishes.
            postInvalidate();
        }
    }

    private float major(MotionEvent ev) {
        return mVertical ? ev.getY() : ev.getX();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotion = major(ev);
                // A touch during a fling stops it and is not a tap on a cell.
                mDragging = !mScroller.isFinished();
                mScroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                // Resetting mLastMotion to the point where the slop was crossed stops the content
                // from jumping by the slop distance.
                if (!mDragging && Math.abs(major(ev) - mLastMotion) > mTouchSlop) {
                    mDragging = true;
                    mLastMotion = major(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent, and the children get a
        // cancel.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down arriving here means no child took it, so the drag below still needs the
                // slop test.
                mScroller.abortAnimation();
                mLastMotion = major(ev);
                break;
            case MotionEvent.ACTION_MOVE: {
                float m = major(ev);
                if (!mDragging && Math.abs(m - mLastMotion) > mTouchSlop) {
                    mDragging = true;
                    mLastMotion = m;
                }
                // A finger moving toward the start gives a positive d and scrolls forward. Only
                // the whole-pixel part is consumed: from 100.0 to 97.6, d = 2 and mLastMotion
                // becomes 98.0, so the 0.4 carries over into slow drags.
                int d = (int) (mLastMotion - m);
                if (mDragging && d != 0) {
                    int pos = scrollPos() + d;
                    scrollTo(pos, pos);
                    mLastMotion -= d;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    // Measured in pixels per second, capped at the system maximum.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
                    int v = (int) (mVertical ? mVelocityTracker.getYVelocity()
                            : mVelocityTracker.getXVelocity());
                    // The velocity is negated because a finger moving down or right scrolls toward
                    // the start. The fling bounds are 0..mMaxScroll on the scroll axis and 0 on
                    // the other.
                    if (Math.abs(v) > mMinFling) {
                        if (mVertical) {
                            mScroller.fling(0, getScrollY(), 0, -v, 0, 0, 0, mMaxScroll);
                        } else {
                            mScroller.fling(getScrollX(), 0, -v, 0, 0, mMaxScroll, 0, 0);
                        }
                        postInvalidate();
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Runs for both up, which falls through to here, and cancel; the tracker goes back
                // to the pool and is obtained again on the next event.
                mDragging = false;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        // Always true, so a gesture that starts over an empty area still reaches this view.
        return true;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Foreign params fail this check, and ViewGroup then converts them through
        // generateLayoutParams(p), which gives index -1.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(-1);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }
}
