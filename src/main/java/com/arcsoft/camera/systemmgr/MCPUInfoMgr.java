package com.arcsoft.camera.systemmgr;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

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
                // Counts lines that begin with "processor". Returns at least 1.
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
                // Any line containing "neon" counts, not only a feature-flags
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

    // Reads all lines of /proc/cpuinfo
    public static String[] getCpuInfo() {
        String filename = "/proc/cpuinfo";
        // An IOException returns only the lines read so far, possibly none.
        // Callers also check each entry for null.
        ArrayList<String> lines = new ArrayList<String>();

        try {
            String line;
            FileReader fr = new FileReader(filename);
            BufferedReader reader = new BufferedReader(fr, 8192);

            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            reader.close();
        } catch (IOException e) {
        }
        return lines.toArray(new String[lines.size()]);
    }
}
