package com.arcsoft.show;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/** Stands in for the device's display, which Robolectric doesn't run: frames and screenshots. */
public class Display {

	/**
	 * Lets ms pass on the display: with Device.install's frame rate the window is laid out every
	 * 16 ms, and each frame is drawn at its time, which runs the view animations.
	 */
	public static void frames(Activity activity, long ms) throws Exception {
		View root = activity.getWindow().getDecorView();
		// mAttachInfo is private. It is read to learn when the window is attached and to set the
		// drawing time.
		Field attachInfo = View.class.getDeclaredField("mAttachInfo");
		attachInfo.setAccessible(true);
		Object info = null;
		// the window is attached at its first frame
		for (int i = 0; i < 10 && (info = attachInfo.get(root)) == null; i++) {
			pass(16);
		}
		// The size is 0 before the first layout, and createBitmap rejects a zero width or height.
		Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888));
		Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
		drawingTime.setAccessible(true);
		for (long t = 0; t <= ms; t += 16) {
			// View animations take their time from the attach info's drawing time. Setting it to
			// the clock steps them to now. 3000 ms gives 188 draws, at t = 0, 16, … 2992.
			drawingTime.setLong(info, SystemClock.uptimeMillis());
			root.draw(canvas);
			pass(16);
		}
	}

	/**
	 * Lets ms pass on the device's main thread: each millisecond it handles the messages that are
	 * due, at most a few hundred, as a device's looper does in that time (a view that reposts
	 * itself at once would otherwise hold the clock still).
	 */
	public static void pass(long ms) {
		ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
		for (long t = 0; t < ms; t++) {
			// Only tasks already due run, and at most 200 per millisecond, so a view that reposts
			// itself at once cannot stall the loop.
			for (int n = 0; n < 200 && !main.isIdle()
					&& main.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis(); n++) {
				main.runOneTask();
			}
			// The clock moves 1 ms at a time, so delayed messages run at their own due millisecond
			// rather than all at the end.
			ShadowSystemClock.advanceBy(Duration.ofMillis(1));
		}
	}

	/** Writes what the window shows to target/name.png. */
	public static void screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Unlike frames, there is no floor of 1 here: a window that was never laid out makes
		// createBitmap throw.
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		// The path is relative to the working directory, and the target folder must already exist.
		FileOutputStream out = new FileOutputStream("target/" + name + ".png");
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
