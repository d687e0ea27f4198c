/*
 * Robolectric tests that drive ArcCamera with taps and idle time through the CameraDevice helpers,
 * then check what the hardware shadow, the views and the saved files show. setUp runs before each
 * test, and then a test starts the activity, usually with the home screen's extra, and dismisses
 * the first-use guide. The helpers find controls by their position inside the bottom bar, the
 * preview and the top bar, so they depend on that layout. shoot ties a capture to the outcome: it
 * taps the shutter, checks that a capture is pending, delivers the picture and returns the intent
 * the activity started for a result.
 */
package com.arcsoft.camera365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.modemgr.CameraManager;
import com.arcsoft.camera.systemmgr.JUtils;
import com.arcsoft.camera.ui.GuidePage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** ArcCamera started as the home screen and the picker start it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { CameraDevice.ShadowCameraProfile.class, CameraDevice.DeviceCamera.class })
public class ArcCameraTest {

	// View ids of the flash button, its option list and the front/back switch, resolved with
	// findViewById on the activity.
	private static final int FLASH_BUTTON = 0x40000003, FLASH_LIST = 0x40000004, FRONT_BACK = 0x40000002;

	// The activity under test; each test assigns it through start or launch before any helper
	// below reads it.
	private ArcCamera camera;

	@Before
	public void setUp() {
		// Runs before each test, ahead of any CameraDevice.start, so every activity starts on the
		// prepared device.
		CameraDevice.install();
	}

	/** Starts the camera as the home screen does and closes the first-use guide. */
	private void startFromHome() {
		// need_auto_save is the extra the home screen sends to the camera (StartActivityTest
		// checks for it), so this start matches the launch from home.
		camera = CameraDevice.start(new Intent().putExtra("need_auto_save", true));
		// Tapping the guide dismisses it (see touchShotGuideShowsOnTheFirstUseOnly), so the taps
		// that follow reach the camera's own views.
		CameraDevice.tap(camera, guide());
	}

	private GuidePage guide() {
		return camera.findViewById(CameraManager.GUIDE_PAGE_ID);
	}

	private ViewGroup modeSwitcher() {
		// The switcher is the bottom bar's second child; its children are the mode entries, and
		// the shutter comes last.
		return (ViewGroup) ((ViewGroup) camera.findViewById(CameraManager.BOTTOM_BAR_ID)).getChildAt(1);
	}

	/** The slider's centre: the shutter, labelled with the shot mode. */
	private TextView shutter() {
		ViewGroup switcher = modeSwitcher();
		// Because the shutter is the last child, the mode indexes the tests tap (2 and 4) must
		// stay below getChildCount() - 1.
		return (TextView) switcher.getChildAt(switcher.getChildCount() - 1);
	}

	private TextView countdown() {
		ViewGroup preview = camera.findViewById(CameraManager.PREVIEW_SURFACE_ID);
		// The countdown label is the preview surface's last child; the timer and smart tests read
		// its text and visibility.
		return (TextView) preview.getChildAt(preview.getChildCount() - 1);
	}

	private Camera device() throws Exception {
		return CameraDevice.hardware(camera);
	}

	private Intent shoot() throws Exception {
		CameraDevice.tap(camera, shutter());
		// A capture must be pending before delivery, which proves the shutter tap shot at once
		// rather than after a delay.
		assertTrue(CameraDevice.device(device()).isTakingPicture());
		// Delivering the picture lets the activity save it and start the next screen for a result;
		// that intent is what the tests inspect.
		CameraDevice.deliverPicture(device());
		return shadowOf(camera).getNextStartedActivityForResult().intent;
	}

	@Test
	public void shotFromHomeIsSavedToTheCameraFolderAndHandedToBeautify() throws Exception {
		startFromHome();
		// the engine is created on the native handle, so it has its recorder
		assertNotNull(((CameraEngine) ReflectionHelpers.getField(camera, "mCamEngine")).getRecorder());
		Intent next = shoot();
		// A shot taken from home goes to the beautify action.
		assertEquals("arcsoft.action.facebeautify", next.getAction());
		File saved = new File(next.getStringExtra("filename"));
		// The path is the failure message, so a failing run shows where the file went; the file
		// must also hold data.
		assertTrue(saved.getPath(), saved.getPath().contains("/DCIM/Camera/IMG_") && saved.length() > 0);
		assertEquals(3, next.getIntExtra("source", 0));
	}

