package com.arcsoft.show.photopicker;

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
        // Example: 3000 x 2000 with minSide 240 gives 8, as 2000/16 = 125 falls short. A shorter
        // side below minSide, or minSide of 0 or less, gives 1.
        while (minSide > 0 && shorter / (sample * 2) >= minSide) {
            sample *= 2;
        }
        return sample;
    }
}
