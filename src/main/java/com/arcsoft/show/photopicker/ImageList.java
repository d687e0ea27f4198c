/*
 * Queries MediaStore pictures, filtered to one bucket when a bucket id is given, and turns each
 * cursor row into an Image that keeps the row's cursor position as its index.
 */
package com.arcsoft.show.photopicker;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images.ImageColumns;

/**
 * The MediaStore pictures of one folder (bucket), or all of them when the bucket id is null.
 */
public class ImageList extends BaseImageList {
    /**
     * The column order matters because the loaders below read by position: index 0 is the id and
     * index 5 is the orientation handed to Image.
     */
    protected static final String[] PROJECTION = {
            ImageColumns._ID, ImageColumns.DATA, ImageColumns.MIME_TYPE,
            ImageColumns.DATE_TAKEN, ImageColumns.TITLE, ImageColumns.ORIENTATION};

    public ImageList(ContentResolver cr, Uri uri, int sort, String bucketId) {
        super(cr, uri, sort, bucketId);
    }

    @Override
    protected Cursor createCursor() {
        // With a null bucket there is no selection, so every picture under the base URI is listed.
        if (mBucketId == null) {
            return mContentResolver.query(mBaseUri, PROJECTION, null, null, sortOrder());
        }
        // The bucket id is bound as a selection argument and is not joined into the clause text.
        return mContentResolver.query(mBaseUri, PROJECTION, ImageColumns.BUCKET_ID + " = ?",
                new String[] {mBucketId}, sortOrder());
    }

    @Override
    protected BaseImage loadImageFromCursor(Cursor c) {
        long id = c.getLong(0);
        return new Image(this, mContentResolver, id, c.getPosition(), contentUri(id),
                c.getString(1), c.getString(2), c.getLong(3), c.getString(4), c.getInt(5));
    }

    @Override
    protected long getImageId(Cursor c) {
        return c.getLong(0);
    }
}
