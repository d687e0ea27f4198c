package com.arcsoft.show;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a photo file or a drawable on a worker thread and hands the bitmap (null on failure) to
 * the listener on the UI thread, as the screens touch their views there. Files are bounded to
 * MAX_SIZE on the long side and turned upright by their EXIF orientation; drawables keep their
 * own pixels (no density scaling), since the samples' key point files are in those pixels.
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";
    private static final int MAX_SIZE = 1024;

    public interface ImageLoaderListener {
        /** bitmap is null when the image could not be read. */
        void onImageLoader(Bitmap bitmap);
    }

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Written by cancel and read by the posted Runnables on the UI thread.
     */
    private volatile boolean mCancelled = false;

    public ImageLoader(Context context) {
        mContext = context;
    }

    public void load(final String path, ImageLoaderListener l) {
        start(l, new Decoder() {
            public Bitmap decode() throws Exception {
                // A null path reaches the listener as a null bitmap.
                return path == null ? null : decodeFile(path);
            }
        });
    }

    public void loadRes(final int resId, ImageLoaderListener l) {
        start(l, new Decoder() {
            public Bitmap decode() throws Exception {
                return BitmapFactory.decodeResource(mContext.getResources(), resId, options(1));
            }
        });
    }

    /** No listener is called after this. */
    public void cancel() {
        mCancelled = true;
        // Drops results already posted; one posted later is stopped by mCancelled. A decode
        // already running goes on to its end.
        mHandler.removeCallbacksAndMessages(null);
    }

    private interface Decoder {
        Bitmap decode() throws Exception;
    }

    private void start(final ImageLoaderListener l, final Decoder decoder) {
        // One thread per call, so results of several loads can arrive in any order.
        new Thread(new Runnable() {
            public void run() {
                Bitmap b = null;
                try {
                    b = decoder.decode();
                } catch (Throwable e) { // OutOfMemoryError too
                    Log.e(TAG, "decode failed", e);
                }
                final Bitmap bitmap = b;
                mHandler.post(new Runnable() {
                    public void run() {
                        if (!mCancelled && l != null) {
                            l.onImageLoader(bitmap);
                        }
                    }
                });
            }
        }, TAG).start();
    }

    private static BitmapFactory.Options options(int sample) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // inScaled false keeps the drawable's pixel size whatever the screen density.
        o.inScaled = false;
        o.inPreferredConfig = Bitmap.Config.ARGB_8888;
        o.inSampleSize = sample;
        return o;
    }

    private static Bitmap decode(String path, BitmapFactory.Options o) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            return BitmapFactory.decodeStream(in, null, o);
        } finally {
            // Closed even when decoding throws.
            in.close();
        }
    }

    private static Bitmap decodeFile(String path) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Reads only the size; no pixels are decoded.
        decode(path, bounds);
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        // A file that cannot be read as an image gives no size.
        if (longSide <= 0) {
            return null;
        }
        // The largest power of two that still leaves at least MAX_SIZE; the rest is scaled below.
        int sample = 1;
        // longSide 4000: 4000 / 2 = 2000 still reaches 1024, 4000 / 4 = 1000 would not, so sample
        // is 2; the 2000 pixel result is then scaled by 0.512.
        while (longSide / (sample * 2) >= MAX_SIZE) {
            sample *= 2;
        }
        Bitmap b = decode(path, options(sample));
        if (b == null) {
            return null;
        }
        Matrix m = new Matrix();
        // The min with 1 never enlarges a smaller picture.
        float scale = Math.min(1f, (float) MAX_SIZE / Math.max(b.getWidth(), b.getHeight()));
        m.setScale(scale, scale);
        // An IOException from reading the EXIF ends as a null bitmap through start.
        switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL)) {
        case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: m.postScale(-1, 1); break;
        case ExifInterface.ORIENTATION_ROTATE_180: m.postRotate(180); break;
        case ExifInterface.ORIENTATION_FLIP_VERTICAL: m.postScale(1, -1); break;
        case ExifInterface.ORIENTATION_TRANSPOSE: m.postRotate(90); m.postScale(-1, 1); break;
        case ExifInterface.ORIENTATION_ROTATE_90: m.postRotate(90); break;
        case ExifInterface.ORIENTATION_TRANSVERSE: m.postRotate(-90); m.postScale(-1, 1); break;
        case ExifInterface.ORIENTATION_ROTATE_270: m.postRotate(-90); break;
        default: break;
        }
        // Identity means no scaling and no turn, so the decoded bitmap comes back as is.
        if (m.isIdentity()) {
            return b;
        }
        Bitmap r = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
        // createBitmap may return its source; that one must not be recycled.
        if (r != b) {
            b.recycle();
        }
        return r;
    }
}
