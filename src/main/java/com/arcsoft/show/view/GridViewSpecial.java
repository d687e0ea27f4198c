package com.arcsoft.show.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.arcsoft.show.R;
import com.arcsoft.show.photopicker.IImage;
import com.arcsoft.show.photopicker.IImageList;
import com.arcsoft.show.photopicker.ImageLoader;

import java.util.HashSet;

/**
 * A scrolling grid of square thumbnails of an {@link IImageList}, drawn by the view itself and
 * decoded by an {@link ImageLoader} for the cells in view (plus one line each side). A tap
 * reports {@link Listener#onImageTapped}; the centre or enter key reports
 * {@link Listener#onImageClicked} for the cell picked with the arrow keys.
 *
 * Attributes (styleable GridViewSpecial): startPadding and endPadding before the first and after
 * the last line; spacing between and around cells; gridSize, the wanted cell size; lineGrid, the
 * number of cells per line (0: as many gridSize cells as fit, widened to fill the line);
 * scrollOrientation vertical (default) or horizontal.
 *
 * Use: setListener, setImageList, setLoader, then start(); stop() before the list is closed.
 */
public class GridViewSpecial extends View {
    public interface Listener {
        /** The centre or enter key picked the cell index. */
        void onImageClicked(int index);

        /** A tap on the cell index. */
        void onImageTapped(int index);

        /** A layout pass finished while running; orientation 0 is vertical, 1 horizontal. */
        void onLayoutComplete(boolean changed, int orientation);

        /** The scroll moved; the position runs from 0 (start) to 1 (end). */
        void onScroll(float scrollPosition);
    }

    private final int mStartPadding, mEndPadding, mSpacing, mGridSize, mLineGrid;
    private final boolean mVertical;

    private Listener mListener;
    private IImageList mImageList;
    private ImageLoader mLoader;
    private boolean mRunning;
    /** Changes on start and stop, so late loader callbacks of an older run are dropped. */
    private int mGeneration;

    private final SparseArray<Bitmap> mThumbs = new SparseArray<Bitmap>();
    private final HashSet<Integer> mRequested = new HashSet<Integer>();
    private final HashSet<Integer> mFailed = new HashSet<Integer>();

    private int mPerLine = 1;
    private int mCell = 1;
    private int mMaxScroll;
    private int mPressedIndex = -1;
    private int mSelectedIndex = -1;

    private final OverScroller mScroller;
    private final GestureDetector mGestures;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mFill = new Paint();
    private final Drawable mMissing;
    private final int mLoadingColor, mPressedColor, mSelectedColor;
    private final Rect mSrc = new Rect(), mDst = new Rect();

    public GridViewSpecial(Context context) {
        this(context, null);
    }

    public GridViewSpecial(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridViewSpecial(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float dp = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GridViewSpecial,
                defStyle, 0);
        mStartPadding = a.getDimensionPixelSize(R.styleable.GridViewSpecial_startPadding, 0);
        mEndPadding = a.getDimensionPixelSize(R.styleable.GridViewSpecial_endPadding, 0);
        mSpacing = a.getDimensionPixelSize(R.styleable.GridViewSpecial_spacing, (int) (4 * dp));
        // At least 1 px so the per-line division never divides by zero.
        mGridSize = Math.max(1, a.getDimensionPixelSize(R.styleable.GridViewSpecial_gridSize,
                (int) (100 * dp)));
        mLineGrid = a.getInt(R.styleable.GridViewSpecial_lineGrid, 0);
        mVertical = a.getInt(R.styleable.GridViewSpecial_scrollOrientation, 0) == 0;
        a.recycle();

        mMissing = context.getResources().getDrawable(R.drawable.ic_missing_thumbnail_picture);
        mLoadingColor = context.getResources().getColor(R.color.gallery_cell_loading);
        mPressedColor = context.getResources().getColor(R.color.gallery_cell_pressed);
        mSelectedColor = context.getResources().getColor(R.color.gallery_cell_selected);
        mFill.setStyle(Paint.Style.FILL);
        mScroller = new OverScroller(context);
        mGestures = new GestureDetector(context, new Gestures());
        // Focusable so the arrow, centre and enter keys arrive.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setImageList(IImageList list) {
        mImageList = list;
    }

