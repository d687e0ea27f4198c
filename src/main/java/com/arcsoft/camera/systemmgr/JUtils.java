/*
 * Static helpers for the camera: external storage checks and free space, unique file names, file
 * existence and deletion, screen orientation, a battery snapshot, click debouncing, point copying
 * and text writing. Storage status goes from hasStorage through checkFsWritable to
 * getSDCardAvailableSize. That method returns a byte count or the negative codes -1 or -2, which
 * isExternSdcardUnmounted and other callers compare against.
 */
package com.arcsoft.camera.systemmgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.Surface;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class JUtils {
    /**
     * Debounce window in milliseconds used by isEnableClick.
     */
    public static final int TIME_INTERNAL = 800;
    private static String TAG = "JUtils ";
    /**
     * Negative codes from getSDCardAvailableSize, kept below zero so they never equal a real byte
     * count.
     */
    public static int MRESULT_SDCARD_NOT_EXIST = -1;
    public static int MRESULT_SDCARD_CHECK_EXCEPTION = -2;


    public static final Object getDeviceBattery(Context context) {
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_LOW);
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // A null receiver registers nothing and just returns the last sticky battery-changed
        // intent.
        Intent battery = context.registerReceiver(null, batteryFilter);
        BatteryMgr.BatteryInfo batteryInfo = new BatteryMgr.BatteryInfo();
        // Missing extras default to 0 here, unlike BatteryMgr's -1.
        batteryInfo.states = battery.getIntExtra("status", 0);
        batteryInfo.level = battery.getIntExtra("level", 0);
        return batteryInfo;
    }

    /**
     * Mounted gives true, or the writable check when write access is required. Mounted read-only
     * gives true only when write access is not required. Any other state gives false.
     */
    public static boolean hasStorage(boolean requireWriteAccess) {
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            if (requireWriteAccess) {
                return checkFsWritable();
            } else {
                return true;
            }
        } else if (!requireWriteAccess && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        } else {
            return false;
        }

    }

    public static boolean isFileExist(String filePath) {
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        boolean result = false;
        if (file.exists()) {
            result = true;
        }
        return result;
    }

    public static void deleteFile(String filePath) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "deleteFile : " + filePath + " <----");
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
                LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "deleteFile : " + filePath + " OK ");
            }
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "deleteFile ---->");
        }
    }

    private static boolean checkFsWritable() {
        // Creates DCIM/Camera if it is missing as a side effect; the storage counts as writable
        // only when that folder then exists and can be written.
        String directoryName = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";
        File directory = new File(directoryName);
        directory.mkdirs();
        if (!directory.isDirectory()) {
            return false;
        }
        if (!directory.canWrite()) {
            return false;
        }
        return true;
    }

    /**
     * Returns free bytes, -1 when hasStorage fails, or -2 on any exception. Casting the block size
     * to long keeps the product from overflowing int: 1,000,000 blocks × 4096 = 4,096,000,000
     * bytes.
     */
    public static long getSDCardAvailableSize(boolean requireWriteAccess) {
        long lAvailableSize = 0;
        try {
            if (!JUtils.hasStorage(requireWriteAccess)) {
                lAvailableSize = MRESULT_SDCARD_NOT_EXIST;
            } else {
                String storageDirectory = Environment.getExternalStorageDirectory().toString();
                StatFs stat = new StatFs(storageDirectory);
                lAvailableSize = stat.getAvailableBlocks() * ((long) stat.getBlockSize());
            }
        } catch (Exception e) {
            lAvailableSize = MRESULT_SDCARD_CHECK_EXCEPTION;

        }
        return lAvailableSize;
    }

    /**
     * Builds prefix plus a timestamp to the second plus suffix, and path is concatenated directly,
     * so it must end with a separator. If that file exists, _1, _2 and so on are tried until a
     * free name is found, which separates shots taken in the same second.
     */
    public static String makeFileName(String path, String prefix, String suffix) {
        long dateTaken = System.currentTimeMillis();
        String filename = prefix + DateFormat.format("yyyyMMddkkmmss", dateTaken).toString();
        int index = 0;
        String file = path + filename + suffix;
        File classFile = new java.io.File(file);
        while (true) {
            if (classFile.exists()) {
                ++index;
                file = path + filename + "_" + (index) + suffix;
                classFile = new java.io.File(file);
            } else {
                break;
            }
        }

        return file;
    }

    public static void addDirectory(String path) {
        File dir = new File(path);
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * true when the size is -1 or -2; any real size, including 0 bytes free, counts as mounted.
     */
    public static boolean isExternSdcardUnmounted(boolean requireWriteAccess) {
        boolean ret = true;
        long lSize = getSDCardAvailableSize(requireWriteAccess);
        if (MRESULT_SDCARD_NOT_EXIST != lSize
                && MRESULT_SDCARD_CHECK_EXCEPTION != lSize) {
            ret = false;
        }
        return ret;
    }

    public static int getLongPressTime() {
        return ViewConfiguration.getLongPressTimeout();
    }


    public static void startAnimation(Context context, ImageView view, int nAnimId) {
        if (nAnimId != 0 && view != null) {
            Animation anim = AnimationUtils.loadAnimation(context, nAnimId);
            // Fill-after keeps the view at the animation's last frame; an id of 0 or a null view
            // does nothing.
            anim.setFillAfter(true);
            view.startAnimation(anim);
        }
    }

    /**
     * Converts Surface.ROTATION_* to degrees; an unrecognised value gives 0.
     */
    public static int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        return 0;
    }


    public static int getCurrentOrientation(Context context) {
        int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        // A null or non-Activity context logs an error and returns SCREEN_ORIENTATION_UNSPECIFIED.
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            orientation = activity.getRequestedOrientation();
        } else {
            LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, TAG + "getCurrentOrientation parameters error.");
        }
        return orientation;
    }

    public static void setOrientation(Context context, int orientation) {
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.setRequestedOrientation(orientation);
        } else {
            LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, TAG + "setOrientation parameters error.");
        }
    }

    public static void setOrientationBySensor(Context context) {
        int orientation;
        // FULL_SENSOR exists from Gingerbread (API 9) on; older systems fall back to SENSOR.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
        } else {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        }
        setOrientation(context, orientation);
    }

    /**
     * Copies coordinates into the existing Point objects. It returns false for null arrays or
     * unequal lengths. On the first null element it also returns false, with the earlier elements
     * already overwritten.
     */
    public static boolean copyPoints(Point[] dest, Point[] src) {
        boolean result = false;
        if (dest != null && src != null && dest.length == src.length) {
            for (int i = 0; i < dest.length; i++) {
                if (dest[i] != null && src[i] != null) {
                    dest[i].set(src[i].x, src[i].y);
                } else {
                    return result;
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * A lastClickTime of 0 means no earlier click and returns true. Otherwise the result is false
     * while less than 800 ms of uptime have passed. Example: last 10000 and now 10500 gives 10800
     * > 10500, so false; at now 10900 it is true. The do/while(false) only provides a block that
     * can be exited with break.
     */
    public static boolean isEnableClick(long lastClickTime) {
        long curTime;
        boolean bRes;
        bRes = true;
        curTime = lastClickTime;
        do {
            if (curTime == 0L)
                break;
            if (curTime + TIME_INTERNAL > SystemClock.uptimeMillis())
                bRes = false;
        } while (false);
        SystemClock.uptimeMillis();
        return bRes;
    }

    /**
     * Maps 0 to 0, 1 to 270, 2 to 180 and 3 to 90, the reverse direction of getDisplayRotation for
     * 1 and 3; any other value gives 0.
     */
    public static int getDegreeByOrientation(int orientation) {
        int rotation = 0;
        switch (orientation) {
            case 0:
                rotation = 0;
                break;
            case 1:
                rotation = 270;
                break;
            case 2:
                rotation = 180;
                break;
            case 3:
                rotation = 90;
                break;
            default:
                break;
        }
        return rotation;
    }

    public static void writeStringToFile(String path, String result) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "writeStringToFile <----");
        try {
            File outp = new File(path);
            BufferedWriter bufWriter;
            // FileWriter without the append flag replaces any existing content of the file.
            bufWriter = new BufferedWriter(new FileWriter(outp));
            bufWriter.write(result);
            bufWriter.close();


        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "writeStringToFile ---->");
    }

    public static boolean isVideoFile(String filePath) {
        String extend;
        // The check is case-sensitive and includes the dot, so ".MP4" returns false. A path with
        // no '.' makes lastIndexOf return -1, and substring then throws
        // StringIndexOutOfBoundsException.
        extend = filePath.substring(filePath.lastIndexOf('.'));
        return extend.equals(".3gp") || extend.equals(".mp4");
    }

}
