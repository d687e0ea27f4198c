package com.arcsoft.camera.engine.def;

import android.graphics.Rect;

/**
 * Faces found in one preview frame: the first facenumber rects of face are valid.
 */
public class MFaceResult {
	/**
	 * Only the first facenumber entries count, whatever face.length is.
	 */
	public Rect[] face = null;
	public int facenumber = 0;

	public MFaceResult(Rect[] face, int facenumber) {
		this.face = face;
		this.facenumber = facenumber;
	}
}