    public void setLoader(ImageLoader loader) {
        mLoader = loader;
    }

    /** Starts showing the list; the listener hears onLayoutComplete after the next layout. */
    public void start() {
        mRunning = true;
        // A new generation makes any result queued before this call be dropped.
        mGeneration++;
        requestLayout();
        invalidate();
    }

    /** Stops loading, drops the thumbnails and forgets the list (which the caller may close). */
    public void stop() {
        mRunning = false;
        mGeneration++;
        if (mLoader != null) {
            mLoader.clearQueue();
        }
        mRequested.clear();
        mFailed.clear();
        for (int i = 0; i < mThumbs.size(); i++) {
            mThumbs.valueAt(i).recycle();
        }
        mThumbs.clear();
        // From here count() is 0 and the list is no longer read.
        mImageList = null;
        mPressedIndex = -1;
        mSelectedIndex = -1;
        invalidate();
    }

    /** Highlights the cell index; -1 for none. */
    public void setPressedIndex(int index) {
        mPressedIndex = index;
        invalidate();
    }

    /** Scrolls to a position from 0 (start) to 1 (end), as reported by onScroll. */
    public void scrollTo(float scrollPosition) {
        // A fraction of the scroll range: 0.5 with mMaxScroll 1000 goes to 500.
        int pos = Math.round(scrollPosition * mMaxScroll);
        scrollTo(pos, pos);
    }

    /** Scrolls the least distance that brings the cell index fully into view. */
    public void scrollToImage(int index) {
        int start = cellStart(index / mPerLine);
        int size = mVertical ? getHeight() : getWidth();
        int pos = scrollPos();
        // A margin of one spacing is kept before the cell, or after it when the cell lies past the
        // far edge.
        if (start - mSpacing < pos) {
            pos = start - mSpacing;
        } else if (start + mCell + mSpacing > pos + size) {
            pos = start + mCell + mSpacing - size;
        }
        scrollTo(pos, pos);
    }

    /** Scrolls along the grid's axis only, kept within the cells. */
    @Override
    public void scrollTo(int x, int y) {
        int pos = Math.max(0, Math.min(mMaxScroll, mVertical ? y : x));
        super.scrollTo(mVertical ? 0 : pos, mVertical ? pos : 0);
        if (mListener != null) {
            // 0 when the content fits and nothing scrolls.
            mListener.onScroll(mMaxScroll > 0 ? (float) pos / mMaxScroll : 0f);
        }
        requestThumbs();
    }

    private int scrollPos() {
        return mVertical ? getScrollY() : getScrollX();
    }

    private int count() {
        // Nothing is shown or counted before start or after stop.
        return (mRunning && mImageList != null) ? mImageList.getCount() : 0;
    }

    private int cellStart(int line) {
        return mStartPadding + mSpacing + line * (mCell + mSpacing);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int minor = mVertical ? r - l : b - t;
        int avail = minor - mSpacing;
        // Each cell takes its size plus a trailing spacing, after one leading spacing. Width 480,
        // spacing 4 and gridSize 100 leave 476, and 476 / 104 = 4 per line.
        mPerLine = mLineGrid > 0 ? mLineGrid : Math.max(1, avail / (mGridSize + mSpacing));
        // The cell then widens to fill the line: 476 / 4 - 4 = 115, and 4 + 4 * (115 + 4) = 480.
        // It is at least 1 px when the spacing leaves nothing.
        mCell = Math.max(1, avail / mPerLine - mSpacing);
        // Whole lines, rounding up; 0 when not running or when the list is empty.
        int lines = (count() + mPerLine - 1) / mPerLine;
        // cellStart of the line after the last includes the spacing after the last line, so the
        // end padding follows that spacing.
        int content = cellStart(lines) + mEndPadding;
        mMaxScroll = Math.max(0, content - (mVertical ? b - t : r - l));
        // Geometry stays up to date while stopped, but no scroll, callbacks or loads happen.
        if (!mRunning) {
            return;
        }
        if (scrollPos() > mMaxScroll) {
            // This scrollTo also reports onScroll and queues thumbnails for the new position.
            scrollTo(mMaxScroll, mMaxScroll);
        }
        if (mListener != null) {
            mListener.onLayoutComplete(changed, mVertical ? 0 : 1);
        }
        requestThumbs();
    }

