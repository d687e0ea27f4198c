/*
 * Walks CameraFixActivity through both of its steps on the DeviceCamera shadow. In the preview
 * step a wrong click turns the front camera's display orientation by 90 degrees, and right stores
 * the turn as the preview fix. In the shot step the delivered JPEG is turned by wrong clicks, and
 * right stores the capture fix. ArcCamera is then started with both fixes as extras, and its
 * hardware camera must show the fixed preview orientation.
 */
package com.arcsoft.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.arcsoft.camera365.ArcCamera;
import com.arcsoft.camera365.CameraDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;


/** The front camera fix turns the preview until right, checks a test shot, and is used by the camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = { CameraDevice.ShadowCameraProfile.class, CameraDevice.DeviceCamera.class })
public class CameraFixActivityTest {

	@Before
	public void setUp() {
		CameraDevice.install();
	}

	private static Camera camera(CameraFixActivity activity) {
		return ReflectionHelpers.getField(activity, "mCamera");
	}

	@Test
	public void fixesAreFoundStoredAndUsedByTheCamera() throws Exception {
		CameraFixActivity fix = Robolectric.buildActivity(CameraFixActivity.class).setup().get();
		CameraDevice.giveSurface((SurfaceView) fix.findViewById(R.id.camera_fix_preview));
		Dialog intro = ShadowDialog.getLatestDialog();
		intro.findViewById(R.id.camera_fix_start).performClick();
		Camera front = camera(fix);
		// The orientation chosen before any fix; later checks expect it plus 90, mod 360, so 270
		// would become 0.
		int upright = shadowOf(front).getDisplayOrientation();

		fix.findViewById(R.id.camera_fix_wrong).performClick();
		assertEquals((upright + 90) % 360, shadowOf(front).getDisplayOrientation());
		fix.findViewById(R.id.camera_fix_right).performClick();
		assertEquals(90, Config.getInstance().getPreviewFix());

		CameraDevice.deliverPicture(front);
		fix.findViewById(R.id.camera_fix_wrong).performClick();
		fix.findViewById(R.id.camera_fix_wrong).performClick();
		fix.findViewById(R.id.camera_fix_right).performClick();
		// Two wrong clicks on the shot give 2 × 90 = 180 degrees as the capture fix.
		assertEquals(180, Config.getInstance().getCaptureFix());
		// Idling two seconds lets the activity finish after the last answer.
		CameraDevice.idle(2000);
		assertTrue(fix.isFinishing());

		ArcCamera camera = CameraDevice.start(new Intent()
				.putExtra("preview_fix", Config.getInstance().getPreviewFix())
				.putExtra("capture_fix", Config.getInstance().getCaptureFix()));
		assertEquals((upright + 90) % 360, shadowOf(CameraDevice.hardware(camera)).getDisplayOrientation());
	}
}
