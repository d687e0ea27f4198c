/*
 * Adapts GestureDetector callbacks into a single callback that carries a gesture code and two
 * ints. For taps and long press those ints are the touch position truncated to whole pixels, and
 * for fling they are velocities. The callback result decides whether the event is consumed, except
 * for long press, whose return is void. setGestureCallBack must run before events arrive, since
 * each override calls the callback without a null check.
 */
package com.arcsoft.camera.systemmgr;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureEventDetector extends GestureDetector.SimpleOnGestureListener {

    public final static int Double_Tap = 1;
    public final static int Fling = 2;
    public final static int Long_Press = 3;
    public final static int Single_Tap_Confirmed = 4;

    private Gesture_NotifyCallback m_fnNotifyCallback = null;

    public GestureEventDetector() {
        super();
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        return m_fnNotifyCallback.onGestureCallback(Double_Tap, (int) ev.getX(), (int) ev.getY(), 0);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The start and end events are ignored; x and y carry velocityX and velocityY in pixels
        // per second, truncated.
        return m_fnNotifyCallback.onGestureCallback(Fling, (int) velocityX, (int) velocityY, 0);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // onLongPress returns void, so the callback's result is dropped.
        m_fnNotifyCallback.onGestureCallback(Long_Press, (int) e.getX(), (int) e.getY(), 0);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return m_fnNotifyCallback.onGestureCallback(Single_Tap_Confirmed, (int) e.getX(), (int) e.getY(), 0);
    }

    public void setGestureCallBack(Gesture_NotifyCallback fnNotify) {
        m_fnNotifyCallback = fnNotify;
    }

    public interface Gesture_NotifyCallback {
        boolean onGestureCallback(int cmd, int x, int y, int arg2);
    }

}