	@Test
	public void shotFromThePickerWithoutAutoSaveStaysHiddenAndGoesToDetection() throws Exception {
		// is_from_gallery without need_auto_save is the picker's start, which sends the shot to
		// detection.
		camera = CameraDevice.start(new Intent().putExtra("is_from_gallery", true));
		CameraDevice.tap(camera, guide());
		Intent next = shoot();
		assertEquals("arcsoft.action.facedetect", next.getAction());
		File saved = new File(next.getStringExtra("filename"));
		// Comparing canonical paths checks the folder even when the constant carries a trailing
		// slash or relative parts.
		assertEquals(new File(ArcGlobalDef.CAMERA_HIDDEN_FILE_PATH).getCanonicalPath(), saved.getParentFile().getCanonicalPath());
		assertTrue(saved.length() > 0);
	}

	@Test
	public void savedNamesNeverOverwriteAShotOfTheSameSecond() throws Exception {
		File dir = new File(ArcGlobalDef.CAMERA_HIDDEN_FILE_PATH);
		dir.mkdirs();
		// Both calls fall in the same second, so they build the same base name; because the first
		// file now exists, the second must return it with _1 before .jpg, e.g. IMG_x.jpg then
		// IMG_x_1.jpg.
		String first = JUtils.makeFileName(dir.getPath() + "/", "IMG_", ".jpg");
		assertTrue(new File(first).createNewFile());
		assertEquals(first.replace(".jpg", "_1.jpg"), JUtils.makeFileName(dir.getPath() + "/", "IMG_", ".jpg"));
	}

	@Test
	public void timerShotCountsDownThreeTwoOneThenShoots() throws Exception {
		startFromHome();
		// Child 4 of the switcher is the Timer mode; the idle gives the switch time to finish
		// before the shutter label is read.
		CameraDevice.tap(camera, modeSwitcher().getChildAt(4));
		CameraDevice.idle(1000);
		assertEquals("Timer", shutter().getText().toString());
		CameraDevice.tap(camera, shutter());
		StringBuilder shown = new StringBuilder();
		// Each one-second step must show the next digit without shooting: 3 at 0 ms, 2 at 1000 ms,
		// 1 at 2000 ms, and the capture starts only after 3000 ms.
		for (int i = 0; i < 3; i++) {
			assertFalse(CameraDevice.device(device()).isTakingPicture());
			shown.append(countdown().getText());
			CameraDevice.idle(1000);
		}
		assertEquals("321", shown.toString());
		assertTrue(CameraDevice.device(device()).isTakingPicture());
		// Once the capture starts, the countdown label is gone.
		assertEquals(View.GONE, countdown().getVisibility());
	}

	@Test
	public void smartShotWaitsForTenSteadyFaceResultsThenCountsDownAndShoots() throws Exception {
		startFromHome();
		// Child 2 is the Smart mode.
		CameraDevice.tap(camera, modeSwitcher().getChildAt(2));
		CameraDevice.idle(1000);
		assertEquals("Smart", shutter().getText().toString());
		// Smart mode shows its own guide, which must be dismissed before the preview frames are
		// fed in.
		assertTrue(guide().isShown());
		CameraDevice.tap(camera, guide());
		byte[] face = CameraDevice.frameWithFace(device());
		// the first result sets the face count, the next ten are the steady ones
		for (int i = 0; i < 10; i++) {
			shadowOf(device()).invokePreviewCallback(face);
			CameraDevice.idle(100);
		}
		// Ten results are not enough: the first only sets the face count, which leaves nine steady
		// ones.
		assertEquals(View.GONE, countdown().getVisibility());
		// The eleventh result is the tenth steady one, so it starts the countdown at 3.
		shadowOf(device()).invokePreviewCallback(face);
		CameraDevice.idle(100);
		assertEquals("3", countdown().getText().toString());
		// 3000 ms covers the digits 3, 2 and 1, after which the capture must be pending.
		CameraDevice.idle(3000);
		assertTrue(CameraDevice.device(device()).isTakingPicture());
	}

	@Test
	public void switchFlashAndZoomActOnTheCamera() throws Exception {
		startFromHome();
		// The home start opens camera id 1, and its flash button is hidden there.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertEquals(View.INVISIBLE, camera.findViewById(FLASH_BUTTON).getVisibility());
		CameraDevice.tap(camera, camera.findViewById(FRONT_BACK));
		// The 2000 ms idle lets the switch close one camera, open id 0 and restart the preview.
		CameraDevice.idle(2000);
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(device()).isPreviewing());

