/*
 * Opens FaceBeautifyActivity on a generated face picture and measures how far each softening level
 * moves the result from the source, then checks what OK hands on. setUp installs the device parts
 * and the in-memory media store before each test. change compares the activity's private source
 * and output bitmaps, read by reflection. softened polls until processing ends, and softenAt
 * chains a button click, 300 ms of frames and that wait. The test depends on order: the level
 * shown on opening is read first, then the left button's, then the right button's.
 */
package com.arcsoft.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The camera's picture is softened weak, normal or strong, and OK hands it to save & share. */
@RunWith(RobolectricTestRunner.class)
public class FaceBeautifyActivityTest {

	private Application app;
	/**
	 * Must be assigned before bitmap, change or softened are called, since each of them reads
	 * fields from it.
	 */
	private FaceBeautifyActivity screen;

	@Before
	public void setUp() {
		// Both installs run before the activity is built, so the picture the test adds goes into
		// the in-memory images table.
		Device.install();
		MediaStoreDevice.install();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Reads a private field of the activity by name; the result is cast to Bitmap through the
	 * return type.
	 */
	private Bitmap bitmap(String field) {
		return ReflectionHelpers.getField(screen, field);
	}

	/** How far the softened picture is from the photo: the mean difference over its pixels. */
	private double change() throws Exception {
		Bitmap src = bitmap("mSrcBitmap"), out = bitmap("mFaceBitmap");
		// -1 for differing sizes keeps softened waiting, since softened needs change() > 0.
		if (src.getWidth() != out.getWidth() || src.getHeight() != out.getHeight()) {
			return -1;
		}
		long sum = 0;
		// Samples every fourth pixel in each direction; a 480×640 bitmap gives 120 × 160 = 19200
		// samples.
		for (int y = 0; y < src.getHeight(); y += 4) {
			for (int x = 0; x < src.getWidth(); x += 4) {
				int a = src.getPixel(x, y), b = out.getPixel(x, y);
				// Sums the absolute differences of the blue, green and red bytes; the alpha byte
				// is left out.
				sum += Math.abs((a & 0xff) - (b & 0xff)) + Math.abs((a >> 8 & 0xff) - (b >> 8 & 0xff))
						+ Math.abs((a >> 16 & 0xff) - (b >> 16 & 0xff));
			}
		}
		// Divides by the approximate sample count; for 480×640 that is exactly 19200.
		return sum / (src.getWidth() / 4.0 * src.getHeight() / 4.0);
	}

	/** Waits for the softening in progress ("processing") to end. */
	private void softened() throws Exception {
		TestServer.until(() -> bitmap("mSrcBitmap") != null && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
				&& change() > 0);
	}

	/**
	 * Returns the new distance after the level button's work and its dialog have finished.
	 */
	private double softenAt(int button) throws Exception {
		screen.findViewById(button).performClick();
		Display.frames(screen, 300);
		softened();
		return change();
	}

	@Test
	public void levelsSoftenMoreAndOkHandsThePictureOn() throws Exception {
		// Writes the picture into the app's external DCIM folder and registers it in the media
		// store; true draws the face shapes.
		File photo = MediaStoreDevice.addPicture(app, app.getExternalFilesDir("DCIM"), "IMG_1", true);
		screen = Robolectric.buildActivity(FaceBeautifyActivity.class, new Intent("arcsoft.action.facebeautify")
				.putExtra("filename", photo.getPath()).putExtra("source", 3)).setup().get();
		softened();
		// The opening level counts as normal; the left button must give a smaller distance and the
		// right button a larger one.
		double normal = change();
		double weak = softenAt(R.id.fb_adjust_left);
		double strong = softenAt(R.id.fb_adjust_right);
		assertTrue(weak + " < " + normal + " < " + strong, weak < normal && normal < strong);

		// OK starts ShareActivity for a result, and the application's temp cache must equal the
		// softened bitmap pixel for pixel (sameAs).
		screen.findViewById(R.id.fb_btn_ok).performClick();
		Intent share = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertTrue(share.getBooleanExtra("show_actions", false));
		assertEquals(photo.getPath(), share.getStringExtra("filename"));
		assertTrue(((MyApplication) app).getTempCache().sameAs(bitmap("mFaceBitmap")));
	}
}
