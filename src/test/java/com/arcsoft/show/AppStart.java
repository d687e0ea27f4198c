package com.arcsoft.show;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.arcsoft.camera365.CameraDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in its host, Robolectric (README's start command, not part of the test run):
 * the stand-in server runs, the launcher activity of the manifest is started as a tap on the
 * app's icon starts it, and the home screen is written to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { CameraDevice.ShadowCameraProfile.class, CameraDevice.DeviceCamera.class })
public class AppStart {

	@Test
	public void start() throws Exception {
		Device.install();
		TestServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage resolves the activity the manifest marks as launcher, so this
		// follows the manifest. It returns null when there is none, and then getComponent() fails
		// here.
		Intent icon = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity home = (Activity) Robolectric.buildActivity(Class.forName(icon.getComponent().getClassName())
				.asSubclass(Activity.class), icon).setup().get();
		// Three seconds of frames let the opening view animations run before the screenshot draws
		// the window.
		Display.frames(home, 3000);
		Display.screenshot(home, "home");
		System.out.println("home screen: target/home.png");
	}
}
