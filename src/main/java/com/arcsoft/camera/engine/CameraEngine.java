/*
 * Wraps an Android Camera device in a state machine that opens, previews, captures, focuses,
 * zooms, suspends and resumes a camera, and reports results to app-level callbacks. An int
 * bitmask, mState, holds the current phase in its low 24 bits and the capture or record mode above
 * them. The lifecycle calls check that mask, call the device, then rewrite the mask. Picture,
 * recorder and face-adaptor events enter through onCallback, which posts them to a Handler on the
 * creating thread's looper (or the main looper), where handleEvent passes them to the registered
 * listeners. The expected order is initCameraInfo, create, open, switchMode, then startPreview
 * before capture or focus; suspend and resume close and reopen the device while keeping the mode
 * bits.
 */
package com.arcsoft.camera.engine;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import com.arcsoft.camera.engine.def.FacialAdaptor;
import com.arcsoft.camera.engine.def.MAreaMatrix;
import com.arcsoft.camera.engine.def.MCameraInfo;
import com.arcsoft.camera.engine.def.MFaceResult;
import com.arcsoft.camera.systemmgr.LogUtils;

import java.io.IOException;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CameraEngine {

    private static final String TAG = "CameraEngine ";
    /**
     * When true, every event is posted to mEventHandler and handled on its looper thread; when
     * false, onCallback runs handleEvent directly on the calling thread.
     */
    private static boolean EnableMessageQueue = true;
    private static final int WAITING_TIME_NS = 100000000; // 100ms 
    private static final int CAPTURE_TIME_MS = 10000;     // 10s
    
    public static final int MAIN_SENSOR_ID = 0;
    public static enum MODE {
        UNKNOWN,
        CAMERA,
        CAMCORDER,
        ARCCAMCORDER
    };

    // state flags kept in mState
    private static final int IDEL          = 0x00000001;  // camera opened
    private static final int STOP_PREVIEW  = 0x00000002;  // preview stopped
    private static final int START_PREVIEW = 0x00000004;  // preview running
    private static final int CAPTURE       = 0x00000008;  // picture being taken
    private static final int CLOSE         = 0x00000080;  // camera closed
    private static final int AUTO_FOCUS    = 0x00001000;  // auto focus in progress
    /**
     * The mode flags sit at bits 24 and 27, outside the low 24 bits that hold phase flags; the
     * mask 0xfff0000 used below keeps them while clearing the phase, and 0xffffff clears them
     * while keeping the phase.
     */
    private static final int FF_CAPTURE    = 0x01000000;  // capture mode
    private static final int FF_RECORD     = 0x08000000;  // record mode
    
    /**
     * Local aliases of the engine-wide message ids; these are the what values posted to
     * EventHandler and switched on in handleEvent.
     */
    private static final int MSG_CAPTURE_RAW_DATA_READY = EngineGlobalDefine.NotifyType.MSG_CAPTURE_RAW_DATA_READY;
    
    private static final int MSG_CAPTURE_JPG_DATA_READY = EngineGlobalDefine.NotifyType.MSG_CAPTURE_JPG_DATA_READY;
    
    /**
     * Handled synchronously in onCallback to wake a waiting close, before the message is also
     * queued.
     */
    private static final int MSG_CAPTURE_DATA_ARRIVE = EngineGlobalDefine.NotifyType.MSG_CAPTURE_DATA_ARRIVE;
    
    private static final int MSG_RECORDING_VIDEO_READY = EngineGlobalDefine.NotifyType.MSG_RECORDING_VIDEO_READY;
    
    private static final int MSG_CAPTURE_POSTVIEW = EngineGlobalDefine.NotifyType.MSG_POSTVIEW_FRAME_READY;
    
    private static final int MSG_FACE_DETECTION = EngineGlobalDefine.NotifyType.MSG_FACE_TRACKING_RESULT;
    
    /**
     * MSG_ERROR and MSG_INFO have no case of their own in handleEvent, so they reach the default
     * branch and onNotify with an Integer in obj.
     */
    private static final int MSG_ERROR = EngineGlobalDefine.NotifyType.MSG_MEDIA_RECORDER_EVENT_ERROR;
    
    private static final int MSG_INFO = EngineGlobalDefine.NotifyType.MSG_MEDIA_RECORDER_EVENT_INFO;
    
    private static final int MSG_INFO_MAX_DURATION_REACHED = EngineGlobalDefine.NotifyInfo.MEDIA_INFO_MEDIA_RECORDER_MAX_DURATION;
    
    private static final int MSG_INFO_MAX_FILESIZE_REACHED = EngineGlobalDefine.NotifyInfo.MEDIA_INFO_MEDIA_RECORDER_MAX_FILESIZE;
    
    /**
     * Handle passed to create; when nonzero, create builds mRecorder. destroy sets it back to
     * zero.
     */
    private int mhAMCMEX = 0;
    private int mCamNum = -1; // the number of camera device, valid after initCameraInfo    
    private int mCamId = -1;  // the currentId
    private NotifyCallback mcbNotify = null;
    private OnZoomChangeListener mcbSmoothZoom = null;
    /**
     * Opaque value echoed back as the third argument of every onNotify call.
     */
    private int mNotifyUserData = 0;
    private ShutterCallback mcbShutter = null;
    private PictureCallback mcbJpeg = null;
    private PictureCallback mcbRaw = null;
    private PostViewCallback mcbPostview = null;
    private AutoFocusCallback mcbAutoFocus = null;
    private AutoFocusMoveCallback mcbAutoFocusMove = null;
    private FaceDetectionCallback mcbFaceDetection = null;
    private EventHandler mEventHandler = null;
    private Camera mCameraDevice = null;
    /**
     * Cached view of the device settings; setParameters pushes changes to the device and then
     * refreshes this cache from it.
     */
    private MParameters mParamters = new MParameters();
    /**
     * Shared with FacialAdaptor; onOpenCamera sets its mirror flag from the camera facing, and
     * setDisplayOrientation sets its rotation.
     */
    private MAreaMatrix mAreaMatrix = new MAreaMatrix();
    private MCameraInfo[] mCamInfo;
    private FacialAdaptor mFacialAdaptor = null;
    private MRecorder mRecorder = null;
    private MODE mCurrentCameraMode = MODE.UNKNOWN;
    /**
     * Bitmask of the flags above: the low 24 bits are the current phase, and bits 24 and 27 are
     * the capture or record mode.
     */
    private int mState = 0;

    /**
     * True only while close is blocked waiting for picture data; it tells onCallback to signal
     * mCondition.
     */
    private volatile boolean mbSync = false;
    /**
     * Cleared by startCapture and set by onCallback when MSG_CAPTURE_DATA_ARRIVE comes, under
     * mLock; close loops on it.
     */
    private volatile boolean mbDataReady = false;
    private final Lock  mLock  = new ReentrantLock();
    private final Condition mCondition = mLock.newCondition();
    
    /**
     * Wall-clock ms when takePicture was issued; close measures its CAPTURE_TIME_MS wait budget
     * from this value.
     */
    private long mCaptureStartTime = 0;
    /**
     * When true, create returns before building MRecorder, so the UI runs without a camera.
     */
    private boolean bDebugCameraNotUsed = false;
    
    /**
     * Binds event delivery to the constructing thread's looper, falling back to the main looper;
     * with neither, mEventHandler stays null and queued events are dropped. It then builds the
     * FacialAdaptor with a callback that routes its events into onCallback and merges its need for
     * preview frames with the caller's.
     */
    public CameraEngine() {
        if (EnableMessageQueue) {
		Looper myLooper;
		myLooper = Looper.myLooper();
		if (myLooper == null) {
			myLooper = Looper.getMainLooper();
			if (myLooper == null) {
				mEventHandler = null;
			} else {
				mEventHandler = new EventHandler(this, myLooper);
			}
		} else {
			mEventHandler = new EventHandler(this, myLooper);
		}
        }
        FacialAdaptor.IFacialAdaptorCallback cbAdaptor = new FacialAdaptor.IFacialAdaptorCallback() {
            @Override
            public synchronized int onCallback(int nMessage, Object msgObj, int nNotify) {
                return CameraEngine.this.onCallback(nMessage, msgObj, nNotify);
            }

            @Override
            public synchronized int enablePreviewCallback(boolean enable, PreviewCallback callback) {
                // Mirrors the outer enablePreviewCallback from the adaptor side: frames stay on
                // while either the adaptor or the local callback is set. For example, if the
                // adaptor disables while a local callback exists, mode becomes true and frames
                // keep flowing.
                mFacialAdaptorPreviewCallback = enable ? callback : null;
                boolean mode = enable;
                if (mode == false)
                {
                    if (mLocalPreviewCallback != null) {
                        mode = true;
                    } else {
                        mode = false;
                    }
                }
                else {
                    mode = true;
                }
                return setPreviewCallback(mode, true);
            }
        };
        mFacialAdaptor = new FacialAdaptor(mAreaMatrix, cbAdaptor);
    }
    
    public MParameters getMParameters() {
        return mParamters;
    }

    public MAreaMatrix getMAreaMatix() {
        return mAreaMatrix;
    }

    /**
     * Runs on the handler's looper, or inline when the queue is disabled, and dispatches one event
     * to the matching listener; it always returns 0.
     */
    private int handleEvent(int nMessageId, Object msgObj, int nNotify) {
        switch (nMessageId) {
        case MSG_CAPTURE_RAW_DATA_READY:
            if (mcbRaw != null) {
                mcbRaw.onPictureTaken((byte[]) msgObj);
            }
            break;
        case MSG_CAPTURE_JPG_DATA_READY:
            LogUtils.LOGV(TAG, "handleEvent MSG_CAPTURE_JPG_DATA_READY <---");
            if (mcbJpeg != null) {
            mcbJpeg.onPictureTaken((byte[]) msgObj);
            }
            // After takePicture the Android camera stops its preview, so a pure capture state
            // becomes FF_CAPTURE|STOP_PREVIEW and the caller must startPreview again. For example,
            // 0x01000008 becomes 0x01000002.
            if (mState == (FF_CAPTURE | CAPTURE)) {
                mState = (mState & 0xfff0000) | FF_CAPTURE | STOP_PREVIEW;
            }
            // Any other state with CAPTURE set keeps its other bits and loses only CAPTURE.
            mState &= ~(CAPTURE);
            LogUtils.LOGV(TAG, "handleEvent MSG_CAPTURE_JPG_DATA_READY state = " + mState + " --->");
            break;
        case MSG_RECORDING_VIDEO_READY:
            if (mcbNotify != null) {
                mcbNotify.onNotify(nMessageId, null, mNotifyUserData);
            }
            break;
        case MSG_CAPTURE_POSTVIEW:
            mcbPostview.onPostView(null);
            break;
        case MSG_FACE_DETECTION:
            if (mcbFaceDetection != null) {
                mcbFaceDetection.onFaceDetection((MFaceResult) msgObj);
            }
            break;
        default:
            if (mcbNotify != null) {
                // obj must be an Integer or null here because of the cast; MSG_ERROR and MSG_INFO
                // carry an Integer code.
                mcbNotify.onNotify(nMessageId, (Integer)msgObj, mNotifyUserData);
            }
            break;
        }

        return 0;
    }
    
    /**
     * Fills mCamInfo with the facing and sensor orientation of each camera. It must run before
     * open, since onOpenCamera reads the entry for mCamId. Below API 9 it assumes one back camera
     * whose orientation is 0 in landscape or 90 in portrait.
     */
    public int initCameraInfo(boolean bLandscape) {
        LogUtils.LOGV(TAG, "initCameraInfo <----");
        mCamNum = 1;
        if (Build.VERSION.SDK_INT >= 9) {
            mCamNum = Camera.getNumberOfCameras();
        }
        mCamInfo = new MCameraInfo[mCamNum];
        for (int nNum = 0; nNum < mCamNum; nNum++) {
            mCamInfo[nNum] = new MCameraInfo();
            if (Build.VERSION.SDK_INT >= 9) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(nNum, info);
                mCamInfo[nNum].facing  = info.facing;
                mCamInfo[nNum].orientation = info.orientation;
            } else {
                mCamInfo[nNum].facing = Camera.CameraInfo.CAMERA_FACING_BACK;
                if (bLandscape) {
                    mCamInfo[nNum].orientation = 0;
                } else {
                    mCamInfo[nNum].orientation = 90;
                }
            }
        }
        LogUtils.LOGV(TAG, "initCameraInfo ---->");
        return 0;
    }
    
    /**
     * Stores the handle and, when it is nonzero, builds MRecorder with a callback that feeds
     * recorder events into onCallback. switchMode to either camcorder mode uses this recorder.
     * Always returns 0.
     */
    public int create(int hAMCMEX) {
        LogUtils.LOGV(TAG, "create <----");
        int res = 0;
        mhAMCMEX = hAMCMEX;
        if(0 != mhAMCMEX) {
            if(true == bDebugCameraNotUsed){
                LogUtils.LOGV(TAG, "create only for debug not launch camera sensor, for UI debug ---->");
                return res;
            }
            
            MRecorder.IMRecorderCallback irc = new MRecorder.IMRecorderCallback() {
                @Override
                public int onCallback(int nMessage, Object msgObj, int nNotify) {
                    return CameraEngine.this.onCallback(nMessage, msgObj, nNotify);
                }
            };
            this.mRecorder = new MRecorder(mhAMCMEX, this, irc, 0);
        }
        LogUtils.LOGV(TAG, "create ---->");
        return res;
    }
    
    /**
     * Single entry point for picture, recorder and face-adaptor events; it may be called from any
     * thread.
     */
    public int onCallback(int nMessage, Object msgObj, int nNotify) {
    	int res = 0;
        if (nMessage == MSG_CAPTURE_DATA_ARRIVE) {
            // The data-arrival flag is set under mLock, so close, waiting on mCondition, cannot
            // miss the signal between its check and its await.
            mLock.lock();
            mbDataReady = true;
            if (mbSync) {
                LogUtils.LOGI(TAG, "changedStateByEnvent MSG_CAPTURE_DATA_ARRIVE set signal");
                mCondition.signal();
            }
            mLock.unlock();
        }
        if (EnableMessageQueue) {
            if (mEventHandler != null) {
                // arg1 carries nNotify, and EventHandler hands what, obj and arg1 back to
                // handleEvent on its looper thread. In this path the return value is 0.
                Message m = mEventHandler.obtainMessage(nMessage, nNotify, 0, msgObj);
                mEventHandler.sendMessage(m);
            }
        } else {
            res = handleEvent(nMessage, msgObj, nNotify);
        }
        return res;
    }

    /**
     * Releases the recorder and zeroes the handle; the camera device itself is left for close to
     * release.
     */
    public void destroy() {
        LogUtils.LOGV(TAG, "destroy <----");
        if (this.mRecorder != null) {
            this.mRecorder.release();
            this.mRecorder = null;
        }
        this.mhAMCMEX = 0;
        LogUtils.LOGV(TAG, "destroy ---->");
    }
    
    public int getNumOfCameras() {
        return mCamNum;
    }
    
    public int getCurrentCameraId() {
        return mCamId;
    }
    
    public Camera getHardwareCamera() {
        return mCameraDevice;
    }
    
    public MRecorder getRecorder() {
        return mRecorder;
    }
    
    /**
     * Returns null for any id outside 0..mCamNum-1. Because mCamNum starts at -1, this includes
     * every id asked for before initCameraInfo has run.
     */
    public MCameraInfo getCameraInfo(int id) {
        MCameraInfo retInfo = null;
        int num = getNumOfCameras();
        if (id < num && id >= 0) {
            retInfo = mCamInfo[id];
        } else {
            LogUtils.LOGV(TAG, "!!! Invalid camera id.");
            retInfo = null;
        }
        return retInfo;
    }
    
    /**
     * Switches the engine state between capture and record mode.
     */
    public int switchMode(MODE newMode) {

        LogUtils.LOGV(TAG, "SwitchMode mState= " + mState +" mode= " + newMode + " curmode= "+ mCurrentCameraMode +" <-----");
    	int res = 0;
        // Returns 0 for a valid mode, including when it equals the current one, and 1 for UNKNOWN.
        if (newMode != MODE.UNKNOWN) {
             if(mCurrentCameraMode == newMode){
                 return res;
             }

            /// recorder-------------------->
            if (newMode == MODE.CAMCORDER) {
                // STATE_RECORD
                mState = (mState & 0xffffff) | FF_RECORD;
                // mRecorder is built only by create with a nonzero handle, so both camcorder modes
                // need create first. The 0xffffff mask drops both mode bits before the new one is
                // set; for example, 0x01000004 (capture, previewing) becomes 0x08000004.
                mRecorder.setType(MRecorder.RECORDER_TYPE_NATIVE);
            } else if (newMode == MODE.ARCCAMCORDER) {
                // STATE_RECORD
                mState = (mState & 0xffffff) | FF_RECORD;
                mRecorder.setType(MRecorder.RECORDER_TYPE_ARCSOFT);
            } else {
                // STATE_CAPTURE
                mState = (mState & 0xffffff) | FF_CAPTURE;
            }
            // Records the new mode before it is passed on as the camera-mode parameter.
            mCurrentCameraMode = newMode;
            // Only the native CAMCORDER mode sets camera-mode to 1; ARCCAMCORDER and CAMERA send
            // 0. setParameters pushes the value to the device only if the parameter object reports
            // a change, and restarts preview when needed.
            mParamters.set("camera-mode", (mCurrentCameraMode == MODE.CAMCORDER) ? 1: 0);
            setParameters(mParamters);
            LogUtils.LOGV(TAG, "SwitchMode "+ mState+" ----->");
            return res;

        } else {
            LogUtils.LOGE(TAG, "switchMode unknown mode.");
            res = 1;
        }
        return res;
    }
    
    /**
     * Opens camId unless a device is already held, in which case it returns 0 and changes nothing.
     * A new id clears the phase flags but keeps the mode bits, which also makes onOpenCamera load
     * the new camera's default parameters.
     */
    public int open(int camId) {
        int res = 0;

        LogUtils.LOGV(TAG, "open  " + mState + " <----"); 
        do{
            if (mCameraDevice != null) {
                break;
            }
            if (camId != mCamId) {
                //reset state flags, keep the mode
                mState = (mState & (0xfff0000)) | 0;
                mCamId = camId;
                LogUtils.LOGV(TAG, "change camera number");
            }
            // A failing Camera.open throws out of this method, leaving mCamId updated and IDEL
            // unset.
            mCameraDevice = Build.VERSION.SDK_INT >= 9 ? Camera.open(mCamId) : Camera.open();
            res = onOpenCamera();
            // IDEL is or-ed in, so after a close the state still carries CLOSE until resume or
            // startPreview rewrites it.
            mState |= IDEL;
            LogUtils.LOGV(TAG, " open camera" );
        } while(false);

        LogUtils.LOGV(TAG, "open  " + mState + " res="+ res+" ---->");
        return res;
    }

    /**
     * Stops preview if it is running or waits for a pending picture, then releases the device and
     * leaves only the mode bits plus CLOSE. Returns 1 if already closed; with no device open it
     * returns 0 and leaves mState as it is.
     */
    public int close() {
        int res = 0;

        LogUtils.LOGV(TAG, "close  " + mState + " <----");

        do{
            if ((mState & CLOSE) != 0) {
                LogUtils.LOGE(TAG, "can't not power off again!");
                res = 1;
                break;
            }

            if (mCameraDevice != null) {
                //need to stop preview
                if ((mState & START_PREVIEW) != 0) {
                    stopPreview();
                } else if ((FF_CAPTURE | CAPTURE) == mState) {
                    // This branch needs an exact match: a capture is in flight and takePicture has
                    // already stopped preview. Waiting here lets the JPEG arrive before the device
                    // is released.
                    LogUtils.LOGV(TAG, "PowerOff waiting for captured callback <---");
                    try {
                        // Waits only if the 10 s capture budget has not run out. Each awaitNanos
                        // lasts up to 100 ms, and the loop gives up once more than CAPTURE_TIME_MS
                        // has passed since startCapture; for example, closing 9.5 s after
                        // takePicture allows about five more waits.
                        if ((System.currentTimeMillis()-mCaptureStartTime) < CAPTURE_TIME_MS) {
                            mLock.lock();
                            mbSync = true;
                            LogUtils.LOGV(TAG, "start time = "+ System.currentTimeMillis() + " <-----");
                            int i = 0;
                            while (!mbDataReady) {
                                mCondition.awaitNanos(WAITING_TIME_NS);
                                // Logs about once a second, on every tenth 100 ms wait.
                                if (i % 10 == 0) {
                                    LogUtils.LOGV(TAG, "time= "+ System.currentTimeMillis() + ", space= " + (System.currentTimeMillis() - mCaptureStartTime));
                                }
                                i++;
                                if ((System.currentTimeMillis()-mCaptureStartTime) > CAPTURE_TIME_MS) {
                                    LogUtils.LOGE(TAG, " the capture data is lost!!!");
                                    break;
                                }
                            }
                            LogUtils.LOGV(TAG, "end time ="+ System.currentTimeMillis()+" ----->");
                            // mbSync is cleared before unlocking, so later arrivals no longer
                            // signal.
                            mbSync = false;
                            mLock.unlock();
                        } 
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    LogUtils.LOGV(TAG, "PowerOff waiting for captured callback --->");
                } else if ((FF_RECORD | CAPTURE) == mState) {
                    LogUtils.LOGV(TAG, "TODO close when recording");
                }
                // Passing false for bRemmberState keeps mEnablePreviewCallback, so the next open
                // restores frame delivery.
                setPreviewCallback(false, false);
                mCameraDevice.release();
                mCameraDevice = null;
                // Mode bits are kept so resume can pick the state to restore.
                mState = (mState & (0xfff0000)) | CLOSE;
            }

            LogUtils.LOGV(TAG, "close  " +  mState + " res="+ res+" ---->");

        }while(false);

        return res;
    }
    
    /**
     * Snapshots the device's current parameters into mParamters, then closes. It needs an open
     * device, since it reads that device's parameters first. Always returns 0.
     */
    public int suspend () {
        int res = 0;
        LogUtils.LOGV(TAG, "suspend  " + mState + " <----");
        mParamters.updateCameraParams(mCameraDevice.getParameters(), false);
        close();
        LogUtils.LOGV(TAG, "suspend  " + mState + " res="+ res+" ---->");
        return res;
    }
    
    /**
     * Reopens mCamId only when the last close succeeded (CLOSE set); otherwise it returns 0
     * without action. Because the id is unchanged, open keeps the flags and onOpenCamera skips
     * reloading the defaults.
     */
    public int resume(boolean bRemainState) {
        int res = 0;
    
        LogUtils.LOGV(TAG, "resume  " + mState + " bRemainState " +bRemainState + " <----"); 
        do{
                    
            if ((mState & CLOSE) == 0) {
                LogUtils.LOGE(TAG, "resume not suspend, just return");
                res = 0;
                break;
            }

        res = open(mCamId);

        // With bRemainState, the parameters cached by suspend are marked dirty and pushed to the
        // reopened device.
        if (bRemainState) {
            //reset parameter
            LogUtils.LOGV(TAG, "reset parameter");
            mParamters.setDirtyFlag(MParameters.DIRTY_FLAG_BASIC);
            setParameters(mParamters);
        }

        // Ends with preview stopped in the previous mode, so the caller must startPreview; the
        // return value is open's result.
        if((mState & FF_RECORD) != 0){
            mState = FF_RECORD | STOP_PREVIEW; // reset to preview stopped state
        }else{
            mState = FF_CAPTURE | STOP_PREVIEW; // reset to preview stopped state
        }

        LogUtils.LOGV(TAG, "resume  " + mState + " res="+res+" ---->");
     }while(false);

    return res;
                    
  }


    /**
     * Registers the caller's preview callback; preview frames stay enabled
     * while either this callback or the face detection one is set.
     */
    public synchronized int enablePreviewCallback(boolean enable, PreviewCallback callback) {
        // Turning the local callback off keeps frames on while the face adaptor still wants them;
        // for example, enable=false with an adaptor callback set gives mode true.
        mLocalPreviewCallback = enable ? callback : null;
        boolean mode = enable;
        if (mode == false)
        {
            if (mFacialAdaptorPreviewCallback != null) {
                mode = true;
            } else {
                mode = false;
            }
        }
        else {
            mode = true;
        }
        return setPreviewCallback(mode, true);
    }

    /**
     * @param mode    true to receive preview frames, false to stop them
     * @param bRemmberState    whether to keep mode for later preview restarts
     */
    private int setPreviewCallback(boolean mode, boolean bRemmberState) {
        int res = 0;

        LogUtils.LOGV(TAG, " setPreviewCallback " + mode + " bRemmberState " +bRemmberState+" <---");       
        // With no device this returns 1 and leaves the remembered state unchanged.
        if (mCameraDevice == null) {
            LogUtils.LOGE(TAG, "setPreviewCallback failed mCameraDevice == null");
            return 1;
        }

        if (mode) {

            // Reinstalls the callback only when the preview size differs from the size it was last
            // set up for, so repeated enables at one size reuse the queued buffers.
            Camera.Parameters cp = mCameraDevice.getParameters();
            Camera.Size  size = cp.getPreviewSize();

            if(sLastPreviewCallbackWidth != size.width ||
                    sLastPreviewCallbackHeight!= size.height){
                sLastPreviewCallbackWidth = size.width;
                sLastPreviewCallbackHeight = size.height;

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                    int bufNum = 3;
                    for(int i = 0; i < bufNum; i++){
                        // Each buffer holds one 12-bit-per-pixel frame of width*height*3/2 bytes;
                        // for example, 640x480 gives 460800 bytes. Three are queued, and
                        // mPreviewCallback returns each one to the camera after use.
                        byte[] buf = new byte[size.width * size.height * 3 / 2];
                        mCameraDevice.addCallbackBuffer(buf);
                    }

                    mCameraDevice.setPreviewCallbackWithBuffer(mPreviewCallback);

                }else{
                    mCameraDevice.setPreviewCallback(mPreviewCallback);
                }
                LogUtils.LOGV(TAG, "setPreviewCallback enable size " + size.width + "x" + size.height);
            }

        } else {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                mCameraDevice.setPreviewCallbackWithBuffer(null);
            }else{
                mCameraDevice.setPreviewCallback(null);
            }
            // Zeroing the last size forces the next enable to allocate fresh buffers and reinstall
            // the callback.
            sLastPreviewCallbackWidth = 0;
            sLastPreviewCallbackHeight = 0;
            LogUtils.LOGV(TAG, "setPreviewCallback disable");
        }

        // Only caller-driven changes are remembered. Internal stops from stopPreview and close
        // pass false, so startPreview and onOpenCamera can restore the caller's choice.
        if(bRemmberState){
            mEnablePreviewCallback = mode;
        }

        LogUtils.LOGV(TAG, " setPreviewCallback ---->");

        return res;
    }
    
    /**
     * Attaches a SurfaceHolder to the open device and does nothing with no device or a null
     * holder. An IOException is only printed, and the method still returns 0.
     */
    public int setPreviewDisplay(SurfaceHolder  holder) {
        int res = 0;
        LogUtils.LOGV(TAG, "setPreviewDisplay <----");
        try{
            if (mCameraDevice != null && holder != null) {
                mCameraDevice.setPreviewDisplay(holder);
                LogUtils.LOGV(TAG, " setPreviewDisplay holder!");
            }
        }catch(IOException e){
            e.printStackTrace();
        }
        LogUtils.LOGV(TAG, "setPreviewDisplay res="+res+"---->");
        return res;
    }
    
    /**
     * Returns 1 only when the device throws IOException; a null texture or no device gives 0
     * without action.
     */
    public int setPreviewTexture(SurfaceTexture texture) {
        int res = 0;
        try{
            if (mCameraDevice != null && texture != null) {
                mCameraDevice.setPreviewTexture(texture);
            }
            LogUtils.LOGV(TAG, " enablePreviewTexture!");
        }catch(IOException e){
            e.printStackTrace();
            res = 1;
        }
        return res;
    }
    
    public int setNotifyCallback(NotifyCallback cb, int nNotify) {
        mcbNotify = cb;
        mNotifyUserData = nNotify;
        return 0;
    }
    
    /**
     * Stores cb even when there is no device, but then returns 1. The engine's listener is
     * installed on the current device only, so a device from a later open does not get it until
     * this is called again.
     */
    public int setSmoothZoomCallback(OnZoomChangeListener cb) {
        int res = 0;
        mcbSmoothZoom = cb;
        if (mCameraDevice != null) {
            mCameraDevice.setZoomChangeListener(mZoomChangeListener);
        } else {
            res = 1;
            LogUtils.LOGE(TAG, "setSmoothZoomCallback when mCameraDevice = null");
        }

        return res;
    }
    
    /**
     * Pushes settings to the device only when something changed, then re-reads the device so the
     * cache reflects the values it accepted. Returns 1 only for a null param.
     */
    public int setParameters(MParameters param) {
        LogUtils.LOGV(TAG, "setParameters <----");
        int res = 0;
        do {
            if (param == null) {
                res = 1;
                break;
            }
            if (mCameraDevice != null && param.isCameraParamsChanged()) {
                // If preview is running and a preview-affecting setting changed, preview is
                // stopped, the settings applied, then preview restarted; startPreview also
                // reapplies face detection and the preview callback.
                boolean bState = (mState & START_PREVIEW) != 0;
                if (bState && param.isPreviewParamsChanged()) {
                    LogUtils.LOGV(TAG, "isPreviewParamsChanged true stop preview");
                        stopPreview();
                }
                // A rejected parameter set is printed and ignored; the change flags are still
                // cleared and the cache is refreshed from what the device holds.
                try{
                    mCameraDevice.setParameters(param.getCameraParams());
                }catch(Exception e) {
                    e.printStackTrace();
                    }
                if (bState && param.isPreviewParamsChanged()) {
                    LogUtils.LOGV(TAG, "isPreviewParamsChanged true start preview");
                        startPreview();
                }
                param.setPreviewParamsChanged(false);
                param.setCameraParamsChanged(false);
                param.updateCameraParams(mCameraDevice.getParameters(), true);
            }

            LogUtils.LOGV(TAG, "setParameters res: " + res + " ---->");
        } while (false);

        return res;
    }
    
    public int setMode(MODE engineMode) {
        int res = 1;
        LogUtils.LOGV(TAG, "setMode <----");
        switchMode(engineMode);
        LogUtils.LOGV(TAG, "setMode res="+ res+ "---->");
        return res;
    }
    
    /**
     * Refused with 1 unless one of IDEL, STOP_PREVIEW, CAPTURE or bit 0x10 is set; the phase flags
     * are then replaced by START_PREVIEW, keeping the mode. With no device the state is left as it
     * was and 0 is returned.
     */
    public int startPreview() {
        int res = 0;

        LogUtils.LOGV(TAG, "startPreview mFlag " + mState + " <----");
        do {
            if ((mState & IDEL) == 0 && (mState & STOP_PREVIEW) == 0
                    && (mState & 0x10) == 0 && (mState & CAPTURE) == 0) {
                LogUtils.LOGE(TAG, "startPreview bad state");
                res = 1;
                break;
            }
            if (mCameraDevice != null) {
                LogUtils.LOGV(TAG, "startpreview");
                mCameraDevice.startPreview();
                mState = (mState & (0xfff0000)) | START_PREVIEW;
                // Passing false reapplies the remembered face-detection and frame settings to the
                // running preview without overwriting them.
                setFaceDetection (mEnableFaceDetection, false);
                setPreviewCallback(mEnablePreviewCallback, false);
            }
            LogUtils.LOGV(TAG, "startPreview " + mState + " ---->");
        } while (false);
        return res;
    }

    /**
     * Returns 1 unless START_PREVIEW is set. It detaches frame delivery and face detection before
     * the device stops, leaving STOP_PREVIEW plus the mode.
     */
    public int stopPreview() {
        int res = 0;
        LogUtils.LOGV(TAG, "stopPreview  " + mState + " <----");

        do{
            if ((mState & START_PREVIEW) == 0) {
                LogUtils.LOGE(TAG, "stopPreview bad state");
                res = 1;
                break;
            }
            if( mCameraDevice != null) {
                setPreviewCallback(false, false);
                setFaceDetection(false, false);
                mCameraDevice.stopPreview();
                LogUtils.LOGV(TAG, "stopPreview!");
                mState = (mState & (0xfff0000)) | STOP_PREVIEW;
            }
            LogUtils.LOGV(TAG, "stopPreview " + mState + " ---->");
        }while(false);
        return res;
    }

    /**
     * Stores the four callbacks even when refused. It requires exactly FF_CAPTURE|START_PREVIEW,
     * so capture is refused in record mode or while auto focus is pending. Only the shutter and
     * JPEG slots go to takePicture, and the JPEG arrives through mPictureCallback and handleEvent.
     * Returns 0 on success, 1 otherwise.
     */
    public int startCapture(ShutterCallback cbShutter, PictureCallback cbRaw, PictureCallback cbJpeg, PostViewCallback cbPostview) {
        int res = 1;
        LogUtils.LOGV(TAG, "startCapture  " + mState + " <----");

        mcbShutter = cbShutter;
        mcbRaw = cbRaw;
        mcbJpeg = cbJpeg;
        mcbPostview = cbPostview;
        do{
            if ((FF_CAPTURE | START_PREVIEW) != mState) {
                LogUtils.LOGE(TAG, "startCapture bad state");
                break;
            }
            if (mCameraDevice != null) {
                mCaptureStartTime = System.currentTimeMillis();
                // Cleared before takePicture so that close waits for this picture's data, not an
                // earlier one.
                mbDataReady = false;
                mCameraDevice.takePicture(mcbShutter == null ? null : mShutterCallback, null, 
                        null, mPictureCallback);
                mState = FF_CAPTURE | CAPTURE;
                res = 0;
                LogUtils.LOGV(TAG, "startCapture  " + mState + " ---->");
            }
        } while(false);
        return res;
    }

    /**
     * Both this and cancelCapture return 1 without touching the device.
     */
    public int stopCapture() {
        return 1;
    }

    public int cancelCapture() {
        return 1;
    }
    
    /**
     * Accepted only in exactly FF_CAPTURE|START_PREVIEW or FF_RECORD|START_PREVIEW, so a second
     * call while AUTO_FOCUS is set is refused. The callback is stored before the check.
     */
    public int autoFocus(AutoFocusCallback cb) {
        LogUtils.LOGV(TAG, "autoFocus   " + mState + "  <----");
        int res = 1;
        mcbAutoFocus = cb;
        do{
            if (((FF_CAPTURE | START_PREVIEW) != mState) && ((FF_RECORD | START_PREVIEW) != mState)) {
                LogUtils.LOGE(TAG, "startCapture bad state");
                res = 1;
                break;
            }
            if (mCameraDevice != null) {
                mCameraDevice.autoFocus(mAutoFocusCallback);
                res = 0;
                // AUTO_FOCUS marks a pending focus; mAutoFocusCallback clears it and forwards the
                // result.
                mState = (mState & (0xfff0000)) | AUTO_FOCUS | START_PREVIEW;
            }
            LogUtils.LOGV(TAG, "autoFocus  " + mState + "  ---->");
        } while (false);
        return res;
    }

    /**
     * Drops the callback and clears AUTO_FOCUS, so a result arriving later fails the flag test in
     * mAutoFocusCallback and is not forwarded.
     */
    public int cancelAutoFocus() {
        LogUtils.LOGV(TAG, "cancelAutoFocus mCameraDevice = " + mCameraDevice + " <----");
        int res = 1;
        mcbAutoFocus = null;
        if(mCameraDevice != null) {
            mCameraDevice.cancelAutoFocus();
            res = 0;
            mState &= ~AUTO_FOCUS;
        }
        LogUtils.LOGV(TAG, "cancelAutoFocus ---->");
        return res;
    }

    /**
     * nStep goes straight to Camera.startSmoothZoom; progress reaches the listener set by
     * setSmoothZoomCallback.
     */
    public int startSmoothZoom(int nStep) {
        int res = 1;
        if (mCameraDevice != null) {
            LogUtils.LOGV(TAG, "startSmoothZoom = " + nStep);
            mCameraDevice.startSmoothZoom(nStep);
            res = 0;
        }
        return res;
    }

    public int stopSmoothZoom() {
        int res = 1;
        if (mCameraDevice != null) {
            LogUtils.LOGV(TAG, "stopSmoothZoom ");
            mCameraDevice.stopSmoothZoom();
            res = 0;
        }
        return res;
    }
    
    /**
     * Applies the same rotation to mAreaMatrix, which is shared with the face adaptor, keeping it
     * in step with the display.
     */
    public int setDisplayOrientation(int nDegree) {
        int res = 1;
        if (mCameraDevice != null)
        {
            mAreaMatrix.setOrientation(nDegree);
            mCameraDevice.setDisplayOrientation(nDegree);
            res = 0;
        }               
        return res;
    }
    
    /**
     * Posts MSG_ERROR with the MediaRecorder what code as an Integer obj and extra as arg1;
     * handleEvent's default branch gives it to onNotify.
     */
    public void onError(int what, int extra) {
    	LogUtils.LOGV(TAG, "onError what=" + what +" extra=" + extra);
        Message msg = new Message();
        msg.what = MSG_ERROR;
        msg.obj = what;
        msg.arg1 = extra;
        mEventHandler.sendMessage(msg);
    }

    /**
     * Only the max-duration and max-filesize infos are forwarded, translated to the engine's info
     * codes; other values are dropped.
     */
    public void onInfo(int what, int extra) {
    	LogUtils.LOGV(TAG, "onInfo what=" + what +" extra=" + extra);
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            Message msg = new Message();
            msg.what = MSG_INFO;
            msg.obj = MSG_INFO_MAX_DURATION_REACHED;
            msg.arg1 = extra;
            mEventHandler.sendMessage(msg);
        } else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            Message msg = new Message();
            msg.what = MSG_INFO;
            msg.obj = MSG_INFO_MAX_FILESIZE_REACHED;
            msg.arg1 = extra;
            mEventHandler.sendMessage(msg);
        }
    }
    
    /**
     * Prepares a freshly opened device. It sets mirroring for front cameras, and loads defaults
     * into mParamters when no phase flag is set, as on a first open or a camera change. It then
     * resets face-detection state, drops queued face results, rebinds the adaptor, and reinstalls
     * the focus-move and preview callbacks on the new Camera object.
     */
    private int onOpenCamera() {
        int res = 0;
        MCameraInfo info = getCameraInfo(mCamId);
        mAreaMatrix.setMirror(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
        // After close, CLOSE stays in the low bits, so reopening the same id keeps the cached
        // parameters; for example, 0x01000080 gives 0x80 here.
        if ((mState&0xffffff) == 0) {
            // take the default parameters of the newly opened camera
            mParamters.setCameraParams(mCameraDevice.getParameters(), mCamId);
        }
        mIsFaceDetecting = false;
        if (mEventHandler != null) {
            mEventHandler.removeMessages(MSG_FACE_DETECTION);
        }
        mFacialAdaptor.setCamera(mCameraDevice, mCamId);
        setAutoFocusMoveCallbackToHal();
        // keep the preview callback status
        setPreviewCallback(mEnablePreviewCallback, false);
        
        return res;
    }

    /**
     * Enables or disables face detection; the setting is applied while preview is running.
     */
    public void enableFaceDetection(boolean enable) {
        setFaceDetection(enable, true);
    }

    /**
     * Starts or stops detection only on a real change of mIsFaceDetecting and only while
     * START_PREVIEW is set; otherwise it just records the wish. Pending MSG_FACE_DETECTION
     * messages are removed on both transitions, so results from the old run are not delivered.
     * Always returns 0.
     */
    private int setFaceDetection(boolean enable, boolean bRemmberState) {
    	LogUtils.LOGV(TAG, "setFaceDetection enable="+enable+" keep= "+bRemmberState+" mIsFaceDetecting " + mIsFaceDetecting+" <----");
        do {
            if(bRemmberState){
                mEnableFaceDetection = enable;
            }

            if((mState & START_PREVIEW) == 0){
                break; //only do face ctrl after preview started.
            }

            if(enable && !mIsFaceDetecting){
                mFacialAdaptor.startFaceDetection();
                if(mEventHandler != null) {
                    mEventHandler.removeMessages(MSG_FACE_DETECTION);
                }
                mIsFaceDetecting = true;
                LogUtils.LOGV(TAG, "setFaceDetection " + "startFaceDetection");
            }else if((!enable) && mIsFaceDetecting){
                mFacialAdaptor.stopFaceDetection();
                if(mEventHandler != null) {
                    mEventHandler.removeMessages(MSG_FACE_DETECTION);
                }
                mIsFaceDetecting = false;
                LogUtils.LOGV(TAG, "setFaceDetection " + "stopFaceDetection");
            }
        } while (false);
        LogUtils.LOGV(TAG, "setFaceDetection mEnableFaceDetection " + mEnableFaceDetection + " mIsFaceDetecting " + mIsFaceDetecting + " ---->");
        return 0;
    }

    /**
     * Does a read-modify-write of the device parameters, then refreshes the cache; nothing happens
     * below API 14 or when the lock is unsupported. setAutoWhiteBalanceLock below works the same
     * way.
     */
    public void setAutoExposureLock(boolean b) {
        if (mCameraDevice != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Camera.Parameters cp = mCameraDevice.getParameters();
            if (cp.isAutoExposureLockSupported()) {
                cp.setAutoExposureLock(b);
                mCameraDevice.setParameters(cp);
                mParamters.updateCameraParams(mCameraDevice.getParameters(), false);
            }
        }
    }

    public void setAutoWhiteBalanceLock(boolean b) {
        if (mCameraDevice != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Camera.Parameters cp = mCameraDevice.getParameters();
            if (cp.isAutoWhiteBalanceLockSupported()) {
                cp.setAutoWhiteBalanceLock(b);
                mCameraDevice.setParameters(cp);
                mParamters.updateCameraParams(mCameraDevice.getParameters(), false);
            }
        }
    }

    /**
     * Stores cb and registers a wrapper with the device; onOpenCamera registers it again for each
     * new device.
     */
    public synchronized void setAutoFocusMoveCallback(AutoFocusMoveCallback cb) {
        mcbAutoFocusMove = cb;
        setAutoFocusMoveCallbackToHal();
    }
    
    private void setAutoFocusMoveCallbackToHal() {
        if (mCameraDevice != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The wrapper reads mcbAutoFocusMove on each event, so a later change of cb takes
            // effect through the already registered wrapper.
            Camera.AutoFocusMoveCallback callback =  new Camera.AutoFocusMoveCallback() {

                @Override
                public synchronized void onAutoFocusMoving(boolean start, Camera camera) {
                    AutoFocusMoveCallback cb = mcbAutoFocusMove;
                    if (cb != null) {
                        cb.onAutoFocusMoving(start);
                    }
                }
            };
            mCameraDevice.setAutoFocusMoveCallback(callback);
        }
    }

    public synchronized void setFaceDetectionCallback(FaceDetectionCallback cb) {
        mcbFaceDetection = cb;
    }
    
    /**
     * Delivers queued events on its looper's thread to handleEvent, with arg1 passed as nNotify.
     */
    private class EventHandler extends Handler {

        private CameraEngine mCamera;

        public EventHandler(CameraEngine c, Looper looper) {
            super(looper);
            mCamera = c;
        }

        @Override
        public void handleMessage(Message msg) {
            if (mCamera != null) {
                mCamera.handleEvent(msg.what, msg.obj, msg.arg1);
            }
        }
    }

    /**
     * Registered with takePicture only when the caller passed a shutter callback.
     */
    private final Camera.ShutterCallback mShutterCallback = new Camera.ShutterCallback() {

        @Override
        public void onShutter() {
            if (mcbShutter != null) {
                mcbShutter.onShutter();
            }
        }
    };
    
    /**
     * Signals data arrival first, which wakes a waiting close, then queues the JPEG bytes for
     * handleEvent.
     */
    private final Camera.PictureCallback  mPictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            onCallback(MSG_CAPTURE_DATA_ARRIVE, null, 0);
            onCallback(MSG_CAPTURE_JPG_DATA_READY, data, 0);
        }
    };
    
    /**
     * Forwards only while AUTO_FOCUS is set and clears it first, so each accepted autoFocus call
     * yields at most one result.
     */
    private final Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if ((mState & AUTO_FOCUS) != 0) {
                mState &= ~AUTO_FOCUS;
                if (mcbAutoFocus != null) {
                    mcbAutoFocus.onAutoFocus(success);
                }
            }
        }
    };

    /**
     * Forwards smooth-zoom progress to the listener stored by setSmoothZoomCallback.
     */
    private final Camera.OnZoomChangeListener mZoomChangeListener = new Camera.OnZoomChangeListener() {
        @Override
        public void onZoomChange(int zoomValue, boolean stopped, Camera camera) {
            if (mcbSmoothZoom != null) {
                mcbSmoothZoom.onZoomChange(zoomValue, stopped);
            }
        }
    };

    /**
     * The caller's remembered choice for frame delivery, reapplied by startPreview and
     * onOpenCamera.
     */
    private boolean mEnablePreviewCallback = false;
    private PreviewCallback mLocalPreviewCallback = null;
    private PreviewCallback mFacialAdaptorPreviewCallback = null;
    /**
     * Passes each frame, with the current preview size, to both consumers, then returns the buffer
     * to the camera's queue so delivery keeps cycling through the queued buffers.
     */
    private Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        @Override
        public synchronized void onPreviewFrame(byte[] data, Camera camera) {
            if ((null != mCameraDevice)
                    && ((mFacialAdaptorPreviewCallback != null)
                            || (mLocalPreviewCallback != null))) {
                Camera.Parameters cp = camera.getParameters();
                Camera.Size  size = cp.getPreviewSize();

                if (mLocalPreviewCallback != null) {
                    mLocalPreviewCallback.onPreviewFrame(data, size.width, size.height);
                }
                if (mFacialAdaptorPreviewCallback != null) {
                    mFacialAdaptorPreviewCallback.onPreviewFrame(data, size.width, size.height);
                }

                camera.addCallbackBuffer(data);
            }
        }
    };

    /**
     * Preview size the callback buffers were last allocated for; 0 means none are installed.
     */
    private int sLastPreviewCallbackWidth = 0;
    private int sLastPreviewCallbackHeight = 0;
    /**
     * mIsFaceDetecting is what the adaptor is actually doing; mEnableFaceDetection is what the
     * caller asked for.
     */
    private boolean mIsFaceDetecting = false;
    private boolean mEnableFaceDetection = false;

    public static interface ShutterCallback {
        void onShutter();
    }
    
    public static interface PictureCallback {
        void onPictureTaken(byte[] rawData);
    }

    /**
     * obj is null for MSG_RECORDING_VIDEO_READY and an Integer code for the default cases; nNotify
     * is the value given to setNotifyCallback.
     */
    public static interface NotifyCallback {
        void onNotify(int nMessageId, Object obj, int nNotify);
    }

    /**
     * data is one preview frame of dataWidth by dataHeigth pixels; the buffer goes back to the
     * camera after the call returns, so it should not be kept.
     */
    public static interface PreviewCallback {
        void onPreviewFrame(byte[] data, int dataWidth, int dataHeigth);
    }
    
    public static interface PostViewCallback {
        void onPostView(Object Postviewpic);
    }
    
    public static interface AutoFocusCallback {
        void onAutoFocus(boolean success);
    }
    
    public static interface OnZoomChangeListener {
        void onZoomChange(int zoomValue, boolean stopped);
    }
    
    public static interface AutoFocusMoveCallback {
        void onAutoFocusMoving(boolean start);
    }
    public static interface FaceDetectionCallback {
        void onFaceDetection(MFaceResult faceArray);
    }
}
