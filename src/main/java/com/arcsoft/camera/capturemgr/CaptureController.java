/*
 * Sits between the UI, the focus and timer controllers and the current capture mode. It registers
 * itself as the focus-state and timer callback, holds one AbsCaptureMode chosen by setMode, and
 * forwards UI notifications, key events, focus changes and timer completion to that mode. The mode
 * in turn calls back into this object, which relays start, cancel, stop and burst requests and
 * every timer event to the outside callbacks set with setCallbacks. Until those are set, capture
 * requests return false and timer events reach no outside listener.
 */
package com.arcsoft.camera.capturemgr;

import android.content.Context;
import android.view.KeyEvent;

import com.arcsoft.camera.focusmgr.FocusController;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.timermgr.TimerCallback;
import com.arcsoft.camera.timermgr.TimerController;

/**
 * This class controls the stuffs about capture.
 */
public class CaptureController implements FocusController.FocusStateCallback, CaptureCallback, TimerCallback {

    // public defines
    public enum CAPTURE_MODE {
        NORMAL,
        MULTI,
    }

    // private variables
    private AbsCaptureMode mMode;

    private CaptureCallback mCaptureCallback;
    private TimerCallback mTimerCallback;

    private FocusController mFocusController;
    private TimerController mTimerController;

    private static final String TAG = "CaptureController ";

    /**
     * The constructor of the controller
     */
    public CaptureController(Context context, FocusController focusController,
            TimerController timerController) {
        // controllers
        mFocusController = focusController;
        if (mFocusController != null) {
            mFocusController.setFocusStateCallback(this);
        }

        mTimerController = timerController;
        mTimerController.setTimerCallback(this);

        // mode
        setMode(CAPTURE_MODE.NORMAL);
    }

    /**
     * Set callback to notify outside.
     *
     * @param ccb CaptureCallback
     * @param tcb TimerCallback
     */
    public void setCallbacks(CaptureCallback ccb, TimerCallback tcb) {
        mCaptureCallback = ccb;
        mTimerCallback = tcb;
    }

    /**
     * Set capture mode.
     *
     * @param captureMode
     */
    public boolean setMode(CAPTURE_MODE captureMode) {
        boolean bSucc = true;
        // Tearing down the old mode only calls its onDestrory hook; pending focus or timer waits
        // are not cancelled by this step.
        if (mMode != null) {
            mMode.onDestrory();
            mMode = null;
        }

        switch (captureMode) {
        case NORMAL:
            // Each new mode gets this object as its CaptureCallback, so its start and stop
            // requests come back through onStartCapture and the other relay methods below.
            mMode = new NormalCaptureMode(this, mFocusController, mTimerController);
            break;
        case MULTI:
            mMode = new MultiCaptureMode(this, mFocusController, mTimerController);
            break;
        default:
            LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, TAG + "unknown capture mode.");
            break;
        }

        // Returns false only when no case matched, and by then the old mode has already been
        // dropped, leaving every forwarding method a no-op.
        bSucc = mMode != null;
        return bSucc;
    }

    /**
     * Set the result of capture.
     */
    public void setCaptureFinished() {
        if (mMode != null) {
            // Always reports success; the mode hides the focus view and marks itself
            // STATE_CAPTURED.
            mMode.finishCapture(true);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (mMode != null) {
            ret = mMode.onKeyDown(keyCode, event);
        }
        return ret;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (mMode != null) {
            ret = mMode.onKeyUp(keyCode, event);
        }
        return ret;
    }

    /**
     * Reset the state of the capture machine.
     */
    public void reset() {
        if (mMode != null) {
            mMode.reset();
        }
    }

    @Override
    public void onChangingFocusState(int oldState, int curState) {
        if (mMode != null) {
            mMode.onChangingFocusState(oldState, curState);
        }
    }

    public int onNotify(int msg, Object param) {
        int result = -1;
        if (mMode != null) {
            // Returns -1 when no mode is set; NormalCaptureMode and MultiCaptureMode return 0 for
            // every message.
            result = mMode.onNotify(msg, param);
        }
        return result;
    }

    @Override
    public boolean onStartCapture() {
        boolean bSucc = false;
        if (mCaptureCallback != null) {
            // The outside listener's result decides whether the mode enters STATE_CAPTURING.
            bSucc = mCaptureCallback.onStartCapture();
        }
        return bSucc;
    }

    @Override
    public boolean onCancelCapture() {
        boolean bSucc = false;
        if (mCaptureCallback != null) {
            bSucc = mCaptureCallback.onCancelCapture();
        }
        return bSucc;
    }

    @Override
    public boolean onStopCapture() {
        boolean bSucc = false;
        if (mCaptureCallback != null) {
            bSucc = mCaptureCallback.onStopCapture();
        }
        return bSucc;
    }

    @Override
    public boolean onStartBurstCapture() {
        boolean bSucc = false;
        if (mCaptureCallback != null) {
            bSucc = mCaptureCallback.onStartBurstCapture();
        }
        return bSucc;
    }

    @Override
    public void onTimerStarted() {
        if (mTimerCallback != null) {
            mTimerCallback.onTimerStarted();
        }
    }

    @Override
    public void onTimerFinished() {
        // The outside listener hears first, then the mode may start a capture that was waiting on
        // the timer.
        if (mTimerCallback != null) {
            mTimerCallback.onTimerFinished();
        }

        if (mMode != null) {
            mMode.onTimerFinished();
        }
    }

    @Override
    public void onTimerCanceled() {
        if (mTimerCallback != null) {
            mTimerCallback.onTimerCanceled();
        }
    }

    @Override
    public void onTimerCounting(int remainingTime) {
        if (mTimerCallback != null) {
            mTimerCallback.onTimerCounting(remainingTime);
        }
    }
}
