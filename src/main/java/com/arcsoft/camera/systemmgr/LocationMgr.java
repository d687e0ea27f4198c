/*
 * Tracks device position for the camera through two Android location listeners, one for GPS and
 * one for the network provider, and reports fixes to an IBase callback. registerMgr must run first
 * to obtain the LocationManager and Geocoder; startGpsService then requests updates and
 * stopGpsService removes them. Each fix is stored in its listener's MLocationInfo. When the
 * position moves by 0.3 degrees or no area is known yet, a background thread reverse-geocodes a
 * "country, locality" string, stores it in the shared mCurrentArea and then notifies.
 * getCurrentLocation polls the listeners instead, falling back to the last known location.
 */
package com.arcsoft.camera.systemmgr;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.provider.Settings;

import com.arcsoft.camera.engine.CameraSettings;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationMgr {
    private final static String TAG = "LocationMgr";

    private IBase mIBase = null;
    /**
     * Last status key sent by a listener's onStatusChanged; both listeners share it and it
     * persists between calls, so an unrecognised status resends the previous key.
     */
    private int mKey = 0;

    private Geocoder mGeocoder = null;
    private LocationManager mLocationManager = null;

    private boolean mbRegistered = false;
    private boolean mIsStartGPS = false;

    /**
     * Written by each LocationListener constructor; the array below builds the network listener
     * second, so this ends as the network provider, and getCurrentLocation's fallback reads that
     * provider's last known location.
     */
    private String mProvider = null;
    /**
     * Most recent geocoded area, written by GetLocationAreaThread and read by both listeners;
     * while it is null every fix triggers a lookup.
     */
    private String mCurrentArea = null;

    /**
     * Single result object reused by getCurrentLocation; callers get this same instance each time,
     * so a later call overwrites what an earlier caller holds.
     */
    private MLocationInfo mLocationInfo = null;
    /**
     * Non-null while a geocoding thread runs; onLocationChanged starts a new thread only when this
     * is null, and the thread clears it when finished.
     */
    private GetLocationAreaThread mThread = null;
    /**
     * Index 0 is GPS and index 1 is network; getCurrentLocation checks them in this order, so a
     * valid GPS fix wins over a network one.
     */
    private LocationListener[] mLocationListeners = {
            new LocationListener(LocationManager.GPS_PROVIDER),
            new LocationListener(LocationManager.NETWORK_PROVIDER)
    };

    public LocationMgr(IBase ibase) {
        mIBase = ibase;
        mLocationInfo = new MLocationInfo();
        mLocationInfo.flag = 0;
    }

    /**
     * Does nothing while already registered. The manager and geocoder are created once and survive
     * unregisterMgr, which only clears the flag, so a later re-register reuses them.
     */
    public void registerMgr(Context context) {
        if (!mbRegistered) {
            mbRegistered = true;

            if (mLocationManager == null) {
                mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            }

            if (mGeocoder == null) {
                mGeocoder = new Geocoder(context.getApplicationContext(), Locale.getDefault());
            }
        }
    }

    public void unregisterMgr(Context context) {
        if (mbRegistered) {
            mbRegistered = false;
        }
    }

    /**
     * Does nothing if already started or if registerMgr has not yet supplied a LocationManager;
     * otherwise sends key 33 to IBase before requesting updates.
     */
    public void startGpsService() {
        if ((!mIsStartGPS) && (mLocationManager != null)) {
            if (mIBase != null) {
                mIBase.onNotify(33, null);
            }
            startReceivingLocationUpdates();
            mIsStartGPS = true;
        }
    }

    public void stopGpsService() {
        if (mIsStartGPS && (mLocationManager != null)) {
            if (mIBase != null) {
                mIBase.onNotify(34, null);
            }
            stopReceivingLocationUpdates();
            mIsStartGPS = false;
        }
    }

    public int getCurrentGpsStatus() {
        return -1;
    }

    /**
     * Returns null unless updates were started. The flag is cleared first so that a result with no
     * source reports no fields. The first listener holding a valid fix is copied in; otherwise the
     * last known location of mProvider is used, and if that is also null the flag stays 0.
     */
    public MLocationInfo getCurrentLocation() {
        if (mIsStartGPS) {
            mLocationInfo.flag = 0;
            for (int i = 0; i < mLocationListeners.length; i++) {
                MLocationInfo info = mLocationListeners[i].current();
                if (info != null) {
                    MLocationInfo.copyLocationInfo(mLocationInfo, info);
                    return mLocationInfo;
                }
            }

            if (mLocationManager != null) {
                Location location = mLocationManager.getLastKnownLocation(mProvider);
                setBaseInformation(mLocationInfo, location);
            }
            return mLocationInfo;
        } else {
            return null;
        }
    }

    /**
     * Both providers use a 60000 ms minimum interval and a 100 m minimum distance. Each request
     * has its own try block, so a missing or forbidden network provider still lets GPS be
     * requested, and vice versa.
     */
    private void startReceivingLocationUpdates() {
        if (mLocationManager != null) {
            try {
                mLocationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        60000L,
                        100.0F,
                        mLocationListeners[1]);
            } catch (SecurityException ex) {
                LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, TAG + "request listen Network location failed");
            } catch (IllegalArgumentException ex) {
                LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, TAG + "provider does not exist " + ex.getMessage());
            }

            try {
                mLocationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        60000L,
                        100.0F,
                        mLocationListeners[0]);
            } catch (SecurityException ex) {
                LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, TAG + "request Gps location failed");
            } catch (IllegalArgumentException ex) {
                LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, TAG + "provider does not exist " + ex.getMessage());
            }
        }
    }

    /**
     * Removes each listener in turn, ignoring any exception so that one failure does not stop the
     * other removal.
     */
    private void stopReceivingLocationUpdates() {
        if (mLocationManager != null) {
            for (int i = 0; i < mLocationListeners.length; i++) {
                try {
                    mLocationManager.removeUpdates(mLocationListeners[i]);
                } catch (Exception ex) {
                }
            }
        }
    }

    private class LocationListener implements android.location.LocationListener {
        /**
         * Threshold in degrees of latitude or longitude that counts as moving far enough to redo
         * geocoding.
         */
        static final double DELTA = 0.3;

        MLocationInfo mInfo = null;
        Location mLastLocation = null;
        /**
         * True once a fix arrives; cleared when the provider is disabled, out of service or
         * temporarily unavailable. AVAILABLE does not set it back; only a new fix does.
         */
        boolean mValided = false;

        public LocationListener(String provider) {
            mProvider = provider;
            // The last location starts at latitude and longitude 0, so the first real fix counts
            // as changed unless it lies within 0.3 degrees of both.
            mLastLocation = new Location(mProvider);
            mInfo = new MLocationInfo();
            mInfo.flag = 0;
        }

        /**
         * Latitude is tested first, and longitude only if latitude did not move. Example: last
         * latitude 31.20 and new 31.45 differ by 0.25, below DELTA, so longitude decides; a
         * longitude move from 121.40 to 121.75 gives 0.35 and returns true.
         */
        private boolean isLocationChanged(Location newLocation) {
            boolean res = false;

            if (Math.abs(mLastLocation.getLatitude() - newLocation.getLatitude()) >= DELTA) {
                LogUtils.LOG(LogUtils.LOG_LEVEL_INFO, "getLocationInformation: latitude changed");
                res = true;
            } else if (Math.abs(mLastLocation.getLongitude() - newLocation.getLongitude()) >= DELTA) {
                LogUtils.LOG(LogUtils.LOG_LEVEL_INFO, "getLocationInformation: longitude changed");
                res = true;
            }

            return res;
        }

        @Override
        public void onLocationChanged(Location newLocation) {
            if (newLocation != null) {
                // Must be computed before mLastLocation is overwritten on the next line, or the
                // comparison would be against the new fix itself.
                boolean bLocationChanged = isLocationChanged(newLocation);
                mLastLocation.set(newLocation);
                mValided = true;

                // setBaseInformation replaces the flag outright, dropping any area bit, so the
                // known area is re-attached just below.
                setBaseInformation(mInfo, mLastLocation);

                if (mCurrentArea != null) {
                    mInfo.area = mCurrentArea;
                    mInfo.flag |= CameraSettings.VALUE_GEO_FLAG_AREA;
                }

                // The thread gets this listener's own mInfo and writes the area into it before
                // notifying, so the notification waits for the lookup. If a thread is already
                // running, this fix is not notified separately.
                if (bLocationChanged || (mCurrentArea == null)) {
                    if (mThread == null) {
                        mThread = new GetLocationAreaThread(mInfo);
                        mThread.start();
                    }
                    return;
                }
                // Reached only on a small move with a known area, so it notifies at once with the
                // reused area.
                notifyValueChanged(mInfo);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
            mValided = false;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "LocationMgr onStatusChanged " + status + " <---");

            // Statuses other than these three leave mKey unchanged, so the previous key is sent
            // again.
            switch (status) {
                case LocationProvider.OUT_OF_SERVICE:
                    mKey = 36;
                    mValided = false;
                    break;

                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    mKey = 37;
                    mValided = false;
                    break;

                case LocationProvider.AVAILABLE:
                    mKey = 35;
                    break;
            }

            if (mIBase != null) {
                mIBase.onNotify(mKey, null);
            }
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "LocationMgr onStatusChanged " + status + " >---");
        }

        /**
         * Returns the listener's own live object, not a copy; null when no valid fix is held.
         */
        public MLocationInfo current() {
            return mValided ? mInfo : null;
        }
    }

    /**
     * A null location leaves info untouched, including its flag.
     */
    private void setBaseInformation(MLocationInfo info, Location location) {
        if ((info != null) && (location != null)) {
            info.altitude = location.getAltitude();
            info.latitude = location.getLatitude();
            info.longitude = location.getLongitude();

            // longitude, latitude and altitude are set
            info.flag = 14;
        }
    }

    /**
     * Drops the notification once stopGpsService has run, which also covers a geocoding thread
     * that finishes after stopping.
     */
    public void notifyValueChanged(MLocationInfo info) {
        if (mIsStartGPS && (mIBase != null) && (info != null)) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, "getLocationInformation: notify");
            mIBase.onNotify(38, info);
        }
    }

    /**
     * Runs one reverse-geocoding lookup off the caller's thread and writes the result into the
     * MLocationInfo it was given, which is the starting listener's object.
     */
    class GetLocationAreaThread extends Thread {
        private MLocationInfo mInfo = null;

        public GetLocationAreaThread(MLocationInfo info) {
            mInfo = info;
        }

        @Override
        public void run() {
            if (mInfo == null) {
                LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, "getLocationInformation: mInfo == null");
                return;
            }

            boolean bValid = false;
            StringBuffer areaBuffer = new StringBuffer("");
            try {
                LogUtils.LOG(LogUtils.LOG_LEVEL_INFO,
                        "getLocationInformation: " +
                        " mInfo.latitude: " + mInfo.latitude +
                        " mInfo.longitude: " + mInfo.longitude);

                // Uses mGeocoder, so registerMgr must have run; asks for at most one address.
                List<Address> addresses = mGeocoder.getFromLocation(mInfo.latitude, mInfo.longitude, 1);
                if ((addresses != null) && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    if (address != null) {
                        // The area counts as valid only when both country and locality exist,
                        // giving for example "France, Paris"; a country alone leaves the area and
                        // mCurrentArea unchanged.
                        String text = address.getCountryName();
                        if (text != null) {
                            areaBuffer.append(text);
                            text = address.getLocality();
                            if (text != null) {
                                areaBuffer.append(", ").append(text);
                                bValid = true;
                            }
                        }
                    }
                }
            } catch (IOException ioe) {
                LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, "getLocationInformation: IOException");
            }

            if (bValid) {
                mInfo.area = areaBuffer.toString();
                mInfo.flag |= CameraSettings.VALUE_GEO_FLAG_AREA;

                mCurrentArea = mInfo.area;
                LogUtils.LOG(LogUtils.LOG_LEVEL_INFO, "getLocationInformation: " + mCurrentArea);
            }
            // Notifies whether or not the lookup succeeded, so after an IOException the fix is
            // still reported with its coordinates.
            notifyValueChanged(mInfo);

            // Cleared last so that the next qualifying fix can start a new lookup.
            mThread = null;
        }
    }

    /**
     * Reads the secure setting that lists allowed providers; any non-empty value counts as
     * enabled, without checking which providers are listed.
     */
    public static boolean areProvidersEnabled(Context context) {
        String allowedProviders = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if ((allowedProviders == null) || (allowedProviders.length() <= 0)) {
            return false;
        }
        return true;
    }

    public static void openGpsSetting(Context context) {
        Intent intent = new Intent(
                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }

    /**
     * flag is a bit mask of the fields that are filled: setBaseInformation writes 14, and
     * CameraSettings.VALUE_GEO_FLAG_AREA is added when area is filled.
     */
    public static class MLocationInfo {
        public int flag = 0;
        public int timeStamp = 0;
        public double longitude = 0;
        public double latitude = 0;
        public double altitude = 0;
        public String area = null;

        public MLocationInfo() {
        }

        public MLocationInfo(MLocationInfo info) {
            this();
            if (info != null) {
                copyLocationInfo(this, info);
            }
        }

        /**
         * Copies every field and shares the area string reference; returns false and changes
         * nothing when either side is null.
         */
        public static boolean copyLocationInfo(MLocationInfo infoDest, MLocationInfo infoSrc) {
            boolean bRet = false;

            if ((infoDest != null) && (infoSrc != null)) {
                infoDest.flag = infoSrc.flag;
                infoDest.timeStamp = infoSrc.timeStamp;
                infoDest.longitude = infoSrc.longitude;
                infoDest.latitude = infoSrc.latitude;
                infoDest.altitude = infoSrc.altitude;
                infoDest.area = infoSrc.area;

                bRet = true;
            }

            return bRet;
        }
    }
}
