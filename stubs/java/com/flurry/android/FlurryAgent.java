// Stand-in for the Flurry analytics SDK, which can't be had here: events are only written to the log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	private FlurryAgent() {
	}

	/**
	 * apiKey is ignored here, while the Flurry SDK opens the session under that key.
	 */
	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "session start: " + (context == null ? "?" : context.getClass().getSimpleName()));
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "session end: " + (context == null ? "?" : context.getClass().getSimpleName()));
	}

	public static void logEvent(String eventId) {
		Log.i(TAG, "event: " + eventId);
	}
}
