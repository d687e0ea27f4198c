/*
 * Holds a camera's facing, back by default, and its orientation value.
 */
package com.arcsoft.camera.engine.def;

public class MCameraInfo {
	public static final int CAMERA_FACING_BACK = 0;
	public static final int CAMERA_FACING_FRONT = 1;

	public int facing = CAMERA_FACING_BACK;
	public int orientation = 0;
}
