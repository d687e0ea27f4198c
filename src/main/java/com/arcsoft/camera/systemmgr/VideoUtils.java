/*
 * Gets a thumbnail bitmap for a video, from a path or, failing that, a file descriptor. On API
 * level 10 and up it uses MediaMetadataRetriever directly: it prefers the embedded picture and
 * falls back to a frame. Older levels reach the same class through reflection and pass only the
 * path. Every failure path logs and returns null rather than throwing.
 */
package com.arcsoft.camera.systemmgr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import java.io.FileDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class VideoUtils {

	private static final String TAG = "VideoUtils ";

	public static Bitmap getVideoFrame(String name, FileDescriptor fd) {

		Bitmap bitmap = null;
		// The descriptor is used only on the API 10+ branch; the older branch ignores it.
		if (Build.VERSION.SDK_INT >= 10)
			bitmap = getVideoFrameAfterSDK10(name, fd);
		else
			bitmap = getVideoFrameBeforeSDK10(name);

		return bitmap;
	}

	// Older platforms hide MediaMetadataRetriever, so it is reached through reflection
	private static Bitmap getVideoFrameBeforeSDK10(String name) {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "getVideoFrameBeforeSDK10 name="
				+ name + "<----");
		try {
			Class clazz = Class.forName("android.media.MediaMetadataRetriever");
			Object instance = clazz.newInstance();
			Method setDataSource = clazz
					.getMethod("setDataSource", String.class);
			// The reflective calls go in order: set the source, then capture, then release.
			setDataSource.invoke(instance, name);
			Method captureFrame = clazz.getMethod("captureFrame");
			Bitmap frame = (Bitmap) captureFrame.invoke(instance);
			Method release = clazz.getMethod("release");
			release.invoke(instance);
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "getVideoFrameBeforeSDK10 ---->");
			// Any reflection or invocation failure lands in the catches below and ends with a null
			// return.
			return frame;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG
				+ "getVideoFrameBeforeSDK10 failed ---->");
		return null;
	}

	private static Bitmap getVideoFrameAfterSDK10(String name, FileDescriptor fd) {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "getVideoFrameAfterSDK10 name="
				+ name + "<----");
		MediaMetadataRetriever retriever = null;
		Bitmap bitmap = null;
		try {
			retriever = new MediaMetadataRetriever();
			// A non-null name wins, so fd is read only when name is null.
			if (name != null)
				retriever.setDataSource(name);
			else
				retriever.setDataSource(fd);

			// Prefer the embedded cover art, otherwise take any frame
			byte[] art = retriever.getEmbeddedPicture();
			if (art != null) {
				bitmap = BitmapFactory.decodeByteArray(art, 0, art.length);
			} else {
				// The int literal is -1, so it widens to -1L, not 4294967295, and the retriever
				// gets a negative time.
				long time = 0xFFFFFFFF;
				bitmap = retriever.getFrameAtTime(time);
			}

			// If decoding or frame capture gave null, getWidth throws here, the catch swallows it,
			// and the method returns null.
			LogUtils.LOG(
					LogUtils.LOG_LEVEL_DBG,
					TAG + "bitmap w=" + bitmap.getWidth() + " h="
							+ bitmap.getHeight());
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG
					+ "getVideoFrameAfterSDK10 ---->");
			return bitmap;
		} catch (Exception e) {
			// falls through to the failure log below
		} finally {
			// Release runs on success and on failure, because the finally block runs after the
			// return is evaluated.
			if (retriever != null) {
				try {
					retriever.release();
				} catch (java.io.IOException e) {
				}
			}
		}
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG
				+ "getVideoFrameAfterSDK10 failed ---->");
		return null;

	}
}
