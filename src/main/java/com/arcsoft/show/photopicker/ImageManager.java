package com.arcsoft.show.photopicker;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.arcsoft.camera.systemmgr.MediaManager;

import java.io.File;
import java.util.HashMap;

/**
 * Makes the picker's image lists and answers questions about the storage they live on.
 */
public class ImageManager {
    private static final String TAG = "ImageManager";

    /** Bit flags of the media types a list includes; only pictures are listed. */
    public static final int INCLUDE_IMAGES = 1;

    /**
     * Same values as the camera's MediaManager uses, so the picker and the camera name the same
     * folder.
     */
    public static final String CAMERA_IMAGE_BUCKET_NAME = MediaManager.CAMERA_BUCKET_NAME;
    public static final String CAMERA_IMAGE_BUCKET_ID = MediaManager.CAMERA_BUCKET_ID;

    /** Where a list's pictures come from: all folders, faces of one person, or one place. */
    public enum DataLocation {
        EXTERNAL, PERSON, EVENT
    }

    /** What {@link #makeImageList(ContentResolver, ImageListParam)} builds. */
    public static class ImageListParam {
        public DataLocation mLocation;
        public int mInclusion;
        public int mSort;
        public String mBucketId;
        /**
         * When true, makeImageList ignores every other field and returns an empty list.
         */
        public boolean mIsEmptyImageList;
    }

    private ImageManager() {
    }

    /**
     * mIsEmptyImageList stays false, so the list is built from the other fields.
     */
    public static ImageListParam getImageListParam(DataLocation location, int inclusion,
            int sort, String bucketId) {
        ImageListParam param = new ImageListParam();
        param.mLocation = location;
        param.mInclusion = inclusion;
        param.mSort = sort;
        param.mBucketId = bucketId;
        return param;
    }

    public static ImageListParam getEmptyImageListParam() {
        ImageListParam param = new ImageListParam();
        param.mIsEmptyImageList = true;
        return param;
    }

    /**
     * A list for param: empty when it asks for that, has no pictures among its media types or
     * (for the external location) when there is no storage; PERSON and EVENT give
     * {@link PersonImageList} and {@link EventImageList}.
     */
    public static IImageList makeImageList(ContentResolver cr, ImageListParam param) {
        // Every path returns a new list and never null; an empty list stands for each refused
        // case.
        if (cr == null || param.mIsEmptyImageList
                || (param.mInclusion & INCLUDE_IMAGES) == 0) {
            return new EmptyImageList();
        }
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // mLocation must be set: a switch on a null enum throws NullPointerException.
        switch (param.mLocation) {
            case PERSON:
                return new PersonImageList(cr, uri, param.mSort, param.mBucketId);
            case EVENT:
                return new EventImageList(cr, uri, param.mSort, param.mBucketId);
            default:
                // Only the external location checks storage; PERSON and EVENT lists are made even
                // when it is unmounted.
                if (!hasStorage()) {
                    return new EmptyImageList();
                }
                return new ImageList(cr, uri, param.mSort, param.mBucketId);
        }
    }

    public static IImageList makeImageList(ContentResolver cr, DataLocation location,
            int inclusion, int sort, String bucketId) {
        return makeImageList(cr, getImageListParam(location, inclusion, sort, bucketId));
    }

    public static IImageList makeEmptyImageList() {
        return new EmptyImageList();
    }

    /** Whether external storage is mounted (readable and writable). */
    public static boolean hasStorage() {
        // A read-only mount reports MEDIA_MOUNTED_READ_ONLY, so it counts as no storage.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Whether the media scanner is scanning external storage now; false when unknown. */
    @SuppressWarnings("deprecation")
    public static boolean isMediaScannerScanning(ContentResolver cr) {
        Cursor c = null;
        try {
            c = cr.query(MediaStore.getMediaScannerUri(),
                    new String[] {MediaStore.MEDIA_SCANNER_VOLUME}, null, null, null);
            // No row, more than one row or another volume all read as not scanning.
            return c != null && c.getCount() == 1 && c.moveToFirst()
                    && "external".equals(c.getString(0));
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Makes sure DCIM holds a folder with a three-digit name, which some desktop systems need
     * before they treat the card as a camera's.
     */
    public static void ensureOSXCompatibleFolder() {
        if (!hasStorage()) {
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/100ANDRO");
        try {
            // An existing folder is left alone; mkdirs also creates DCIM if needed. Failure is
            // only logged.
            if (!dir.exists() && !dir.mkdirs()) {
                Log.w(TAG, "could not create " + dir);
            }
        } catch (SecurityException e) {
            Log.w(TAG, "could not create " + dir, e);
        }
    }

    /** A list without pictures. */
    private static class EmptyImageList implements IImageList {
        public int getCount() {
            return 0;
        }

        public IImage getImageAt(int index) {
            return null;
        }

        public IImage getImageForUri(Uri uri) {
            return null;
        }

        /**
         * -1 is the not-found index.
         */
        public int getImageIndex(IImage image) {
            return -1;
        }

        public boolean isEmpty() {
            return true;
        }

        public boolean removeImage(IImage image) {
            return false;
        }

        public boolean removeImageAt(int i) {
            return false;
        }

        /**
         * A new map on each call, so no caller shares it with another.
         */
        public HashMap<String, String> getBucketIds() {
            return new HashMap<String, String>();
        }

        public void close() {
        }

        public void openCursor() {
        }

        public void closeCursor() {
        }
    }
}
