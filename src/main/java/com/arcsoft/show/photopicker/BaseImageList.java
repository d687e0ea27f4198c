package com.arcsoft.show.photopicker;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.HashMap;

/**
 * An image list read from a cursor that a subclass makes. The cursor is opened by
 * {@link #openCursor()}, or on first use, and kept until {@link #closeCursor()} or
 * {@link #close()}; methods are synchronized because loader threads read lists too.
 */
public abstract class BaseImageList implements IImageList {
    /** Sort orders, by date taken. */
    public static final int SORT_ASCENDING = 1;
    public static final int SORT_DESCENDING = 2;

    /**
     * Most images kept in mCache at once.
     */
    private static final int CACHE_CAPACITY = 512;

    protected ContentResolver mContentResolver;
    protected final Uri mBaseUri;
    protected final int mSort;
    protected final String mBucketId;
    protected Cursor mCursor;
    /** Images by cursor position; cleared whenever the cursor is made again. */
    private final LruCache<Integer, BaseImage> mCache =
            new LruCache<Integer, BaseImage>(CACHE_CAPACITY);

    public BaseImageList(ContentResolver cr, Uri uri, int sort, String bucketId) {
        mContentResolver = cr;
        mBaseUri = uri;
        mSort = sort;
        mBucketId = bucketId;
    }

    /** A new cursor over this list's rows, or null when there are none. */
    protected abstract Cursor createCursor();

    /** The image of the cursor's current row, or null. */
    protected abstract BaseImage loadImageFromCursor(Cursor cursor);

    /** The image id of the cursor's current row. */
    protected abstract long getImageId(Cursor cursor);

    /** "datetaken" then "_id", both in this list's direction. */
    protected String sortOrder() {
        // Any sort value other than SORT_ASCENDING sorts descending.
        String dir = mSort == SORT_ASCENDING ? " ASC" : " DESC";
        // _id orders pictures with the same date: "datetaken DESC, _id DESC".
        return MediaStore.Images.ImageColumns.DATE_TAKEN + dir + ", "
                + MediaStore.Images.ImageColumns._ID + dir;
    }

    public Uri contentUri(long imageId) {
        return ContentUris.withAppendedId(mBaseUri, imageId);
    }

    public synchronized void openCursor() {
        // Made once, then kept; with no resolver the list stays empty.
        if (mCursor == null && mContentResolver != null) {
            // Cached images are keyed by position, which a new cursor may change.
            mCache.clear();
            try {
                mCursor = createCursor();
            } catch (RuntimeException e) {
                // A missing provider or column leaves the list empty.
                mCursor = null;
            }
        }
    }

    public synchronized void closeCursor() {
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }
    }

    /**
     * The cache is cleared here as well, so a closed list holds no images.
     */
    public void close() {
        closeCursor();
        mCache.clear();
    }

    /**
     * Called only from synchronized methods, so the caller holds the lock.
     */
    private Cursor cursor() {
        openCursor();
        return mCursor;
    }

    public synchronized int getCount() {
        Cursor c = cursor();
        return c == null ? 0 : c.getCount();
    }

    public boolean isEmpty() {
        return getCount() == 0;
    }

    public synchronized IImage getImageAt(int i) {
        Cursor c = cursor();
        // An index out of range gives null instead of throwing.
        if (c == null || i < 0 || i >= c.getCount()) {
            return null;
        }
        BaseImage image = mCache.get(i);
        // When the cursor cannot move to i, null is returned.
        if (image == null && c.moveToPosition(i)) {
            image = loadImageFromCursor(c);
            if (image != null) {
                mCache.put(i, image);
            }
        }
        return image;
    }

    public synchronized IImage getImageForUri(Uri uri) {
        long id;
        try {
            id = ContentUris.parseId(uri);
        } catch (RuntimeException e) {
            return null;
        }
        Cursor c = cursor();
        if (c == null) {
            return null;
        }
        // A linear scan of the whole cursor; the loop ends once moveToPosition fails past the last
        // row.
        for (int i = 0; c.moveToPosition(i); i++) {
            if (getImageId(c) == id) {
                // getImageAt reuses the cached image when it holds one.
                return getImageAt(i);
            }
        }
        return null;
    }

    public int getImageIndex(IImage image) {
        // The index recorded at creation; an image of another list gives -1.
        if (image instanceof BaseImage && ((BaseImage) image).mContainer == this) {
            return ((BaseImage) image).mIndex;
        }
        return -1;
    }

    /** The picker never deletes pictures. */
    public boolean removeImage(IImage image) {
        return false;
    }

    /** The picker never deletes pictures. */
    public boolean removeImageAt(int i) {
        return false;
    }

    /** Bucket id to folder name for every picture under this list's base URI. */
    public HashMap<String, String> getBucketIds() {
        HashMap<String, String> map = new HashMap<String, String>();
        if (mContentResolver == null) {
            return map;
        }
        String[] projection = {
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};
        Cursor c = null;
        try {
            // No selection: folders of every picture under the base URI, not only this list's
            // bucket.
            c = mContentResolver.query(mBaseUri, projection, null, null, null);
            while (c != null && c.moveToNext()) {
                // Rows with the same bucket id overwrite earlier names.
                map.put(c.getString(0), c.getString(1));
            }
        } catch (RuntimeException e) {
            // No provider: no folders.
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return map;
    }
}
