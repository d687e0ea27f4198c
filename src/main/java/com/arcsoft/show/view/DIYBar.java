/*
 * Builds a row of toggle buttons, one per feature group from the engine's FeatureStore, with a
 * separator between neighbours, and passes each toggle to an OnDIYBarListener. The listener
 * decides whether a toggle takes effect: an accepted selection makes that group the only selected
 * one, while an accepted deselection clears only that group. Showing, hiding and whether taps are
 * accepted go through a BarAnimation created in the constructor. mHasOneSelected follows the last
 * accepted toggle so callers can ask whether a group is on.
 */
package com.arcsoft.show.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.arcsoft.show.R;
import com.arcsoft.show.engine.Engine;
import com.arcsoft.show.engine.FeatureStore;

import java.util.ArrayList;
import java.util.List;

public class DIYBar extends LinearLayout {
    private static final String TAG = DIYBar.class.getSimpleName();

    /**
     * Called with the group position and the requested new state; returning false leaves the
     * buttons unchanged.
     */
    public static interface OnDIYBarListener {
        boolean onDIYChanged(int id, boolean selected);
    }

    private BarAnimation mAnimation = null;
    private LayoutInflater mInflater;

    private OnDIYBarListener mOnDIYBarListener;

    private int mSelectGroupIndex = -1;
    /**
     * True after an accepted selection, false after an accepted deselection or setAllUnselected.
     */
    private boolean mHasOneSelected = false;
    /**
     * Group buttons only, in group order and without separators; used by setAllUnselected.
     */
    private ArrayList<View> mGroupViews = new ArrayList<View>();

    public DIYBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAnimation = new BarAnimation(this, BarAnimation.POS_LEFT, false);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public DIYBar(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Buttons are built once from the groups present at inflation; a null group list leaves
        // the bar empty.
        Engine engine = Engine.getInstance();
        FeatureStore featureStore = engine.getFeatureStore();
        List<FeatureStore.FeatureGroup> featureGroup = featureStore.getFeatureGroups();
        if (featureGroup != null) {
            try {
                for (int i = 0; i < featureGroup.size(); i++) {
                    final FeatureStore.FeatureGroup group = featureGroup.get(i);
                    View v = mInflater.inflate(R.layout.btn_feature_group, this, false);
                    final View tv = v.findViewById(R.id.btn_feature_group);
                    tv.setBackgroundResource(group.iconResId);
                    // The tag links the clickable outer view to the inner view whose selected
                    // state is the toggle.
                    v.setTag(tv);
                    final int index = i;
                    v.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps are dropped while the bar animation reports it cannot handle
                            // events.
                            if (canHandleEvent()) {
                                View featureView = (View) v.getTag();
                                if (featureView != null) {
                                    // The requested state is the inverse of the inner view's
                                    // current state.
                                    boolean selected = !featureView.isSelected();
                                    if (mOnDIYBarListener != null) {
                                        boolean ret = mOnDIYBarListener.onDIYChanged(index, selected);
                                        if (ret) {
                                            mHasOneSelected = selected;
                                            if (selected) {
                                                // Group buttons sit at even child positions, separators in between
                                                for (int i = 0; i < getChildCount(); i++) {
                                                    // Children with a null tag are skipped.
                                                    View tv = (View) getChildAt(i).getTag();
                                                    if (tv != null) {
                                                        // With separators in between, group 2 sits at child
                                                        // 4.
                                                        if (index*2 == i) {
                                                            tv.setSelected(true);
                                                        } else {
                                                            tv.setSelected(false);
                                                        }
                                                    }
                                                }
                                            } else {
                                                // Deselection touches only the tapped group.
                                                featureView.setSelected(selected);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                    addView(v);
                    mGroupViews.add(v);

                    // No separator follows the last group, so n groups give 2n - 1 children.
                    if (i != featureGroup.size() - 1) {
                        // Add a separator line between groups
                        View vLine = mInflater.inflate(R.layout.line_feature_group, this, false);
                        addView(vLine);
                    }
                }
            } catch (Resources.NotFoundException e) {
                Log.e(TAG, "Can't find necessary layout elements for StyleBar");
            }
        }
    }

    public void setOnDIYBarListener(OnDIYBarListener l) {
        mOnDIYBarListener = l;
    }

    /**
     * Animated by default; show(false) and hide(false) pass false on to the BarAnimation.
     */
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

    public boolean hasOneSelected() {
        return mHasOneSelected;
    }

    /**
     * Clears every group button and the flag without calling the listener.
     */
    public void setAllUnselected() {
        mHasOneSelected = false;
        for (int i = 0; i < mGroupViews.size(); i++) {
            View view = mGroupViews.get(i);
            if (view != null) {
                View featureView = (View) view.getTag();
                if (featureView != null) {
                    featureView.setSelected(false);
                }
            }
        }
        invalidate();
    }
}
