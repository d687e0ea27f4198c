/*
 * Runs video recording through one open, start, stop and close interface, backed either by the
 * platform MediaRecorder or by an OEMRecorder, as chosen by mRecorderType. Callers fill the shared
 * MRecorderProperties returned by getProperties, then call openRecord, startRecord, stopRecord and
 * closeRecord in that order. For the native type, open hands the unlocked hardware camera to
 * MediaRecorder, and release reconnects it. A finished recording is reported through
 * IMRecorderCallback with MSG_RECORDING_VIDEO_READY, and native error and info events are
 * forwarded to the CameraEngine.
 */
package com.arcsoft.camera.engine;

import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;

import com.arcsoft.camera.engine.def.MRecorderProperties;
import com.arcsoft.camera.systemmgr.LogUtils;

import java.io.FileDescriptor;
import java.io.IOException;

public class MRecorder{

    /**
     * Values for mRecorderType; any value other than RECORDER_TYPE_NATIVE selects the OEMRecorder
     * path.
     */
    protected static final int RECORDER_TYPE_NATIVE = 0x00;
    protected static final int RECORDER_TYPE_ARCSOFT = 0x01;

    private static final String TAG = "MRecorder ";

    /**
     * 录像机回调接口
     * 当录像视频完成时，通过onCallback函数通知外部程序
     */
    public interface IMRecorderCallback
    {
        /**
         * 录像完成时action为EngineGlobalDefine.NotifyType.MSG_RECORDING_VIDEO_READY，buffer为null
         * userData为用户的userData
         * @param action 消息
         * @param buffer 与消息相关的数据
         * @param userData 存放用户信息的数据，由onCallback原样传出
         * @return 处理结果
         */
        public int onCallback(int action, Object buffer, int userData);
    }

    /**
     * Handle passed to each new OEMRecorder; a zero value makes OEMRecorder.setProperties return
     * -1, so the OEM path cannot open.
     */
    private int mhAMCM = 0;

    private CameraEngine mCamEngine = null;
    private OEMRecorder mArcRecorder = null;
    private MediaRecorder mNativeRecorder = null;
    private MRecorderProperties mProperties = null;
    private IMRecorderCallback mCallback = null;
    private int mUserData = 0;
    private int mRecorderType = RECORDER_TYPE_NATIVE;
    // Only for native recorder
    private boolean mbNativeRecorderRecording = false;

    /**
     * Installed only in startNativeRecorder and removed before stop, so engine callbacks arrive
     * only while recording.
     */
    private MediaRecorder.OnErrorListener mNativeErrorListener = new MediaRecorder.OnErrorListener() {
        public void onError(MediaRecorder mr, int what, int extra) {
            if (mCamEngine != null && mr != null) {
                mCamEngine.onError(what, extra);
            }
        }
    };

    private MediaRecorder.OnInfoListener mNativeInfoListener = new MediaRecorder.OnInfoListener() {
        public void onInfo(MediaRecorder mr, int what, int extra) {
            if (mCamEngine != null && mr != null) {
                mCamEngine.onInfo(what, extra);
            }
        }
    };
    /**
     * Set only after a successful startArcRecorder; releaseArcRecorder reads it to decide whether
     * to send the video-ready message.
     */
    boolean mbArcRecorderRecording = false;

    /**
     * 构造函数
     * @param hAMCM AMCM handle
     * @param camEngine 摄像头引擎对象
     */
    public MRecorder(int hAMCM, CameraEngine camEngine, IMRecorderCallback c, int userdata) {
        super();
        mhAMCM = hAMCM;
        mCamEngine = camEngine;
        // The same instance is returned by getProperties, so caller edits made before openRecord
        // are the ones applied.
        mProperties = new MRecorderProperties();
        mCallback = c;
        mUserData = userdata;
    }

    /**
     * 释放录像机
     */
    public void release() {
        // Both recorders are checked regardless of mRecorderType, so one opened before a setType
        // change is still freed.
        if (mNativeRecorder != null) {
            releaseNativeRecorder();
        }
        if (mArcRecorder != null) {
            releaseArcRecorder();
        }
    }

    /**
     * 获取视频属性
     * @return 视频属性结构体
     */
    public MRecorderProperties getProperties() {
        return mProperties;
    }

