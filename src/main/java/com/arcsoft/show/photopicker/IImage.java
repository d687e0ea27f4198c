package com.arcsoft.show.photopicker;

import android.graphics.Bitmap;

/**
 * One picture of an {@link IImageList}: a MediaStore row or a bundled sample drawable.
 */
public interface IImage {
    /** MediaStore row id, or the drawable resource id for a sample. */
    long getId();

    /** File path of the picture; null for samples and for rows without one. */
    String getDataPath();

    /** Whether the picture can still be opened (its file exists, or it is a sample). */
    boolean isValid();

    /**
     * A small bitmap for grids and folder covers, decoded with a sample size and turned upright;
     * null when decoding fails or is cancelled through {@link BitmapManager}. Slow: call it off
     * the UI thread. The caller owns the bitmap.
     */
    Bitmap miniThumbBitmap();
}
