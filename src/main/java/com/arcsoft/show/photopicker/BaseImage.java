package com.arcsoft.show.photopicker;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

import com.arcsoft.camera.systemmgr.BitmapUtils;

import java.io.File;

/**
 * A picture backed by a MediaStore row of a {@link BaseImageList}; its thumbnail is decoded from
 * the file itself.
 */
public abstract class BaseImage implements IImage {
    /** Shorter side, in pixels, that thumbnails are decoded to at least. */
    public static final int THUMBNAIL_MIN_SIDE = 256;

    protected final BaseImageList mContainer;
    protected final long mId;
    /** Position in the container's cursor when this object was made. */
    protected final int mIndex;
    protected final String mDataPath;

    protected BaseImage(BaseImageList container, ContentResolver cr, long id, int index, Uri uri,
            String dataPath, String mimeType, long dateTaken, String title) {
        mContainer = container;
        mId = id;
        // Fixed at creation; the container clears its cache whenever its cursor is made again, so
        // images of an older cursor are not handed out.
        mIndex = index;
        mDataPath = dataPath;
    }

    public long getId() {
        return mId;
    }

    public String getDataPath() {
        return mDataPath;
    }

    public boolean isValid() {
        // A row whose file is gone, or is not a plain file, is not valid.
        return mDataPath != null && new File(mDataPath).isFile();
    }

    /** Degrees the stored picture must turn clockwise to stand upright. */
    protected int getDegreesRotated() {
        // Pictures are taken as upright unless a subclass says otherwise.
        return 0;
    }

    public Bitmap miniThumbBitmap() {
        if (mDataPath == null) {
            return null;
        }
        // Null when this thread's decoding was cancelled, the file cannot be decoded or memory
        // runs out.
        Bitmap b = BitmapManager.instance().decodeFile(mDataPath, THUMBNAIL_MIN_SIDE);
        return BitmapUtils.bitmapRotate(b, getDegreesRotated());
    }
}
