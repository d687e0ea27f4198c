package com.arcsoft.show.photopicker;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Process;

import java.util.ArrayList;

/**
 * Decodes image thumbnails one at a time on a background thread, first in first out. Each
 * callback is posted to the handler given at construction (run on the loader thread if it is
 * null). The thread starts on the first request and again after {@link #stop()}.
 */
public class ImageLoader {
    private final ContentResolver mCr;
    private final Handler mHandler;
    private final ArrayList<WorkItem> mQueue = new ArrayList<WorkItem>();
    private Thread mDecodeThread;
    /**
     * Read and written only under the mQueue lock; start() clears it and stop() sets it.
     */
    private boolean mDone;

    public interface LoadedCallback {
        /** The thumbnail, or null when it could not be decoded; the callee owns it. */
        void run(Bitmap result);
    }

    private static class WorkItem {
        final IImage mImage;
        final LoadedCallback mCallback;
        final int mTag;

        WorkItem(IImage image, LoadedCallback callback, int tag) {
            mImage = image;
            mCallback = callback;
            mTag = tag;
        }
    }

    public ImageLoader(ContentResolver cr, Handler handler) {
        mCr = cr;
        mHandler = handler;
    }

    /** Queues the thumbnail of image; tag comes back from {@link #clearQueue()}. */
    public void getBitmap(IImage image, LoadedCallback callback, int tag) {
        synchronized (mQueue) {
            // Null before the first request and after stop(), so either case starts a fresh
            // thread.
            if (mDecodeThread == null) {
                start();
            }
            mQueue.add(new WorkItem(image, callback, tag));
            // Wakes a worker waiting on the empty queue.
            mQueue.notifyAll();
        }
    }

    /** Drops every queued request and returns their tags in queue order. */
    public int[] clearQueue() {
        synchronized (mQueue) {
            int[] tags = new int[mQueue.size()];
            for (int i = 0; i < tags.length; i++) {
                tags[i] = mQueue.get(i).mTag;
            }
            mQueue.clear();
            return tags;
        }
    }

    private void start() {
        mDone = false;
        mDecodeThread = new Thread(new Runnable() {
            public void run() {
                work();
            }
        }, "image-loader");
        mDecodeThread.start();
    }

    /**
     * Drops the queue, cancels the decode in progress and waits for the thread to end; a
     * callback already posted may still arrive.
     */
    public void stop() {
        Thread t;
        synchronized (mQueue) {
            // The notify wakes a waiting worker so it sees mDone and returns.
            mDone = true;
            mQueue.clear();
            mQueue.notifyAll();
            t = mDecodeThread;
            mDecodeThread = null;
        }
        if (t != null) {
            // mDone alone does not end a decode in progress; cancelling it shortens the join.
            BitmapManager.instance().cancelThreadDecoding(t, mCr);
            try {
                // Joined outside the lock, which the worker needs in order to see mDone and exit.
                t.join();
            } catch (InterruptedException e) {
                // Ignore.
            }
        }
    }

    private void work() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            WorkItem item;
            synchronized (mQueue) {
                if (mDone) {
                    return;
                }
                if (mQueue.isEmpty()) {
                    try {
                        mQueue.wait();
                    } catch (InterruptedException e) {
                        // Look again.
                    }
                    // Back to the top so mDone is checked after every wake-up, interrupt or
                    // spurious return.
                    continue;
                }
                item = mQueue.remove(0);
            }
            // Decoded outside the lock so requests can be queued and cleared meanwhile.
            final Bitmap b = item.mImage.miniThumbBitmap();
            final LoadedCallback cb = item.mCallback;
            // With no callback nobody takes the bitmap, so it is recycled here.
            if (cb == null) {
                if (b != null) {
                    b.recycle();
                }
            } else if (mHandler != null) {
                mHandler.post(new Runnable() {
                    public void run() {
                        cb.run(b);
                    }
                });
            } else {
                cb.run(b);
            }
        }
    }
}
