package com.arcsoft.camera.systemmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * One entry point for the system watchers, chosen by type: 1 battery (BatteryMgr, notify 1),
 * 2 storage (notify 20 unmounted, 21 mounted), 3 location (LocationMgr, notify 33-38),
 * 4 orientation (OrientationMgr, notify 49), 6 g-sensor (GSensorMgr, notify 65). Other types are
 * ignored. All notices go to the IBase given here.
 */
public class SystemReceiverMgr {
	private static final String TAG = "SystemReceiverMgr ";

	private static final int TYPE_BATTERY = 1;
	private static final int TYPE_STORAGE = 2;
	private static final int TYPE_LOCATION = 3;
	private static final int TYPE_ORIENTATION = 4;
	private static final int TYPE_GSENSOR = 6;

	private static final int NOTIFY_STORAGE_UNMOUNTED = 20;
	private static final int NOTIFY_STORAGE_MOUNTED = 21;

	private IBase mIBase = null;
	private BatteryMgr mBatteryMgr = null;
	private LocationMgr mLocationMgr = null;
	private OrientationMgr mOrientationMgr = null;
	private GSensorMgr mGSensorMgr = null;
	private BroadcastReceiver mStorageReceiver = null;
	private boolean mbStorageRegistered = false;

	/**
	 * All managers exist from construction, so the methods use them without null checks.
	 */
	public SystemReceiverMgr(IBase iBase) {
		mIBase = iBase;
		mBatteryMgr = new BatteryMgr(iBase);
		mLocationMgr = new LocationMgr(iBase);
		mOrientationMgr = new OrientationMgr(iBase);
		mGSensorMgr = new GSensorMgr(iBase);
	}

	/**
	 * Registering a type that is already registered does nothing. For location this only prepares
	 * the manager; startReceiver(3) starts the updates.
	 */
	public void registerReceiver(Context context, int type) {
		// A null context makes the call do nothing, for every type.
		if (context == null) {
			return;
		}

		switch (type) {
		case TYPE_BATTERY:
			mBatteryMgr.registerMgr(context);
			break;
		case TYPE_STORAGE:
			registerStorageReceiver(context);
			break;
		case TYPE_LOCATION:
			mLocationMgr.registerMgr(context);
			break;
		case TYPE_ORIENTATION:
			mOrientationMgr.registerMgr(context);
			break;
		case TYPE_GSENSOR:
			mGSensorMgr.registerMgr(context);
			break;
		default:
			LogUtils.LOG(LogUtils.LOG_LEVEL_WARN, TAG + "registerReceiver unknown type " + type);
			break;
		}
	}

	/**
	 * Safe for a type that was never registered or is already unregistered. For location it does
	 * not stop running updates; call stopReceiver(3) first.
	 */
	public void unregisterReceiver(Context context, int type) {
		if (context == null) {
			return;
		}

		switch (type) {
		case TYPE_BATTERY:
			mBatteryMgr.unregisterMgr(context);
			break;
		case TYPE_STORAGE:
			unregisterStorageReceiver(context);
			break;
		case TYPE_LOCATION:
			mLocationMgr.unregisterMgr(context);
			break;
		case TYPE_ORIENTATION:
			mOrientationMgr.unregisterMgr(context);
			break;
		case TYPE_GSENSOR:
			mGSensorMgr.unregisterMgr(context);
			break;
		default:
			break;
		}
	}

	/**
	 * Only location has something to start: GPS and network updates, which need
	 * registerReceiver(context, 3) to have run.
	 */
	public void startReceiver(int type) {
		// Other types have nothing to start or stop.
		if (type == TYPE_LOCATION) {
			mLocationMgr.startGpsService();
		}
	}

	public void stopReceiver(int type) {
		if (type == TYPE_LOCATION) {
			mLocationMgr.stopGpsService();
		}
	}

	/**
	 * Type 3 gives LocationMgr's shared MLocationInfo, or null while location updates are
	 * stopped. Every other type gives null.
	 */
	public Object getInformation(int type) {
		if (type == TYPE_LOCATION) {
			return mLocationMgr.getCurrentLocation();
		}
		return null;
	}

	private void registerStorageReceiver(Context context) {
		// Registering again while registered does nothing, matching the single unregister.
		if (mbStorageRegistered) {
			return;
		}

		// The receiver is made once and reused, so unregister always passes the object that was
		// registered.
		if (mStorageReceiver == null) {
			mStorageReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					int key;
					if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
						key = NOTIFY_STORAGE_MOUNTED;
					} else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)
							|| Intent.ACTION_MEDIA_EJECT.equals(action)
							|| Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action)) {
						key = NOTIFY_STORAGE_UNMOUNTED;
					} else {
						// Other actions that reach the receiver raise no notice.
						return;
					}

					LogUtils.LOG(LogUtils.LOG_LEVEL_INFO, TAG + "storage " + action);
					if (mIBase != null) {
						// onReceive runs on the main thread, so the notice arrives there.
						mIBase.onNotify(key, null);
					}
				}
			};
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_EJECT);
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		// Media broadcasts carry the mount point as a file: URI; without the scheme none match.
		filter.addDataScheme("file");
		context.registerReceiver(mStorageReceiver, filter);
		mbStorageRegistered = true;
	}

	private void unregisterStorageReceiver(Context context) {
		if (!mbStorageRegistered) {
			return;
		}

		// Cleared before the call, so a failure below still leaves the state unregistered and the
		// next register adds the receiver again.
		mbStorageRegistered = false;
		try {
			context.unregisterReceiver(mStorageReceiver);
		} catch (IllegalArgumentException e) {
			// Thrown when the platform no longer holds the receiver; it is treated as unregistered
			// anyway.
			LogUtils.LOG(LogUtils.LOG_LEVEL_WARN, TAG + "storage receiver was not registered");
		}
	}
}
