/*
 * Loads a cover bitmap and an image count for image lists on a single background thread. Callers
 * queue requests with getBitmap. The worker takes them oldest first under the mQueue lock. For
 * each one it opens the list's cursor, reads the count and either a PersonImageList cover or the
 * first image's mini thumbnail, closes the cursor, and calls the callback on the worker thread.
 * cancel and clearQueue only drop requests the worker has not yet taken. stop sets mDone, wakes
 * the worker, cancels its decoding through BitmapManager and joins it, and a later getBitmap
 * starts a fresh thread.
 */
package com.arcsoft.show.photopicker;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.os.Process;

import java.util.ArrayList;

public class FolderImageLoader {
	private Thread mDecodeThread;
	private boolean mDone;
	private final ArrayList<WorkItem> mQueue = new ArrayList<WorkItem>();
	private ContentResolver mCr;
	private static final String TAG = "FolderImageLoader";

	public FolderImageLoader(ContentResolver cr) {
		mCr = cr;
		start();
	}

	/**
	 * If stop has cleared the thread, a new one is started first. notifyAll wakes a worker that is
	 * waiting on an empty queue.
	 */
	public void getBitmap(IImageList list, LoadedCallback imageLoadedRunnable, int tag) {
		if (mDecodeThread == null) {
			start();
		}
		synchronized (mQueue) {
			WorkItem w = new WorkItem(list, imageLoadedRunnable, tag);
			mQueue.add(w);
			mQueue.notifyAll();
		}
	}

	/**
	 * Matches by reference and removes only the first waiting request for that list. It returns
	 * false once the worker has already taken that request.
	 */
	public boolean cancel(IImageList list) {
		synchronized (mQueue) {
			int index = findItem(list);
			if (index >= 0) {
				mQueue.remove(index);
				return true;
			}
		}
		return false;
	}

	private int findItem(IImageList list) {
		for (int i = 0; i < mQueue.size(); i++) {
			if (mQueue.get(i).mList == list) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the tags in queue order, so the caller can tell which requests will never get a
	 * callback.
	 */
	public int[] clearQueue() {
		synchronized (mQueue) {
			int n = mQueue.size();
			int[] tags = new int[n];
			for (int i = 0; i < n; i++) {
				tags[i] = mQueue.get(i).mTag;
			}
			mQueue.clear();
			return tags;
		}
	}

	private void start() {
		if (mDecodeThread == null) {
			mDone = false;
			Thread t = new Thread(new FolderWorkerThread());
			t.setName("folder-image-loader");
			mDecodeThread = t;
			t.start();
		}
	}

	public void stop() {
		synchronized (mQueue) {
			mDone = true;
			mQueue.notifyAll();
		}
		if (mDecodeThread != null) {
			try {
				Thread t = mDecodeThread;
				BitmapManager.instance().cancelThreadDecoding(t, mCr);
				t.join();
				mDecodeThread = null;
			} catch (InterruptedException ex) {
				// Ignore.
			}
		}
	}

	public interface LoadedCallback {
		public void run(Bitmap b, int count);
	}

	private static class WorkItem {
		IImageList mList;
		LoadedCallback mOnLoadedRunnable;
		int mTag;

		WorkItem(IImageList list, LoadedCallback onLoadedRunnable, int tag) {
			mList = list;
			mOnLoadedRunnable = onLoadedRunnable;
			mTag = tag;
		}
	}

	private class FolderWorkerThread implements Runnable {
		public void run() {
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			while (true) {
				WorkItem workItem;
				synchronized (mQueue) {
					if (mDone) {
						break;
					}
					// After waking, the loop checks mDone again before taking an item, so stop
					// ends the worker even when requests are still queued.
					if (mQueue.isEmpty()) {
						try {
							mQueue.wait();
						} catch (InterruptedException ex) {
						}
						continue;
					}
					workItem = mQueue.remove(0);
				}

				Bitmap b = null;
				int count = 0;

				// A null list still gets a callback, with a null bitmap and a count of 0.
				if (workItem.mList != null) {
					workItem.mList.openCursor();
					count = workItem.mList.getCount();
					if (count > 0) {
						if (workItem.mList instanceof PersonImageList) {
							b = ((PersonImageList)workItem.mList).getCover();
						} else {
							IImage image = workItem.mList.getImageAt(0);
							if (image != null) {
								b = image.miniThumbBitmap();	
							}
						}
					}
					workItem.mList.closeCursor();
				}

				if (workItem.mOnLoadedRunnable != null) {
					workItem.mOnLoadedRunnable.run(b, count);
				}
			}
		}
	}
}
