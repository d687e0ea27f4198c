package com.arcsoft.show.photopicker;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Small helpers shared by the picker classes.
 */
public class Util {
    private Util() {
    }

    /** Throws when a condition the picker relies on does not hold. */
    public static void Assert(boolean cond) {
        if (!cond) {
            throw new AssertionError();
        }
    }

    /**
     * Largest power of two that keeps the shorter side of a w x h picture at least minSide
     * pixels.
     */
    public static int computeSampleSize(int w, int h, int minSide) {
        int shorter = Math.min(w, h);
        int sample = 1;
        while (minSide > 0 && shorter / (sample * 2) >= minSide) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * Returns b turned clockwise by degrees; b itself when no turn is needed, otherwise a new
     * bitmap, b being recycled.
     */
    public static Bitmap rotate(Bitmap b, int degrees) {
        if (b == null || degrees % 360 == 0) {
            return b;
        }
        Matrix m = new Matrix();
        m.setRotate(degrees, b.getWidth() / 2f, b.getHeight() / 2f);
        try {
            Bitmap r = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
            if (r != b) {
                b.recycle();
            }
            return r;
        } catch (OutOfMemoryError e) {
            return b;
        }
    }
}
