/*
 * Splits the width evenly into columns and the height into mVerCells rows, measures each child
 * against one cell and centres it there. onMeasure stores the cell size in mCellWidth and
 * mCellHeight, and onLayout reads them, so positions are only right after a measure pass. Every
 * child must carry this class's LayoutParams; checkLayoutParams makes the framework convert any
 * other kind.
 */
package com.arcsoft.show.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.arcsoft.show.R;

/**
 * Grid of horCells x verCells equal cells inside its own paddings (leftPadding ...); each child
 * is centred in the cell its LayoutParams name. With horCells 0 there is one column per used
 * cellX. Without a fixed height a row is as high as its tallest child.
 */
public class CellLayout extends ViewGroup {
    /**
     * A mHorCells of 0 or less means the columns follow the children; mVerCells is kept at 1 or
     * more because onMeasure divides by it.
     */
    private int mHorCells, mVerCells;
    private final int mLeftPadding, mRightPadding, mTopPadding, mBottomPadding;
    private int mCellWidth, mCellHeight;

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CellLayout, defStyle, 0);
        mLeftPadding = a.getDimensionPixelSize(R.styleable.CellLayout_leftPadding, 0);
        mRightPadding = a.getDimensionPixelSize(R.styleable.CellLayout_rightPadding, 0);
        mTopPadding = a.getDimensionPixelSize(R.styleable.CellLayout_topPadding, 0);
        mBottomPadding = a.getDimensionPixelSize(R.styleable.CellLayout_bottomPadding, 0);
        mHorCells = a.getInt(R.styleable.CellLayout_horCells, 0);
        mVerCells = Math.max(1, a.getInt(R.styleable.CellLayout_verCells, 1));
        a.recycle();
    }

    public void setVerCells(int cells) {
        mVerCells = Math.max(1, cells);
        requestLayout();
    }

    public int getVerCells() {
        return mVerCells;
    }

    /**
     * Returns mHorCells when it is positive, else the largest cellX plus one, counting GONE
     * children as well. For example, children at cellX 0, 2 and 1 give 3 columns. With no children
     * it still returns 1, so the width division never divides by zero.
     */
    private int columns() {
        int n = mHorCells;
        if (n <= 0) {
            for (int i = 0; i < getChildCount(); i++) {
                n = Math.max(n, ((LayoutParams) getChildAt(i).getLayoutParams()).cellX + 1);
            }
        }
        return Math.max(1, n);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division drops the remainder: a width of 1001 with paddings of 20 and 20 over 3
        // columns gives 961 / 3 = 320, leaving 1 px unused.
        mCellWidth = Math.max(0, width - mLeftPadding - mRightPadding) / columns();
        boolean fixedHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY;
        // Only an EXACTLY height fixes the rows in advance, e.g. 600 px with no padding over 2
        // rows gives 300. Otherwise the value stays 0 until the children have been measured.
        mCellHeight = fixedHeight
                ? Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - mTopPadding - mBottomPadding) / mVerCells : 0;
        int tallest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.measure(cellSpec(lp.width, mCellWidth, true),
                    cellSpec(lp.height, mCellHeight, fixedHeight));
            tallest = Math.max(tallest, child.getMeasuredHeight());
        }
        // With a free height every row takes the height of the tallest visible child, so all rows
        // stay the same height.
        if (!fixedHeight) {
            mCellHeight = tallest;
        }
        // resolveSize lets an AT_MOST parent cap the wanted height, and makes an EXACTLY parent's
        // size win.
        setMeasuredDimension(width, resolveSize(mCellHeight * mVerCells + mTopPadding + mBottomPadding, heightMeasureSpec));
    }

    /**
     * An explicit size of 0 or more is EXACTLY, whatever the cell. MATCH_PARENT fills the cell
     * exactly and WRAP_CONTENT may use up to the cell. While the cell size is still unknown, the
     * child is measured without a bound.
     */
    private static int cellSpec(int size, int cell, boolean known) {
        if (size >= 0) {
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }
        if (!known) {
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        return MeasureSpec.makeMeasureSpec(cell, size == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Centres the child in its cell: with a left padding of 20, a cell of 320, cellX 1 and
            // a child of 200, left = 20 + 320 + 60 = 400. A child larger than its cell gets a
            // negative offset and spills over both sides equally.
            int left = mLeftPadding + lp.cellX * mCellWidth + (mCellWidth - w) / 2;
            int top = mTopPadding + lp.cellY * mCellHeight + (mCellHeight - h) / 2;
            child.layout(left, top, left + w, top + h);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // The default is cell (0, 0) with a wrapped size.
        return new LayoutParams(0, 0);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /** The cell a child sits in: column cellX, row cellY. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int cellX;
        public int cellY;

        public LayoutParams(int cellX, int cellY) {
            super(WRAP_CONTENT, WRAP_CONTENT);
            this.cellX = cellX;
            this.cellY = cellY;
        }

        /**
         * Only the width and height come from XML here; cellX and cellY stay 0.
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        /**
         * Copies only the size, so the child lands in cell (0, 0).
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
