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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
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
		/**
		 * JPEG quality levels, one per index; an index past 2 throws.
		 */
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

	/**
	 * Registers the back camera (id 0, mounted at 90) and the front camera (id 1, mounted at 270),
	 * and sets storage mounted. Call it before an activity starts.
	 */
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

	/**
	 * The cameras: zoom up to 2x in four steps, and a shot waits for the picture the test hands
	 * over (Robolectric's own camera answers with empty bytes at once).
	 */
	@Implements(Camera.class)
	public static class DeviceCamera extends ShadowCamera {
		@RealObject
		private Camera real;
		private Camera.ShutterCallback shutter;
		private Camera.PictureCallback jpeg;
		private int displayOrientation;

		@Implementation
		protected Camera.Parameters getParameters() {
			Camera.Parameters p = super.getParameters();
			// Only the first call fills these in, so later calls keep the zoom the app has set.
			// max-zoom 4 gives indexes 0..4 over the five ratios, 100 (1x) to 200 (2x).
			if (p.get("zoom-supported") == null) {
				p.set("zoom-supported", "true");
				p.set("max-zoom", "4");
				p.set("zoom-ratios", "100,125,150,175,200");
				p.set("zoom", "0");
			}
			return p;
		}

		/** Robolectric's camera also writes this into the camera's info; a device keeps its mounting. */
		@Implementation
		protected void setDisplayOrientation(int degrees) {
			displayOrientation = degrees;
		}

		@Override
		public int getDisplayOrientation() {
			return displayOrientation;
		}

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			// Nothing is called back here. The test sees the in-between state until
			// deliverPicture.
			this.shutter = shutter;
			this.jpeg = jpeg;
		}

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback postview,
				Camera.PictureCallback jpeg) {
			// The four-callback form stores the same callbacks; the postview callback is dropped.
			takePicture(shutter, raw, jpeg);
		}

		public boolean isTakingPicture() {
			return jpeg != null;
		}

		public void deliverPicture(byte[] data) {
			// Must follow takePicture. The stored callback is cleared before it runs, so
			// isTakingPicture is false inside it and a new takePicture from it is kept.
			Camera.PictureCallback callback = jpeg;
			jpeg = null;
			if (shutter != null) {
				// The shutter fires before the JPEG arrives, as on a device.
				shutter.onShutter();
			}
			callback.onPictureTaken(data, real);
		}
	}

	/** Two fingers on the view that move apart, through the activity. */
	public static void pinchOut(Activity activity, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float cx = at[0] + view.getWidth() / 2f, cy = at[1] + view.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		props[0].id = 0;
		props[1].id = 1;
		// The first finger goes down 20 px left of the centre.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx - 20, cy, 0));
		// Each finger moves 10 px further out per step, 20 ms apart, from 20 to 120 px off the
		// centre.
		for (int step = 0; step <= 10; step++) {
			float d = 20 + step * 10;
			MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
			a.x = cx - d;
			a.y = cy;
			b.x = cx + d;
			b.y = cy;
			// Step 0 puts the second finger (pointer index 1) down; later steps are moves.
			int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * step, action, 2, props,
					new MotionEvent.PointerCoords[] { a, b }, 0, 0, 1, 1, 0, 0, 0, 0));
			idle(20);
		}
		MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
		a.x = cx - 120;
		a.y = cy;
		b.x = cx + 120;
		b.y = cy;
		// The second finger lifts at 300 ms and the first at 320 ms. The 400 ms idle lets the zoom
		// handling finish.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props,
				new MotionEvent.PointerCoords[] { a, b }, 0, 0, 1, 1, 0, 0, 0, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 320, MotionEvent.ACTION_UP, cx - 120, cy, 0));
		idle(400);
	}

	/** Starts ArcCamera with the intent the app sends and gives it its preview surface. */
	public static ArcCamera start(Intent intent) {
		return launch(intent).get();
	}

	public static ActivityController<ArcCamera> launch(Intent intent) {
		// setup() runs the activity through create, start and resume; window focus is then given
		// as for a shown window.
		ActivityController<ArcCamera> controller = Robolectric.buildActivity(ArcCamera.class, intent).setup().windowFocusChanged(true);
		// Robolectric never creates the preview surface, so the camera cannot start its preview
		// until this runs.
		giveSurface(((PreviewLayout) controller.get().findViewById(CameraManager.PREVIEW_SURFACE_ID)).getSurfaceView());
		return controller;
	}

	/** What the window system does for a shown SurfaceView: a surface and its callbacks. */
	public static void giveSurface(SurfaceView preview) {
		final ShadowSurfaceView.FakeSurfaceHolder fake = shadowOf(preview).getFakeSurfaceHolder();
		final Surface surface = new Surface(new android.graphics.SurfaceTexture(0));
		// The proxy answers getSurface with a real Surface and forwards every other call to
		// Robolectric's fake holder.
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
				new Class<?>[] { SurfaceHolder.class },
				(p, m, a) -> m.getName().equals("getSurface") ? surface : m.invoke(fake, a));
		// Each callback gets created, then changed, in that order, as the platform sends them.
		for (SurfaceHolder.Callback cb : fake.getCallbacks()) {
			cb.surfaceCreated(holder);
			cb.surfaceChanged(holder, 0, preview.getWidth(), preview.getHeight());
		}
		// Lets the camera-open and preview work posted by the callbacks run.
		idle(100);
	}

	public static void idle(long ms) {
		// Advances the main looper's clock by ms and runs every task that falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	public static Camera hardware(ArcCamera camera) {
		// Reads the private field mCamEngine; renaming it breaks every test that reaches the
		// hardware camera.
		return ((CameraEngine) ReflectionHelpers.getField(camera, "mCamEngine")).getHardwareCamera();
	}

	/** A finger down and up on the middle of the view, through the activity as a user's touch. */
	public static void tap(Activity activity, View view) {
		tap(activity, view, 0.5f, 0.5f);
	}

	/** A finger down and up at a point of the view given as fractions of its width and height. */
	public static void tap(Activity activity, View view, float fx, float fy) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() * fx, y = at[1] + view.getHeight() * fy;
		long down = SystemClock.uptimeMillis();
		// Both events share one down time, and the up comes 50 ms later. The 400 ms idle lets the
		// click's work run.
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle(400);
	}

	public static DeviceCamera device(Camera camera) {
		// Holds only while DeviceCamera is the Camera shadow in the test's @Config.
		return (DeviceCamera) Shadow.extract(camera);
	}

	/** The JPEG the camera gives for the shot it was asked to take. */
	public static void deliverPicture(Camera camera) {
		device(camera).deliverPicture(jpeg(640, 480));
		idle(100);
	}

	/** A preview frame (NV21) of a bright square in the middle of a dark scene. */
	public static byte[] frameWithFace(Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 is w*h luma bytes plus w*h/2 chroma bytes; for 640x480 that is 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		java.util.Arrays.fill(frame, (byte) 16);
		for (int y = size.height / 3; y < size.height * 2 / 3; y++) {
			for (int x = size.width / 3; x < size.width * 2 / 3; x++) {
				// Only the luma plane is written: the square from one third to two thirds of each
				// side.
				frame[y * size.width + x] = (byte) 200;
			}
		}
		return frame;
	}

	/** A face-like disc on a plain background. */
	public static Bitmap face(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(Color.rgb(40, 60, 90));
		Paint p = new Paint();
		p.setColor(Color.rgb(230, 190, 160));
		c.drawOval(w / 4f, h / 4f, w * 3 / 4f, h * 3 / 4f, p);
		return b;
	}

	/** The face picture as the camera hands it over, a JPEG. */
	public static byte[] jpeg(int w, int h) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		face(w, h).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}
}
