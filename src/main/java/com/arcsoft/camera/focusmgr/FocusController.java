/*
 * Coordinates default and touch autofocus for the camera preview. FocusImp makes the engine calls,
 * FocusUI shows the indicator, and FaceController can supply a face rect to focus on. startFocus,
 * prepareCapture and cancelFocus move mState between NONE, FOCUSING, FOCUSING_CAPTURE and FOCUSED,
 * and the engine's onAutoFocus result moves it to FOCUSED. Every state change goes through
 * setFocusState, which updates the UI, sound, timer and listener. A Handler created on the
 * constructing thread, which must have a Looper, cancels a finished focus after a delay. In the
 * other direction, this object tells FaceController whether to show faces and highlight the
 * focused one.
 */
package com.arcsoft.camera.focusmgr;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.engine.CameraSettings;
import com.arcsoft.camera.facemgr.FaceController;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.SoundPlayer;
import com.arcsoft.camera.ui.PreviewLayout;
import com.arcsoft.camera365.R;

public class FocusController implements CameraEngine.AutoFocusCallback, CameraEngine.AutoFocusMoveCallback,
                                        FaceController.HighLightCallback, Handler.Callback {

    private static final String TAG = "FocusController ";
    private static final int CANCEL_DELAY_MILLIS = 3000;
    private static final int MSG_CANCEL_FOCUS = 1;
    private static final int FOCUS_SOUND = 1;

    public static final int STATE_NONE = 0;
    public static final int STATE_FOCUSING = 1;
    public static final int STATE_FOCUSING_CAPTURE = 2;
    public static final int STATE_FOCUSED = 4;
    /**
     * Changed only through setFocusState, so each real change reaches the UI and the listener.
     */
    private int mState = STATE_NONE;

    /**
     * True while the UI is showing a continuous focus movement that it was told had started.
     */
    private boolean mbMovingFocusing = false;
    /**
     * True after a touch focus has started and until the state returns to NONE. While set, face
     * rectangles are hidden.
     */
    private boolean mbTouchFocusing = false;
    /**
     * Set when the default focus targets a face. It suppresses the focus indicator and lets
     * FaceController highlight that face, and it is cleared on NONE.
     */
    private boolean mbFocusOnFace = false;

    private boolean mFocusSuccess = true;
    /**
     * Set when a touch focus switches continuous-picture mode to auto, so resetFocusMode knows to
     * switch it back.
     */
    private boolean mNeedResetFocusMode = false;

    private Context mContext = null;
    private ConfigMgr mConfigMgr = null;
    private FaceController mFaceController = null;
    private FocusUI mUI = null;
    private FocusImp mImp = null;
    private FocusStateCallback mStateCallback = null;

    private SoundPlayer mSoundPlayer = null;
    private Handler mHandler = null;

    public FocusController(Context context, ConfigMgr configMgr, CameraEngine engine,
                          PreviewLayout parent) {
        mContext = context;
        mConfigMgr = configMgr;
        mUI = new FocusUI(mContext, parent);
        mHandler = new Handler(this);
        // This object serves as both the single-focus and the moving-focus callback of the engine.
        mImp = new FocusImp(engine, this ,this);

        mSoundPlayer = new SoundPlayer();
        mSoundPlayer.loadSound(FOCUS_SOUND, mContext, R.raw.cam_focus);
    }

    public void setFaceController(FaceController faceController) {
        // The old controller is detached so it no longer asks this object about showing and
        // highlighting faces.
        if (mFaceController != null) {
            mFaceController.setHighLightCallback(null);
        }

        mFaceController = faceController;

        if (mFaceController != null) {
            mFaceController.setHighLightCallback(this);
        }
    }

	public boolean startFocus(int x, int y) {
		boolean bRet = false;
	    LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "startFocus ...");
	    // (0,0) means a focus with no touch point. It keeps a FOCUSED result in place (returns
	    // false), reports true while a focus is already running, and otherwise starts a focus on
	    // the face chosen by FaceController. With no face, rc stays null and the engine focus
	    // areas are cleared.
	    if (x == 0 && y == 0) {
	        if (isEnableFocus()) {
	            // Removing the pending cancel stops the auto-cancel timer from ending the focus
	            // that is kept or started here.
	            mHandler.removeMessages(MSG_CANCEL_FOCUS);
	            if (mState == STATE_FOCUSED) {
	                // Hold focus point
	            } else if (mState == STATE_FOCUSING || mState == STATE_FOCUSING_CAPTURE) {
	                // Already focusing
	                bRet = true;
	            } else {
	                Rect rc = null;
	                if (mFaceController != null) {
	                    // Unless a face covers point (0,0), the processor falls back to the widest
	                    // face of the latest frame.
	                    rc = mFaceController.getFaceWithHighestPriority(0, 0);
	                    if (rc != null && !rc.isEmpty()) {
	                        mbFocusOnFace = true;
	                    }
	                }

	                if (mImp.startFocus(rc, null)) {
	                    // The state only changes after the engine has accepted autofocus, so a
	                    // refused call leaves mState at NONE.
	                    mUI.setFocusPoint(x, y);
	                    setFocusState(STATE_FOCUSING);
	                    bRet = true;
	                }
	            }
	        }
	    } else {
	        bRet = startFocusAtPoint(x, y);
	    }
	    return bRet;
	}

    private boolean startFocusAtPoint(int x, int y) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "startFocusAtPoint <----");
        boolean bRet = false;
        do {
            // A touch during capture focusing is refused, so it cannot replace the focus the
            // capture is waiting for.
            if (!isEnableFocus() || mState == STATE_FOCUSING_CAPTURE) {
                return bRet;
            }

            // A running focus is cancelled first. That also restores any temporary mode and clears
            // the face and touch flags before the new focus sets them again.
            cancelFocus(false);
            boolean bContinueFocusMode = mImp.isEnableTouchFocusMode();
            if (!bContinueFocusMode && x == 0 && y == 0) {
                break;
            }

            Integer preferFocusMode = null;
            mHandler.removeMessages(MSG_CANCEL_FOCUS);
            // Continuous mode is switched to VALUE_FOCUS_AUTO for the touch focus. The flag makes
            // resetFocusMode restore VALUE_FOCUS_CONTINUOUS_PICTURE later.
            if (bContinueFocusMode) {
                LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "startFocusAtPoint change mode: auto ");
                preferFocusMode = CameraSettings.VALUE_FOCUS_AUTO;
                mNeedResetFocusMode = true;
            }

            // The focus rect comes from the UI around the touch point and is then mapped to engine
            // areas by FocusImp.
            Rect rc = mUI.genFocusRect(x, y);
            if (mImp.startFocus(rc, preferFocusMode)) {
                // Setting this flag makes isEnableShowFace return false, so face rectangles stay
                // hidden until the state goes back to NONE.
                mbTouchFocusing = true;
                if (mFaceController != null) {
                    mFaceController.clearFaceRects();
                }
                mUI.setFocusPoint(x, y);
                setFocusState(STATE_FOCUSING);
                bRet = true;
            }
        } while(false);
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "startFocusAtPoint " + bRet + " ---->");
        return bRet;
    }

	/**
	 * This method is used to cancel focus.
	 * 
	 * @return true if cancel focus process, otherwise return false.
	 */
	public boolean cancelFocus(boolean bForce) {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "cancelFocus ...");
		// Returns false when nothing is running, or when capture focusing is running and the
		// cancel is not forced. Order matters: the timer is dropped, the engine is stopped and the
		// mode restored before NONE is set, and only then are the face and touch flags cleared.
		if (mState == STATE_NONE || (!bForce && mState == STATE_FOCUSING_CAPTURE)) {
			return false;
		}

		mHandler.removeMessages(MSG_CANCEL_FOCUS);
		mImp.cancelFocus();
		resetFocusMode();

		setFocusState(STATE_NONE);
		return true;
	}

    /**
	 * This method is used to cancel focus with delay.
	 * 
	 * @param delay
	 *            : delay time, millisecond.
	 * @return void
	 */
	public void cancelFocusDelay(int delay) {
		// Replaces any pending cancel, so only the latest delay applies.
		mHandler.removeMessages(MSG_CANCEL_FOCUS);
		mHandler.sendEmptyMessageDelayed(MSG_CANCEL_FOCUS, delay);
	}

	/**
	 * This method is used to prepare before capture image
	 * 
	 * @return true if prepare capture success, otherwise return false.
	 */
	public boolean prepareCapture() {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "prepareCapture ...");
		boolean bRet = false;
		if (isEnableFocus()) {
			mHandler.removeMessages(MSG_CANCEL_FOCUS);
			// Only a running focus is turned into capture focusing. That stops its FOCUSED result
			// from starting the 3-second auto-cancel and blocks a cancel that is not forced. From
			// NONE or FOCUSED this returns false.
			if (mState == STATE_FOCUSING || mState == STATE_FOCUSING_CAPTURE) {
				setFocusState(STATE_FOCUSING_CAPTURE);
				bRet = true;
			}
		}
		return bRet;
	}

    /**
	 * This method is used to set focus mode.
	 * 
	 * @param focusMode
	 *            : Focus mode value.
	 * @return always true.
	 */
	public boolean setFocusMode(int focusMode) {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "setFocusMode "
				+ focusMode + " ...");
		// bFocusArea is false, so the existing focus and metering areas stay as they are.
		return mImp.setFocusMode(focusMode, null, false);
	}

    public interface FocusStateCallback {
        public abstract void onChangingFocusState(int oldState, int curState);
    }

    public void setFocusStateCallback(FocusStateCallback cb) {
        mStateCallback = cb;
    }

    public void onChangeEngineParamter() {
        mImp.onChangeEngineParamter();
    }

    public void hideFocusView() {
        mUI.updateState(FocusController.STATE_NONE, false, true);
    }

    private boolean isEnableFocus() {
        boolean bRet = true;
        // KEY_CONFIG_FOCUS marks focus support. Without support the engine flag is not consulted.
        if (mConfigMgr != null
                && !mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_FOCUS).bSupported) {
            bRet =  false;
        } else {
            // With no ConfigMgr, the engine's need-focus flag alone decides.
            bRet = mImp.isNeedFocus();
        }
        return bRet;
    }

    private boolean isShutterSoundOn() {
        boolean bShutterSoundOn = true;
        if (mConfigMgr != null) {
            Object objShutterSoundOn = mConfigMgr
                    .getConfig(ConfigMgr.KEY_CONFIG_SHUTTER_SOUND).value;
            // Only a stored 0 turns the focus sound off; with no ConfigMgr the sound stays on.
            if ((Integer) objShutterSoundOn == 0) {
                bShutterSoundOn = false;
            }
        }

        return bShutterSoundOn;
    }

    private void resetFocusMode() {
        Integer preferMode = null;
        // Example: a touch in continuous-picture mode switched to auto, so the cancel restores
        // continuous-picture here. Otherwise the mode stays as it is and only the areas are
        // cleared.
        if (mNeedResetFocusMode) {
            preferMode = CameraSettings.VALUE_FOCUS_CONTINUOUS_PICTURE;
        }
        mImp.setFocusMode(preferMode, null, true);
        mNeedResetFocusMode = false;
    }

    private void setFocusState(int newState) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG +
                "setFocusState from " + mState + " to " + newState + " <----");
        // Setting the current state again triggers no UI update, sound or listener call.
        if (mState != newState) {
            int oldState = mState;
            mState = newState;
            onFocusStateChange(oldState, newState);
        }
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "setFocusState ---->");
    }

    private void onFocusStateChange(int oldState, int newState) {
        // In continuous focus mode a FOCUSED result plays no sound.
        boolean bContinueFocus = mImp.isContinueFocusMode();
        boolean bShowFocusUI = true;
        if (mbFocusOnFace) {
            bShowFocusUI = false;
        }

        // mState already equals newState here. While the focus is on a face the indicator is
        // hidden, so that only the face highlight shows.
        mUI.updateState(mState, mFocusSuccess, bShowFocusUI);
        if (newState == STATE_FOCUSED) {
            if (!bContinueFocus && isShutterSoundOn()) {
                mSoundPlayer.playSound(FOCUS_SOUND);
            }

            // The old timer is dropped before the new one is queued, so at most one cancel is ever
            // pending.
            mHandler.removeMessages(MSG_CANCEL_FOCUS);
            // Display focused state for only 3 seconds.
            if (oldState != STATE_FOCUSING_CAPTURE) {
                mHandler.sendEmptyMessageDelayed(MSG_CANCEL_FOCUS, CANCEL_DELAY_MILLIS);
            }
        } else if (newState == STATE_NONE) {
            // Clearing these flags shows faces again and makes the next default focus look for a
            // face afresh.
            mbFocusOnFace = false;
            mbTouchFocusing = false;
        }

        FocusStateCallback cb = mStateCallback;
        if (cb != null)  {
            mStateCallback.onChangingFocusState(oldState, newState);
        }
    }

    public void onChangeUILayout() {
        mUI.onChangeUILayout();
    }

    @Override
    public void onAutoFocus(boolean success) {
        // The result is stored before the state change so the UI can draw success or failure. A
        // failed focus still moves to FOCUSED.
        mFocusSuccess = success;
        setFocusState(STATE_FOCUSED);
    }

    @Override
    public void onAutoFocusMoving(boolean start) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_INFO, TAG + "onAutoFocusMoving " + start);
        // A movement start is not shown while faces are present. A stop is only passed on if its
        // start was shown, so the UI always gets start and stop in pairs.
        if (start) {
            boolean bHasFace = false;
            if (mFaceController != null) {
                bHasFace = mFaceController.hasFace();
            }
            if (!bHasFace) {
                mbMovingFocusing = start;
                mUI.onAutoFocusMoving(start);
            }
        } else if (mbMovingFocusing) {
            mbMovingFocusing = start;
            mUI.onAutoFocusMoving(start);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean bHandled = true;
        switch (msg.what) {
            case MSG_CANCEL_FOCUS:
            {
                LogUtils.LOG(LogUtils.LOG_LEVEL_INFO, TAG + "handleMessage MSG_CANCEL_FOCUS");
                cancelFocus(false);
                break;
            }
            default:
            {
                // Returning false lets the Handler pass messages it does not know to its own
                // handleMessage.
                bHandled = false;
                break;
            }
        }
        return bHandled;
    }

    @Override
    public boolean isEnableHighLight() {
        // FaceController calls both methods for every frame to decide how to draw face rectangles.
        return mbFocusOnFace;
    }

    @Override
    public boolean isEnableShowFace() {
        return !mbTouchFocusing;
    }

    public boolean isFocusingCapture() {
        return mState == STATE_FOCUSING_CAPTURE;
    }
}
