/*
 * Bottom bar whose visibility is driven by a BarAnimation anchored at the bottom edge. It also
 * holds optional animations for a style-group view and a styles view. Every method null-checks
 * these, so they take part only when set. Closing the styles view depends on all present
 * animations being idle and on the listener reporting a common state.
 */
package com.arcsoft.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class StyleBar extends FrameLayout {
    private static final String LOG_TAG = StyleBar.class.getSimpleName();
    
    private OnStyleSelectedListener mOnStyleSelectedListener;
    /**
     * Of this interface, the class itself calls only inCommonState, which gates closeStyleGroup.
     */
    public interface OnStyleSelectedListener {
        public boolean inCommonState();
        public boolean onStyleSelected(int styleGroup, int style);
        public boolean onStyleDeselected(int styleGroup, int style);
    }
    
    private BarAnimation mAnimation = null;
    /**
     * May be null; a null animation is skipped by canHandleEvent and closeStyleGroup.
     */
    private BarAnimation mGroupAnimation = null;
    private BarAnimation mStylesAnimation = null;
    
    public StyleBar(Context context) {
        this(context, null);
    }
    
    public StyleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        mAnimation = new BarAnimation(this, BarAnimation.POS_BOTTOM, true);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setOnStyleSelectedListener(OnStyleSelectedListener l) {
        mOnStyleSelectedListener = l;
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

    public boolean isShowStyles() {
        // With no styles animation, the styles view counts as hidden.
        return ((mStylesAnimation != null) ? mStylesAnimation.isShow() : false);
    }

    public void hideStyles() {
        closeStyleGroup();
    }

    /**
     * Returns the AND of canHandleEvent over the bar, group and styles animations, skipping null
     * ones. It stops as soon as one returns false; for example, a busy bar animation returns false
     * without consulting the others.
     */
    public boolean canHandleEvent() {
        boolean ret = mAnimation.canHandleEvent();
        if (ret) {
            if (mGroupAnimation != null) {
                ret = mGroupAnimation.canHandleEvent();
            }
            if (ret && mStylesAnimation != null) {
                ret = mStylesAnimation.canHandleEvent();
            }
        }
        return ret;
    }

    /**
     * Switches back from the styles view to the group view by showing the group and hiding the
     * styles. It does nothing unless no animation is busy and the listener is absent or in its
     * common state.
     */
    private void closeStyleGroup() {
        if (    (canHandleEvent()) 
            &&  (mOnStyleSelectedListener == null || mOnStyleSelectedListener.inCommonState())) {
            if (mGroupAnimation != null) {
                mGroupAnimation.show();
            }
            if (mStylesAnimation != null) {
                mStylesAnimation.hide();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
