package com.arcsoft.show.photopicker;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * One of the bundled sample pictures; its id is the drawable resource id.
 */
public class SampleImage implements IImage {
    private final Context mContext;
    private final int mResId;

    public SampleImage(SampleImageList container, Context context, int resId) {
        mContext = context;
        mResId = resId;
    }

    public long getId() {
        return mResId;
    }

    /** Samples have no file. */
    public String getDataPath() {
        return null;
    }

    /**
     * Always valid: a bundled resource has no file to lose.
     */
    public boolean isValid() {
        return true;
    }

    /**
     * Same minimum side as BaseImage thumbnails, so samples and photos decode to similar sizes.
     */
    public Bitmap miniThumbBitmap() {
        return BitmapManager.instance().decodeResource(mContext.getResources(), mResId,
                BaseImage.THUMBNAIL_MIN_SIDE);
    }
}