    /**
     * Takes effect on the next call, so changing it between openRecord and closeRecord sends the
     * close to the other recorder.
     */
    protected void setType(int type) {
        mRecorderType = type;
    }

    /**
     * 打开录像文件
     * @param path 文件地址
     * @return 成功返回0，失败（如指针为空等）返回非0值
     */
    public int openRecord(String path, FileDescriptor fd) {
        // Returns -1 if neither path nor fd is given or no hardware camera exists; the camera
        // check applies to both recorder types.
        if ((path == null && fd == null) ||
            mCamEngine == null || mCamEngine.getHardwareCamera() == null) {
            return -1;
        }
        if (mRecorderType == RECORDER_TYPE_NATIVE) {
            return openNativeRecorder(path, fd);
        } else {
            // The OEM path takes only the path, so a call with a null path and a valid fd passes
            // null here.
            return openArcRecorder(path);
        }
    }

    /**
     * 关闭录像文件
     * @return 成功返回0，否则返回非0值
     */
    public int closeRecord() {
        // For the native type, closing releases the recorder and reconnects the camera but sends
        // no video-ready message; only stopNativeRecorder sends it.
        return (mRecorderType == RECORDER_TYPE_NATIVE ?
                releaseNativeRecorder() : releaseArcRecorder());
    }

    /**
     * 启动录像
     * @return 成功返回0，否则返回非0值
     */
    public int startRecord() {
        return (mRecorderType == RECORDER_TYPE_NATIVE ?
                startNativeRecorder() : startArcRecorder());
    }

    /**
     * 停止录像
     * @return 成功返回0，否则返回非0值
     */
    public int stopRecord() {
        return (mRecorderType == RECORDER_TYPE_NATIVE ?
                stopNativeRecorder() : stopArcRecorder());
    }

    /**
     * Reuses an existing recorder after reset, applies mProperties, sets the output and prepares;
     * any failure leaves mNativeRecorder null and returns -1.
     */
    private int openNativeRecorder(String path, FileDescriptor fd) {
        LogUtils.LOGV(TAG, "openNativeRecorder <----");
        int res = -1;
        if (mNativeRecorder == null) {
            LogUtils.LOGV(TAG, "openNativeRecord: new MediaRecorder");
            mNativeRecorder = new MediaRecorder();
        } else {
            // Reset returns the recorder to its initial state so the source and profile setters
            // can be called again.
            mNativeRecorder.reset();
        }
        int ret = setNativeRecorderProperties(mProperties);
        if (ret != 0) {
            LogUtils.LOGE(TAG, "mNativeRecorder setProperties failed");
        } else {
            // When both a path and a descriptor are given, the path is used.
            if (path != null) {
                mNativeRecorder.setOutputFile(path);
            } else {
                mNativeRecorder.setOutputFile(fd);
            }
            res = initializeNativeRecorder();
        }
        // If prepare failed, initializeNativeRecorder has already released the recorder, and this
        // second call does nothing because the field is null.
        if (res != 0) {
            releaseNativeRecorder();
        }
        LogUtils.LOGV(TAG, "openNativeRecorder res=" + res + "---->");
        return res;
    }

    /**
     * Returns -1 without side effects if no recorder is open or one is already recording.
     */
    private int startNativeRecorder() {
        int result = -1;
        LogUtils.LOGV(TAG, "startNativeRecorder <----");
        if (mNativeRecorder != null) {
            if (mbNativeRecorderRecording) {
                LogUtils.LOGE(TAG, "startNativeRecorder already recording");
            } else {
                try {
                    // Listeners are attached before start so that errors raised during start
                    // already reach the engine.
                    mNativeRecorder.setOnErrorListener(mNativeErrorListener);
                    mNativeRecorder.setOnInfoListener(mNativeInfoListener);
                    mNativeRecorder.start();
                } catch (RuntimeException e) {
                    LogUtils.LOGE(TAG, "Could not start media recorder. ");
                    // After a failed start the recorder is released and the camera reconnected, so
                    // openRecord must be called again before another start.
                    mNativeRecorder.setOnErrorListener(null);
                    mNativeRecorder.setOnInfoListener(null);
                    releaseNativeRecorder();
                    return result;
                }
                mbNativeRecorderRecording = true;
                LogUtils.LOGV(TAG, "startNativeRecorder ---->");
                result = 0;
            }
        }
        return result;
    }

