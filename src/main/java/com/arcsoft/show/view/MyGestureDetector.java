package com.arcsoft.show.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener of a FaceView: dragging pans the photo and a double tap zooms in or back out.
 * Screens subclass it for taps (calling super); ComplexGestureDetector feeds it and adds pinch zoom.
 */
public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
    protected final FaceView mFaceView;

    public MyGestureDetector(FaceView faceView) {
        mFaceView = faceView;
    }

    FaceView getFaceView() {
        return mFaceView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // True claims the down; otherwise the rest of the gesture may never arrive here.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Distances are old minus new position, so they are negated to make the photo follow the
        // finger.
        mFaceView.pan(-distanceX, -distanceY);
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mFaceView.toggleZoom(e);
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }
}
