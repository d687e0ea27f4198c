/*
 * Background thread that saves queued JPEG byte arrays in FIFO order, then optionally adds EXIF
 * and registers each file through MediaManager. It starts itself in the constructor. addImage
 * appends under the object's monitor and wakes it. A request stays at the head of the queue until
 * fully handled, so waitDone returns only after the last file is done. finish drains the queue,
 * sets mStop, wakes the thread and joins it.
 */
package com.arcsoft.camera.systemmgr;

import com.arcsoft.camera.configmgr.ConfigMgr;

import java.util.ArrayList;

public class ImageSaver extends Thread {
	private static String TAG = ImageSaver.class.getSimpleName();
	private ArrayList<SaveRequest> mQueue;
	private MediaManager mMediaManager;
	private ConfigMgr mConfigMgr;
	private SystemReceiverMgr mSystemReceiverMgr;
	private boolean mStop;

	public static class SaveRequest {
		byte[] data;
		String savePath;
		boolean bAddExif = false;
		int orientation = 0;
		boolean bAddMediaStore = false;
	}

	public ImageSaver(MediaManager mediaManager, ConfigMgr configMgr, SystemReceiverMgr systemReceiverMgr) {
		mMediaManager = mediaManager;
		mConfigMgr = configMgr;
		mSystemReceiverMgr = systemReceiverMgr;
		mQueue = new ArrayList<SaveRequest>();
		start();
	}

	public void addImage(byte[] data, String savePath, boolean bAddExif, int orientation, boolean bAddMediaStore) {
		SaveRequest r = new SaveRequest();
		r.data = data;
		r.savePath = savePath;
		r.bAddExif = bAddExif;
		r.orientation = orientation;
		r.bAddMediaStore = bAddMediaStore;
		synchronized (this) {
			mQueue.add(r);
			notifyAll();
		}
	}

	@Override
	public void run() {
		while (true) {
			SaveRequest r = null;
			synchronized (this) {
				// The head is only read here, not removed, so waitDone still counts it while it is
				// being saved.
				if (mQueue.isEmpty() == false) {
					r = mQueue.get(0);
				} else {
					// Waking on an empty queue releases waitDone callers. mStop is checked only
					// when the queue is empty, so pending requests are always saved before the
					// thread exits.
					notifyAll();
					if (mStop) {
						return;
					} else {
						try {
							// An interrupt is swallowed and the loop checks the queue again.
							wait();
						} catch (InterruptedException ex) {
						}
					}
				}
			}
			if (r != null) {
				// Saving runs outside the lock, so addImage does not block for the file write.
				saveImage(r.data, r.savePath, r.bAddExif, r.orientation, r.bAddMediaStore);
				synchronized (this) {
					// Removed only after saving, then every waiter is woken so waitDone can see
					// the queue empty.
					mQueue.remove(0);
					notifyAll();
				}
			}
		}
	}

	public void waitDone() {
		synchronized (this) {
			// Loops because notifyAll also fires on adds and removals while requests remain.
			while (!mQueue.isEmpty()) {
				try {
					this.wait();
				} catch (InterruptedException ex) {
				}
			}
		}
	}

	/**
	 * Draining before setting mStop keeps queued images from being lost; join blocks the caller
	 * until run returns.
	 */
	public void finish() {
		waitDone();
		synchronized (this) {
			mStop = true;
			notifyAll();
		}
		try {
			join();
		} catch (InterruptedException ex) {
		}
	}

	/**
	 * Runs on the saver thread in this order: write the bytes, then add EXIF (ExifInterface
	 * reopens the written file), then register with the media store.
	 */
	public void saveImage(byte[] data, String savePath, boolean bAddExif, int orientation, boolean bAddMediaStore) {
		mMediaManager.saveImage(savePath, data);
		if (bAddExif) {
			ExifUtils.ExifInfo info = new ExifUtils.ExifInfo();
			info.rotation = orientation;
			// Location is copied from the receiver manager's information 3 only when config
			// KEY_CONFIG_GPS_LOCATION is 1.
			if (1 == ((Integer) mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_GPS_LOCATION).value).intValue()) {
				info.locationInfo = new LocationMgr.MLocationInfo();
				info.locationInfo.flag = 0;
				// Information 3 is cast to a location struct and copied into the fresh one, so the
				// saved values do not change if the receiver manager updates later.
				LocationMgr.MLocationInfo.copyLocationInfo(info.locationInfo, (LocationMgr.MLocationInfo) mSystemReceiverMgr.getInformation(3));
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "flag=" + info.locationInfo.flag + " altitude=" + info.locationInfo.altitude + " latitude="
						+ info.locationInfo.latitude + " longitude=" + info.locationInfo.longitude + " area= " + info.locationInfo.area);
			}
			ExifUtils.addExif(savePath, info);
		}
		if (bAddMediaStore) {
			mMediaManager.addMediaFileByFullPath(savePath, orientation, null);
		}
	}
}