    private int stopNativeRecorder() {
        int result = -1;
        LogUtils.LOGV(TAG, "stopNativeRecorder <----");
        // When nothing is recording this returns -1 and sends no callback.
        if (mNativeRecorder != null && mbNativeRecorderRecording) {
            try {
                mNativeRecorder.setOnErrorListener(null);
                mNativeRecorder.setOnInfoListener(null);
                mNativeRecorder.stop();
                result = 0;
            } catch (RuntimeException e) {
                LogUtils.LOGE(TAG, "stop fail: " + e.getMessage());
                result = -1;
            }
            // The flag is cleared and video-ready is sent even when stop threw, so the callback
            // can arrive alongside a -1 result.
            mbNativeRecorderRecording = false;
            if (mCallback != null) {
                LogUtils.LOGV(TAG, "stopNativeRecorder send video ready msg");
                // video ready message
                mCallback.onCallback(EngineGlobalDefine.NotifyType.MSG_RECORDING_VIDEO_READY, null, mUserData);
            }
            LogUtils.LOGV(TAG, "stopNativeRecorder ---->");
        }
        return result;
    }

    /**
     * Returns -1 for null properties or a missing surface. The call order follows MediaRecorder's
     * state rules: camera, then sources, then setProfile, which sets the format and encoders, then
     * the limits and hints before prepare.
     */
    private int setNativeRecorderProperties(MRecorderProperties prop) {
        int result = -1;
        if (prop == null) {
            return result;
        }
        if (prop.mSurface == null) {
            LogUtils.LOGE(TAG, "setNativeRecorderProperties invalid properties.");
        } else {
            int camId = mCamEngine.getCurrentCameraId();
            MParameters params = mCamEngine.getMParameters();
            CamcorderProfile profile = CamcorderProfile.get(camId, prop.mProfileId);

            // The profile's frame rate is copied back into the properties and used as the camera
            // preview frame rate.
            prop.mVideoFrameRate = profile.videoFrameRate;

            params.setPreviewFrameRate(profile.videoFrameRate);
            mCamEngine.setParameters(params);

            // The camera must be unlocked before MediaRecorder can use it; releaseNativeRecorder
            // undoes this with reconnect.
            mCamEngine.getHardwareCamera().unlock();
            mNativeRecorder.setCamera(mCamEngine.getHardwareCamera());

            mNativeRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            LogUtils.LOGV(TAG, "SupportAudio = " + prop.mSupportAudio);

            // An audio source is set only when mVideoQuickMotion is 0; quick-motion recordings get
            // video only.
            if (mProperties.mVideoQuickMotion == 0) {
                mNativeRecorder.setAudioSource(getAudioSource());
            }

            mNativeRecorder.setProfile(profile);

            // Failures here are caught so the remaining setters and prepare still run.
            try {
                if (prop.mDurationLimit > 0) {
                    mNativeRecorder.setMaxDuration(prop.mDurationLimit);
                }
                if (prop.mSurface != null) {
                    mNativeRecorder.setPreviewDisplay(prop.mSurface);
                }
                if (prop.mMaxFileSize > 0) {
                    mNativeRecorder.setMaxFileSize(prop.mMaxFileSize);
                }
            } catch (RuntimeException e) {
                // Failures here are ignored; recording can still start
                // without the duration and file size limits.
            }
            mNativeRecorder.setOrientationHint(prop.mOrientation);
            if (mProperties.mVideoQuickMotion != 0) {
                // The capture rate is 1000 divided by mVideoQuickMotion; for example 500 gives a
                // capture rate of 2.0.
                mNativeRecorder.setCaptureRate(1000.0 / mProperties.mVideoQuickMotion);
            }
            result = 0;
        }
        return result;
    }

    /**
     * Returns 0 after prepare, or -1 after releasing the recorder when prepare throws IOException.
     */
    private int initializeNativeRecorder() {
        int result;
        try {
            mNativeRecorder.prepare();
            result = 0;
        } catch (IOException e) {
            LogUtils.LOGE(TAG, "NativeRecorder prepare failed ");
            releaseNativeRecorder();
            result = -1;
        }
        return result;
    }

