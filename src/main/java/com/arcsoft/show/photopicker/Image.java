/*
 * Wraps one MediaStore row and reports that row's orientation as its rotation, which is the only
 * thing it adds to the base class.
 */
package com.arcsoft.show.photopicker;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * A MediaStore picture with its orientation, so thumbnails come out upright.
 */
public class Image extends BaseImage {
    /**
     * Degrees read from the orientation column by ImageList; fixed once the object is built.
     */
    private final int mOrientation;

    public Image(BaseImageList container, ContentResolver cr, long id, int index, Uri uri,
            String dataPath, String mimeType, long dateTaken, String title, int orientation) {
        super(container, cr, id, index, uri, dataPath, mimeType, dateTaken, title);
        mOrientation = orientation;
    }

    @Override
    protected int getDegreesRotated() {
        return mOrientation;
    }
}
