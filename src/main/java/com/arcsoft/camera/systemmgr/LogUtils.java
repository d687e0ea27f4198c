/*
 * Routes log messages to android.util.Log under a global tag and level. LOG prints only when the
 * message level is at or below the configured level. LOGV, LOGI and LOGE take their own tag and
 * ignore the level, gated only by ENABLE_ENGINE_LOG.
 */
package com.arcsoft.camera.systemmgr;

import android.util.Log;

public class LogUtils {
    public static String TAG = "ArcSoftCamera";
    private static boolean ENABLE_ENGINE_LOG = true;
    private static int mlogLevel = LogUtils.LOG_LEVEL_VERBOSE;

    /**
     * Changes the tag for every later LOG call across the process. Example: level LOG_LEVEL_INFO
     * (3) prints ERR, WARN and INFO but drops DBG and VERBOSE.
     */
    public static void setLogLevel(String Tag, int level) {
        TAG = Tag;
        mlogLevel = level;
    }

    public static void LOG(int level, String msg) {
        if (level <= mlogLevel) {
            switch (level) {
                // Level 0 always passes the filter but prints nothing.
                case LOG_LEVEL_NONE:
                    break;

                case LOG_LEVEL_ERR:
                    Log.e(TAG, msg);
                    break;

                case LOG_LEVEL_WARN:
                    Log.w(TAG, msg);
                    break;

                case LOG_LEVEL_INFO:
                    Log.i(TAG, msg);
                    break;

                case LOG_LEVEL_DBG:
                    Log.d(TAG, msg);
                    break;

                case LOG_LEVEL_VERBOSE:
                    Log.v(TAG, msg);
                    break;

                default:
                    break;
            }
        }
    }

    public static void LOGV(String tag, String msg) {
        if (ENABLE_ENGINE_LOG) {
            Log.v(tag, msg);
        }
    }

    public static void LOGI(String tag, String msg) {
        if (ENABLE_ENGINE_LOG) {
            Log.i(tag, msg);
        }
    }

    public static void LOGE(String tag, String msg) {
        if (ENABLE_ENGINE_LOG) {
            Log.e(tag, msg);
        }
    }

    /**
     * Lower numbers are more severe, which is why the filter compares with less-than-or-equal.
     */
    public static final int LOG_LEVEL_NONE = 0;
    public static final int LOG_LEVEL_ERR = 1;
    public static final int LOG_LEVEL_WARN = 2;
    public static final int LOG_LEVEL_INFO = 3;
    public static final int LOG_LEVEL_DBG = 4;
    public static final int LOG_LEVEL_VERBOSE = 5;
}
