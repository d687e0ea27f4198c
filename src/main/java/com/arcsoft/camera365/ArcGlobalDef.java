/*
 * Holds the app-wide constants that other classes read statically: analytics event names, intent
 * extra keys, source and request codes, camera state bits, file naming and storage paths, and
 * bit-packed mode codes. None of it runs logic except the path fields, which are built once at
 * class load from the external storage directory. A few fields are mutable statics rather than
 * constants, so any class can change them and every reader sees the new value for the rest of the
 * process.
 */
package com.arcsoft.camera365;

import android.os.Environment;

public class ArcGlobalDef {
	public static final String FLURRY_KEY = "YOUR_FLURRY_API_KEY";
	
	/**
	 * Analytics event names, one for each pairing of front or back camera, AUTO or TIMER, and
	 * SHUTTER or TOUCH, as the constant names pair them.
	 */
	public static final String FLURRY_KEY_FRONT_AUTO_SHUTTER = "FTBCamera_V2.0";
	public static final String FLURRY_KEY_FRONT_AUTO_TOUCH = "FTSCamera_V2.0";
	public static final String FLURRY_KEY_FRONT_TIMER_SHUTTER = "FDBCamera_V2.0";
	public static final String FLURRY_KEY_FRONT_TIMER_TOUCH = "FDSCamera_V2.0";
	
	public static final String FLURRY_KEY_BACK_AUTO_SHUTTER = "BTBCamera_V2.0";
	public static final String FLURRY_KEY_BACK_AUTO_TOUCH = "BTSCamera_V2.0";
	public static final String FLURRY_KEY_BACK_TIMER_SHUTTER = "BDBCamera_V2.0";
	public static final String FLURRY_KEY_BACK_TIMER_TOUCH = "BDSCamera_V2.0";

	public static final String FLURRY_KEY_BACK_SMART = "BICamera_V2.0";
	public static final String FLURRY_KEY_FRONT_SMART = "FICamera_V2.0";
	
	/**
	 * Intent extra keys; sender and receiver must use the same string, so renaming one breaks the
	 * hand-off between activities without any error.
	 */
	public static final String EXTRA_IS_FROM_CAMERA = "is_from_camera";
	public static final String EXTRA_IS_FROM_GALLERY = "is_from_gallery";
	public static final String EXTRA_SOURCE = "source";
	public static final String EXTRA_NEED_AUTO_SAVE = "need_auto_save";
	public static final String EXTRA_CAPTURE_FIX = "capture_fix";
	public static final String EXTRA_PREVIEW_FIX = "preview_fix";
	public static final String EXTRA_FILE_NAME = "filename";
	
	public static final int SOURCE_UNKNOWN = 0;
	public static final int SOURCE_ALBUM = 1;
	public static final int SOURCE_MODEL = 2;
	public static final int SOURCE_CAPTURE = 3;
	public static final int SOURCE_BEAUTY = 4;
	
	public static final int RESULT_BACK_TO_HOME = 0x0201;
	
	public static final int CAMERA_DETECT_FACE_MAX_NUM = 10;
	// camera app state
	public static final int ARCCAM_STATE_PREVIEWING = 0x0001;
	/**
	 * Together with PREVIEWING above, each state is a separate bit (0x0001, 0x0008, 0x0010,
	 * 0x0100), so states can be OR-ed into one int and tested with &.
	 */
	public static final int ARCCAM_STATE_CAPTURING = 0x0008;
	public static final int ARCCAM_STATE_PREPARE = 0x0010;
	public static final int ARCCAM_STATE_SUSPEND = 0x0100;
	/**
	 * Resolved once when the class loads; the trailing slash lets callers append a bare file name.
	 * CamApplication empties this folder at start-up.
	 */
	public static final String CAMERA_HIDDEN_FILE_PATH = Environment
			.getExternalStorageDirectory().toString() + "/.mzxcamera/";
	
	public static final String CAMERA_PICUTRE_PREFIX = "IMG_";
	public static final String CAMERA_PICUTRE_POSTFIX = ".jpg";
	public static final String JPG_PICUTRE_POSTFIX = ".jpg";
	public static final String CAMERA_VIDEO_PREFIX = "VID_";
	public static final String CAMERA_VIDEO_POSTFIX = ".3gp";
	public static final String MPO_PICUTRE_POSTFIX = ".mpo";
	/**
	 * These postfixes already end in .jpg, so adding one after JPG_PICUTRE_POSTFIX would double
	 * the extension.
	 */
	public static final String JPG_PICUTRE_ORG_POSTFIX = "_org.jpg";
	public static final String JPG_PICUTRE_HDR_POSTFIX = "_hdr.jpg";
	
	public static final String JPG_PICUTRE_NIGHT_POSTFIX = "_night.jpg";
	
	public static final String GIF_PICUTRE_POSTFIX = ".gif";
	
	public static final String CAMERA_PICUTRE_SAVING_PATH = Environment
			.getExternalStorageDirectory().toString() + "/DCIM/Camera/";
	
	public static final String CAMERA_VIDEO_SAVING_PATH = Environment
			.getExternalStorageDirectory().toString() + "/DCIM/Camera/";


	public static final String CAMERA_MOVIE_PREFIX = "MOV_";
	public static final String FRONT_CAMERA_MOVIE_PREFIX = "FMV_";
	
