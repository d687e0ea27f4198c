/*
 * Runs DetectActivity on a picture added through MediaStoreDevice and opened with the extras the
 * gallery sends. With a face, the activity must start MainActivity for a result carrying 190
 * interleaved x,y values that all lie on the face, and must leave a temp cache in MyApplication,
 * whether or not ShowServer is running. Without a face, it shows the panel with its back and home
 * buttons, and home finishes it with result code 513.
 */
package com.arcsoft.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import standin.ShowServer;

/** DetectActivity finds the face and its key points and opens the editor; no face, no editor. */
@RunWith(RobolectricTestRunner.class)
public class DetectActivityTest {

	private Application app;

	@Before
	public void setUp() {
		Device.install();
		MediaStoreDevice.install();
		TestServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	/** Opens detection on the picture as the gallery does. */
	private DetectActivity detect(boolean face) throws Exception {
		// The picture goes under the app's external pictures directory, named face or wall, and
		// the same flag is passed to addPicture.
		File picture = MediaStoreDevice.addPicture(app, app.getExternalFilesDir("pictures"), face ? "face" : "wall", face);
		return Robolectric.buildActivity(DetectActivity.class, new Intent().putExtra("filename", picture.getPath())
				.putExtra("is_from_gallery", true).putExtra("source", 1)).setup().get();
	}

	private static ShadowActivity.IntentForResult editor(final DetectActivity screen) throws Exception {
		final ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
		// Detection finishes later, so until keeps polling the started-for-result queue; the
		// one-element array carries the found intent out of the lambda, which cannot assign a
		// local variable.
		TestServer.until(() -> (next[0] = shadowOf(screen).getNextStartedActivityForResult()) != null);
		return next[0];
	}

	private static void assertFaceHandedToTheEditor(DetectActivity screen) throws Exception {
		ShadowActivity.IntentForResult next = editor(screen);
		assertEquals(MainActivity.class.getName(), next.intent.getComponent().getClassName());
		int[] points = next.intent.getIntArrayExtra("points");
		assertEquals(190, points.length);
		// the points lie on the face, in the middle of the picture
		for (int i = 0; i < points.length; i += 2) {
			// Even indexes are x and odd ones y; the bounds of 60 to 420 and 80 to 560 frame the
			// middle of the picture.
			assertTrue(points[i] > 60 && points[i] < 420 && points[i + 1] > 80 && points[i + 1] < 560);
		}
		assertNotNull(((MyApplication) screen.getApplication()).getTempCache());
	}

	@Test
	public void faceAndKeyPointsGoToTheEditor() throws Exception {
		assertFaceHandedToTheEditor(detect(true));
	}

	@Test
	public void withoutTheDetectServerTheKeyPointsAreFoundOffline() throws Exception {
		ShowServer.stop();
		assertFaceHandedToTheEditor(detect(true));
	}

	@Test
	public void noFaceShowsThePanelWithBackAndHome() throws Exception {
		final DetectActivity screen = detect(false);
		final View home = screen.findViewById(R.id.detect_face_btn_back_to_home);
		TestServer.until(() -> home.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_back).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.detect_face_panel).getVisibility());
		home.performClick();
		assertEquals(513, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
	}
}
