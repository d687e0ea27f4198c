/*
 * Sends the camera-button broadcast to the app's own package and checks that the activity it
 * starts is ArcCamera, opened as a launcher would open it.
 */
package com.arcsoft.camera365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The camera key's broadcast reaches the manifest's receiver, which starts the camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraButtonIntentReceiverTest {

	@Test
	public void cameraKeyStartsTheCamera() {
		CameraDevice.install();
		Application app = RuntimeEnvironment.getApplication();
		// Limiting the broadcast to the app's package means only this app's receivers can answer
		// it.
		app.sendBroadcast(new Intent(Intent.ACTION_CAMERA_BUTTON).setPackage(app.getPackageName()));
		CameraDevice.idle(100);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(ArcCamera.class.getName(), started.getComponent().getClassName());
		assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
	}
}