	/**
	 * SQL LIKE patterns: % matches any run of characters and _ matches any single character, so
	 * "%MOV_%" also matches a name containing MOVE.
	 */
	public static final String CAMERA_MOVIE_FILE_FILTER = "%MOV_%";
	public static final String FRONT_CAMERA_MOVIE_FILE_FILTER = "%FMV_%";	

	//app screen brightness
	
	public static final float APP_SCREEN_BRIGHTNESS = 0.7f; 
	
	/**
	 * Mutable and shared process-wide; they start at these defaults.
	 */
	public static boolean DEVICE_SUPPORT_NEON = false;
	public static int BRIGHTNESS_STEP = 10;
	public static int CANCEL_FOCUS_DELAY_TIME = 3000;
	// main camera mode
		public static final int MODE_MASK = 0x000f0000;

		/**
		 * The main mode sits in bits 16 to 19, read with MODE_MASK (0x000f0000), and sub-modes add
		 * a code in the low bits. For example, CAPTURE_MODE_TIMER is 0x00010010, and 0x00010010 &
		 * MODE_MASK gives 0x00010000, which is MODE_CAPTURE.
		 */
		public static final int MODE_NONE = 0x00000000;

		public static final int MODE_CAPTURE = 0x00010000;

		public static final int MODE_RECORDING = 0x00020000;

		// capture mode
		public static final int CAPTURE_MODE_AUTO = MODE_CAPTURE | 0x0001;
		public static final int CAPTURE_MODE_SUNSET = MODE_CAPTURE | 0x0002;
		public static final int CAPTURE_MODE_LANDSCAPE = MODE_CAPTURE | 0x0003;
		public static final int CAPTURE_MODE_SELF_PORTRAIT = MODE_CAPTURE | 0x0004;
		public static final int CAPTURE_MODE_PORTRAIT = MODE_CAPTURE | 0x0005;
		public static final int CAPTURE_MODE_PICLEAR = MODE_CAPTURE | 0x0006;
		public static final int CAPTURE_MODE_SPORT = MODE_CAPTURE | 0x0007;
		public static final int CAPTURE_MODE_MACRO = MODE_CAPTURE | 0x0008;
		public static final int CAPTURE_MODE_LOWLIGHT = MODE_CAPTURE | 0x0009;
		public static final int CAPTURE_MODE_VIDEO_PMK = MODE_CAPTURE | 0x000A;
		public static final int CAPTURE_MODE_MONO = MODE_CAPTURE | 0x000B;
		public static final int CAPTURE_MODE_3D_SCENE = MODE_CAPTURE | 0x000C;
		public static final int CAPTURE_MODE_COLLAGE = MODE_CAPTURE | 0x000D;
		public static final int CAPTURE_MODE_BEST_SHOT = MODE_CAPTURE | 0x000E;
		public static final int CAPTURE_MODE_INTENT = MODE_CAPTURE | 0x000F;  // capture mode from system intent
		public static final int CAPTURE_MODE_TIMER = MODE_CAPTURE | 0x0010;
	 // recording mode
		public static final int RECORDING_MODE_NORMAL = MODE_RECORDING | 0x0001;
		
		public static final int RECORDING_MODE_INTENT = MODE_RECORDING | 0x0002;
		
		/**
		 * RECORDING_MODE_MMS is 0x00020006; masking with MODE_MASK yields 0x00020000, so every
		 * recording sub-mode still reads as MODE_RECORDING.
		 */
		public static final int RECORDING_MODE_MOVIE = MODE_RECORDING | 0x0003;
		public static final int RECORDING_MODE_QUICK_MOTION = MODE_RECORDING | 0x0004;
		public static final int RECORDING_MODE_SLOW_MOTION = MODE_RECORDING | 0x0005;
		public static final int RECORDING_MODE_MMS = MODE_RECORDING | 0x0006;
		public static final int RECORDING_MODE_PICMOIVE = MODE_RECORDING | 0x0007; // picture movie mode

		public static final int VALUE_VIDEO_DURATION_MMS = 30000; // 30s
		public static final int VALUE_VIDEO_DURATION_PICMOVIE = 3000; // 3s
		public static boolean SHOW_TOUCH_SHOT_GUIDE = true;
		public static boolean SHOW_SELF_PORTRAIT_GUIDE = true;
		public static final String REG_SHOW_TOUCH_SHOT_GUIDE = "touch_shot_guide";
		public static final String REG_SHOW_SELF_PORTRAIT_GUIDE = "self_portrait_guide";
		/**
		 * 2L * 1024 * 1024 * 1024 = 2147483648 bytes. The L makes the product a long, because in
		 * int arithmetic it would exceed Integer.MAX_VALUE (2147483647) and wrap negative.
		 */
		public static final long VALUE_VIDEO_MAX_FILE_SIZE = 2L * 1024 * 1024 * 1024;
		
		public static final int CAMERA_FACE_REGISTER_MAX_NUM = 10;
		/**
		 * 50L * 1024 * 1024 = 52428800 bytes.
		 */
		public static final long VALUE_SDCARD_MIN_FREE_SPACE = 50L * 1024 * 1024;
		public static final int REQUEST_DETECT = 0x0102;
		public static final int REQUEST_BEAUTIFY = 0x0104;
}
