package com.arcsoft.camera365;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.media.CameraProfile;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.modemgr.CameraManager;
import com.arcsoft.camera.ui.PreviewLayout;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;

/**
 * Plays the device under ArcCamera: Robolectric's camera shadow with a back (id 0) and a front
 * (id 1) camera, a preview surface, focus results, preview frames and the JPEG a shot gives.
 */
public class CameraDevice {

	/** The device's JPEG quality levels, as its camera profile gives them. */
	@Implements(CameraProfile.class)
	public static class ShadowCameraProfile {
		private static final int[] LEVELS = { 70, 85, 95 };

		@Implementation
		protected static int native_get_num_image_encoding_quality_levels(int cameraId) {
			return LEVELS.length;
		}

		@Implementation
		protected static int native_get_image_encoding_quality_level(int cameraId, int index) {
			return LEVELS[index];
		}
	}

	public static void install() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		back.orientation = 90;
		ShadowCamera.addCameraInfo(0, back);
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		front.orientation = 270;
		ShadowCamera.addCameraInfo(1, front);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Starts ArcCamera with the intent the app sends and gives it its preview surface. */
	public static ArcCamera start(Intent intent) {
		ArcCamera camera = Robolectric.buildActivity(ArcCamera.class, intent).setup().get();
		SurfaceView preview = ((PreviewLayout) camera.findViewById(CameraManager.PREVIEW_SURFACE_ID)).getSurfaceView();
		final ShadowSurfaceView.FakeSurfaceHolder fake = shadowOf(preview).getFakeSurfaceHolder();
		final Surface surface = new Surface(new android.graphics.SurfaceTexture(0));
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
				new Class<?>[] { SurfaceHolder.class },
				(p, m, a) -> m.getName().equals("getSurface") ? surface : m.invoke(fake, a));
		for (SurfaceHolder.Callback cb : fake.getCallbacks()) {
			cb.surfaceCreated(holder);
			cb.surfaceChanged(holder, 0, preview.getWidth(), preview.getHeight());
		}
		idle(100);
		return camera;
	}

	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	public static Camera hardware(ArcCamera camera) throws Exception {
		Field f = ArcCamera.class.getDeclaredField("mCamEngine");
		f.setAccessible(true);
		return ((CameraEngine) f.get(camera)).getHardwareCamera();
	}

	/** A finger down and up on the middle of the view, through the activity as a user's touch. */
	public static void tap(Activity activity, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle(400);
	}

	public static void focusDone(ArcCamera camera) throws Exception {
		Camera device = hardware(camera);
		shadowOf(device).invokeAutoFocusCallback(true, device);
		idle(100);
	}

	/** What the camera hands back for the shot it was asked to take. */
	public static void deliverPicture(ArcCamera camera, byte[] jpeg) throws Exception {
		Camera device = hardware(camera);
		Field f = Camera.class.getDeclaredField("mJpegCallback");
		f.setAccessible(true);
		((Camera.PictureCallback) f.get(device)).onPictureTaken(jpeg, device);
		idle(100);
	}

	/** A picture of a face-like disc on a plain background. */
	public static byte[] jpeg(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(Color.rgb(40, 60, 90));
		Paint p = new Paint();
		p.setColor(Color.rgb(230, 190, 160));
		c.drawOval(w / 4f, h / 4f, w * 3 / 4f, h * 3 / 4f, p);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}
}
