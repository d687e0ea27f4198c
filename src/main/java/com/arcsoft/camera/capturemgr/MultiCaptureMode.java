/*
 * Capture mode in which each CAPTURE_UP takes a picture: from STATE_NONE it first waits for focus
 * and the timer if needed, and while a capture is running it asks for another one instead of
 * stopping. PRESSED starts focusing at the given point once any previous capture has finished, and
 * RELEASED cancels focus without forcing it.
 */
package com.arcsoft.camera.capturemgr;

import android.graphics.Point;

import com.arcsoft.camera.focusmgr.FocusController;
import com.arcsoft.camera.timermgr.TimerController;
import com.arcsoft.camera.ui.UIGlobalDef;

public class MultiCaptureMode extends AbsCaptureMode {

    public MultiCaptureMode(CaptureCallback captureCallback, FocusController focusController,
            TimerController timerController) {
        super(captureCallback, focusController, timerController);
    }

    @Override
    public int onNotify(int msg, Object param) {
        switch (msg) {
        case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_PRESSED: // focus at the given point
            // A finished capture is reopened so that the new press can focus again; a press during
            // STATE_CAPTURING is ignored.
            if (mState == STATE_CAPTURED) {
                mState = STATE_NONE;
            }
            if (mState == STATE_NONE) {
                doStartFocus((Point) param);
            }
            break;

        case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_UP: { // take a picture
            if (mState == STATE_CAPTURING) {
                startCapture();
            } else if (mState == STATE_NONE) {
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
