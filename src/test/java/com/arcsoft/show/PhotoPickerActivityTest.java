/*
 * Drives the photo picker against a faked media store. Each test waits for the album grid to fill
 * and then follows taps from the picker into an album gallery, and from there on to detection or
 * the editor. setUp installs both device fakes before any activity is built, so every test starts
 * from the same camera and media state. The texts and albums helpers read album titles by walking
 * the grid's views, and cell finds the thumbnail beside a title. Activities started by a screen
 * are not run automatically: each test reads the started intent and builds the next screen from it
 * by hand.
 */
package com.arcsoft.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.arcsoft.camera365.ArcCamera;
import com.arcsoft.camera365.CameraDevice;
import com.arcsoft.show.photopicker.ImageManager;
import com.arcsoft.show.photopicker.PhotoGalleryActivity;
import com.arcsoft.show.photopicker.PhotoPickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The albums of the media store, an album's photos, and a photo on to face detection. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { CameraDevice.ShadowCameraProfile.class, CameraDevice.DeviceCamera.class })
public class PhotoPickerActivityTest {

	private Application app;

	@Before
	public void setUp() {
		Device.install();
		MediaStoreDevice.install();
		app = RuntimeEnvironment.getApplication();
	}

	// Walks the tree depth-first and appends the text of each visible TextView under v in child
	// order, so titles come out in the grid's order. Visibility is checked on each TextView
	// itself, not on its parents.
	private static void texts(View v, List<String> out) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	// Titles are the grid cells' labels, such as "Camera (2)": the album name followed by its
	// picture count in brackets.
	private static List<String> albums(PhotoPickerActivity picker) {
		List<String> out = new ArrayList<String>();
		texts(picker.findViewById(R.id.gridlist), out);
		return out;
	}

	@Test
	public void albumsThenPhotosThenDetection() throws Exception {
		// Two pictures go into the camera bucket and one into a separate Holiday folder, which
		// gives the Camera (2) and Holiday (1) albums asserted below. camera is kept so the folder
		// of the tapped picture can be checked at the end.
		File camera = MediaStoreDevice.addPicture(app, new File(ImageManager.CAMERA_IMAGE_BUCKET_NAME), "IMG_1", true);
		MediaStoreDevice.addPicture(app, new File(ImageManager.CAMERA_IMAGE_BUCKET_NAME), "IMG_2", true);
		MediaStoreDevice.addPicture(app, new File(app.getExternalFilesDir(null), "Holiday"), "beach", false);

		final PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class).setup().get();
		// The albums load in the background, so the test waits for the last-added album before
		// reading the list.
		TestServer.until(() -> albums(picker).contains("Holiday (1)"));
		assertEquals("Samples (4)", albums(picker).get(0));
		assertTrue(albums(picker).contains("Camera (2)"));

		// the first shot goes through the camera fix, then to the camera as every later shot does
		picker.findViewById(R.id.btn_take_photo).performClick();
		ShadowActivity.IntentForResult fix = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals(CameraFixActivity.class.getName(), fix.intent.getComponent().getClassName());
		// Answering the fix screen with a cancel is enough for the picker to continue on to the
		// camera.
		shadowOf(picker).receiveResult(fix.intent, android.app.Activity.RESULT_CANCELED, null);
		ShadowActivity.IntentForResult shot = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals(ArcCamera.class.getName(), shot.intent.getComponent().getClassName());
		assertEquals(261, shot.requestCode);
		assertTrue(shot.intent.getBooleanExtra("is_from_gallery", false));

