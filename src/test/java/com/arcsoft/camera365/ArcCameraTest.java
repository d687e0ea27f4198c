package com.arcsoft.camera365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.arcsoft.camera.modemgr.CameraManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraDevice.ShadowCameraProfile.class)
public class ArcCameraTest {

	@Before
	public void setUp() {
		CameraDevice.install();
	}

	private static View shutter(ArcCamera camera) {
		ViewGroup bottom = camera.findViewById(CameraManager.BOTTOM_BAR_ID);
		// the mode switcher's centre, the slider's shutter
		ViewGroup switcher = (ViewGroup) bottom.getChildAt(1);
		return switcher.getChildAt(switcher.getChildCount() - 1);
	}

	@Test
	public void shotIsSavedAndHandedToBeautify() throws Exception {
		ArcCamera camera = CameraDevice.start(new Intent().putExtra("need_auto_save", true));
		com.arcsoft.camera.ui.GuidePage guide = camera.findViewById(CameraManager.GUIDE_PAGE_ID);
		CameraDevice.tap(camera, guide);
		CameraDevice.tap(camera, shutter(camera));
		System.out.println("af " + shadowOf(CameraDevice.hardware(camera)).hasRequestedAutoFocus()+ " preview " + shadowOf(CameraDevice.hardware(camera)).isPreviewing());
		CameraDevice.deliverPicture(camera, CameraDevice.jpeg(640, 480));
		ShadowActivity.IntentForResult next = shadowOf(camera).getNextStartedActivityForResult();
		assertEquals("arcsoft.action.facebeautify", next.intent.getAction());
		File saved = new File(next.intent.getStringExtra("filename"));
		assertTrue(saved.getPath(), saved.getPath().contains("/DCIM/Camera/IMG_") && saved.length() > 0);
	}
}
