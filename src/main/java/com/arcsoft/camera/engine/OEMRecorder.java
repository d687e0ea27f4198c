/*
 * Acts as the non-native recorder backend that MRecorder drives through setProperties, openRecord,
 * startRecord, stopRecord, closeRecord, reset and release. Each returns an int status, and
 * MRecorder treats any non-zero value as failure. Its only state is the handle given at
 * construction. setProperties rejects null properties or a zero handle, and the record-control
 * methods log their entry and result code.
 */
package com.arcsoft.camera.engine;

import com.arcsoft.camera.engine.def.MRecorderProperties;
import com.arcsoft.camera.systemmgr.LogUtils;

public class OEMRecorder {

    private static final String TAG = "OEMRecorder ";

    /**
     * A zero handle here is what makes setProperties return -1.
     */
    private int mhAMCM = 0;

    public OEMRecorder(int hAMCM) {
        super();
        mhAMCM = hAMCM;
        // Calling reset here matches the reset MRecorder performs before reusing an existing
        // instance.
        reset();
    }

    /**
     * 打开录像文件
     * @param path 文件地址
     * @return 错误码，当前实现总是返回1
     */
    public int openRecord(String path) {
        LogUtils.LOGV(TAG, "openRecord <----");
        int err = 1;
        if (mhAMCM != 0) {
        }
        LogUtils.LOGV(TAG, "openRecord res=" + err + "---->");
        return err;
    }

    /**
     * 关闭录像文件
     * @return 错误码，当前实现总是返回1
     */
    public int closeRecord() {
        LogUtils.LOGV(TAG, "closeRecord <----");
        int err = 1;
        if (mhAMCM != 0) {
        }
        LogUtils.LOGV(TAG, "closeRecord res=" + err + "---->");
        return err;
    }

    /**
     * 启动录像
     * @return 错误码，当前实现总是返回1
     */
    public int startRecord() {
        LogUtils.LOGV(TAG, "startRecord <----");
        int err = 1;
        if (mhAMCM != 0) {
        }
        LogUtils.LOGV(TAG, "startRecord res=" + err + "---->");
        return err;
    }

    /**
     * 停止录像
     * @return 错误码，当前实现总是返回1
     */
    public int stopRecord() {
        LogUtils.LOGV(TAG, "stopRecord <----");
        int err = 1;
        if (mhAMCM != 0) {
        }
        LogUtils.LOGV(TAG, "stopRecord res=" + err + "---->");
        return err;
    }

    /**
     * 暂停录像
     * @return 错误码，当前实现总是返回1
     */
    public int pauseRecord() {
        int err = 1;
        if (mhAMCM != 0) {
        }
        return err;
    }

    /**
     * 恢复录像
     * @return 错误码，当前实现总是返回1
     */
    public int resumeRecord() {
        int err = 1;
        if (mhAMCM != 0) {
        }
        return err;
    }

    /**
     * 重置录像机
     * @return 总是为0
     */
    public int reset() {
        return 0;
    }

    /**
     * 释放录像机
     * @return 总是为0
     */
    public int release() {
        return 0;
    }

    /**
     * 设置录像属性
     * @param prop 录像属性
     * @return 成功返回0；prop为空或AMCM handle无效时返回-1
     */
    public int setProperties(MRecorderProperties prop) {
        int result = 0;
        if (prop == null || mhAMCM == 0) {
            result = -1;
        } else {
            // Only mSupportAudio is read from the properties, and only for logging.
            LogUtils.LOGV(TAG, "setProperties video with audio: " +
                            prop.mSupportAudio);
        }
        return result;
    }
}
