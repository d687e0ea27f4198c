/*
 * Measures elapsed wall-clock milliseconds for logging, through null-tolerant static helpers
 * around a privately constructed timer. startTimeLog creates one with its start, part and current
 * marks all set to now. getTimeSpace returns the time since its previous call and moves the
 * current mark. getPartTimeSpace measures from the last updateLogTime or reset, and
 * getTotalTimeSpace and endTimeLog measure from the start.
 */
package com.arcsoft.camera.systemmgr;

public class LogTime {
    private final static String TAG = "LogTime ";
    private long mStartTime = 0, mPartTime = 0, mCurrentTime = 0;

    private LogTime() {
        reset();
    }

    private void reset() {
        mStartTime = System.currentTimeMillis();
        mPartTime = mStartTime;
        mCurrentTime = mStartTime;
    }

    private void updateLogTime() {
        mPartTime = mCurrentTime = System.currentTimeMillis();
    }

    /**
     * Example: a timer created at 1000 ms returns 200 when called at 1200 and 300 when called
     * again at 1500; getPartTimeSpace at 1500 would return 500, because reading does not move
     * mPartTime.
     */
    private long getCurrentTimeSpace() {
        long nSpace = 0;
        nSpace = mCurrentTime;
        mCurrentTime = System.currentTimeMillis();
        nSpace = mCurrentTime - nSpace;
        return nSpace;
    }

    private long getPartTimeSpace() {
        return (System.currentTimeMillis() - mPartTime);
    }

    private long getTotalTimeSpace() {
        return (System.currentTimeMillis() - mStartTime);
    }

    public static void resetTimeLog(LogTime logTime) {
        if (logTime != null) {
            logTime.reset();
        }
    }

    public static void updateLogTime(LogTime logTime) {
        if (logTime != null) {
            logTime.updateLogTime();
        }
    }

    /**
     * Like the other static wrappers, returns 0 or does nothing for a null timer.
     */
    public static long getTimeSpace(LogTime logTime) {
        long nSpace = 0;
        if (logTime != null) {
            nSpace = logTime.getCurrentTimeSpace();
        }
        return nSpace;
    }

    public static long getPartTimeSpace(LogTime logTime) {
        long nSpace = 0;
        if (logTime != null) {
            nSpace = logTime.getPartTimeSpace();
        }
        return nSpace;
    }

    public static long getTotalTimeSpace(LogTime logTime) {
        long nSpace = 0;
        if (logTime != null) {
            nSpace = logTime.getTotalTimeSpace();
        }
        return nSpace;
    }

    public static LogTime startTimeLog() {
        return new LogTime();
    }

    public static long endTimeLog(LogTime logTime) {
        return getTotalTimeSpace(logTime);
    }
}
