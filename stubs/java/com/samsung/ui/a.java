// Stand-in for the vendor SDK's check class, which can't be had here: its server can't be reached,
// so the check is only logged as not made and nothing is granted.
package com.samsung.ui;

import android.app.Activity;
import android.util.Log;

public final class a {
	private a() {
	}

	public static void g(Activity activity) {
		Log.i("PointsManager", "vendor check not made (no server): "
				+ (activity == null ? "?" : activity.getClass().getSimpleName()));
	}
}
