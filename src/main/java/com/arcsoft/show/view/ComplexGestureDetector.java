/*
 * Passes each touch event first to a scale detector, which zooms the listener's FaceView, and then
 * to a plain GestureDetector that calls the listener itself. While an event is handled, mEvent
 * holds it so the scale callback can hand it to zoom. It is cleared afterwards.
 */
package com.arcsoft.show.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Feeds touch events to a MyGestureDetector (pan, taps) and zooms its FaceView with two fingers.
 */
public class ComplexGestureDetector {
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private MotionEvent mEvent;

    public ComplexGestureDetector(Context context, final MyGestureDetector listener) {
        mGestureDetector = new GestureDetector(context, listener);
        mScaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector d) {
                        listener.getFaceView().zoom(mEvent, d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                        return true;
                    }
                });
    }

    public boolean onTouchEvent(MotionEvent event) {
        mEvent = event;
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        mEvent = null;
        // Always claims the event, so the caller keeps receiving the rest of the gesture.
        return true;
    }
}
