package com.arcsoft.camera.systemmgr;

import android.util.DisplayMetrics;

/**
 * Scales UI sizes given in pixels of the reference layout (720x1280 at 320 dpi, see
 * ArcCamera.initScreenSize) to the real screen. scaleInit must run before any other method;
 * until then every size scales to 0.
 */
public class ScaleUtils {
    private static int sScreenWidth = 0;
    private static int sScreenHeight = 0;
    private static int sDensityDpi = DisplayMetrics.DENSITY_DEFAULT;
    private static int sRefWidth = 1;
    private static int sRefHeight = 1;

    /**
     * refDpi is not stored: only scaleFactor depends on density, and it works from the 160 dpi
     * baseline the platform scales drawables by.
     */
    public static void scaleInit(int scrW, int scrH, int dpi, int refW, int refH, int refDpi) {
        // Screen sizes are not checked; 0 makes every scaled size 0.
        sScreenWidth = scrW;
        sScreenHeight = scrH;
        // A dpi of 0 or less falls back to 160, and a reference size of 0 or less to 1, so no
        // method divides by zero.
        sDensityDpi = dpi > 0 ? dpi : DisplayMetrics.DENSITY_DEFAULT;
        sRefWidth = refW > 0 ? refW : 1;
        sRefHeight = refH > 0 ? refH : 1;
    }

    /**
     * Scales a horizontal (or square) size by the width ratio; the result is truncated, so 90 on a
     * 1080 wide screen gives 135 and 1 on a 480 wide screen gives 0.
     */
    public static int scale(int n) {
        // Multiplying first keeps precision: 90 * 1080 / 720 = 135, where 1080 / 720 alone would
        // truncate to 1.
        return n * sScreenWidth / sRefWidth;
    }

    /**
     * Scales a vertical size by the height ratio, truncated like scale.
     */
    public static int scaleY(int n) {
        return n * sScreenHeight / sRefHeight;
    }

    /**
     * Factor for a bitmap already loaded from resources, which the platform has scaled by
     * dpi / 160: it undoes that scaling and applies the width ratio. A 21 pixel mdpi bitmap is
     * loaded at 63 pixels on a 480 dpi, 1080 wide screen; 63 * 0.5 = 31.5, and ZoomSeekbar's
     * doubling gives 63 = scale(42), the 320 dpi reference size.
     */
    public static float scaleFactor() {
        return ((float) sScreenWidth / sRefWidth) * DisplayMetrics.DENSITY_DEFAULT / sDensityDpi;
    }
}