		CameraDevice.tap(camera, camera.findViewById(FLASH_BUTTON));
		// A tap at 10% of the list's height picks the entry that sets ON, and a tap at 50% the one
		// that sets OFF; the idle lets the parameters reach the device.
		CameraDevice.tap(camera, camera.findViewById(FLASH_LIST), 0.5f, 0.1f);
		CameraDevice.idle(1000);
		assertEquals(Camera.Parameters.FLASH_MODE_ON, device().getParameters().getFlashMode());
		CameraDevice.tap(camera, camera.findViewById(FLASH_BUTTON));
		CameraDevice.tap(camera, camera.findViewById(FLASH_LIST), 0.5f, 0.5f);
		CameraDevice.idle(1000);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, device().getParameters().getFlashMode());

		// Pinching out must raise the zoom above 0 and show the zoom bar.
		CameraDevice.pinchOut(camera, camera.findViewById(CameraManager.PREVIEW_SURFACE_ID));
		assertTrue(device().getParameters().getZoom() > 0);
		assertEquals(View.VISIBLE, camera.findViewById(CameraManager.ZOOM_BAR_ID).getVisibility());

		// Switching again returns to camera id 1.
		CameraDevice.tap(camera, camera.findViewById(FRONT_BACK));
		CameraDevice.idle(2000);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void touchShotShootsWhereTappedAndTapFocusesTheBackCamera() throws Exception {
		startFromHome();
		View preview = camera.findViewById(CameraManager.PREVIEW_SURFACE_ID);
		// In the default mode a tap on the preview does not shoot; the top bar's second child
		// turns touch shot on, after which a tap shoots.
		CameraDevice.tap(camera, preview, 0.3f, 0.3f);
		assertFalse(CameraDevice.device(device()).isTakingPicture());
		ViewGroup top = camera.findViewById(CameraManager.TOP_BAR_ID);
		CameraDevice.tap(camera, top.getChildAt(1));
		CameraDevice.tap(camera, preview, 0.6f, 0.6f);
		assertTrue(CameraDevice.device(device()).isTakingPicture());
		// The picture is delivered so the capture is done before the camera is switched.
		CameraDevice.deliverPicture(device());

		CameraDevice.tap(camera, camera.findViewById(FRONT_BACK));
		CameraDevice.idle(2000);
		CameraDevice.tap(camera, top.getChildAt(1));
		CameraDevice.tap(camera, preview, 0.3f, 0.3f);
		// On camera 0, with touch shot still on, a tap requests autofocus; even after a successful
		// focus callback and 500 ms, nothing is captured.
		assertTrue(shadowOf(device()).hasRequestedAutoFocus());
		shadowOf(device()).invokeAutoFocusCallback(true, device());
		CameraDevice.idle(500);
		assertFalse(CameraDevice.device(device()).isTakingPicture());
	}

	@Test
	public void eachKindOfModeKeepsItsOwnShotMode() {
		startFromHome();
		// The private fields are read by name, so the names mCamEngine and mConfigMgr must stay as
		// they are.
		ConfigMgr config = ReflectionHelpers.getField(camera, "mConfigMgr");
		// Setting the current mode makes the shot mode read back as that same mode, for a
		// recording mode and a capture mode alike.
		config.setConfig(ConfigMgr.KEY_CONFIG_CURRENT_MODE, ArcGlobalDef.RECORDING_MODE_MOVIE);
		assertEquals(ArcGlobalDef.RECORDING_MODE_MOVIE, config.getConfig(ConfigMgr.KEY_CONFIG_SHOT_MODE).value);
		config.setConfig(ConfigMgr.KEY_CONFIG_CURRENT_MODE, ArcGlobalDef.CAPTURE_MODE_SELF_PORTRAIT);
		assertEquals(ArcGlobalDef.CAPTURE_MODE_SELF_PORTRAIT, config.getConfig(ConfigMgr.KEY_CONFIG_SHOT_MODE).value);
	}

	@Test
	public void touchShotGuideShowsOnTheFirstUseOnly() throws Exception {
		// launch returns the controller so this first activity can be destroyed; on first use the
		// guide shows.
		ActivityController<ArcCamera> first = CameraDevice.launch(new Intent());
		camera = first.get();
		assertTrue(guide().isShown());
		CameraDevice.tap(camera, guide());
		assertFalse(guide().isShown());
		// The first activity is destroyed before the second starts; the second finds the guide
		// already seen, so that state outlives the activity.
		first.pause().stop().destroy();
		camera = CameraDevice.start(new Intent());
		assertFalse(guide().isShown());
	}
}
