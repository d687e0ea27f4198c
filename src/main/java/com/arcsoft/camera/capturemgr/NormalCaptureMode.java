/*
 * Capture mode with single and burst shots. LONG_PRESSED from STATE_NONE prepares a burst, which
 * waits for focus but never for the timer; CAPTURE_UP stops a running capture, or from STATE_NONE
 * prepares and takes a single shot. PRESSED reopens a finished capture and focuses at the given
 * point, and RELEASED cancels focus without forcing it.
 */
package com.arcsoft.camera.capturemgr;

import android.graphics.Point;

import com.arcsoft.camera.focusmgr.FocusController;
import com.arcsoft.camera.timermgr.TimerController;
import com.arcsoft.camera.ui.UIGlobalDef;

public class NormalCaptureMode extends AbsCaptureMode {

    protected NormalCaptureMode(CaptureCallback captureCallback,
            FocusController focusController, TimerController timerController) {
        super(captureCallback, focusController, timerController);
    }

    @Override
    public int onNotify(int msg, Object param) {
        switch (msg) {
        case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_LONG_PRESSED: { // start burst capture
            if (mState == STATE_NONE) {
                boolean bWaiting = doPrepareCapture(true);
                // With focus still pending, onChangingFocusState starts the burst later because
                // doPrepareCapture stored the burst flag.
                if (!bWaiting) {
                    startBurstCapture();
                }
            }
            break;
        }

        case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_PRESSED: // focus at the given point
            if (mState == STATE_CAPTURED) {
                mState = STATE_NONE;
            }
            if (mState == STATE_NONE) {
                doStartFocus((Point) param);
            }
            break;

        case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_UP: { // take a picture, or stop the running capture
            if (mState == STATE_CAPTURING) {
                stopCapture();
            } else if (mState == STATE_NONE) {
                // With focus or the timer pending, onChangingFocusState or onTimerFinished starts
                // the shot once both are done.
                boolean bWaiting = doPrepareCapture(false);
                if (!bWaiting) {
                    startCapture();
                }
            }
            break;
        }
        case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_RELEASED: // cancel focus
            doCancelFocus(false);
            break;
        }
        return 0;
    }
}
