package com.arcsoft.show.photopicker;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Decodes thumbnails and lets one thread cancel the decoding another thread does, so a loader can
 * be stopped without waiting for a large picture.
 */
public class BitmapManager {
    private static final BitmapManager sInstance = new BitmapManager();

    /** Per decoding thread: whether it was cancelled and the options of its decode in progress. */
    private static class ThreadStatus {
        /**
         * Once set, mCancelled is never cleared, so a cancelled thread stays cancelled.
         */
        boolean mCancelled;
        BitmapFactory.Options mOptions;
    }

    /**
     * Weak keys let entries of finished threads go without being removed by hand.
     */
    private final Map<Thread, ThreadStatus> mThreads = new WeakHashMap<Thread, ThreadStatus>();

    private BitmapManager() {
    }

    public static BitmapManager instance() {
        return sInstance;
    }

    private ThreadStatus status(Thread t) {
        ThreadStatus s = mThreads.get(t);
        if (s == null) {
            s = new ThreadStatus();
            mThreads.put(t, s);
        }
        return s;
    }

    /**
     * From now on decodes on thread t give null, and the one in progress is asked to stop. The
     * resolver is not needed: thumbnails are decoded from files here, not asked of MediaStore.
     */
    @SuppressWarnings("deprecation")
    public synchronized void cancelThreadDecoding(Thread t, ContentResolver cr) {
        ThreadStatus s = status(t);
        s.mCancelled = true;
        if (s.mOptions != null) {
            // Asks the decode in progress to stop early; it then ends with null.
            s.mOptions.requestCancelDecode();
        }
    }

    /**
     * begin and end share the lock with cancelThreadDecoding, so a cancel sees either the options
     * in use or none.
     */
    private synchronized BitmapFactory.Options begin() {
        ThreadStatus s = status(Thread.currentThread());
        if (s.mCancelled) {
            return null;
        }
        s.mOptions = new BitmapFactory.Options();
        return s.mOptions;
    }

    private synchronized boolean end() {
        ThreadStatus s = status(Thread.currentThread());
        s.mOptions = null;
        return !s.mCancelled;
    }

    /** Decodes the file at path with its shorter side at least minSide pixels, or null. */
    public Bitmap decodeFile(String path, int minSide) {
        return decode(path, null, 0, minSide);
    }

    /** Decodes a drawable resource with its shorter side at least minSide pixels, or null. */
    public Bitmap decodeResource(Resources res, int id, int minSide) {
        return decode(null, res, id, minSide);
    }

    private Bitmap decode(String path, Resources res, int id, int minSide) {
        BitmapFactory.Options o = begin();
        if (o == null) {
            return null;
        }
        Bitmap b = null;
        try {
            // The first pass reads only the size, no pixels.
            o.inJustDecodeBounds = true;
            decodeWith(path, res, id, o);
            // A file whose size cannot be read gives null without the second pass.
            if (o.outWidth > 0 && o.outHeight > 0) {
                o.inJustDecodeBounds = false;
                // Sampling keeps the shorter side at least minSide without decoding full size.
                o.inSampleSize = Util.computeSampleSize(o.outWidth, o.outHeight, minSide);
                b = decodeWith(path, res, id, o);
            }
        } catch (OutOfMemoryError e) {
            b = null;
        } finally {
            // A cancel that came during decoding drops the finished bitmap and frees its pixels.
            if (!end() && b != null) {
                b.recycle();
                b = null;
            }
        }
        return b;
    }

    private static Bitmap decodeWith(String path, Resources res, int id, BitmapFactory.Options o) {
        return path != null ? BitmapFactory.decodeFile(path, o)
                : BitmapFactory.decodeResource(res, id, o);
    }
}
