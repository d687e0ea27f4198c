/*
 * Keeps a single shared view of the camera folder's pictures or videos in the Android media store,
 * and lets the app look up, add, rename and remove entries in it. Cursors for images and videos
 * come from getExternalMedias, which restricts them to the camera bucket and an optional path
 * pattern; the result is held in mCursor. Position-based getters read that shared cursor, so
 * setMediaType or prepareMediaScanning must run first, and releaseMediaScanning closes it.
 * Path-based and URI-based operations query the store directly by the DATA column. saveImage
 * writes JPEG bytes to a path or content URI, and the EXIF helpers turn orientation tags into
 * degrees.
 */
package com.arcsoft.camera.systemmgr;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Video;
import android.provider.MediaStore.Video.VideoColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MediaManager {

    private static final String TAG = "MediaManager ";

    /**
     * Record filled by getMediaFileInfo(int) from one cursor row. It is a non-static inner class,
     * so each instance is tied to a MediaManager. orientation is set only for images, while
     * resolution and duration are set only for videos. date carries DATE_TAKEN in milliseconds and
     * modifiedTime carries DATE_MODIFIED in seconds, matching the units the add and refresh code
     * writes.
     */
    public class MediaFileInfo {
        public long id;
        public String name;
        public long date;
        public long modifiedTime;
        public String fullpath;
        public long size;
        public String type;
        public int orientation;
        public String resolution;
        public long duration;
        public boolean isVideo;
        public boolean isfromcamera;
    }

    /**
     * Indexes into the projection arrays below. Index 4 is a quoted content-URI literal, so every
     * row returns its own store's base URI as a string, and getUriFromCursor parses it back.
     */
    public static final int URI_COLUMN_INDEX = 4;
    public static final int BUCKET_ID_COLUMN_INDEX = 5;
    // image column
    public static final int FULLPATH_COLUMN_INDEX = 1;
    public static final int DATE_COLUMN_INDEX = 3;
    public static final int MIME_TYPE_COLUMN_INDEX = 6;
    public static final int MODIFIED_DATE_COLUMN_INDEX = 7;
    public static final int ORIENTATION_COLUMN_INDEX = 8;
    //video column
    public static final int RESOLUTION_COLUMN_INDEX = 6;
    public static final int DURATION_COLUMN_INDEX = 8;
    // image and video column
    public static final int ID_COLUMN_INDEX = 0;
    public static final int SIZE_COLUMN_INDEX = 2;

    /**
     * Values accepted by setMediaOrder. Any other value leaves the current order unchanged.
     */
    public static final int SORT_BY_ID = 0;
    public static final int SORT_BY_DATE_TAKEN = 1;
    public static final int SORT_BY_DATE_MODIFIED = 2;

    /**
     * The external storage path with /DCIM/Camera appended. Its bucket id below is the string form
     * of the lowercased path's hashCode, and every camera-bucket filter compares it with the
     * store's BUCKET_ID column.
     */
    public static final String CAMERA_BUCKET_NAME = Environment.getExternalStorageDirectory()
            .toString() + "/DCIM/Camera";
    public static final String CAMERA_BUCKET_ID = String.valueOf(CAMERA_BUCKET_NAME.toLowerCase()
            .hashCode());
    public static final String JPEG_MIME_TYPE = "image/jpeg";
    public static final String GIF_MIME_TYPE = "image/gif";
    /**
     * Media type flags. Only TYPE_IMAGE and TYPE_VIDEO are assigned to mMediaType, and any value
     * other than TYPE_IMAGE selects the video branches.
     */
    public static final int TYPE_IMAGE = 0x01;
    public static final int TYPE_VIDEO = 0x02;
    public static final int TYPE_FUN_IMAGE = 0x08;

    // columns for image and video
    private static final String IMAGE_INTERNAL_COLUMNS[] = {ImageColumns._ID, ImageColumns.DATA,
            ImageColumns.SIZE, ImageColumns.DATE_TAKEN,
            "\"" + MediaStore.Images.Media.INTERNAL_CONTENT_URI + "\"",
            ImageColumns.BUCKET_ID, ImageColumns.MIME_TYPE, ImageColumns.DATE_MODIFIED,
            ImageColumns.ORIENTATION};

    private static final String IMAGE_EXTERNAL_COLUMNS[] = {ImageColumns._ID, ImageColumns.DATA,
            ImageColumns.SIZE, ImageColumns.DATE_TAKEN,
            "\"" + MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "\"",
            ImageColumns.BUCKET_ID, ImageColumns.MIME_TYPE, ImageColumns.DATE_MODIFIED,
            ImageColumns.ORIENTATION};
    private static final String VIDEO_INTERNAL_COLUMNS[] = {VideoColumns._ID, VideoColumns.DATA,
            VideoColumns.SIZE, VideoColumns.DATE_TAKEN,
            "\"" + MediaStore.Video.Media.INTERNAL_CONTENT_URI + "\"",
            VideoColumns.BUCKET_ID, VideoColumns.RESOLUTION, VideoColumns.DATE_MODIFIED,
            VideoColumns.DURATION};

    /**
     * Video projection, laid out like the image one, except that slots 6 and 8 carry resolution
     * and duration.
     */
    private static final String VIDEO_EXTERNAL_COLUMNS[] = {VideoColumns._ID, VideoColumns.DATA,
            VideoColumns.SIZE, VideoColumns.DATE_TAKEN,
            "\"" + MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "\"",
            VideoColumns.BUCKET_ID, VideoColumns.RESOLUTION, VideoColumns.DATE_MODIFIED,
            VideoColumns.DURATION};
    /**
     * LIKE pattern matched against the file path, or null for no filtering
     */
    private String mFileFilter;
    /**
     * Sort clause passed to every list query. setMediaOrder replaces it, and the change is seen by
     * the next cursor that is built.
     */
    private String strOrderByDESC = ImageColumns._ID + " DESC";
    private String strOrderByASC = ImageColumns._ID + " ASC";
    /**
     * Lazily created singleton. The first Context handed to getInstance is kept, and contexts
     * passed on later calls are ignored.
     */
    private static MediaManager sMediaManager = null;

    private Context mContext = null;
    private ContentResolver mMediaResolver = null;
    private int mMediaType = TYPE_IMAGE;
    /**
     * Shared list cursor for the current media type. getCursor closes and replaces it, so a cursor
     * obtained earlier from any getter must not be used after the next rebuild.
     */
    private Cursor mCursor = null;
    /**
     * Wall-clock milliseconds set by prepareMediaScanning and pauseMediaScanning. Zero makes
     * checkExternalAddNew return null, and otherwise rows added after this moment count as new.
     */
    private long mLatestDate = 0;
    /**
     * URI of the most recent successful insert made by addMediaFileByFullPath.
     */
    public Uri mLatestContentUri = null;

    private MediaManager(Context context) {
        mContext = context;
        mMediaResolver = mContext.getContentResolver();
    }

    public static MediaManager getInstance(Context context) {
        if (sMediaManager == null) {
            sMediaManager = new MediaManager(context);
        }
        return sMediaManager;
    }

    /**
     * Rebuilds the shared cursor, puts it on its first row and starts the new-file window. The
     * window is left untouched when storage is not mounted and no cursor results.
     */
    public void prepareMediaScanning() {
        getCursor();
        if (mCursor != null) {
            mCursor.moveToFirst();
            mLatestDate = System.currentTimeMillis();
        }
    }

    public void pauseMediaScanning() {
        mLatestDate = System.currentTimeMillis();
    }

    public void releaseMediaScanning() {
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }
    }

    /**
     * Example: SORT_BY_DATE_TAKEN gives the clause "datetaken DESC". Only the sort clauses change,
     * so call getCursor-driven methods such as setMediaType afterwards to see the new order.
     */
    public void setMediaOrder(int order) {
        switch (order) {
            case SORT_BY_ID:
                strOrderByDESC = ImageColumns._ID + " DESC";
                strOrderByASC = ImageColumns._ID + " ASC";
                break;
            case SORT_BY_DATE_TAKEN:
                strOrderByDESC = ImageColumns.DATE_TAKEN + " DESC";
                strOrderByASC = ImageColumns.DATE_TAKEN + " ASC";
                break;
            case SORT_BY_DATE_MODIFIED:
                strOrderByDESC = ImageColumns.DATE_MODIFIED + " DESC";
                strOrderByASC = ImageColumns.DATE_MODIFIED + " ASC";
                break;
            default:
                break;
        }
    }

    /**
     * Asks the media scanner URI which volume it is working on. The result is true only when
     * exactly one row comes back and its value is "external". A null context gives false without
     * any query.
     */
    public boolean isMediaScannerScanning() {
        boolean result = false;
        if (mContext == null)
            return result;

        Cursor cursor = null;
        try {
            cursor = mMediaResolver.query(MediaStore.getMediaScannerUri(), new String[] {
                MediaStore.MEDIA_SCANNER_VOLUME
            }, null, null, null);
            // Closing and clearing the cursor here stops the finally block from closing it a
            // second time. The finally block still releases it if getCount or getString throws.
            if (cursor != null) {
                if (cursor.getCount() == 1) {
                    cursor.moveToFirst();
                    result = "external".equals(cursor.getString(0));
                }
                cursor.close();
                cursor = null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * requery refreshes the shared cursor in place, so the count reflects rows added since it was
     * built. The count stays 0 when there is no cursor or the refresh fails.
     */
    public int getMediaFilesCount() {
        int count = 0;
        if (mCursor != null && mCursor.requery()) {
            count = mCursor.getCount();
        }
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "MediaManager getMediaFilesCount count=" + count);
        return count;
    }

    public int getCurrentMediaFilePosition() {
        return mCursor == null ? -1 : mCursor.getPosition();
    }

    /**
     * Rebuilds the shared cursor and scans it, building each row's URI from its base-URI column
     * and id and comparing it with the argument. The index returned is valid for the freshly built
     * mCursor, which getMediaFileInfo(int) then reads. If nothing matches, or the argument or
     * cursor is null, the result is -1.
     */
    public int getMediaFilePosition(Uri imageUri) {
        if (imageUri == null)
            return -1;
        Cursor cursor = getCursor();
        if (cursor == null)
            return -1;
        int total = cursor.getCount();
        if (!cursor.moveToFirst())
            return -1;
        Uri contentUri = null;
        String oldStore = null;
        for (int i = 0; i < total; i++) {
            String newStore = cursor.getString(URI_COLUMN_INDEX);
            // The base-URI string is parsed again only when it differs from the previous row's,
            // because every row of one store carries the same literal.
            if (contentUri == null || !newStore.equals(oldStore)) {
                contentUri = Uri.parse(newStore);
            }
            if (imageUri.equals(ContentUris.withAppendedId(contentUri, cursor.getLong(ID_COLUMN_INDEX)))) {
                return i;
            }
            oldStore = newStore;
            cursor.move(1);
        }
        return -1;
    }

    /**
     * Same scan as the URI variant, but it matches the full path column exactly, which is
     * case-sensitive. It also rebuilds mCursor, so the index applies to the new cursor.
     */
    public int getMediaFilePosition(String strFilePath) {
        if (strFilePath == null)
            return -1;
        Cursor cursor = getCursor();
        if (cursor == null)
            return -1;
        int total = cursor.getCount();
        if (!cursor.moveToFirst())
            return -1;
        for (int i = 0; i < total; i++) {
            String str = cursor.getString(FULLPATH_COLUMN_INDEX);
            if (str.equals(strFilePath)) {
                return i;
            }
            cursor.move(1);
        }
        return -1;
    }

    public String getMediaFileName(int position) {
        if (mCursor != null && mCursor.moveToPosition(position))
            return mCursor.getString(FULLPATH_COLUMN_INDEX);
        return null;
    }

    /**
     * Moves the shared cursor to the position and copies that row into a new record. It returns
     * null for an out-of-range position or when there is no cursor.
     */
    public MediaFileInfo getMediaFileInfo(int position) {
        MediaFileInfo mediaFileInfo = null;
        if (mCursor != null && mCursor.moveToPosition(position)) {
            mediaFileInfo = new MediaFileInfo();
            mediaFileInfo.id = mCursor.getLong(ID_COLUMN_INDEX);
            mediaFileInfo.fullpath = mCursor.getString(FULLPATH_COLUMN_INDEX);
            mediaFileInfo.size = mCursor.getLong(SIZE_COLUMN_INDEX);
            // A stored size of 0 falls back to the file's length on disk. File.length gives 0 for
            // a file that is missing.
            if (mediaFileInfo.size == 0) {
                File file = new File(mediaFileInfo.fullpath);
                mediaFileInfo.size = file.length();
            }
            mediaFileInfo.date = mCursor.getLong(DATE_COLUMN_INDEX);
            mediaFileInfo.modifiedTime = mCursor.getLong(MODIFIED_DATE_COLUMN_INDEX);

            // Takes the text after the last slash. For "/x/DCIM/Camera/IMG_1.jpg" the name becomes
            // "IMG_1.jpg".
            mediaFileInfo.name = mediaFileInfo.fullpath.substring(mediaFileInfo.fullpath
                    .lastIndexOf("/") + 1);
            mediaFileInfo.isfromcamera = CAMERA_BUCKET_ID.equals(mCursor
                    .getString(BUCKET_ID_COLUMN_INDEX));
            // Image or video is decided by file extension, not by mMediaType. This picks which of
            // the type-specific columns are read.
            mediaFileInfo.isVideo = isVideoFile(mediaFileInfo.fullpath);
            if (mediaFileInfo.isVideo) {
                mediaFileInfo.resolution = mCursor.getString(RESOLUTION_COLUMN_INDEX);
                mediaFileInfo.duration = mCursor.getLong(DURATION_COLUMN_INDEX);
            } else {
                mediaFileInfo.orientation = mCursor.getInt(ORIENTATION_COLUMN_INDEX);
            }
        }
        return mediaFileInfo;
    }

    /**
     * Both lookups rebuild the shared cursor through getMediaFilePosition before reading the row
     * at the index found.
     */
    public MediaFileInfo getMediaFileInfo(Uri fileUri) {
        int iFileIndex = getMediaFilePosition(fileUri);

        return (iFileIndex == -1) ? null : getMediaFileInfo(iFileIndex);
    }

    public MediaFileInfo getMediaFileInfo(String strFilePath) {
        int iFileIndex = getMediaFilePosition(strFilePath);

        return (iFileIndex == -1) ? null : getMediaFileInfo(iFileIndex);
    }

    /**
     * Reuses the shared cursor when it exists, and only builds one when none is open.
     */
    public Uri getMediaFileUri(int position) {
        Uri uri = null;
        Cursor cursor = mCursor;
        if (cursor == null) {
            cursor = getCursor();
            if (cursor == null)
                return uri;
        }
        if (cursor.moveToPosition(position)) {
            uri = getUriFromCursor(cursor);
        }
        return uri;
    }

    /**
     * Looks the exact path up directly in the external image or video table, chosen by extension,
     * and returns the first row's URI. Returns null when the path is null or not in the store. The
     * path must contain a '.', since the extension test needs one.
     */
    public Uri getMediaFileUri(String fullpath) {
        Uri uri = null;
        if (fullpath == null)
            return uri;
        boolean blsofVideo = isVideoFile(fullpath);
        String args[] = {
                fullpath
        };

        final String where = MediaStore.Images.ImageColumns.DATA + "=?";
        Cursor cursor = null;
        if (!blsofVideo) {
            cursor = query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_EXTERNAL_COLUMNS, where, args, strOrderByDESC);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                uri = getUriFromCursor(cursor);
                cursor.close();
                cursor = null;
                return uri;
            }
        } else {
            cursor = query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    VIDEO_EXTERNAL_COLUMNS, where, args, strOrderByDESC);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                uri = getUriFromCursor(cursor);
                cursor.close();
                cursor = null;
                return uri;
            }
        }
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        return uri;
    }

    /**
     * Both overloads resolve the argument to a full path first and then delegate to the path
     * variant. A position or URI that is not found returns false.
     */
    public boolean removeMediaFile(int position) {
        MediaFileInfo fileInfo = getMediaFileInfo(position);
        return (fileInfo != null) ? removeMediaFile(fileInfo.fullpath) : false;
    }

    public boolean removeMediaFile(Uri fileUri) {
        String strFile = getMediaFileName(fileUri);
        return (strFile != null) ? removeMediaFile(strFile) : false;
    }

    /**
     * Finds the first external row whose DATA equals the path and deletes that row by its id URI.
     * The result is true only when the resolver reports at least one deleted row. The table
     * searched depends on the file extension.
     */
    public boolean removeMediaFile(String fullpath) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "MediaManager removeMediaFile <---- fullpath=" + fullpath);
        if (fullpath == null) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "MediaManager  null!");
            return false;
        }
        String strFilePath[] = {
                fullpath
        };

        boolean blsofVideo = isVideoFile(fullpath);
        int nInteralCount = 0;
        int nExternalCount = 0;
        final String where = MediaStore.Images.ImageColumns.DATA + "=?";
        Cursor cursor = null;
        if (!blsofVideo) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "MediaManager image");
            cursor = query(Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_EXTERNAL_COLUMNS, where, strFilePath,
                    strOrderByDESC);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                long id = cursor.getLong(cursor.getColumnIndex(Images.ImageColumns._ID));
                Uri uri = ContentUris.withAppendedId(Images.Media.EXTERNAL_CONTENT_URI, id);
                nExternalCount = delete(uri, null, null);
            }
        } else {
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "MediaManager video");
            cursor = query(Video.Media.EXTERNAL_CONTENT_URI,
                    VIDEO_EXTERNAL_COLUMNS, where, strFilePath,
                    strOrderByDESC);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                long id = cursor.getLong(cursor.getColumnIndex(Video.VideoColumns._ID));
                Uri uri = ContentUris.withAppendedId(Video.Media.EXTERNAL_CONTENT_URI, id);
                nExternalCount = delete(uri, null, null);
            }
        }
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }

        // The internal count is never changed here, so the result depends only on the external
        // delete.
        if ((nInteralCount + nExternalCount) > 0) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "MediaManager removeMediaFile true ---->");
            return true;
        } else {
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "MediaManager removeMediaFile false ---->");
            return false;
        }
    }

    /**
     * Resolves the position through the shared cursor and renames that row's file.
     */
    public boolean renameMediaFile(int position, String newName) {
        MediaFileInfo fileInfo = getMediaFileInfo(position);
        return (fileInfo != null) ? renameMediaFile(fileInfo.fullpath, newName) : false;
    }

    public boolean renameMediaFile(Uri fileUri, String newName) {
        return false;
    }

    /**
     * Renames the file on disk and then points its media store row at the new name. newName must
     * be a bare file name with an extension: "b.jpg" passes, while "dir/b.jpg" and "b" are
     * rejected. The method returns true only if both the rename and the store update succeed.
     */
    public boolean renameMediaFile(String fullpath, String newName) {
        if (fullpath == null)
            return false;
        if (newName.indexOf("/", 0) >= 0 || newName.indexOf(".", 0) < 0)
            return false;
        File sourceFile = new File(fullpath);
        if (sourceFile != null) {
            File destFile = new File(sourceFile.getParent(), newName);
            // An existing target blocks the rename unless it differs from the source only in
            // letter case. For example, "IMG.jpg" to "img.JPG" is allowed, so a case-only rename
            // works on case-insensitive storage.
            if (destFile.isFile()
                    && newName.toLowerCase().compareTo(sourceFile.getName().toLowerCase()) != 0) {
                return false;
            }
            if (sourceFile.renameTo(destFile)) {
                if (destFile.isFile()) {
                    String strFilePath[] = {
                            fullpath
                    };

                    boolean blsofVideo = isVideoFile(fullpath);
                    Cursor cursor = null;
                    int nExternalCount = 0;
                    final String where = MediaStore.Images.ImageColumns.DATA + "=?";
                    // The row is still found under the old path, because the store has not yet
                    // been told about the rename. TITLE, DISPLAY_NAME and DATA are then rewritten
                    // to the new name and path.
                    if (!blsofVideo) {
                        cursor = query(Images.Media.EXTERNAL_CONTENT_URI,
                                IMAGE_EXTERNAL_COLUMNS, where,
                                strFilePath, null);
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            long id = cursor
                                    .getLong(cursor.getColumnIndex(Images.ImageColumns._ID));
                            Uri myRow = ContentUris.withAppendedId(
                                    Images.Media.EXTERNAL_CONTENT_URI, id);
                            ContentValues newValues = new ContentValues();
                            newValues.put(Images.ImageColumns.TITLE, newName);
                            newValues.put(Images.ImageColumns.DISPLAY_NAME, newName);
                            newValues.put(Images.ImageColumns.DATA, destFile.getPath());
                            nExternalCount = update(myRow, newValues, null, null);
                        }
                    } else {
                        cursor = query(Video.Media.EXTERNAL_CONTENT_URI,
                                VIDEO_EXTERNAL_COLUMNS, where,
                                strFilePath, null);
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            long id = cursor
                                    .getLong(cursor.getColumnIndex(Video.VideoColumns._ID));
                            Uri myRow = ContentUris.withAppendedId(
                                    Video.Media.EXTERNAL_CONTENT_URI, id);
                            ContentValues newValues = new ContentValues();
                            newValues.put(Video.VideoColumns.TITLE, newName);
                            newValues.put(Video.VideoColumns.DISPLAY_NAME, newName);
                            newValues.put(Video.VideoColumns.DATA, destFile.getPath());
                            nExternalCount = update(myRow, newValues, null, null);
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }

                    return (nExternalCount > 0) ? true : false;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Switches between the image and video lists and immediately rebuilds the shared cursor with
     * the current filter and sort order.
     */
    public void setMediaType(boolean blsofVideo) {
        if (!blsofVideo) {
            mMediaType = TYPE_IMAGE;
        } else {
            mMediaType = TYPE_VIDEO;
        }
        mCursor = getCursor();
    }

    /**
     * Stores the pattern only. It applies once the shared cursor is next rebuilt, for example
     * through setMediaType or prepareMediaScanning. For example, "%.gif" would keep only paths
     * ending in .gif.
     */
    public void setMediaFilter(String fileFilter) {
        mFileFilter = fileFilter;
        LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, "MediaManager  setMediaFilter mFileFilter " + mFileFilter);
    }

    public int getMediaType() {
        return mMediaType;
    }

    /**
     * Opens the file with a MediaPlayer to read its duration and size. Resolution comes out as
     * width "x" height, for example "1280x720". The player is reset and released on every path,
     * including after a failed setDataSource or prepare.
     */
    private MediaFileInfo getVideoInfoFromMediaPlayer(String fileName) {
        MediaPlayer pMediaPlayer = new MediaPlayer();
        MediaFileInfo mediaFileInfo = new MediaFileInfo();
        try {
            pMediaPlayer.setDataSource(fileName);
            pMediaPlayer.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        mediaFileInfo.duration = pMediaPlayer.getDuration();
        int nWidth = pMediaPlayer.getVideoWidth();
        int nHeigh = pMediaPlayer.getVideoHeight();
        mediaFileInfo.resolution = nWidth + "x" + nHeigh;
        pMediaPlayer.reset();
        pMediaPlayer.release();
        return mediaFileInfo;
    }

    /**
     * Inserts a new media store row for a file already written at fullpath, then broadcasts the
     * platform new-picture or new-video intent on API 14 and later. Returns null if the path is
     * null, has no '.', or is already in the store. Also returns null if the insert throws. On
     * success the new URI is also kept in mLatestContentUri.
     */
    public Uri addMediaFileByFullPath(String fullpath, int orientation, Location location) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "MediaManager addMediaFileByFullPath <----");

        Uri fileUri = (fullpath != null && fullpath.indexOf(".", 0) >= 0) ? getMediaFileUri(fullpath)
                : null;
        if (fileUri != null)
            return null;

        if (fullpath == null) {
            return null;
        }

        try {
            if (fullpath.indexOf(".", 0) < 0) {
                return null;
            }
            File sourceFile = new File(fullpath);
            if (sourceFile == null) {
                return null;
            }
            // Splits at the last dot. "IMG_1.jpg" gives the title "IMG_1" and the suffix "jpg".
            String FileName = sourceFile.getName();
            int pointIndex = FileName.lastIndexOf(".");
            if (pointIndex < 0) {
                return null;
            }
            String FileNameCutSuffix = FileName.substring(0, pointIndex);
            String Suffix = FileName.substring(pointIndex + 1, FileName.length());
            boolean bIsVideo = isVideoFile(fullpath);
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "MediaManager fullpath=" + fullpath + " bVideo = "
                    + bIsVideo);
            if (!bIsVideo) {
                ContentValues newValues = new ContentValues(11);
                newValues.put(ImageColumns.TITLE, FileNameCutSuffix);
                newValues.put(ImageColumns.DISPLAY_NAME, sourceFile.getName());
                newValues.put(ImageColumns.DATA, sourceFile.getPath());
                newValues.put(ImageColumns.SIZE, sourceFile.length());
                // DATE_TAKEN is the moment of insertion in milliseconds, not a time read from the
                // file.
                newValues.put(ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                newValues.put(ImageColumns.MIME_TYPE, getFileMediaType(fullpath));
                newValues.put(ImageColumns.ORIENTATION, orientation);

                // Latitude and longitude are written only when a location is supplied.
                if (location != null) {
                    newValues.put(ImageColumns.LATITUDE, location.getLatitude());
                    newValues.put(ImageColumns.LONGITUDE, location.getLongitude());
                }
                try {
                    fileUri = insert(Images.Media.EXTERNAL_CONTENT_URI, newValues);
                    if (Build.VERSION.SDK_INT >= 14) {
                        mContext.sendBroadcast(new Intent("android.hardware.action.NEW_PICTURE",
                                fileUri));
                    }
                } catch (Exception e) {
                    LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, "MediaManager Writing exception to parcel");
                    return null;
                }
            } else {
                // Video rows get their duration and resolution by probing the file, because the
                // caller supplies neither.
                MediaFileInfo mediaFileInfo = getVideoInfoFromMediaPlayer(fullpath);
                ContentValues newValues = new ContentValues(9);
                newValues.put(Video.VideoColumns.TITLE, FileNameCutSuffix);
                newValues.put(Video.VideoColumns.DISPLAY_NAME, sourceFile.getName());
                newValues.put(Video.VideoColumns.DATA, sourceFile.getPath());
                newValues.put(Video.VideoColumns.SIZE, sourceFile.length());
                newValues.put(Video.VideoColumns.DURATION, mediaFileInfo.duration);
                newValues.put(Video.VideoColumns.DATE_TAKEN, System.currentTimeMillis());
                // The suffix test is case-sensitive. Only a lowercase "3gp" maps to video/3gpp,
                // and every other video suffix is labelled video/mp4.
                if ("3gp".equals(Suffix))
                    newValues.put(Video.VideoColumns.MIME_TYPE, "video/3gpp");
                else
                    newValues.put(Video.VideoColumns.MIME_TYPE, "video/mp4");
                newValues.put(Video.VideoColumns.RESOLUTION, mediaFileInfo.resolution);

                try {
                    fileUri = insert(Video.Media.EXTERNAL_CONTENT_URI, newValues);
                    if (Build.VERSION.SDK_INT >= 14)
                        mContext.sendBroadcast(new Intent("android.hardware.action.NEW_VIDEO",
                                fileUri));
                } catch (UnsupportedOperationException e) {
                    LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, "MediaManager Writing exception to parcel");
                    return null;
                }
            }
            mLatestContentUri = fileUri;
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "MediaManager addMediaFileByFullPath ---->");
        } catch (Exception e) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, "MediaManager addMediaFileByFullPath ----> err");

            fileUri = null;
        }
        return fileUri;
    }

    /**
     * Writes the JPEG bytes to a file path. The stream is closed again in finally, so the handle
     * is released even when the write throws. The result is false for a null path or on an I/O
     * error.
     */
    public boolean saveImage(String filePath, byte jpeg[]) {
        boolean success = false;
        if (filePath != null) {
            File file = new File(filePath);
            // Probes filePath, then filePath with 1 appended, then with 2 appended and so on,
            // until it reaches a name that does not exist.
            for (int i = 1; file.exists(); i++) {
                file = new File(filePath + i);
            }
            FileOutputStream fout = null;
            try {
                fout = new FileOutputStream(filePath);
                fout.write(jpeg);
                fout.close();
                success = true;
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            } finally {
                if (fout != null) {
                    try {
                        fout.close();
                        fout = null;
                    } catch (Throwable t) {
                    }
                }
            }
        }
        return success;
    }

    /**
     * Writes the bytes through the resolver's output stream for a content URI, such as one
     * returned by addMediaFileByFullPath. True is returned once the write completes, and the
     * finally block closes the wrapper either way. A null URI or null data gives false.
     */
    public boolean saveImage(Uri uri, byte[] jpegData) {
        if (uri != null && jpegData != null) {
            ThreadSafeOutputStream fout = null;
            try {
                OutputStream output = mMediaResolver.openOutputStream(uri);
                synchronized (this) {
                    fout = new ThreadSafeOutputStream(output);
                }
                fout.write(jpegData);
                return true;
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            } finally {
                if (fout != null) {
                    try {
                        fout.close();
                    } catch (Throwable t) {
                    }
                }
            }
        }
        return false;
    }

    /**
     * Static variant that returns null for a null resolver or when the provider throws
     * UnsupportedOperationException, instead of passing the exception on.
     */
    private static Cursor query(ContentResolver resolver, Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        try {
            if (resolver == null) {
                return null;
            }
            return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (UnsupportedOperationException ex) {
            return null;
        }
    }

    /**
     * Reads the EXIF orientation of a file in degrees. An unreadable file yields 0.
     */
    public static int getExifOrientation(String filepath) {
        int degree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filepath);
            degree = getExifOrientation(exif);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return degree;
    }

    /**
     * Maps the rotate-90, rotate-180 and rotate-270 orientation tags to 90, 180 and 270. A missing
     * tag, which is read as -1, or any other value such as flips gives 0.
     */
    private static int getExifOrientation(ExifInterface exif) {
        int degree = 0;
        if (exif != null) {
            int orientation = exif.getAttributeInt("Orientation", -1);
            if (orientation != -1) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                    default:
                        break;
                }
            }
        }
        return degree;
    }

    /**
     * Compares the text from the last '.' onward, case-sensitively. "a.mp4" is a video, "a.MP4" is
     * not. A path with no '.' makes substring(-1) throw StringIndexOutOfBoundsException, so
     * callers must ensure a dot is present.
     */
    private static boolean isVideoFile(String filePath) {
        String endName = filePath.substring(filePath.lastIndexOf('.'));
        if (endName.equals(".3gp") || endName.equals(".mp4"))
            return true;
        else
            return false;
    }

    /**
     * Only a lowercase ".gif" extension maps to the GIF type, and every other extension is
     * labelled JPEG. Like isVideoFile, it needs a '.' in the path.
     */
    private static String getFileMediaType(String filePath) {
        String endName = filePath.substring(filePath.lastIndexOf('.'));
        if (endName.equals(".gif"))
            return GIF_MIME_TYPE;
        else
            return JPEG_MIME_TYPE;
    }

    /**
     * Queries rows of the current media type added after mLatestDate. DATE_ADDED is stored in
     * seconds, so the milliseconds are divided by 1000, for example 5000 ms becomes 5. Returns
     * null when no window has been started or storage is not mounted.
     */
    private Cursor checkExternalAddNew() {
        Cursor cursor = null;
        String exstatus = Environment.getExternalStorageState();

        if (mLatestDate == 0) {
            return cursor;
        }
        if (mMediaType == TYPE_IMAGE) {
            // The base-URI literal sits at index 3 here, not at URI_COLUMN_INDEX.
            // updateMediaStoreExternalNews depends on that position.
            String IMAGE_EXTERNAL_CHECKNEW[] = {
                    ImageColumns._ID,
                    ImageColumns.DATA,
                    ImageColumns.DATE_ADDED,
                    "\"" + MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "\""
            };
            String where = ImageColumns.DATE_ADDED + ">" + mLatestDate / 1000;

            if (exstatus.equals(Environment.MEDIA_MOUNTED)
                    || exstatus.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
                cursor = query(Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_EXTERNAL_CHECKNEW, where, null, null);
            }
        } else {
            String VIDEO_EXTERNAL_CHECKNEW[] = {
                    VideoColumns._ID,
                    VideoColumns.DATA,
                    VideoColumns.DATE_ADDED,
                    "\"" + MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "\""
            };
            String where = VideoColumns.DATE_ADDED + ">" + mLatestDate / 1000;
            if (exstatus.equals(Environment.MEDIA_MOUNTED)
                    || exstatus.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
                cursor = query(Video.Media.EXTERNAL_CONTENT_URI,
                        VIDEO_EXTERNAL_CHECKNEW, where, null, null);
            }
        }
        return cursor;
    }

    // expects a cursor from checkExternalAddNew(): id, path, date added, content uri
    private void updateMediaStoreExternalNews(Cursor cursor) {
        if (cursor == null || cursor.getCount() <= 0) {
            return;
        }
        int count = cursor.getCount();
        cursor.moveToFirst();
        if (mMediaType == TYPE_IMAGE) {
            for (int i = 0; i < count; i++) {
                Uri uri = ContentUris.withAppendedId(Uri.parse(cursor.getString(3)),
                        cursor.getLong(ID_COLUMN_INDEX));
                File f = new File(cursor.getString(FULLPATH_COLUMN_INDEX));
                ContentValues values = new ContentValues();
                values.put(ImageColumns.DATE_MODIFIED, f.lastModified() / 1000);
                values.put(ImageColumns.SIZE, f.length());
                if (update(uri, values, null, null) == 0) {
                }
                if (!cursor.moveToNext())
                    break;
            }
        } else {
            for (int i = 0; i < count; i++) {
                Uri uri = ContentUris.withAppendedId(Uri.parse(cursor.getString(3)),
                        cursor.getLong(ID_COLUMN_INDEX));
                File f = new File(cursor.getString(FULLPATH_COLUMN_INDEX));
                ContentValues values = new ContentValues();
                values.put(VideoColumns.DATE_MODIFIED, f.lastModified() / 1000);
                values.put(VideoColumns.SIZE, f.length());
                if (update(uri, values, null, null) == 0) {
                }
                if (!cursor.moveToNext())
                    break;
            }
        }
    }

    /**
     * Closes the previous shared cursor before building its replacement, so a cursor handed out
     * earlier is closed by this call.
     */
    private Cursor getCursor() {
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }
        mCursor = getExternalMedias();
        return mCursor;
    }

    /**
     * Builds a list from the internal-storage tables with the same projection layout and sort
     * order as the external list.
     */
    private Cursor getInternalMedias() {
        return (mMediaType == TYPE_IMAGE) ? query(
                Images.Media.INTERNAL_CONTENT_URI,
                IMAGE_INTERNAL_COLUMNS, null, null, strOrderByDESC)
                : query(Video.Media.INTERNAL_CONTENT_URI, VIDEO_INTERNAL_COLUMNS, null, null,
                        strOrderByDESC);
    }

    /**
     * Builds the shared list. Images are limited to the camera bucket and to JPEG or GIF MIME
     * types. Videos are limited to the camera bucket only. A non-null mFileFilter adds a "DATA
     * LIKE ?" condition in both cases. Returns null unless external storage is mounted, read-only
     * or writable.
     */
    private Cursor getExternalMedias() {
        String status = Environment.getExternalStorageState();
        if (mMediaType == TYPE_IMAGE) {
            if (mFileFilter != null) {
                String where = ImageColumns.BUCKET_ID + "=? and" + " (" + ImageColumns.MIME_TYPE
                        + "=? or " + ImageColumns.MIME_TYPE + "=?) and " + ImageColumns.DATA
                        + " LIKE ?";
                String strValues[] = {
                        CAMERA_BUCKET_ID, JPEG_MIME_TYPE, GIF_MIME_TYPE, mFileFilter
                };
                LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, "MediaManager  getExternalMedias  mBInFun "
                        + mFileFilter);

                if (status.equals(Environment.MEDIA_MOUNTED)
                        || status.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
                    return query(Images.Media.EXTERNAL_CONTENT_URI,
                            IMAGE_EXTERNAL_COLUMNS, where, strValues,
                            strOrderByDESC);
                }
            } else {
                String where = ImageColumns.BUCKET_ID + "=? and" + " (" + ImageColumns.MIME_TYPE
                        + "=? or " + ImageColumns.MIME_TYPE + "=?)";
                String strValues[] = {
                        CAMERA_BUCKET_ID, JPEG_MIME_TYPE, GIF_MIME_TYPE
                };

                if (status.equals(Environment.MEDIA_MOUNTED)
                        || status.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
                    return query(Images.Media.EXTERNAL_CONTENT_URI,
                            IMAGE_EXTERNAL_COLUMNS, where, strValues,
                            strOrderByDESC);
                }
            }
        } else {
            LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, "MediaManager setMediaFilter getExternalMedias  mFileFilter "
                    + mFileFilter);
            if (mFileFilter != null) {
                String where = VideoColumns.BUCKET_ID + "=? and " + VideoColumns.DATA + " LIKE ?";
                String strValues[] = {
                        CAMERA_BUCKET_ID, mFileFilter
                };
                LogUtils.LOG(LogUtils.LOG_LEVEL_ERR,
                        "MediaManager setMediaFilter getExternalMedias  mFileFilter "
                                + mFileFilter);
                if (status.equals(Environment.MEDIA_MOUNTED)
                        || status.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
                    return query(Video.Media.EXTERNAL_CONTENT_URI,
                            VIDEO_EXTERNAL_COLUMNS, where, strValues,
                            strOrderByDESC);
                }
            } else {
                String where = VideoColumns.BUCKET_ID + "=?";
                String strValues[] = {
                        CAMERA_BUCKET_ID
                };
                if (status.equals(Environment.MEDIA_MOUNTED)
                        || status.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
                    return query(Video.Media.EXTERNAL_CONTENT_URI,
                            VIDEO_EXTERNAL_COLUMNS, where, strValues,
                            strOrderByDESC);
                }
            }
        }
        return null;
    }

    /**
     * Plain resolver query used by the instance methods. Unlike delete, update and insert below,
     * it does not guard against a missing resolver.
     */
    private Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        return mMediaResolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * The delete, update and insert wrappers return 0 or null instead of calling a missing
     * resolver.
     */
    private int delete(Uri url, String where, String[] selectionArgs) {

        return mMediaResolver != null ? mMediaResolver.delete(url, where, selectionArgs) : 0;
    }

    private int update(Uri url, ContentValues values, String where, String[] selectionArgs) {

        return mMediaResolver != null ? mMediaResolver.update(url, values, where, selectionArgs) : 0;
    }

    private Uri insert(Uri url, ContentValues values) {

        return mMediaResolver != null ? mMediaResolver.insert(url, values) : null;
    }

    /**
     * Joins the row's base-URI string with its id. A base of the external images URI and id 42
     * gives that URI with "/42" appended.
     */
    private static Uri getUriFromCursor(Cursor cursor) {

        return ContentUris.withAppendedId(Uri.parse(cursor.getString(URI_COLUMN_INDEX)),
                cursor.getLong(ID_COLUMN_INDEX));
    }

    /**
     * Finds the URI's position in a freshly built shared cursor and returns that row's full path,
     * or null when the URI is absent.
     */
    public String getMediaFileName(Uri uri) {
        int index = getMediaFilePosition(uri);
        if (-1 == index) {
            return null;
        }
        MediaFileInfo info = getMediaFileInfo(index);
        return info.fullpath;
    }

}