    private int releaseNativeRecorder() {
        LogUtils.LOGV(TAG, "releaseNativeRecorder <----");
        int res = -1;
        if (mNativeRecorder != null) {
            // Reset before release stops any active session; nulling the field makes later native
            // calls return -1 until the next open.
            mNativeRecorder.reset();
            mNativeRecorder.release();
            mNativeRecorder = null;
            // take the camera back from the released recorder
            if (mCamEngine != null && mCamEngine.getHardwareCamera() != null) {
                try {
                    // Reconnect reclaims the camera lock given up by unlock in
                    // setNativeRecorderProperties; its failure is only printed and does not change
                    // the result.
                    mCamEngine.getHardwareCamera().reconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            res = 0;
        }
        LogUtils.LOGV(TAG, "releaseNativeRecorder res= " + res + " ---->");
        return res;
    }


    /**
     * Creates or resets the OEMRecorder, clears the recording flag, then applies properties and
     * opens the path; if either step returns non-zero, the recorder is released and nulled.
     */
    private int openArcRecorder(String path) {
        LogUtils.LOGV(TAG, "openArcRecord <----");
        int res = -1;

        if (mArcRecorder == null) {
            mArcRecorder = new OEMRecorder(mhAMCM);
        } else {
            mArcRecorder.reset();
        }
        mbArcRecorderRecording = false;

        int ret = mArcRecorder.setProperties(mProperties);
        if (ret != 0) {
            LogUtils.LOGE(TAG, "mArcRecorder setProperties failed");
        } else {
            ret = mArcRecorder.openRecord(path);
            if (ret != 0) {
                LogUtils.LOGE(TAG, "mArcRecorder openRecord failed");
            } else {
                res = 0;
            }
        }
        if (res != 0 && mArcRecorder != null) {
            mArcRecorder.release();
            mArcRecorder = null;
        }
        LogUtils.LOGV(TAG, "openArcRecord res= " + res + " ---->");
        return res;
    }

    /**
     * Returns closeRecord's result, or -1 when no recorder exists. Video-ready is sent only if a
     * start had succeeded and the close returned 0, and the flag is cleared in every case.
     */
    private int releaseArcRecorder() {
        int res = -1;
        if (mArcRecorder != null) {
            res = mArcRecorder.closeRecord();
            mArcRecorder.release();
            mArcRecorder = null;
        }
        if (mbArcRecorderRecording && res == 0 && mCallback != null) {
            LogUtils.LOGV(TAG, "releaseArcRecorder send video ready msg");
            // video ready message
            mCallback.onCallback(EngineGlobalDefine.NotifyType.MSG_RECORDING_VIDEO_READY, null, mUserData);
        }
        mbArcRecorderRecording = false;
        return res;
    }

    /**
     * A failed start discards the recorder, so openRecord must run again before retrying.
     */
    private int startArcRecorder() {
        int res = -1;
        if (mArcRecorder != null) {
            res = mArcRecorder.startRecord();
            if (res != 0) {
                mArcRecorder.release();
                mArcRecorder = null;
            }
        }
        if (res == 0) {
            mbArcRecorderRecording = true;
        }
        return res;
    }

    /**
     * The recording flag is left unchanged here, so closeRecord later sends the video-ready
     * message for the OEM path.
     */
    private int stopArcRecorder() {
        int res = -1;
        if (mArcRecorder != null) {
            res = mArcRecorder.stopRecord();
            if (res != 0) {
                mArcRecorder.release();
                mArcRecorder = null;
            }
        }
        return res;
    }

    /**
     * Uses CAMCORDER on SDK 9 and later except SDK 12, and MIC otherwise; for example, SDK 12
     * gives MIC and SDK 21 gives CAMCORDER.
     */
    private int getAudioSource() {
        int ret = MediaRecorder.AudioSource.MIC;
        if (android.os.Build.VERSION.SDK_INT >= 9
            && android.os.Build.VERSION.SDK_INT != 12) {
            ret = MediaRecorder.AudioSource.CAMCORDER;
        }
        return ret;
    }
}
