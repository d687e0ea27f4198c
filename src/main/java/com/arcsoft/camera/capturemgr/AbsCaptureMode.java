/*
 * Base for capture modes that holds a shot back until focus and the self-timer are done.
 * doPrepareCapture asks the focus and timer controllers whether they must run first and records
 * each pending wait in a flag. onTimerFinished and the FOCUSING_CAPTURE to FOCUSED focus change
 * each clear their own flag, and whichever clears last starts a single or burst capture through
 * the CaptureCallback. Subclasses turn UI notifications into calls on these helpers.
 */
package com.arcsoft.camera.capturemgr;

import android.graphics.Point;
import android.view.KeyEvent;

import com.arcsoft.camera.focusmgr.FocusController;
import com.arcsoft.camera.systemmgr.IBase;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.timermgr.TimerController;
import com.arcsoft.camera365.ArcGlobalDef;

/**
 * This abstract class handles the common parts between capture modes.
 */

public abstract class AbsCaptureMode implements IBase {
    // state machine
    public  static final int STATE_NONE = 0;
    public  static final int STATE_CAPTURING = 1;
    public  static final int STATE_CAPTURED = 2;

    /**
     * Moves to STATE_CAPTURING only when the callback accepts a start, and to STATE_CAPTURED in
     * finishCapture; cancel, stop and reset leave it unchanged.
     */
    protected int mState = STATE_NONE;

    // shared with derived modes
    protected CaptureCallback mCaptureCallback;
    protected FocusController mFocusController;
    protected TimerController mTimerController;

    /**
     * Set when prepareCapture reports a focus run that must end before capturing; cleared by the
     * focus-complete transition or cancelPrepare.
     */
    private boolean mbWaitingFocus = false;
    private boolean mbWaitingTimer = false;
    /**
     * Stored in doPrepareCapture so that the deferred start after focusing picks burst or single
     * capture.
     */
    private boolean mbBurstCapture = false;

    private static final String TAG = "AbsCaptureMode ";

    /**
     * The abstract constructor
     */
    protected AbsCaptureMode(CaptureCallback captureCallback, FocusController focusController,
            TimerController timerController) {
        mCaptureCallback = captureCallback;
        mFocusController = focusController;
        mTimerController = timerController;

        // Runs before any subclass constructor body, so an override must not rely on fields the
        // subclass sets in its own constructor.
        onCreate();
    }

    /**
     * If other specific stuffs are needed in derived classes, override this function.
     */
    protected void onCreate() {
        // do nothing
    }

    /**
     * If other specific stuffs are needed in derived classes, override this function.
     */
    protected void onDestrory() {
        // do nothing
    }

    /**
     * The timer has finished, time to capture.
     */
    protected void onTimerFinished() {
        mbWaitingTimer = false;
        // If focus is still pending, the focus-complete transition starts the capture instead; a
        // single shot is right here because doPrepareCapture starts the timer only for non-burst
        // captures.
        if (!mbWaitingFocus) {
            startCapture();
        }
    }

    protected  void onChangingFocusState(int oldState, int curState) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onChangingFocusState " + oldState + " to "
                + curState);

        // focusing finished successfully
        if (oldState == FocusController.STATE_FOCUSING_CAPTURE
                && curState == FocusController.STATE_FOCUSED) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onChangingFocusState call takePicture.");
            mbWaitingFocus = false;
            // Both waits must be over: while the timer still counts, onTimerFinished starts the
            // capture later.
            if (!mbWaitingTimer) {
                if (mbBurstCapture) {
                    startBurstCapture();
                } else {
                    startCapture();
                }
            }
        }
    }

    protected boolean startCapture() {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "startCapture ...");
        boolean res = mCaptureCallback.onStartCapture();
        // A refused start leaves mState as it was.
        if (res) {
            mState = STATE_CAPTURING;
        }
        return res;
    }

    protected boolean startBurstCapture() {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "startBurstCapture ...");
        boolean res = mCaptureCallback.onStartBurstCapture();
        if (res) {
            mState = STATE_CAPTURING;
        }
        return res;
    }

    protected boolean cancelCapture() {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "cancelCapture ...");
        boolean res = false;
        // Forwarded only while a capture runs; otherwise this returns false without calling back.
        if (mState == STATE_CAPTURING) {
            res = mCaptureCallback.onCancelCapture();
        }
        return res;
    }

    protected boolean stopCapture() {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "stopCapture ...");
        boolean res = false;
        if (mState == STATE_CAPTURING) {
            res = mCaptureCallback.onStopCapture();
        }
        return res;
    }

    protected boolean finishCapture(boolean bSuccess) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "finishCapture ...");
        // Hides the focus view now and has the focus controller cancel focus after the delay; the
        // subclasses turn STATE_CAPTURED back into STATE_NONE on the next press.
        cancelFocusDelay(ArcGlobalDef.CANCEL_FOCUS_DELAY_TIME);
        mState = STATE_CAPTURED;
        return bSuccess;
    }

    protected boolean doStartFocus(Point point) {
        boolean bOK = false;
        // Focusing is refused while the self-timer counts down; a null point focuses at (0, 0).
        if (mbWaitingTimer) {
            bOK = false;
        } else {
            int x = point != null ? point.x : 0;
            int y = point != null ? point.y : 0;
            bOK = mFocusController.startFocus(x, y);
        }
        return bOK;
    }

    protected boolean doPrepareCapture(boolean bBurstCapture) {
        mbBurstCapture = bBurstCapture;
        // Example: focus must run (true) and the timer is off (false), so this returns true, the
        // caller must not start the capture itself, and onChangingFocusState starts it later.
        mbWaitingFocus = mFocusController.prepareCapture();
        if (!mbBurstCapture) {
            mbWaitingTimer = mTimerController.startTimer();
        }
        return mbWaitingFocus || mbWaitingTimer;
    }

    protected boolean doCancelFocus(boolean forced) {
        return mFocusController.cancelFocus(forced);
    }

    protected void cancelFocusDelay(int delayMillis) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_INFO, TAG + "call hideFocusView in cancelFocusDelay");
        mFocusController.hideFocusView();
        mFocusController.cancelFocusDelay(delayMillis);
    }

    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed while the timer counts, so that onKeyUp can cancel the countdown.
            if (mbWaitingTimer) {
                ret = true;
            }
        }
        return ret;
    }

    protected boolean onKeyUp(int keyCode, KeyEvent event) {

        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mbWaitingTimer) {
                cancelPrepare();
                ret = true;
            }
        }
        return ret;
    }

    protected void reset() {
        cancelPrepare();
    }

    /**
     * Clears both wait flags after cancelling; mState is not touched, so a mode already in
     * STATE_CAPTURING stays there.
     */
    private void cancelPrepare() {
        mFocusController.cancelFocus(true);
        mTimerController.cancelTimer(true);

        mbWaitingFocus = false;
        mbWaitingTimer = false;
    }
}
