// Stand-in for the camera face detection engine, which can't be had here: a face is the box of
// preview pixels whose brightness (the NV21 Y plane) differs noticeably from the frame's border.
package com.arcsoft.camera.facial;

import android.graphics.Rect;

import com.arcsoft.camera.engine.def.MFaceResult;

import java.util.HashSet;
import java.util.Set;

public final class FaceDetect {
	private static final int THRESHOLD = 40;

	private static int sNextHandle = 1;
	private static final Set<Integer> sHandles = new HashSet<Integer>();

	private FaceDetect() {
	}

	public static synchronized int FD_Create() {
		int handle = sNextHandle++;
		if (sNextHandle <= 0) {
			sNextHandle = 1;
		}
		sHandles.add(handle);
		return handle;
	}

	public static synchronized void FD_Destroy(int handle) {
		sHandles.remove(handle);
	}

	/** At most one face; a flat frame, a bad buffer or an unknown handle gives none. */
	public static MFaceResult FD_Process(int handle, byte[] nv21, int w, int h) {
		synchronized (FaceDetect.class) {
			if (!sHandles.contains(handle)) {
				return new MFaceResult(new Rect[0], 0);
			}
		}
		if (nv21 == null || w <= 0 || h <= 0 || nv21.length < w * h) {
			return new MFaceResult(new Rect[0], 0);
		}
		long sum = 0, n = 0;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x += (y == 0 || y == h - 1) ? 1 : Math.max(1, w - 1), n++) {
				sum += nv21[y * w + x] & 0xff;
			}
		}
		int border = (int) (sum / n);
		int l = w, t = h, r = -1, b = -1;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				if (Math.abs((nv21[y * w + x] & 0xff) - border) > THRESHOLD) {
					l = Math.min(l, x);
					t = Math.min(t, y);
					r = Math.max(r, x + 1);
					b = Math.max(b, y + 1);
				}
			}
		}
		if (r < 0) {
			return new MFaceResult(new Rect[0], 0);
		}
		return new MFaceResult(new Rect[] { new Rect(l, t, r, b) }, 1);
	}
}
