package com.arcsoft.show;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * A UUID for this device: made once from the Android id (or at random when there is none) and
 * kept in the app's preferences, so it stays the same across starts.
 */
public class DeviceUUIDFactory {
	private static final String PREFS_FILE = "device_id.xml";
	private static final String PREFS_DEVICE_ID = "device_id";

	private final Context mContext;

	public DeviceUUIDFactory(Context context) {
		mContext = context;
	}

	public UUID GetDeviceUUID() {
		SharedPreferences prefs = mContext.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		String id = prefs.getString(PREFS_DEVICE_ID, null);
		// A stored id always wins, so the UUID stays even if the Android id changes.
		if (id != null) {
			return UUID.fromString(id);
		}
		String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		UUID uuid;
		try {
			// nameUUIDFromBytes is MD5-based, so the same Android id gives the same UUID.
			uuid = androidId != null ? UUID.nameUUIDFromBytes(androidId.getBytes("utf8")) : UUID.randomUUID();
		} catch (java.io.UnsupportedEncodingException e) {
			uuid = UUID.randomUUID();
		}
		// commit writes at once, before the UUID is returned.
		prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
		return uuid;
	}
}
