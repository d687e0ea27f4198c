/*
 * Registers an accelerometer listener at game rate and forwards each reading's values array to the
 * IBase as message 65. Accuracy changes are ignored. The mbRegistered flag guards both
 * registration paths. Unregistering uses the SensorManager cached at registration, not the Context
 * passed in.
 */
package com.arcsoft.camera.systemmgr;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class GSensorMgr {
	private static final String TAG = "GSensorMgr";
	private IBase mIBase = null;
	private boolean mbRegistered = false;
	
	public static final float MAX_ACCELEROMETER_DISTANCE = 1.0f;
	public static final float MIN_ACCELEROMETER_DISTANCE = 0.5f;

	protected Sensor accelerometerSensor = null;
	protected SensorEventListener accelerometerEventListener = null;

	protected Sensor orientationSensor = null;
	protected SensorEventListener orientationEventListener = null;
	private SensorManager sensorMgr = null;


	public GSensorMgr(IBase iBase) {
		mIBase = iBase;
	}

	public void registerMgr(Context context) {

		if (!mbRegistered) {
			mbRegistered = true;
			sensorMgr = (SensorManager) (context.getSystemService(Context.SENSOR_SERVICE));

			// getDefaultSensor returns null on a device with no accelerometer.
			accelerometerSensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			accelerometerEventListener = new SensorEventListener() {
				@Override
				public void onAccuracyChanged(Sensor sensor, int accuracy) {

				}

				@Override
				public void onSensorChanged(SensorEvent event) {
					if (mIBase != null) {
						// values is the event's own array (x, y, z acceleration in m/s²); a
						// listener that needs the data later should copy it.
						mIBase.onNotify(65, event.values);
					}
				}
			};
			sensorMgr.registerListener(accelerometerEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void unregisterMgr(Context context) {
		if (mbRegistered) {
			mbRegistered = false;
			// Relies on sensorMgr and the listener set in registerMgr; the flag keeps this from
			// running before registration.
			sensorMgr.unregisterListener(accelerometerEventListener, accelerometerSensor);
		}
	}
}
