/*
 * Writes EXIF tags into an existing image file in place. Make and model come from Build,
 * orientation is converted from degrees, and GPS latitude and longitude become
 * degree/minute/second rationals when location info is present. The int overload builds the
 * ExifInfo, asking the camera manager for location through a notify when GPS config is 1. The
 * ExifInfo overload writes the tags and saves, and any IOException is printed and swallowed.
 */
package com.arcsoft.camera.systemmgr;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Build;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.ui.UIGlobalDef;
import com.arcsoft.camera365.ArcCamera;

import java.io.IOException;

public class ExifUtils {
	private static final String EXIF_SOFTWARE = "ArcSoft Camera Version 5.0";

	/**
	 * Adds location tags only when KEY_CONFIG_GPS_LOCATION is 1; the location is filled in by the camera
	 * manager through notify CAMAPP_NOTIFY_LOCATION_GETDATA.
	 */
	public static void addExif(String fileName, int orientation) {
		ExifInfo info = new ExifInfo();
		info.rotation = orientation;
		if (ArcCamera.instance != null && ArcCamera.instance.getConfigMgr() != null
				&& 1 == ((Integer)ArcCamera.instance.getConfigMgr().getConfig(ConfigMgr.KEY_CONFIG_GPS_LOCATION).value).intValue()) {
			info.locationInfo = new LocationMgr.MLocationInfo();
			// flag is reset before the notify; the camera manager fills the rest of the struct in
			// place.
			info.locationInfo.flag = 0;
			if (ArcCamera.instance.getCameraManager() != null) {
				ArcCamera.instance.getCameraManager().onNotify(UIGlobalDef.CAMAPP_NOTIFY_LOCATION_GETDATA, info.locationInfo);
			}
		}
		addExif(fileName, info);
	}

	public static void addExif(String fileName, ExifInfo exifInfo) {
		try {
			// ExifInterface reads the file at once; a missing or unreadable file throws
			// IOException and no tags are written.
			ExifInterface exif = new ExifInterface(fileName);
			exif.setAttribute(ExifInterface.TAG_MAKE, Build.MANUFACTURER);
			exif.setAttribute(ExifInterface.TAG_MODEL, Build.MODEL);

			if (exifInfo != null) {
				exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(getExifOrientation(exifInfo.rotation)));

				if (exifInfo.locationInfo != null) {
					setLocationInfo(exif, exifInfo.locationInfo);
				}
			}
			exif.saveAttributes();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps degrees to EXIF codes: 90 to ROTATE_90 (6), 180 to ROTATE_180 (3), 270 to ROTATE_270
	 * (8). Any other value, including 0 and the ExifInfo default of 1, gives NORMAL (1).
	 */
	private static int getExifOrientation(int orientation) {
		int exifOrientation = ExifInterface.ORIENTATION_NORMAL;
		switch (orientation) {
		case 90:
			exifOrientation = ExifInterface.ORIENTATION_ROTATE_90;
			break;
		case 180:
			exifOrientation = ExifInterface.ORIENTATION_ROTATE_180;
			break;
		case 270:
			exifOrientation = ExifInterface.ORIENTATION_ROTATE_270;
			break;
		default:
			break;
		}
		return exifOrientation;
	}

	private static void setLocationInfo(ExifInterface exif, LocationMgr.MLocationInfo location) {
		// Only a strictly positive value counts as north or east, so exactly 0 is written as S,
		// and W for longitude.
		String latitudeRef = (location.latitude > 0) ? "N" : "S";
		exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, latitudeRef);
		// the hemisphere is carried by the ref tag, the value itself is unsigned
		String latitude = formatTude(Math.abs(location.latitude));
		exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, latitude);

		String longitudeRef = (location.longitude > 0) ? "E" : "W";
		exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, longitudeRef);
		String longitude = formatTude(Math.abs(location.longitude));
		exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, longitude);
	}

	/**
	 * Turns a non-negative decimal degree into EXIF rationals, with seconds truncated to
	 * hundredths. Example: 37.7749 gives 37 degrees; 0.7749×60 = 46.494 gives 46 minutes;
	 * 0.494×60×100 = 2964 gives "37/1,46/1,2964/100".
	 */
	private static String formatTude(double tude) {
		int[] value = new int[6];

		value[0] = (int) tude;
		value[1] = 1;
		double temp = (tude - value[0]) * 60;
		value[2] = (int) temp;
		value[3] = 1;
		value[4] = (int) (((temp - value[2]) * 60) * 100);
		value[5] = 100;

		String result = new String();
		// Emits the three numerator/denominator pairs with commas only between them.
		for (int i = 0; i < 3; i++) {
			result += value[2 * i] + "/" + value[2 * i + 1];
			if (i != 2) {
				result += ",";
			}
		}
		return result;
	}

	/**
	 * Only rotation and locationInfo are read in this class; the rotation default of 1 falls
	 * through to NORMAL orientation.
	 */
	public static class ExifInfo {
		public LocationMgr.MLocationInfo locationInfo = null;
		public Bitmap thumbnail = null;
		public int rotation = 1;
		public int scene = 0;
	}
}