		// The click goes to the album's thumbnail, found beside its label, and the gallery is
		// expected as an activity started for result.
		cell(picker.findViewById(R.id.gridlist), "Camera (2)").performClick();
		Intent album = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(PhotoGalleryActivity.class.getName(), album.getComponent().getClassName());
		final PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class, album).setup().get();
		// The gallery gets time to draw before the tap, which lands 10% across and 5% down the
		// grid, in its top-left area.
		Display.frames(gallery, 500);
		CameraDevice.tap(gallery, gallery.findViewById(R.id.grid), 0.1f, 0.05f);
		Intent detect = shadowOf(gallery).getNextStartedActivityForResult().intent;
		assertEquals(DetectActivity.class.getName(), detect.getComponent().getClassName());
		// Either camera picture passes this check, since both share camera's parent folder.
		assertTrue(detect.getStringExtra("filename").startsWith(camera.getParent()));
	}

	@Test
	public void sampleOpensTheEditorWithItsStoredPoints() throws Exception {
		// The controller is kept so that the picker's lifecycle can be driven after setup.
		ActivityController<PhotoPickerActivity> pickerScreen = Robolectric.buildActivity(PhotoPickerActivity.class).setup();
		final PhotoPickerActivity picker = pickerScreen.get();
		TestServer.until(() -> albums(picker).contains("Samples (4)"));
		// left and back within a moment, both screens still list their pictures afterwards
		pickerScreen.pause().resume();
		Display.frames(picker, 500);
		TestServer.until(() -> albums(picker).contains("Samples (4)"));
		cell(picker.findViewById(R.id.gridlist), "Samples (4)").performClick();
		Intent album = shadowOf(picker).getNextStartedActivityForResult().intent;
		// The gallery is paused and resumed straight after setup as well, so the tap below reaches
		// a resumed gallery.
		final PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class, album).setup()
				.pause().resume().get();
		Display.frames(gallery, 500);
		CameraDevice.tap(gallery, gallery.findViewById(R.id.grid), 0.1f, 0.05f);
		Intent editor = shadowOf(gallery).getNextStartedActivityForResult().intent;
		assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
		assertTrue(editor.getBooleanExtra("is_sample", false));
		assertEquals(R.drawable.sample0, editor.getIntExtra("sample_id", 0));

		// the editor shows the sample with the key points stored for it
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, editor).setup().get();
		Display.frames(main, 500);
		com.arcsoft.show.view.FaceView face = main.findViewById(R.id.faceview);
		android.graphics.Point[] points = face.getDetectPoint();
		// The face view exposes 18 key points, and the loop below checks each one against the
		// stored resource.
		assertEquals(18, points.length);
		java.io.InputStream raw = app.getResources().openRawResource(R.raw.sample0);
		// The resource must hold exactly 760 bytes, which is 190 four-byte slots.
		byte[] slots = new byte[760];
		assertEquals(760, raw.read(slots));
		raw.close();
		// slot i holds a value in its low 16 bits, little-endian; point k is (slot 2k, slot 2k+1)
		for (int k = 0; k < points.length; k++) {
			// p is the x slot of the k-th key point: KEY_POINT_INDEX[k] picks the stored point,
			// and each point takes two slots. For example, an index of 3 gives p = 6, so x comes
			// from bytes 24 and 25 and y from the next slot, bytes 28 and 29.
			int p = MainActivity.KEY_POINT_INDEX[k] * 2;
			assertEquals((slots[4 * p] & 0xff) | (slots[4 * p + 1] & 0xff) << 8, points[k].x);
			assertEquals((slots[4 * p + 4] & 0xff) | (slots[4 * p + 5] & 0xff) << 8, points[k].y);
		}
	}

	/** The thumbnail of the album cell titled title. */
	private static View cell(View v, String title) {
		// When a group holds a TextView with exactly this title, the first PhotoPickerItem among
		// that group's children is returned, wherever it sits. If nothing matches anywhere in the
		// tree, the result is null.
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View child = g.getChildAt(i);
				if (child instanceof TextView && title.equals(((TextView) child).getText().toString())) {
					for (int j = 0; j < g.getChildCount(); j++) {
						if (g.getChildAt(j) instanceof com.arcsoft.show.view.PhotoPickerItem) {
							return g.getChildAt(j);
						}
					}
				}
				// Each child is searched in turn after its title check. This includes a group
				// whose title matched but which held no PhotoPickerItem.
				View found = cell(child, title);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void fromTheCameraWithoutPicturesThereIsNothingToPick() throws Exception {
		final PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class,
				new Intent("arcsoft.action.photopicker").putExtra("is_from_camera", true)).setup().get();
		// No pictures were added in this test, so the wait ends once the empty notice shows.
		// Opened from the camera, the picker does not list the samples either.
		TestServer.until(() -> picker.findViewById(R.id.no_images).getVisibility() == View.VISIBLE);
		assertTrue(albums(picker).isEmpty());
		assertEquals(View.GONE, picker.findViewById(R.id.layout_take_photo).getVisibility());
	}
}
