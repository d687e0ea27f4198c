package com.arcsoft.show.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * Vertical picker: the current item is drawn highlighted in a band in the middle with its
 * neighbours above and below. Dragging or flinging scrolls the items, and when the motion stops
 * the nearest item snaps into the band. A cyclic wheel wraps from the last item to the first.
 */
public class WheelView extends View {

    /** Items shown at once, the current one in the middle. */
    private static final int VISIBLE_ITEMS = 5;
    /** Text size of the items in sp, and the snap duration in ms. */
    private static final int TEXT_SIZE = 20, JUSTIFY_DURATION = 200;

    private static final int VALUE_COLOR = 0xFF222222;
    private static final int ITEM_COLOR = 0xFF8A8A8A;
    private static final int BAND_COLOR = 0xFFE3ECF5;
    private static final int BAND_LINE_COLOR = 0xFF9DB4CC;

    private WheelAdapter mAdapter;
    private int mCurrentItem = 0;
    private boolean mCyclic = false;

    /** How far the items are moved down from their rest position, in pixels. */
    private int mOffset = 0;
    /**
     * Twice the text size: 20 sp at a scale of 2 gives 40 px text in an 80 px item.
     */
    private int mItemHeight;

    private Paint mItemPaint, mValuePaint, mBandPaint, mLinePaint;

    private GestureDetector mGestureDetector;
    private Scroller mScroller;
    /**
     * The scroller position last applied. A fling or a snap starts the scroller at 0, and only the
     * change is fed on.
     */
    private int mLastScrollY;

    private ArrayList<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE,
                getResources().getDisplayMetrics());
        mItemHeight = (int) (textSize * 2);

        mItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mItemPaint.setTextSize(textSize);
        mItemPaint.setTextAlign(Paint.Align.CENTER);
        mItemPaint.setColor(ITEM_COLOR);

        mValuePaint = new Paint(mItemPaint);
        mValuePaint.setColor(VALUE_COLOR);
        mValuePaint.setFakeBoldText(true);

        mBandPaint = new Paint();
        mBandPaint.setColor(BAND_COLOR);
        mLinePaint = new Paint(mBandPaint);
        mLinePaint.setColor(BAND_LINE_COLOR);
        // A sixteenth of the text size, but at least 1 px.
        mLinePaint.setStrokeWidth(Math.max(1, textSize / 16));

        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a fling or a snap so the finger takes over.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is old minus new position, so it is negated to make the items follow
                // the finger.
                scrollItems((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastScrollY = 0;
                // The range is practically unbounded; scrollItems stops a non-cyclic wheel at its
                // ends.
                mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                invalidate();
                return true;
            }
        });
    }

    public WheelAdapter getAdapter() { return mAdapter; }

    /**
     * Sets the items. The current index is kept, or moved to the last item when the new adapter
     * has fewer items; listeners are not told about that move.
     */
    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        int count = getItemsCount();
        if (mCurrentItem >= count) {
            mCurrentItem = Math.max(0, count - 1);
        }
        mOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) { mCyclic = cyclic; invalidate(); }

    public int getCurrentItem() { return mCurrentItem; }

    /**
     * Moves to the item at index without animation; out of range indexes wrap on a cyclic wheel
     * and are clipped otherwise. Listeners are told only when the item really changes.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) return;
        // Wraps both ways: with 12 items, -1 becomes 11 and 25 becomes 1.
        index = mCyclic ? ((index % count) + count) % count
                : Math.max(0, Math.min(index, count - 1));
        if (index == mCurrentItem) {
            return;
        }
        mScroller.forceFinished(true);
        mOffset = 0;
        changeCurrentItem(index);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    private void changeCurrentItem(int index) {
        int old = mCurrentItem;
        mCurrentItem = index;
        invalidate();
        // Iterates over a copy, so a listener may add listeners while being told.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private int getItemsCount() { return mAdapter != null ? mAdapter.getItemsCount() : 0; }

    /**
     * Moves the items down by dy pixels (up when negative). Each time an item passes half an item
     * height it becomes the current one; a non-cyclic wheel stops at its first and last items.
     */
    private void scrollItems(int dy) {
        int count = getItemsCount();
        if (count == 0) return;
        mOffset += dy;
        int index = mCurrentItem;
        // With 80 px items, an offset of 50 becomes -30 and the item above becomes current.
        while (mOffset > mItemHeight / 2) {
            mOffset -= mItemHeight;
            index--;
        }
        while (mOffset < -mItemHeight / 2) {
            mOffset += mItemHeight;
            index++;
        }
        if (mCyclic) {
            index = ((index % count) + count) % count;
        } else if (index <= 0 && (index < 0 || mOffset > 0)) {
            index = 0;
            mOffset = 0;
            mScroller.forceFinished(true);
        } else if (index >= count - 1 && (index > count - 1 || mOffset < 0)) {
            index = count - 1;
            mOffset = 0;
            mScroller.forceFinished(true);
        }
        if (index != mCurrentItem) {
            changeCurrentItem(index);
        }
        // Redraws even without a new item, because the offset moved.
        invalidate();
    }

    /** Animates the nearest item into the middle band. */
    private void justify() {
        if (mOffset != 0) {
            mLastScrollY = 0;
            // Scrolls by -mOffset: an offset of 30 runs the scroller from 0 to -30, bringing the
            // offset to 0.
            mScroller.startScroll(0, 0, 0, -mOffset, JUSTIFY_DURATION);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            scrollItems(y - mLastScrollY);
            mLastScrollY = y;
            // A finished fling snaps. A finished snap leaves the offset at 0, so justify then does
            // nothing.
            if (mScroller.isFinished()) justify();
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel leaves the touch to other views.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Ancestors stop intercepting this gesture, so a scrolling parent cannot take the
            // drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        mGestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // Snaps at once only if no fling started; otherwise computeScroll snaps when the fling
        // ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && mScroller.isFinished()) {
            justify();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from the longest item, counting each character as a full text size, with at
        // least 2 characters. An unknown length (-1) gives 2.
        int length = mAdapter != null ? Math.max(mAdapter.getMaximumLength(), 2) : 2;
        int width = (int) (length * mItemPaint.getTextSize()) + getPaddingLeft() + getPaddingRight();
        // Five items high plus padding, so 80 px items give 400 px.
        int height = mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float centerX = width / 2f;
        float centerY = getHeight() / 2f;
        float half = mItemHeight / 2f;

        // The band is drawn first so the items lie over it. It is drawn even when there are no
        // items.
        canvas.drawRect(0, centerY - half, width, centerY + half, mBandPaint);
        canvas.drawLine(0, centerY - half, width, centerY - half, mLinePaint);
        canvas.drawLine(0, centerY + half, width, centerY + half, mLinePaint);

        int count = getItemsCount();
        if (count == 0) return;
        // One more item on each side than is shown, so items sliding in during a drag are drawn.
        int around = VISIBLE_ITEMS / 2 + 1;
        for (int i = -around; i <= around; i++) {
            int index = mCurrentItem + i;
            if (mCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = mAdapter.getItem(index);
            if (text == null) continue;
            float y = centerY + i * mItemHeight + mOffset;
            Paint paint = i == 0 ? mValuePaint : mItemPaint;
            // Items fade out towards the top and bottom edges.
            float distance = Math.min(1f, Math.abs(y - centerY) / (centerY + half));
            // Alpha falls from 255 at the centre to 76 (30 %) at centerY + half away from it, and
            // stays there beyond.
            paint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            // ascent is negative, so subtracting half of descent + ascent centres the glyphs on y.
            canvas.drawText(text, centerX, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
