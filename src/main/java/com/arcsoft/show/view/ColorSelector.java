/*
 * Shows sets of recommended colors as swipeable pages of color buttons, with optional group tabs
 * above and page dots below, and passes taps to a listener. setColors builds the tabs and finds
 * which group and position hold the initial color. It then builds that group's pages through
 * createSelector and createIndicator, and tapping a tab rebuilds them for another group through
 * changeColorTab. mSelectedGroup (group on screen), mSelectedClrGroup and mSelectedClrIndex (where
 * the highlighted color lives) and mCurrentPageList (last page per group) are shared by these
 * paths. The views looked up in onFinishInflate must exist before setColors runs.
 */
package com.arcsoft.show.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arcsoft.show.R;
import com.arcsoft.show.engine.FeatureStore;

import java.util.ArrayList;
import java.util.List;

public class ColorSelector extends LinearLayout {
    private final static String TAG = ColorSelector.class.getSimpleName();

    /**
     * Receives the color value of a tapped button, before the selection highlight moves to it.
     */
    public static interface OnSelectColorListener {
        public boolean onSelectColor(int color);
    }

    private LayoutInflater mInflater;

    private LinearLayout mColorGroup;
    private ScrollLayout mColorSelector;
    private LinearLayout mPageIndicator;

    private List<FeatureStore.RecommendColors> mColorsList;
    private OnSelectColorListener mOnSelectColorListener;

    /**
     * Index into mColorsList of the group whose pages are on screen; -1 until setColors runs.
     */
    private int mSelectedGroup = -1;

    /**
     * Group and position of the highlighted color, or -1 for both when none is highlighted; the
     * position counts across pages, so its page is index / 16.
     */
    private int mSelectedClrGroup = -1;
    private int mSelectedClrIndex = -1;

    /**
     * Last page shown for each group, indexed like mColorsList, so returning to a tab restores its
     * page.
     */
    private List<Integer> mCurrentPageList;

