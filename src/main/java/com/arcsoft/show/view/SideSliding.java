/*
 * Uses Panel's protected constructor with ownAttrs false, so the side attributes are read here and
 * passed to setup, sideweight included. No handle anchor or gradient colour is read, so both stay
 * unset.
 */
package com.arcsoft.show.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.arcsoft.show.R;

/**
 * Panel for a side of the screen (sideposition, right by default) with the "side" attributes;
 * sideweight sizes the content as a share of the parent.
 */
public class SideSliding extends Panel {
    /**
     * Same callbacks as Panel's listener, typed with SideSliding.
     */
    public interface OnPanelListener {
        void onPanelClosed(SideSliding panel);
        void onPanelOpened(SideSliding panel);
    }

    private OnPanelListener mListener;

    public SideSliding(Context context, AttributeSet attrs) {
        super(context, attrs, false);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SideSliding);
        // Defaults: right edge, 300 ms, weight 0 (content keeps its own size).
        setup(a.getInt(R.styleable.SideSliding_sideposition, RIGHT), a.getInt(R.styleable.SideSliding_duration, 300),
                a.getResourceId(R.styleable.SideSliding_sidehandle, 0), a.getResourceId(R.styleable.SideSliding_sidecontent, 0),
                a.getBoolean(R.styleable.SideSliding_sidelinearFlying, false), a.getFloat(R.styleable.SideSliding_sideweight, 0f),
                a.getDrawable(R.styleable.SideSliding_sideopenedHandle), a.getDrawable(R.styleable.SideSliding_sideclosedHandle));
        a.recycle();
    }

    public void setOnPanelListener(OnPanelListener l) {
        mListener = l;
    }

    @Override
    protected void onStateChanged(boolean open) {
        if (mListener != null) {
            if (open) {
                mListener.onPanelOpened(this);
            } else {
                mListener.onPanelClosed(this);
            }
        }
    }
}
