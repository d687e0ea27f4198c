/*
 * Listens for battery-changed broadcasts and passes level and status to the IBase as message 1,
 * using one shared BatteryInfo. Level starts at -1 and status at unknown, so a normal first
 * reading counts as a change. The mbRegistered flag makes repeat register or unregister calls
 * no-ops.
 */
package com.arcsoft.camera.systemmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryMgr {
	private static final String TAG = "BatteryMgr";
	private IBase mIBase = null;
	private BroadcastReceiver mBatteryReceiver = null;
	private boolean mbRegistered = false;
	private BatteryInfo mBatteryInfo = null;

	public BatteryMgr(IBase iBase) {
		mIBase = iBase;
		mBatteryInfo = new BatteryInfo();
		mBatteryInfo.level = -1;
		mBatteryInfo.states = BatteryManager.BATTERY_STATUS_UNKNOWN;
	}

	public void registerMgr(Context context) {
		if (!mbRegistered && mBatteryInfo != null) {
			mbRegistered = true;
			mBatteryReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					// The extras default to -1 and unknown, the same as the initial state, so a
					// broadcast without them never counts as a change.
					int level = intent.getIntExtra("level", -1);
					int states = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
					if (level != mBatteryInfo.level || states != mBatteryInfo.states) {
						mBatteryInfo.level = level;
						mBatteryInfo.states = states;
					} else {
						// A broadcast whose level and status both match the last ones is dropped,
						// so listeners see only real changes.
						return;
					}

					if (mIBase != null) {
						// The same BatteryInfo instance goes out on every notify and is updated in
						// place, so a listener that keeps it sees later values.
						mIBase.onNotify(1, mBatteryInfo);
					}
				}
			};
			IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			context.registerReceiver(mBatteryReceiver, intentFilter);
		}
	}

	public void unregisterMgr(Context context) {
		if (mbRegistered) {
			mbRegistered = false;
			context.unregisterReceiver(mBatteryReceiver);
		}
	}

	public static class BatteryInfo {
		public int level;
		public int states;
	}
}