    public ColorSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ColorSelector(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        try {
            mColorGroup = (LinearLayout) findViewById(R.id.color_group);
            mColorSelector = (ScrollLayout) findViewById(R.id.color_selector);
            mPageIndicator = (LinearLayout) findViewById(R.id.color_page_indicator);

            mColorSelector.setAllowScroll(true);
            // Keeps the dots and the per-group page memory in step with swipes.
            mColorSelector.setOnPageChangeListener(new ScrollLayout.OnPageChangeListener() {
                @Override
                public void onPageChanged(int page) {
                    pageChanged(page);
                }
            });
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "Can't find necessary layout elements for ColorSelector");
        }
    }

    public void setOnSelectColorListener(OnSelectColorListener l) {
        mOnSelectColorListener = l;
    }

    private void createSelector(FeatureStore.RecommendColors colors, int verCells, int selectedIndex) {
        // A single row of cells uses the shorter single-row height; any other row count uses the
        // standard height.
        int height = getContext().getResources().getDimensionPixelSize(R.dimen.selector_height);
        if (verCells == 1) {
            height = getContext().getResources().getDimensionPixelSize(R.dimen.single_selector_height);
        }
        // Existing params are reused with only width and height overwritten.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mColorSelector.getLayoutParams();
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            mColorSelector.setLayoutParams(lp);
        } else {
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.height = height;
        }

        // Each page holds 16 colors in rows of 8
        int colorNum = colors.colors.size();
        // The page count is the ceiling of colorNum / 16: 20 colors give 1 + 1 = 2 pages, the
        // second holding 4 colors.
        int cellLayoutNum = colorNum / 16;
        if (colorNum % 16 != 0) {
            cellLayoutNum++;
        }
        // An empty group still yields one empty page.
        cellLayoutNum = Math.max(1, cellLayoutNum);

        for (int i = 0; i < cellLayoutNum; i++) {
            CellLayout layout = (CellLayout) mInflater.inflate(R.layout.color_cell_layout, mColorSelector, false);
            layout.setVerCells(verCells);
            mColorSelector.addView(layout);

            int count = 0;
            // j runs over the group-wide indexes of page i while count restarts at 0 per page;
            // count 9 lands at cellX 1, cellY 1.
            for (int j = i * 16; j < (i + 1) * 16 && j < colorNum; j++) {
                int cellX = count % 8;
                int cellY = count / 8;
                final TextOverlayButton v = (TextOverlayButton) mInflater.inflate(R.layout.btn_selector_color, layout, false);
                v.setOverlay(R.drawable.ic_color_overlay);
                v.setColor(colors.colors.get(j));
                // Group-wide index captured for the click, stored as mSelectedClrIndex when
                // tapped.
                final int index = j;
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a listener a tap changes nothing, not even the highlight.
                        if (mOnSelectColorListener != null) {
                            TextOverlayButton btn = (TextOverlayButton) v;
                            mOnSelectColorListener.onSelectColor(btn.getColor());

                            // Deselect the previously selected color if it is in the shown group
                            if (mSelectedClrGroup == mSelectedGroup && mSelectedClrIndex >= 0) {
                                // Buttons are added to each page in index order, so the old button
                                // is child index % 16 of page index / 16; index 21 is child 5 of
                                // page 1.
                                int childIndex = mSelectedClrIndex / 16;
                                int colorIndex = mSelectedClrIndex % 16;
                                // Both bounds checks keep the lookup within the pages and buttons
                                // currently built.
                                if (childIndex < mColorSelector.getChildCount()) {
                                    CellLayout layout = (CellLayout) mColorSelector.getChildAt(childIndex);
                                    if (colorIndex >= 0 && colorIndex < layout.getChildCount()) {
                                        layout.getChildAt(colorIndex).setSelected(false);
                                    }
                                }
                            }

                            mSelectedClrGroup = mSelectedGroup;
                            mSelectedClrIndex = index;
                            v.setSelected(true);
                        }
                    }
                });

                // Either creates cell params or reuses the inflated ones, setting the grid
                // position in both cases.
                CellLayout.LayoutParams l = (CellLayout.LayoutParams) v.getLayoutParams();
                if (l == null) {
                    l = new CellLayout.LayoutParams(cellX, cellY);
                } else {
                    l.cellX = cellX;
                    l.cellY = cellY;
                }
                layout.addView(v, -1, l);

                // Restores the highlight when building the group that owns the selected color; -1
                // matches no button.
                if (selectedIndex == j) {
                    v.setSelected(true);
                }

                count++;
            }
        }
    }

    /**
     * Shows one dot per page with the dot for page selected marked; with one page or none, all
     * dots are removed.
     */
    private void createIndicator(int count, int selected) {
        if (count <= 1) {
            mPageIndicator.removeAllViews();
        } else {
            int childCount = mPageIndicator.getChildCount();
            // The number of dots is changed while selector is shown.
            if (childCount > count) {
                // Trims surplus dots from the end: 5 existing dots and 3 pages removes 2.
                mPageIndicator.removeViews(count, childCount - count);
            } else {
                // Adds only the missing dots and keeps those already present.
                for (int i = childCount; i < count; i++) {
                    View v = mInflater.inflate(R.layout.dot, mPageIndicator, false);
                    mPageIndicator.addView(v);
                }
            }

            for (int i = 0; i < count; i++) {
                if (i == selected) {
                    mPageIndicator.getChildAt(i).setSelected(true);
                } else {
                    mPageIndicator.getChildAt(i).setSelected(false);
                }
            }
        }
    }

    /**
     * Switches the pages to group index and ignores out-of-range values; the row count of the
     * current pages is kept, defaulting to 2 when no page exists yet.
     */
    private void changeColorTab(int index) {
        int size = mColorsList.size();
        if (index >= 0 && index < size) {
            int verCells = 2;
            if (mColorSelector.getChildCount() > 0) {
                CellLayout layout = (CellLayout) mColorSelector.getChildAt(0);
                verCells = layout.getVerCells();
            }

            // createSelector only appends, so the old group's pages must be removed first.
            mColorSelector.removeAllViews();

            int selectedIndex = -1;
            if (mSelectedClrGroup == index) {
                selectedIndex = mSelectedClrIndex;
            }

            FeatureStore.RecommendColors colors = mColorsList.get(index);
            createSelector(colors, verCells, selectedIndex);
            // Opens the page last shown for this group.
            createIndicator(mColorSelector.getChildCount(), mCurrentPageList.get(index));
            mColorSelector.setCurrentScreen(mCurrentPageList.get(index));

            if (size > 1) {
                // mSelectedGroup still holds the old tab here, so its button is cleared before the
                // index moves; with one group no tab buttons exist.
                mColorGroup.getChildAt(mSelectedGroup).setSelected(false);
                mSelectedGroup = index;
                mColorGroup.getChildAt(mSelectedGroup).setSelected(true);
            } else {
                mSelectedGroup = index;
            }
        }
    }

    /**
     * Called on a swipe: marks dot page and records it for the group on screen.
     */
    private void pageChanged(int page) {
        int count = mPageIndicator.getChildCount();
        for (int i = 0; i < count; i++) {
            if (i == page) {
                mPageIndicator.getChildAt(i).setSelected(true);
            } else {
                mPageIndicator.getChildAt(i).setSelected(false);
            }
        }

        mCurrentPageList.set(mSelectedGroup, page);
    }

    /**
     * Builds the whole selector for list, highlighting selectedColor if some group contains it;
     * tab buttons are created only when there are at least two groups.
     */
    public void setColors(List<FeatureStore.RecommendColors> list, int selectedColor) {
        mColorsList = list;

        int size = mColorsList.size();
        if (size > 1) {
            mColorGroup.setVisibility(View.VISIBLE);
            for (int i = 0; i < size; i++) {
                final int finalIndex = i;
                TextView v = (TextView) mInflater.inflate(R.layout.btn_selector_group, mColorGroup, false);
                v.setText(list.get(i).name);
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeColorTab(finalIndex);
                    }
                });
                mColorGroup.addView(v);
            }
        } else {
            mColorGroup.setVisibility(View.GONE);
        }

        // Every group starts on page 0.
        mCurrentPageList = new ArrayList<Integer>(size);
        for (int i = 0; i < size; i++) {
            mCurrentPageList.add(0);
        }

        int verCells = 2;
        int num = 0;
        mSelectedGroup = 0;
        mSelectedClrGroup = -1;
        mSelectedClrIndex = -1;
        // Finds the largest group size and the first group holding selectedColor; later groups are
        // not searched, but the inner loop does not break, so a color repeated in that group
        // resolves to its last position.
        for (int i = 0; i < size; i++) {
            FeatureStore.RecommendColors colors = list.get(i);

            int groupColorNum = colors.colors.size();
            num = Math.max(num, groupColorNum);
            if (mSelectedClrIndex == -1) {
                for (int j = 0; j < groupColorNum; j++) {
                    if (selectedColor == colors.colors.get(j)) {
                        mSelectedGroup = i;
                        mSelectedClrGroup = i;
                        mSelectedClrIndex = j;
                    }
                }
            }
        }

        // If no group has more than 8 colors, one row per page is enough.
        if (num <= 8) {
            verCells = 1;
        }

        // Opens the selected color's group on the page holding it: index 21 opens page 1.
        if (mSelectedClrGroup != -1 && verCells == 2) {
            int page = mSelectedClrIndex / 16;
            mCurrentPageList.set(mSelectedClrGroup, page);
        }

        // Dots are shown only when some group needs more than one page.
        if (num <= 16) {
            mPageIndicator.setVisibility(View.GONE);
        } else {
            mPageIndicator.setVisibility(View.VISIBLE);
        }

        // mSelectedGroup is 0 unless the selected color was found in another group.
        FeatureStore.RecommendColors colors = list.get(mSelectedGroup);
        createSelector(colors, verCells, mSelectedClrIndex);
        createIndicator(mColorSelector.getChildCount(), mCurrentPageList.get(mSelectedGroup));
        mColorSelector.setCurrentScreen(mCurrentPageList.get(mSelectedGroup));
        if (size > 1) {
            mColorGroup.getChildAt(mSelectedGroup).setSelected(true);
        }
    }
}