    /** The index of the first and one past the last line partly in view. */
    private int[] visibleLines() {
        int pitch = mCell + mSpacing;
        int size = mVertical ? getHeight() : getWidth();
        int first = Math.max(0, (scrollPos() - mStartPadding - mSpacing) / pitch);
        // One past the line holding the far edge, so a cut line counts. It can pass the last line;
        // callers cap it with the item count.
        int end = (scrollPos() + size - mStartPadding - mSpacing) / pitch + 1;
        return new int[] {first, end};
    }

    /**
     * Keeps thumbnails of the lines in view and one line each side, drops the others, and queues
     * the missing ones, those in view first.
     */
    private void requestThumbs() {
        if (!mRunning || mImageList == null || mLoader == null || getWidth() == 0) {
            return;
        }
        int n = count();
        int[] lines = visibleLines();
        // One extra line on each side is kept and loaded ahead. from is held at 0 and to at the
        // item count.
        int from = Math.max(0, (lines[0] - 1) * mPerLine);
        int to = Math.min(n, (lines[1] + 1) * mPerLine);
        // Backwards, since removeAt shifts the later entries.
        for (int i = mThumbs.size() - 1; i >= 0; i--) {
            int index = mThumbs.keyAt(i);
            if (index < from || index >= to) {
                mThumbs.valueAt(i).recycle();
                mThumbs.removeAt(i);
            }
        }
        // Queued requests are dropped. Each was tagged with its index, so those indexes leave
        // mRequested and can be queued again below in the new order.
        for (int tag : mLoader.clearQueue()) {
            mRequested.remove(tag);
        }
        // Cells in view go first. The second loop adds the margin lines, and request skips
        // whatever is already queued.
        int visibleFrom = Math.min(n, lines[0] * mPerLine);
        int visibleTo = Math.min(n, lines[1] * mPerLine);
        for (int i = visibleFrom; i < visibleTo; i++) {
            request(i);
        }
        for (int i = from; i < to; i++) {
            request(i);
        }
    }

    private void request(final int index) {
        // A failed cell is not retried until stop clears mFailed.
        if (mThumbs.get(index) != null || mRequested.contains(index) || mFailed.contains(index)) {
            return;
        }
        IImage image = mImageList.getImageAt(index);
        // A missing image is not marked, so later passes ask for it again.
        if (image == null) {
            return;
        }
        // Captured so thumbLoaded can tell apart results from before a start or stop.
        final int generation = mGeneration;
        mRequested.add(index);
        mLoader.getBitmap(image, new ImageLoader.LoadedCallback() {
            public void run(final Bitmap result) {
                // The loader posts to a handler given by the activity; post again so the work
                // always happens on this view's thread.
                post(new Runnable() {
                    public void run() {
                        thumbLoaded(index, generation, result);
                    }
                });
            }
        }, index);
    }

    private void thumbLoaded(int index, int generation, Bitmap b) {
        // A result from an earlier run, or one arriving after stop, is not kept; its bitmap is
        // recycled.
        if (generation != mGeneration || !mRunning) {
            if (b != null) {
                b.recycle();
            }
            return;
        }
        // The result is stored even if its cell has scrolled out of the window; the next
        // requestThumbs drops it.
        mRequested.remove(index);
        if (b == null) {
            mFailed.add(index);
        } else {
            Bitmap old = mThumbs.get(index);
            if (old != null) {
                old.recycle();
            }
            mThumbs.put(index, b);
        }
        invalidate();
    }

