package com.arcsoft.camera.systemmgr;

import android.view.MotionEvent;

/**
 * Splits the touch stream of a view into one-finger touches and two-finger (pinch) gestures and
 * reports them to a TouchEventCallback. Only the first two pointers of a gesture are followed.
 */
public class TouchEventDetector {

    private TouchEventCallback mCallback = null;
    private boolean mbMultiTouch = false;
    /**
     * Kept after the gesture ends, so getCurrentSpan still works inside OnMultiTouchEnd.
     */
    private float mCurrentSpan = 0.0f;

    public TouchEventDetector(TouchEventCallback callback) {
        mCallback = callback;
    }

    /**
     * Returns true for every event it follows, including ACTION_DOWN, so the view keeps sending
     * the rest of the gesture. Once a second finger is down the gesture stays a multi-touch until
     * fewer than two remain: begin is reported then, next on each move and end when a finger
     * lifts. The last finger lifting reports onSingleTouchUp, after a pinch too; return values of
     * the callback do not change this flow.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (mCallback == null || event == null) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reset on every new gesture, so one that ended without ACTION_UP or ACTION_CANCEL
                // leaves no multi-touch state behind.
                mbMultiTouch = false;
                mCallback.onSingleTouchDown((int) event.getX(), (int) event.getY());
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A third finger neither restarts the gesture nor changes which two are measured.
                if (!mbMultiTouch && event.getPointerCount() >= 2) {
                    mbMultiTouch = true;
                    mCurrentSpan = getSpan(event);
                    mCallback.OnMultiTouchBegin(this);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (mbMultiTouch) {
                    // getSpan needs a second pointer.
                    if (event.getPointerCount() >= 2) {
                        mCurrentSpan = getSpan(event);
                        mCallback.OnMultiTouchNext(this);
                    }
                } else {
                    // After a pinch ends with one finger still down, its moves are reported as
                    // single moves again.
                    mCallback.onSingleTouchMove((int) event.getX(), (int) event.getY());
                }
                break;

            // With three fingers down, lifting one leaves two and the pinch goes on.
            case MotionEvent.ACTION_POINTER_UP:
                // The count still includes the finger going up.
                if (mbMultiTouch && event.getPointerCount() <= 2) {
                    mbMultiTouch = false;
                    mCallback.OnMultiTouchEnd(this);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mbMultiTouch) {
                    mbMultiTouch = false;
                    mCallback.OnMultiTouchEnd(this);
                }
                // Coordinates are those of the first pointer in the last event.
                mCallback.onSingleTouchUp((int) event.getX(), (int) event.getY());
                break;

            default:
                // Other actions, such as hover, are reported as not handled.
                return false;
        }
        return true;
    }

    /**
     * Distance in pixels between the first two fingers at the last event of the current (or last)
     * multi-touch gesture.
     */
    public float getCurrentSpan() {
        return mCurrentSpan;
    }

    /**
     * Uses pointers 0 and 1 only; callers check the count first.
     */
    private static float getSpan(MotionEvent event) {
        float dx = event.getX(1) - event.getX(0);
        float dy = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public interface TouchEventCallback {
        boolean OnMultiTouchBegin(TouchEventDetector detector);

        boolean OnMultiTouchNext(TouchEventDetector detector);

        void OnMultiTouchEnd(TouchEventDetector detector);

        void onSingleTouchDown(int x, int y);

        void onSingleTouchMove(int x, int y);

        void onSingleTouchUp(int x, int y);
    }
}
