package com.arcsoft.camera.systemmgr;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MCPUInfoMgr {
    private final static String TAG = "MCPUInfoMgr ";
    private final static String TAG_NEON = "neon";

    /**
     * Read once when the class loads; later changes to the file are not seen.
     */
    private static String[] mCpuInfo = getCpuInfo();

    public static int getCpuCoreCount() {
        int iCount = 0;

        if (mCpuInfo != null) {
            for (int i = 0; i < mCpuInfo.length; i++) {
                // Counts lines that begin with "processor" among the first 20 lines only, so a
                // long file undercounts. Returns at least 1.
                if ((mCpuInfo[i] != null) && mCpuInfo[i].indexOf("processor") == 0) {
                    iCount++;
                }
            }
        }

        iCount = (iCount == 0) ? 1 : iCount;
        return iCount;
    }

    public static boolean isSupportNeon() {
        boolean bSupportNeon = false;

        if (mCpuInfo != null) {
            for (int i = 0; i < mCpuInfo.length; i++) {
                // Any of the first 20 lines containing "neon" counts, not only a feature-flags
                // line.
                if ((mCpuInfo[i] != null) && mCpuInfo[i].contains(TAG_NEON)) {
                    bSupportNeon = true;
                    break;
                }
            }
        }

        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "isSupportNeon " + bSupportNeon);

        return bSupportNeon;
    }

    // Reads at most the first 20 lines of /proc/cpuinfo
    public static String[] getCpuInfo() {
        String filename = "/proc/cpuinfo";
        // Unread slots stay null, and an IOException returns the array partly or wholly empty.
        // That is why callers check each entry for null.
        String[] arrayOfString = new String[20];

        try {
            String line;
            FileReader fr = new FileReader(filename);
            BufferedReader localBufferedReader = new BufferedReader(fr, 8192);

            int i = 0;
            while (i < 20 && ((line = localBufferedReader.readLine()) != null)) {
                arrayOfString[i] = line;
                i++;
            }
            localBufferedReader.close();
        } catch (IOException e) {
        }
        return arrayOfString;
    }
}
