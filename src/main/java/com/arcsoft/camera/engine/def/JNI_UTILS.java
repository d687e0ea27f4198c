/*
 * Declares native media helpers that work through a handle from CreateAMCM, which DestroyAMCM
 * releases. Static Java helpers report the CPU core count, NEON support, a video frame bitmap and
 * the platform SDK level.
 */
package com.arcsoft.camera.engine.def;

import android.graphics.Bitmap;
import android.os.Build;

import com.arcsoft.camera.systemmgr.MCPUInfoMgr;
import com.arcsoft.camera.systemmgr.VideoUtils;

public class JNI_UTILS {
	public static native int CreateAMCM();

	public static native int DestroyAMCM(int nHandle);

	public static native int GetImageSize(int nHandle, String name, MSize size);

	public static native int GetImageThumbnail(int nHandle, String name, Bitmap OUT_thumbnailBitmap);

	public static native int GetVideoSize(int nHandle, String name, MSize size);

	public static native int GetVideoThumbnail(int nHandle, String name, MSize size, Bitmap OUT_thumbnailBitmap);

	public static native int GetFrameDecodeBitmap(int nHandle, String name, int Msec, Bitmap OUT_thumbnailBitmap);

	public static native int SaveStreamToFile(int nHandle, Object streamBuffer, String filename);

	public static native int PictureProcess(int nHandle, int nProcessType, Object cameraDataBuf, Object extendData);

	public static final int JNI_UTILS_PICTURE_PROCESS = 0x1000000;
	/**
	 * The base flag with bit 0 set, which gives 0x1000001.
	 */
	public static final int JNI_UTILS_PICTURE_PROCESS_FACERECOGNITION = JNI_UTILS_PICTURE_PROCESS | 0x01;

	public static final int JNI_BITMAP_VIEW_FITIN = 0x00;
	public static final int JNI_BITMAP_VIEW_FITOUT = 0x01;

	public static int GetCPUCount() {
		return MCPUInfoMgr.getCpuCoreCount();
	}

	public static boolean IsDeviceSupportNeon() {
		return MCPUInfoMgr.isSupportNeon();
	}

	/**
	 * Passes null as the second argument of getVideoFrame.
	 */
	public static Bitmap GetVideoThumb(String strVidePath) {
		return VideoUtils.getVideoFrame(strVidePath, null);
	}

	/**
	 * Returns the numeric API level, not a release name.
	 */
	public static int GetAndroidVersion() {
		return Build.VERSION.SDK_INT;
	}
}