    private void cellRect(int index, Rect out) {
        int major = cellStart(index / mPerLine);
        int minor = mSpacing + (index % mPerLine) * (mCell + mSpacing);
        int x = mVertical ? minor : major, y = mVertical ? major : minor;
        out.set(x, y, x + mCell, y + mCell);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = count();
        int[] lines = visibleLines();
        int to = Math.min(n, lines[1] * mPerLine);
        for (int i = lines[0] * mPerLine; i < to; i++) {
            cellRect(i, mDst);
            Bitmap b = mThumbs.get(i);
            // stop recycles thumbnails, so a recycled one shows as loading instead of being drawn.
            if (b != null && !b.isRecycled()) {
                // Centre crop to the square cell.
                int w = b.getWidth(), h = b.getHeight(), s = Math.min(w, h);
                // A 400 x 300 bitmap gives s = 300 and a source of (50, 0, 350, 300).
                mSrc.set((w - s) / 2, (h - s) / 2, (w + s) / 2, (h + s) / 2);
                canvas.drawBitmap(b, mSrc, mDst, mPaint);
            } else {
                mFill.setColor(mLoadingColor);
                canvas.drawRect(mDst, mFill);
                if (mFailed.contains(i)) {
                    // The icon is inset a quarter on each side, so it fills the middle half of the
                    // cell.
                    int inset = mCell / 4;
                    mMissing.setBounds(mDst.left + inset, mDst.top + inset,
                            mDst.right - inset, mDst.bottom - inset);
                    mMissing.draw(canvas);
                }
            }
            // A cell that is both pressed and selected takes the pressed colour.
            if (i == mPressedIndex || i == mSelectedIndex) {
                mFill.setColor(i == mPressedIndex ? mPressedColor : mSelectedColor);
                canvas.drawRect(mDst, mFill);
            }
        }
    }

    /** The cell under the view point (x, y), or -1. */
    private int indexAt(float x, float y) {
        int major = (int) (mVertical ? y : x) + scrollPos() - mStartPadding - mSpacing;
        int minor = (int) (mVertical ? x : y) - mSpacing;
        int pitch = mCell + mSpacing;
        // A remainder of mCell or more falls in the spacing between cells. With cell 115 and
        // spacing 4 the pitch is 119, so an offset of 117 into a line hits no cell.
        if (major < 0 || minor < 0 || major % pitch >= mCell || minor % pitch >= mCell) {
            return -1;
        }
        int slot = minor / pitch;
        int index = (major / pitch) * mPerLine + slot;
        // A slot past mPerLine is the strip beyond the last column; an index past the count is an
        // empty cell of the last line.
        return (slot < mPerLine && index < count()) ? index : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mRunning) {
            return false;
        }
        boolean handled = mGestures.onTouchEvent(ev);
        int action = ev.getActionMasked();
        // The pressed highlight ends with the gesture.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && mPressedIndex >= 0) {
            setPressedIndex(-1);
        }
        // DOWN is always claimed so the rest of the gesture arrives, even when the detector
        // returns false.
        return handled || action == MotionEvent.ACTION_DOWN;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            mScroller.abortAnimation();
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            setPressedIndex(indexAt(e.getX(), e.getY()));
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            int index = indexAt(e.getX(), e.getY());
            if (index >= 0 && mListener != null) {
                mListener.onImageTapped(index);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            setPressedIndex(-1);
            // The detector's distances are the previous point minus the new one, so adding them
            // moves the content with the finger.
            int pos = scrollPos() + (int) (mVertical ? dy : dx);
            scrollTo(pos, pos);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
            if (mVertical) {
                // Negated like the scroll distance: a finger moving down or right lowers the
                // position. The fling stays within 0 to mMaxScroll.
                mScroller.fling(0, getScrollY(), 0, (int) -vy, 0, 0, 0, mMaxScroll);
            } else {
                mScroller.fling(getScrollX(), 0, (int) -vx, 0, 0, mMaxScroll, 0, 0);
            }
            postInvalidate();
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int n = count();
        if (!mRunning || n == 0) {
            return super.onKeyDown(keyCode, event);
        }
        int sel = mSelectedIndex;
        // Down and up move along the scroll axis, right and left across it. Vertical with 4 per
        // line, down adds 4 and right adds 1; horizontal swaps them.
        int along = mVertical ? mPerLine : 1, across = mVertical ? 1 : mPerLine;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (sel >= 0 && mListener != null) {
                    mListener.onImageClicked(sel);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // The first arrow press with nothing selected picks cell 0.
                sel = sel < 0 ? 0 : sel + along;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                sel = sel < 0 ? 0 : sel - along;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                sel = sel < 0 ? 0 : sel + across;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                sel = sel < 0 ? 0 : sel - across;
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        // A move off the list goes to super and keeps the selection. Since only the range is
        // checked, a step of 1 at a line's end wraps onto the neighbouring line.
        if (sel < 0 || sel >= n) {
            return super.onKeyDown(keyCode, event);
        }
        mSelectedIndex = sel;
        scrollToImage(sel);
        invalidate();
        return true;
    }
}
