/*
 * A scrolling bar filled once at inflation from the engine's feature store. Each feature group
 * becomes one CellLayout child, and each feature in that group becomes a text-and-icon cell at
 * column j, row 0, tagged with the feature key. Taps report the cell's text and key to a single
 * listener. The checkState methods copy the enable state of one feature, or of a whole style, onto
 * the selected state of matching cells. Showing and hiding go through a bottom-anchored
 * BarAnimation, and the bar is left invisible once built.
 */
package com.arcsoft.show.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.show.R;
import com.arcsoft.show.engine.Engine;
import com.arcsoft.show.engine.FeatureStore;
import com.arcsoft.show.engine.Features;
import com.arcsoft.show.engine.Style;

import java.util.List;

@SuppressWarnings("unused")
public class FeatureBar extends ScrollLayout {
    private static final String TAG = FeatureBar.class.getSimpleName();

    private float mTextSize;
    private int mTextColor;

    private LayoutInflater mInflater;

    private BarAnimation mAnimation = null;
    private OnClickFeatureListener mOnClickFeatureListener;

    public interface OnClickFeatureListener {
        void onClickFeature(String text, String key);
    }

    public FeatureBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mAnimation = new BarAnimation(this, BarAnimation.POS_BOTTOM, false);
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mTextColor = Color.WHITE;
        // TextView.setTextSize(float) reads this value as sp.
        mTextSize = 12f;

    }

    public FeatureBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Only Resources.NotFoundException is caught. On that exception, whatever cells were
        // already built stay, and the setVisibility(INVISIBLE) at the end of the try block is
        // skipped.
        try {
            // init items
            FeatureStore featureStore = Engine.getInstance().getFeatureStore();
            List<FeatureStore.FeatureGroup> featureGroup = featureStore.getFeatureGroups();
            if (featureGroup != null) {
                DisplayMetrics metrics = getContext().getResources()
                        .getDisplayMetrics();
                // 4 dp converted to pixels, truncated to int; at a density of 2.0 this gives 8 px
                // of side padding per cell.
                int padding = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 4, metrics);

                for (int i = 0; i < featureGroup.size(); i++) {
                    FeatureStore.FeatureGroup group = featureGroup.get(i);
                    @SuppressLint("InflateParams")
                    CellLayout cellLayout = (CellLayout) mInflater.inflate(
                            R.layout.feature_cell_layout, this, false);

                    // Each CellLayout is attached before its cells, so child i corresponds to
                    // group i. Both checkState methods cast every child of this bar to CellLayout.
                    addView(cellLayout);
                    for (int j = 0; j < group.featureItemList.size(); j++) {
                        FeatureStore.FeatureItem item = group.featureItemList.get(j);
                        TextView v = new TextView(getContext());
                        v.setSingleLine(true);
                        v.setTextSize(mTextSize);
                        v.setTextColor(mTextColor);
                        v.setGravity(Gravity.CENTER);
                        v.setText(item.name);
                        v.setCompoundDrawablesWithIntrinsicBounds(0,
                                item.iconResId, 0, 0);
                        v.setPadding(padding, 0, padding, 0);
                        // The feature key stored here is what the click listener reports and what
                        // both checkState methods match against.
                        v.setTag(item.key);
                        v.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mOnClickFeatureListener != null) {
                                    Object tag = v.getTag();
                                    mOnClickFeatureListener.onClickFeature(
                                            ((TextView) v).getText()
                                                    .toString(), (String) tag);
                                }
                            }
                        });

                        // A newly created TextView normally has no layout params yet, so the first
                        // branch builds them. Either way the cell goes to column j of row 0.
                        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v
                                .getLayoutParams();
                        if (lp == null) {
                            lp = new CellLayout.LayoutParams(j,
                                    0);
                        } else {
                            lp.cellX = j;
                            lp.cellY = 0;
                        }
                        lp.width = LayoutParams.WRAP_CONTENT;
                        lp.height = LayoutParams.WRAP_CONTENT;

                        // Index -1 appends the cell after the ones already in this group's layout.
                        cellLayout.addView(v, -1, lp);
                    }
                }
            }

            setVisibility(View.INVISIBLE);

        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "Can't find necessary layout elements for FeatureBar");
        }

    }

    /**
     * Stops at the first cell whose tag equals the feature's key. A null feature does nothing, and
     * comparing from the feature's side means a cell with a null tag never matches.
     */
    public void checkState(Features.FeatureBase feature) {
        if (feature != null) {
            for (int i = 0; i < getChildCount(); i++) {
                CellLayout layout = (CellLayout) getChildAt(i);
                for (int j = 0; j < layout.getChildCount(); j++) {
                    View v = layout.getChildAt(j);
                    String key = (String) v.getTag();
                    if (feature.getKey().equals(key)) {
                        v.setSelected(feature.getEnable());
                        return;
                    }
                }
            }
        }
    }

    /**
     * Visits every cell, unlike the single-feature version; a cell whose key has no feature in the
     * style keeps its current selected state.
     */
    public void checkState(Style style) {
        if (style != null) {
            for (int i = 0; i < getChildCount(); i++) {
                CellLayout layout = (CellLayout) getChildAt(i);
                for (int j = 0; j < layout.getChildCount(); j++) {
                    View v = layout.getChildAt(j);
                    String key = (String) v.getTag();
                    Features.FeatureBase feature = style.getFeature(key);
                    if (feature != null) {
                        v.setSelected(feature.getEnable());
                    }
                }
            }
        }
    }

    public void setOnClickFeatureListener(OnClickFeatureListener l) {
        mOnClickFeatureListener = l;
    }

    public void show() {
        show(true);
    }

    public void show(boolean animation) {
        mAnimation.show(animation);
    }

    public void hide() {
        hide(true);
    }

    public void hide(boolean animation) {
        mAnimation.hide(animation);
    }

    public boolean isShow() {
        return mAnimation.isShow();
    }

    public void setShow(boolean show) {
        mAnimation.setShow(show);
    }

    public boolean canHandleEvent() {
        return mAnimation.canHandleEvent();
    }

    public void setOnAnimationListener(BarAnimation.OnAnimationListener l) {
        mAnimation.setOnAnimationListener(l);
    }
}
