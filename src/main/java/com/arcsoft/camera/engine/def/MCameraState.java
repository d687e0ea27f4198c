/*
 * Defines camera and recorder state codes, each a sensor class bit plus state bits from the
 * ARC_CAM_SENSOR_ list.
 */
package com.arcsoft.camera.engine.def;

public class MCameraState {
	/**
	 * Clears the class bits and keeps the state bits, so 0x01000004 gives 4; STATE_MASK keeps bits
	 * 16 to 27 instead, so 0x01000004 gives 0x01000000.
	 */
	public static final int ARC_CAM_SENSOR_MODE_MASK = 0x00ffffff;
	public static final int ARC_CAM_SENSOR_STATE_MASK = 0x0fff0000;

	public static final int ARC_CAM_CAMERA_SENSOR = 0x01000000;
	public static final int ARC_CAM_CAMERA_OPENING = ARC_CAM_CAMERA_SENSOR + 1;
	public static final int ARC_CAM_CAMERA_IDEL = ARC_CAM_CAMERA_SENSOR + 2;
	public static final int ARC_CAM_CAMERA_VIEWFINDER = ARC_CAM_CAMERA_SENSOR + 4;
	public static final int ARC_CAM_CAMERA_CAPTURING = ARC_CAM_CAMERA_SENSOR + 8;
	/**
	 * Sets both the post-process and capturing bits, which gives 0x01000018.
	 */
	public static final int ARC_CAM_CAMERA_POST_PROCESS = ARC_CAM_CAMERA_SENSOR + 0x10 + 8;
	/**
	 * Sets both the focusing and viewfinder bits, which gives 0x01001004.
	 */
	public static final int ARC_CAM_CAMERA_FOCUSING = ARC_CAM_CAMERA_SENSOR + 0x1000 + 4;

	public static final int ARC_CAM_CAMERA_SUSPEND = ARC_CAM_CAMERA_SENSOR + 0x80;

	/**
	 * The recorder class bit; the video codes follow the camera ones, so ARC_CAM_VIDEO_VIEWFINDER
	 * is 0x08000004.
	 */
	public static final int ARC_CAM_RECORD_SENSOR = 0x08000000;
	public static final int ARC_CAM_VIDEO_OPENING = ARC_CAM_RECORD_SENSOR + 1;
	public static final int ARC_CAM_VIDEO_IDEL = ARC_CAM_RECORD_SENSOR + 2;
	public static final int ARC_CAM_VIDEO_VIEWFINDER = ARC_CAM_RECORD_SENSOR + 4;
	public static final int ARC_CAM_VIDEO_CAPTURING = ARC_CAM_RECORD_SENSOR + 8;
	public static final int ARC_CAM_VIDEO_POST_PROCESS = ARC_CAM_RECORD_SENSOR + 0x10 + 8;
	public static final int ARC_CAM_VIDEO_FOCUSING = ARC_CAM_RECORD_SENSOR + 0x1000 + 4;

	public static final int ARC_CAM_VIDEO_SUSPEND = ARC_CAM_RECORD_SENSOR + 0x80;

	public static final int ARC_CAM_SENSOR_NONE = 0;
	public static final int ARC_CAM_SENSOR_OPENING = 1;
	public static final int ARC_CAM_SENSOR_IDEL = 2;
	public static final int ARC_CAM_SENSOR_VIEWFINDER = 4;
	public static final int ARC_CAM_SENSOR_CAPTURING = 8;
	public static final int ARC_CAM_SENSOR_POST_PROCESS = 0x10;
	public static final int ARC_CAM_SENSOR_FOCUSING = 0x1000;

	public static final int ARC_CAM_SENSOR_SUSPEND = 0x80;
}
