// Stand-in for the vendor points SDK, which can't be had here: its server can't be reached, so the
// check is only logged as not made and nothing is granted.
package com.samsung.ui;

import android.app.Activity;
import android.util.Log;

public final class PointsManager {
	private PointsManager() {
	}

	public static void startPointsCheck(Activity activity) {
		Log.i("PointsManager", "points check not made (no server): "
				+ (activity == null ? "?" : activity.getClass().getSimpleName()));
	}
}
