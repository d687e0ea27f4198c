/*
 * Keeps the camera app's settings in memory with four slots per setting (main camera photo and
 * video, secondary camera photo and video), saves part of them to the default SharedPreferences
 * and tells one listener when a value changes. The static tables below are parallel arrays. init
 * combines them into mConfigItem, and every later lookup scans that array by key. The slot a read
 * or write uses is chosen at call time from mCamId (isMain) and the type bits of mCurrentMode
 * (isVideoMode), so changing camera or mode first redirects every later call. Supported value and
 * resolution lists are held per camera beside the slots.
 */
package com.arcsoft.camera.configmgr;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.arcsoft.camera.engine.CameraSettings;
import com.arcsoft.camera.engine.EngineGlobalDefine;
import com.arcsoft.camera.engine.def.MSize;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.MathUtils;
import com.arcsoft.camera365.ArcGlobalDef;

import java.util.LinkedHashMap;

public class ConfigMgr {

	private String TAG = "ConfigMgr ";

	/**
	 * Sentinel for a slot whose real value is not known yet, equal to Integer.MAX_VALUE - 1.
	 * getValue and getDefaultConfigValue return it as a plain Integer instead of unpacking it into
	 * an MSize.
	 */
	public static final int UNKNOWN_VALUE = 0x7ffffffe;
	/**
	 * Equals Integer.MAX_VALUE. setAppModifyDefaultValues reads an Integer argument equal to it as
	 * "leave this slot as it is".
	 */
	public static final int UNCHANGED_VALUE = 0x7fffffff;
	/**
	 * 0x80000000 is Integer.MIN_VALUE, so every Integer.MIN_VALUE test in this class tests for
	 * this value. A slot holding it counts as unsupported: serialize, loadSerializedConfig and
	 * resetConfig skip it, setValueToConfig refuses writes to it, and getConfig reports bSupported
	 * false. In iMSGItemId it marks items that have no listener message.
	 */
	public static final int UNSUPPORT_VALUE = 0x80000000;

	/**
	 * Orientation codes for mOrientation; setValue stores whatever int it is given and does not
	 * check it against these.
	 */
	public static final int ORIENTATION_UNKNOWN = -1;
	public static final int ORIENTATION_PORTRAIT = 1;
	public static final int ORIENTATION_LANDSCAPE = 0;
	public static final int ORIENTATION_PORT_REV = 3;
	public static final int ORIENTATION_LAND_REV = 2;
	public static final boolean DEF_VALUE_APP_BUSY = false;// app是否正忙
	public static final boolean DEF_VALUE_ENABLE_TOUCH = true;// app是否对touch操作进行响应
	public static final boolean DEF_VALUE_ENABLE_KEY = true;// app是否对key操作进行响应
	public static final boolean DEF_VALUE_ENABLE_TRACKBALL = true;// app是否对trackball操作进行响应
	public static final int DEF_VALUE_CURRENT_MODE = 0;// 当前模式
	/**
	 * The starting camera id is 1, so until an id of 0 is loaded or set, isMain() is false and
	 * every read and write goes to the secondary slots and front lists.
	 */
	public static final int DEF_VALUE_CAM_ID = 1;// 当前前置，后置摄像头id
	public static final int DEF_VALUE_ORIENTATION = 0;// 屏幕朝向
	public static final int LAUNCHER_MODE_NORMAL = 0x0000;		//camera is launched regularly
	public static final int LAUNCHER_MODE_FROM_GALLERY = 0x4000;//camera is launched from gallery
	public static final int LAUNCHER_MODE_CAMERA_BASE = 0x1000;
	/**
	 * Intent launch codes add a small index to their base: 0x1001 and 0x1002 for the two photo
	 * intents, and 0x2001 below for the video intent.
	 */
	public static final int LAUNCHER_INTENT_MODE_SMALL_IMAGE_CAPTURE = LAUNCHER_MODE_CAMERA_BASE + 0x1;
	public static final int LAUNCHER_INTENT_MODE_FULL_IMAGE_CAPTURE = LAUNCHER_MODE_CAMERA_BASE + 0x2;
	public static final int LAUNCHER_MODE_VIDEO_BASE = 0x2000;
	public static final int LAUNCHER_INTENT_MODE_VIDEO_CAPTURE = LAUNCHER_MODE_VIDEO_BASE + 0x1;
	public static final int DEF_VALUE_GPS_LOCATION = 0;

	// 配置项
	public static final int VALUE_ON = 0x0001;
	/**
	 * Plain on and off values; switch-like items such as review and face detection use 1 and 0 in
	 * the default tables below.
	 */
	public static final int VALUE_OFF = 0x0000;

	public static final int VALUE_TOUCH_OFF = 0x0000;
	/**
	 * Touch modes for mTouchFocus; DEF_VALUE_TOUCH_FOCUS is 1, the same value as
	 * VALUE_TOUCH_FOCUS.
	 */
	public static final int VALUE_TOUCH_FOCUS = 0x0001;
	public static final int VALUE_TOUCH_SHOT = 0x0002;
	public static final int DEF_VALUE_TOUCH_FOCUS = 1;

	/**
	 * Keys built on KEY_CONFIG_BASE mostly name single fields of this object, which getValue and
	 * setValue handle in their own cases. KEY_CONFIG_SHOT_MODE is the exception: it is a table
	 * item with four slots like the keys below.
	 */
	public static final int KEY_CONFIG_BASE 			       = 0x01000000;
	public static final int KEY_CONFIG_APP_BUSY 		       = KEY_CONFIG_BASE + 0x01;
	public static final int KEY_CONFIG_ENABLE_TOUCH 	       = KEY_CONFIG_BASE + 0x02;
	public static final int KEY_CONFIG_ENABLE_KEY 			   = KEY_CONFIG_BASE + 0x03;
	public static final int KEY_CONFIG_ENABLE_TRACKBALL 	   = KEY_CONFIG_BASE + 0x04;
	public static final int KEY_CONFIG_CURRENT_MODE 		   = KEY_CONFIG_BASE + 0x05;
	public static final int KEY_CONFIG_SHOT_MODE 		       = KEY_CONFIG_BASE + 0x06;
	public static final int KEY_CONFIG_ORIENTATION 			   = KEY_CONFIG_BASE + 0x07;
	public static final int KEY_CONFIG_CAMERAID 			   = KEY_CONFIG_BASE + 0x08;

	// 以下的需要分模式保存的配置项
	public static final int KEY_CONFIG_PREVIEW_SIZE 	       = 0x01001001;
	/**
	 * Table keys are only matched with == against iConfigKey and never used as indexes, so they
	 * need to be distinct but not in any order.
	 */
	public static final int KEY_CONFIG_IMAGE_SIZE 			   = 0x01001002;
	public static final int KEY_CONFIG_VIDEO_PROFILE 	       = 0x01001021;
	public static final int KEY_CONFIG_ZOOM_LEVEL 		       = 0x01001003;
	public static final int KEY_CONFIG_SCENE 			       = 0x01001004;
	public static final int KEY_CONFIG_FOCUS 			       = 0x01001005;
	public static final int KEY_CONFIG_COLOREFFECT 		       = 0x01001006;
	public static final int KEY_CONFIG_WHITEBALANCE 		   = 0x01001007;
	public static final int KEY_CONFIG_ISO 					   = 0x01001008;
	public static final int KEY_CONFIG_FLASH 				   = 0x01001009;
	public static final int KEY_CONFIG_REDEYEREMOVE 		   = 0x0100100A;
	public static final int KEY_CONFIG_BLINK_DETECT 		   = 0x01001020;
	public static final int KEY_CONFIG_IMAGE_QUALITY 	       = 0x0100100B;
	public static final int KEY_CONFIG_SHARPNESS 		       = 0x0100100C;
	public static final int KEY_CONFIG_CONTRAST 			   = 0x0100100D;
	public static final int KEY_CONFIG_SATURATION 		       = 0x0100100E;
	public static final int KEY_CONFIG_ANTIBANDING 		       = 0x0100100F;
	public static final int KEY_CONFIG_EXPOSURE 			   = 0x01001010;
	public static final int KEY_CONFIG_AUTO_EXPOSURE 	       = 0x0100102A;
	public static final int KEY_CONFIG_ZONE_AF 			       = 0x0100102B;
	public static final int KEY_CONFIG_SELF_TIMER 		       = 0x01001011;
	public static final int KEY_CONFIG_GRID_VIEW 		       = 0x01001013;
	public static final int KEY_CONFIG_REVIEW 			       = 0x01001014;
	public static final int KEY_CONFIG_DLIGHTING               = 0x01001015;
	public static final int KEY_CONFIG_DETECT_SCENE             = 0x01001018;
	public static final int KEY_CONFIG_DETECT_FR                = 0x01001019;
	public static final int KEY_CONFIG_SHUTTER_SOUND            = 0x0100102C;
	public static final int KEY_CONFIG_ZSL              		= 0x0100102F;
	public static final int KEY_CONFIG_FACE_DETECTION			= 0x0100102D;
	public static final int KEY_CONFIG_WAVELET_NOISE_REDUCTION	= 0x0100102E;
	public static final int KEY_CONFIG_QUICK_MOTION_VIDEO_PROFILE = 0x01001022;
	public static final int KEY_CONFIG_VIDEO_WITHAUDIO     		  = 0x01001025;
	public static final int KEY_CONFIG_CONTINUE_FOCUS             = 0x01001026;
	public static final int KEY_CONFIG_QUICK_MOTION               = 0x01001024;
	public static final int KEY_CONFIG_ARC_VIDEO_RESOLUTION       = 0x01001023;
    public static final int KEY_CONFIG_GASE                       = 0x01001029;
    public static final int KEY_CONFIG_FACE_RECOGNIZE             = 0x01001030;
    public static final int KEY_CONFIG_ANTI_SHAKING               = 0x01001031;
	/**
	 * Keys in the 0x01002000 range are ordinary table items. Their message IDs are
	 * UNSUPPORT_VALUE, so setConfig stores them without notifying.
	 */
	public static final int KEY_CONFIG_HDR              		  = 0x01002001;
	public static final int KEY_CONFIG_BURST              		  = 0x01002002;
	public static final int KEY_CONFIG_SMILE                      = 0x01002003;
	
	/**
	 * GPS and touch focus each keep one value in their own field rather than four slots. serialize
	 * and loadSerializedConfig store them under the bare names gps and touch_focus.
	 */
	public static final int KEY_CONFIG_GPS_LOCATION             = 0x01001012;
	public static final int KEY_CONFIG_TOUCH_FOCUS              = 0x01001027;
	
	//不需要保存的配置项
	public static final int KEY_CONFIG_FUNSCENE_INDEX           = 0x01001016;   
	/**
	 * Scene indexes live only in memory: serialize never writes them, and resetConfig sets both
	 * back to 0.
	 */
	public static final int KEY_CONFIG_3DSCENE_INDEX            = 0x01001017;
	
	// 注册字符串
	private static final String REG_CONFIG_PREVIEW_SIZE    	 	= "preview_size";
	/**
	 * Each name becomes an item's strConfigReg and the suffix of its preference keys, so renaming
	 * one leaves values already saved under the old name unread.
	 */
	private static final String REG_CONFIG_IMAGE_SIZE		 	= "image_size";
	private static final String REG_CONFIG_VIDEO_PROFILE		= "video_profile";
	private static final String REG_CONFIG_SHOT_MODE			= "shot_mode";
	private static final String REG_CONFIG_ZOOM_LEVEL			= "zoom";
	private static final String REG_CONFIG_SCENE				= "scene";
	private static final String REG_CONFIG_FOCUS				= "focus";
	private static final String REG_CONFIG_COLOREFFECT 			= "color_effect"; 
	private static final String REG_CONFIG_WHITEBALANCE 		= "white_balance";
	private static final String REG_CONFIG_ISO 					= "iso";
	private static final String REG_CONFIG_FLASH 				= "flash";
	private static final String REG_CONFIG_REDEYEREMOVE		 	= "red_eye_remove";
	private static final String REG_CONFIG_BLINK_DETECT		 	= "blink_detect";
	private static final String REG_CONFIG_IMAGE_QUALITY 		= "image_quality";
	private static final String REG_CONFIG_SHARPNESS 			= "sharpness"; 
	private static final String REG_CONFIG_CONTRAST 			= "contrast"; 
	private static final String REG_CONFIG_SATURATION 			= "saturation";
	private static final String REG_CONFIG_ANTIBANDING 			= "antibanding"; 
	private static final String REG_CONFIG_EXPOSURE 			= "exposure";
	private static final String REG_CONFIG_AUTO_EXPOSURE 		= "auto_exposure";
	private static final String REG_CONFIG_ZONE_AF 			    = "selectable_zone_af"; 
	private static final String REG_CONFIG_SELF_TIMER 			= "self_timer"; 
	private static final String REG_CONFIG_GRID_VIEW 			= "grid_view";
	private static final String REG_CONFIG_REVIEW 				= "review";
	private static final String REG_CONFIG_DLIGHTING 			= "dlighting";
	private static final String REG_CONFIG_DETECT_SCENE 		= "detect_scene";
	private static final String REG_CONFIG_DETECT_FR 			= "detect_fr";
	private static final String REG_CONFIG_SHUTTER_SOUND 		= "shutter_sound";
	/**
	 * Preference keys are case-sensitive, so this uppercase name must stay exactly as written to
	 * match saved data.
	 */
	private static final String REG_CONFIG_ZSL 		            = "ZSL";
	private static final String REG_CONFIG_FACE_DETECTION	    = "face_detection";
	private static final String REG_CONFIG_WAVELET_NOISE_REDUCTION= "wavelet_noise_reduction";

	/**
	 * The camera id, current mode, GPS and touch focus names are written by serialize as whole
	 * keys with no prefix. The names in this group that appear in strREGItemId become suffixes,
	 * like the ones above.
	 */
	private static final String REG_CONFIG_CAMERAID          	= "swap_camera";
	private static final String REG_CONFIG_CURRENT_MODE      	= "current_mode";
	private static final String REG_CONFIG_GPS_LOCATION      	= "gps";
	private static final String REG_CONFIG_TOUCH_FOCUS       	= "touch_focus";
	private static final String REG_CONFIG_FUNSCENE_INDEX      	= "funscene_index";
	private static final String REG_CONFIG_3DSCENE_INDEX      	= "3dscene_index";
	private static final String REG_CONFIG_VIDEO_WITHAUDIO      = "video_with_audio";
	private static final String REG_CONFIG_QUICK_MOTION_VIDEO_PROFILE = "qm_video_profile";
	private static final String REG_CONFIG_CONTINUE_FOCUS       = "continue_focus";
	private static final String REG_CONFIG_QUICK_MOTION         = "quick_motion";
	private static final String REG_CONFIG_ARC_VIDEO_RESOLUTION = "arc_video_resolution";
	private static final String REG_CONFIG_GASE                 = "gase";
    private static final String REG_CONFIG_FACE_RECOGNIZE       = "face_recognize";
    private static final String REG_CONFIG_ANTI_SHAKING         = "antishaking";
	private static final String REG_CONFIG_HDR 					= "hdr";
	private static final String REG_CONFIG_BURST 				= "burst";
	private static final String REG_CONFIG_SMILE         		= "smile";

	// Each default array holds 4 values:
	//0--Normal_Camera
	//1--Normal_Video
	//2--Second_Camera
	//3--Second_Video
	private static int[] DEF_VALUE_SHOT_MODE            = {ArcGlobalDef.CAPTURE_MODE_AUTO, ArcGlobalDef.RECORDING_MODE_NORMAL,   ArcGlobalDef.CAPTURE_MODE_AUTO, ArcGlobalDef.RECORDING_MODE_NORMAL };
	/**
	 * Preview defaults are ints packed by MathUtils.MSizeToInt. setValue applies the same packing
	 * to MSize arguments, and getValue reverses it with IntToMSize.
	 */
	private static int[] DEF_VALUE_PREVIEW_SIZE         = {		MathUtils.MSizeToInt(EngineGlobalDefine.CamResDef.VALUE_VGA_SIZE),	//DEF_VALUE_0
																		        MathUtils.MSizeToInt(EngineGlobalDefine.CamResDef.VALUE_VGA_SIZE),	//DEF_VALUE_1
																		        	MathUtils.MSizeToInt(EngineGlobalDefine.CamResDef.VALUE_VGA_SIZE),	//DEF_VALUE_2
																		        MathUtils.MSizeToInt(EngineGlobalDefine.CamResDef.VALUE_VGA_SIZE)};	//DEF_VALUE_3	
	/**
	 * Image size starts unknown in both photo slots and unsupported in both video slots. Video
	 * profile is the reverse: unsupported for photo, unknown for video.
	 */
	private static int[] DEF_VALUE_IMAGE_SIZE           = {  UNKNOWN_VALUE,   					UNSUPPORT_VALUE,		UNKNOWN_VALUE,   					UNSUPPORT_VALUE};					
	private static int[] DEF_VALUE_VIDEO_PROFILE        = {  UNSUPPORT_VALUE,	  			UNKNOWN_VALUE,		UNSUPPORT_VALUE,	  			UNKNOWN_VALUE};
	//Zoom
	private static int[] DEF_VALUE_ZOOM                 = {  0, 0, 0, 0 };
	private static int[] DEF_VALUE_SCENE                = {  0, 0, 0, 0 };
	private static int[] DEF_VALUE_FOCUS                = {  0, UNSUPPORT_VALUE, UNSUPPORT_VALUE, UNSUPPORT_VALUE };
	private static int[] DEF_VALUE_COLOREFFECT          = {  0, 0, 0, 0 };
	private static int[] DEF_VALUE_WHITEBALANCE         = {  0, 0, 0, 0 };
	private static int[] DEF_VALUE_ISO                  = {  UNKNOWN_VALUE,   UNSUPPORT_VALUE,   UNKNOWN_VALUE,   UNSUPPORT_VALUE };
	/**
	 * Flash defaults to 1 in both main-camera slots and is unsupported on the secondary camera.
	 */
	private static int[] DEF_VALUE_FLASH                = {  1,  1,   UNSUPPORT_VALUE,  UNSUPPORT_VALUE };
	private static int[] DEF_VALUE_REDEYEREMOVE         = {  0,  UNSUPPORT_VALUE,   UNSUPPORT_VALUE,  UNSUPPORT_VALUE };
	private static int[] DEF_VALUE_IMAGE_QUALITY        = {  2, UNSUPPORT_VALUE, 2,   UNSUPPORT_VALUE };
	private static int[] DEF_VALUE_SHARPNESS            = {  10, 10, 10, 10 };
	private static int[] DEF_VALUE_CONTRAST             = {  5,  5,  5, 5 };
	private static int[] DEF_VALUE_SATURATION           = {  4, 4,  4,  4 };
	private static int[] DEF_VALUE_ANTIBANDING          = {  0,  0,  0,  0};
	private static int[] DEF_VALUE_EXPOSURE             = {  0,        0,       0,        0 };
	private static int[] DEF_VALUE_SELF_TIMER           = {  0,        UNSUPPORT_VALUE,         0,        UNSUPPORT_VALUE };
	private static int[] DEF_VALUE_GRID_VIEW            = {  0,     UNSUPPORT_VALUE, 0,    UNSUPPORT_VALUE };
	private static int[] DEF_VALUE_REVIEW               = {  1, 1,  1, 1};
	private static int[] DEF_VALUE_DLIGHTING            = {  0, UNSUPPORT_VALUE,0, UNSUPPORT_VALUE };
	/**
	 * Single values rather than four-slot arrays; the scene indexes have no row in the item table.
	 */
	private static int DEF_VALUE_FUNSCENE_INDEX         = 0;
	private static int DEF_VALUE_3DSCENE_INDEX          = 0;
	private static int[] DEF_VALUE_DETECT_SCENE         = {0, UNSUPPORT_VALUE, UNSUPPORT_VALUE, UNSUPPORT_VALUE};
	private static int[] DEF_VALUE_DETECT_FR            = {0, UNSUPPORT_VALUE, 0, UNSUPPORT_VALUE};
	private static int[] DEF_VALUE_SHUTTER_SOUND        = {1, UNSUPPORT_VALUE, 1, UNSUPPORT_VALUE};
	private static int[] DEF_VALUE_ZSL                  = {0, UNSUPPORT_VALUE, 0, UNSUPPORT_VALUE};
	private static int[] DEF_VALUE_FACE_DETECTION       = {1, UNSUPPORT_VALUE, 0, UNSUPPORT_VALUE};
	private static int[] DEF_VALUE_WAVELET_NOISE_REDUCTION       = {0, UNSUPPORT_VALUE, 0, UNSUPPORT_VALUE};
	private static int[] DEF_VALUE_BLINK_DETECT         = {0, UNSUPPORT_VALUE, UNSUPPORT_VALUE, UNSUPPORT_VALUE};
	private static int[] DEF_VALUE_AUTO_EXPOSURE        = {0, 0, 0, 0};
	private static int[] DEF_VALUE_ZONE_AF              = {0, 0, 0, 0};
	private static int[] DEF_VALUE_VIDEO_WITHAUDIO      = {UNSUPPORT_VALUE, 1, UNSUPPORT_VALUE, 1};
	private static int[] DEF_VALUE_QUICK_MOTION_VIDEO_PROFILE = {UNSUPPORT_VALUE , UNKNOWN_VALUE, UNSUPPORT_VALUE, UNKNOWN_VALUE};
	/**
	 * Quick motion defaults to 1000 in both video slots and is unsupported in both photo slots.
	 */
	private static int[] DEF_VALUE_QUICK_MOTION         = {UNSUPPORT_VALUE, 1000, UNSUPPORT_VALUE, 1000};
	private static int[] DEF_VALUE_ARC_VIDEO_RESOLUTION = {UNSUPPORT_VALUE, UNKNOWN_VALUE, UNSUPPORT_VALUE, UNKNOWN_VALUE};
	private static int[] DEF_VALUE_CONTINUE_FOCUS       = {0, UNSUPPORT_VALUE, 0, UNSUPPORT_VALUE};
	private static int[] DEF_VALUE_GASE                 = {0, UNSUPPORT_VALUE, 0, UNSUPPORT_VALUE};
    private static int[] DEF_VALUE_FACE_RECOGNIZE       = {0, UNSUPPORT_VALUE, 0, UNSUPPORT_VALUE};
    private static int[] DEF_VALUE_ANTI_SHAKING         = {0, UNSUPPORT_VALUE, 0, UNSUPPORT_VALUE};
	private static int[] DEF_VALUE_HDR   			   = {0, UNSUPPORT_VALUE, 0, UNSUPPORT_VALUE};
	private static int[] DEF_VALUE_BURST   			   = {0, UNSUPPORT_VALUE, 0, UNSUPPORT_VALUE};
	private static int[] DEF_VALUE_SMILE   			   = {0, UNSUPPORT_VALUE, 0, UNSUPPORT_VALUE};
	
	/**
	 * Four current values and four defaults, one pair per slot. getValueFromConfig,
	 * getDefaultValueFromConfig and setValueToConfig choose the pair from isMain() and
	 * isVideoMode(). As a non-static inner class, each instance belongs to a ConfigMgr instance.
	 */
	public class MConfigValue {
		public int mCameraDefaultValue;
		public int mVideoDefaultValue;
		public int mSecCameraDefaultValue;
		public int mSecVideoDefaultValue;
		public int mCameraValue;
		public int mVideoValue;
		public int mSecCameraValue;
		public int mSecVideoValue;

		/**
		 * Leaves every field at 0; init uses the four-argument constructor instead.
		 */
		public MConfigValue() {
		}

		/**
		 * Seeds each current value from its default, so a fresh item reads back its default in
		 * every slot, unsupported slots included.
		 */
		public MConfigValue(int mCameraDefValue, int mVideoDefValue, int mSecCameraDefValue,
				int mSecVideoDefValue) {
			mCameraDefaultValue = mCameraDefValue;
			mCameraValue = mCameraDefaultValue;
			mVideoDefaultValue = mVideoDefValue;
			mVideoValue = mVideoDefaultValue;
			mSecCameraDefaultValue = mSecCameraDefValue;
			mSecCameraValue = mSecCameraDefaultValue;
			mSecVideoDefaultValue = mSecVideoDefValue;
			mSecVideoValue = mSecVideoDefaultValue;
		}
	}

	/**
	 * One row of the parallel tables, built by init. bEnabled is read only by getConfig, never by
	 * setValue, so a disabled item still accepts writes.
	 */
	public class MConfigItem {
		public int iConfigKey = 0;// ID号
		public String strConfigReg = "";// 注册字符串
		public boolean bConfigPreference = false;// 是否需要保存到SharedPreference中去
		public int iMsgID = 0;// 消息ID
		public boolean bEnabled = true;// 是否启用，通过enableConfig修改
		public MConfigValue mConfig = null;// 模式间保存的值
	};

	/**
	 * Built by getConfig. value is a Boolean, an Integer or an MSize depending on the key, and
	 * getConfig decides bSupported per key.
	 */
	public class MConfigResult {
		public boolean bSupported = false;// 是否支持这个配置项
		public Object value = null;// 配置项的值
	}

	//////////////////////////////////////////////////////////////
	private static final int iKEYItemId[] = { KEY_CONFIG_PREVIEW_SIZE, KEY_CONFIG_IMAGE_SIZE,
			KEY_CONFIG_VIDEO_PROFILE, KEY_CONFIG_SHOT_MODE, KEY_CONFIG_ZOOM_LEVEL, KEY_CONFIG_SCENE,
			KEY_CONFIG_FOCUS, KEY_CONFIG_COLOREFFECT, KEY_CONFIG_WHITEBALANCE, KEY_CONFIG_ISO,
			KEY_CONFIG_FLASH, KEY_CONFIG_REDEYEREMOVE, KEY_CONFIG_BLINK_DETECT, KEY_CONFIG_IMAGE_QUALITY, 
			KEY_CONFIG_SHARPNESS, KEY_CONFIG_CONTRAST, KEY_CONFIG_SATURATION, KEY_CONFIG_ANTIBANDING, 
			KEY_CONFIG_EXPOSURE, KEY_CONFIG_AUTO_EXPOSURE, KEY_CONFIG_ZONE_AF, KEY_CONFIG_SELF_TIMER,
			KEY_CONFIG_GRID_VIEW, KEY_CONFIG_REVIEW,KEY_CONFIG_DLIGHTING, KEY_CONFIG_DETECT_SCENE, 
			KEY_CONFIG_DETECT_FR, KEY_CONFIG_SHUTTER_SOUND, KEY_CONFIG_ZSL, KEY_CONFIG_FACE_DETECTION,
		    KEY_CONFIG_WAVELET_NOISE_REDUCTION, KEY_CONFIG_QUICK_MOTION_VIDEO_PROFILE, KEY_CONFIG_VIDEO_WITHAUDIO,
		    KEY_CONFIG_CONTINUE_FOCUS, KEY_CONFIG_QUICK_MOTION, KEY_CONFIG_ARC_VIDEO_RESOLUTION,
		    KEY_CONFIG_GASE, KEY_CONFIG_FACE_RECOGNIZE, KEY_CONFIG_ANTI_SHAKING, KEY_CONFIG_HDR,
		    KEY_CONFIG_BURST, KEY_CONFIG_SMILE
    };

	/**
	 * Must keep the same order and length as iKEYItemId. init pairs entry i of every table, so an
	 * item added to one table but not the others shifts every later name, message and default by
	 * one row.
	 */
	private static final String strREGItemId[] = { REG_CONFIG_PREVIEW_SIZE, REG_CONFIG_IMAGE_SIZE,
			REG_CONFIG_VIDEO_PROFILE, REG_CONFIG_SHOT_MODE, REG_CONFIG_ZOOM_LEVEL, REG_CONFIG_SCENE,
			REG_CONFIG_FOCUS, REG_CONFIG_COLOREFFECT, REG_CONFIG_WHITEBALANCE, REG_CONFIG_ISO,
			REG_CONFIG_FLASH, REG_CONFIG_REDEYEREMOVE, REG_CONFIG_BLINK_DETECT, REG_CONFIG_IMAGE_QUALITY, 
			REG_CONFIG_SHARPNESS, REG_CONFIG_CONTRAST, REG_CONFIG_SATURATION, REG_CONFIG_ANTIBANDING, 
			REG_CONFIG_EXPOSURE, REG_CONFIG_AUTO_EXPOSURE, REG_CONFIG_ZONE_AF, REG_CONFIG_SELF_TIMER,
			REG_CONFIG_GRID_VIEW, REG_CONFIG_REVIEW,REG_CONFIG_DLIGHTING, REG_CONFIG_DETECT_SCENE, 
			REG_CONFIG_DETECT_FR, REG_CONFIG_SHUTTER_SOUND, REG_CONFIG_ZSL, REG_CONFIG_FACE_DETECTION,
		    REG_CONFIG_WAVELET_NOISE_REDUCTION, REG_CONFIG_QUICK_MOTION_VIDEO_PROFILE, REG_CONFIG_VIDEO_WITHAUDIO,
		    REG_CONFIG_CONTINUE_FOCUS, REG_CONFIG_QUICK_MOTION, REG_CONFIG_ARC_VIDEO_RESOLUTION,
		    REG_CONFIG_GASE, REG_CONFIG_FACE_RECOGNIZE, REG_CONFIG_ANTI_SHAKING, REG_CONFIG_HDR,
		    REG_CONFIG_BURST, REG_CONFIG_SMILE
	};

	// message IDs sent to the listener when the matching item changes
	private static final int iMSGItemId[] = { 
		UNSUPPORT_VALUE,	ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_IMAGESIZE,	ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_VIDEO_RESOLUTION,	UNSUPPORT_VALUE,	ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_ZOOM,
		ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_SCENE_MODE,	ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_FOCUS_MODE,	ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_EFFECT,	ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_WHITEBALANCE,
		ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_ISO,	ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_FLASH,	ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_REDEYEREMONE,	ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_BLINKDETECT,
		ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_IMAGEQUALITY,	ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_SHARPNESS,	ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_CONTRAST,	UNSUPPORT_VALUE,
		ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_ANTI_BANDING,	ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_EXPOSURE,	ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_AUTO_EXPOSURE,	ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_ZONE_AF,	
		UNSUPPORT_VALUE,	ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_GRIDVIEW,	UNSUPPORT_VALUE,	ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_DLIGHTING,
		ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_DETECT_SCENE,	ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_DETECT_FR,	ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_SHUTTERSOUND, 	ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_ZSL,
		ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_FACE_DETECTION,	ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_WAVELET_NOISE_REDUCTION,	ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_VIDEO_RESOLUTION,	ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_VIDEO_VOICE,
		UNSUPPORT_VALUE,	ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_VIDEO_QUICK_MOTION,	ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_VIDEO_RESOLUTION,	ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_GASE,
		ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_FACE_RECOGNIZE,	ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_ANTI_SHAKING,	UNSUPPORT_VALUE,	UNSUPPORT_VALUE,
		UNSUPPORT_VALUE
	};

	/**
	 * Indexed like iKEYItemId; true marks items that serialize writes and loadSerializedConfig
	 * reads back. For example, index 1 (image size) is saved, while index 0 (preview size) and
	 * index 4 (zoom) are not.
	 */
	private static final boolean bPrefItem[] = { 
		false,	true,	true,	true,	false,
		false,	false,	true,	true,	true, 
		true,	true,	true,	true,	false, 
		false,	false,	false,	false,	false, 
		false,	false,	false,	true,	true, 
		false,	true,	false,	false,	false, 
		false,	true, 	true,   true,   true,
		true
		,true,true,true,false,
		false,false,false
	};

	/**
	 * Four defaults per item, flattened: item i owns entries i*4 to i*4+3 in slot order, so flash,
	 * item 10, sits at 40 to 43. Static fields initialize in source order, so the DEF_VALUE_
	 * arrays read here must stay declared above it. loadSerializedConfig also falls back to these
	 * entries.
	 */
	private static final int iDFValueItemId[] = {	DEF_VALUE_PREVIEW_SIZE[0],
													DEF_VALUE_PREVIEW_SIZE[1],
													DEF_VALUE_PREVIEW_SIZE[2],
													DEF_VALUE_PREVIEW_SIZE[3],
													DEF_VALUE_IMAGE_SIZE[0],
													DEF_VALUE_IMAGE_SIZE[1],
													DEF_VALUE_IMAGE_SIZE[2],
													DEF_VALUE_IMAGE_SIZE[3],
													DEF_VALUE_VIDEO_PROFILE[0],
													DEF_VALUE_VIDEO_PROFILE[1],
													DEF_VALUE_VIDEO_PROFILE[2],
													DEF_VALUE_VIDEO_PROFILE[3],
													DEF_VALUE_SHOT_MODE[0],
													DEF_VALUE_SHOT_MODE[1],
													DEF_VALUE_SHOT_MODE[2],
													DEF_VALUE_SHOT_MODE[3],
													DEF_VALUE_ZOOM[0],
													DEF_VALUE_ZOOM[1],
													DEF_VALUE_ZOOM[2],
													DEF_VALUE_ZOOM[3],
													DEF_VALUE_SCENE[0],
													DEF_VALUE_SCENE[1],
													DEF_VALUE_SCENE[2],
													DEF_VALUE_SCENE[3],
													DEF_VALUE_FOCUS[0],
													DEF_VALUE_FOCUS[1],
													DEF_VALUE_FOCUS[2],
													DEF_VALUE_FOCUS[3],
										         	DEF_VALUE_COLOREFFECT[0],
													DEF_VALUE_COLOREFFECT[1],
													DEF_VALUE_COLOREFFECT[2],
													DEF_VALUE_COLOREFFECT[3],
													DEF_VALUE_WHITEBALANCE[0],
													DEF_VALUE_WHITEBALANCE[1],
													DEF_VALUE_WHITEBALANCE[2],
													DEF_VALUE_WHITEBALANCE[3],
													DEF_VALUE_ISO[0],
													DEF_VALUE_ISO[1],
													DEF_VALUE_ISO[2],
													DEF_VALUE_ISO[3],
													DEF_VALUE_FLASH[0],
													DEF_VALUE_FLASH[1],
													DEF_VALUE_FLASH[2],
													DEF_VALUE_FLASH[3],
													DEF_VALUE_REDEYEREMOVE[0],
													DEF_VALUE_REDEYEREMOVE[1],
													DEF_VALUE_REDEYEREMOVE[2],
													DEF_VALUE_REDEYEREMOVE[3],
													DEF_VALUE_BLINK_DETECT[0],
													DEF_VALUE_BLINK_DETECT[1],
													DEF_VALUE_BLINK_DETECT[2],	
													DEF_VALUE_BLINK_DETECT[3],												
													DEF_VALUE_IMAGE_QUALITY[0],
													DEF_VALUE_IMAGE_QUALITY[1],
													DEF_VALUE_IMAGE_QUALITY[2],
													DEF_VALUE_IMAGE_QUALITY[3],
													DEF_VALUE_SHARPNESS[0],
													DEF_VALUE_SHARPNESS[1],
													DEF_VALUE_SHARPNESS[2],
													DEF_VALUE_SHARPNESS[3],
													DEF_VALUE_CONTRAST[0],
													DEF_VALUE_CONTRAST[1],
													DEF_VALUE_CONTRAST[2],
													DEF_VALUE_CONTRAST[3],
													DEF_VALUE_SATURATION[0],
													DEF_VALUE_SATURATION[1],
													DEF_VALUE_SATURATION[2],
													DEF_VALUE_SATURATION[3],
													DEF_VALUE_ANTIBANDING[0],
													DEF_VALUE_ANTIBANDING[1],
													DEF_VALUE_ANTIBANDING[2],
													DEF_VALUE_ANTIBANDING[3],
													DEF_VALUE_EXPOSURE[0],
													DEF_VALUE_EXPOSURE[1],
													DEF_VALUE_EXPOSURE[2],
													DEF_VALUE_EXPOSURE[3],
													DEF_VALUE_AUTO_EXPOSURE[0],
													DEF_VALUE_AUTO_EXPOSURE[1],
													DEF_VALUE_AUTO_EXPOSURE[2],
													DEF_VALUE_AUTO_EXPOSURE[3],
													DEF_VALUE_ZONE_AF[0],
													DEF_VALUE_ZONE_AF[1],
													DEF_VALUE_ZONE_AF[2],
													DEF_VALUE_ZONE_AF[3],
													DEF_VALUE_SELF_TIMER[0],
													DEF_VALUE_SELF_TIMER[1],
													DEF_VALUE_SELF_TIMER[2],	
													DEF_VALUE_SELF_TIMER[3],											
													DEF_VALUE_GRID_VIEW[0],
													DEF_VALUE_GRID_VIEW[1],
													DEF_VALUE_GRID_VIEW[2],
													DEF_VALUE_GRID_VIEW[3],												
													DEF_VALUE_REVIEW[0],		
													DEF_VALUE_REVIEW[1],	
													DEF_VALUE_REVIEW[2],	
													DEF_VALUE_REVIEW[3],
													DEF_VALUE_DLIGHTING[0],
													DEF_VALUE_DLIGHTING[1],
													DEF_VALUE_DLIGHTING[2],	
													DEF_VALUE_DLIGHTING[3],

													DEF_VALUE_DETECT_SCENE[0],		
													DEF_VALUE_DETECT_SCENE[1],	
													DEF_VALUE_DETECT_SCENE[2],	
													DEF_VALUE_DETECT_SCENE[3],
													DEF_VALUE_DETECT_FR[0],		
													DEF_VALUE_DETECT_FR[1],	
													DEF_VALUE_DETECT_FR[2],	
													DEF_VALUE_DETECT_FR[3],
													DEF_VALUE_SHUTTER_SOUND[0],		
													DEF_VALUE_SHUTTER_SOUND[1],	
													DEF_VALUE_SHUTTER_SOUND[2],	
													DEF_VALUE_SHUTTER_SOUND[3],
													DEF_VALUE_ZSL[0],	
													DEF_VALUE_ZSL[1],	
													DEF_VALUE_ZSL[2],	
													DEF_VALUE_ZSL[3],
													DEF_VALUE_FACE_DETECTION[0],	
													DEF_VALUE_FACE_DETECTION[1],	
													DEF_VALUE_FACE_DETECTION[2],	
													DEF_VALUE_FACE_DETECTION[3],
													DEF_VALUE_WAVELET_NOISE_REDUCTION[0],
													DEF_VALUE_WAVELET_NOISE_REDUCTION[1],
													DEF_VALUE_WAVELET_NOISE_REDUCTION[2],
													DEF_VALUE_WAVELET_NOISE_REDUCTION[3],
													DEF_VALUE_QUICK_MOTION_VIDEO_PROFILE[0],
													DEF_VALUE_QUICK_MOTION_VIDEO_PROFILE[1],
													DEF_VALUE_QUICK_MOTION_VIDEO_PROFILE[2],
													DEF_VALUE_QUICK_MOTION_VIDEO_PROFILE[3],
													DEF_VALUE_VIDEO_WITHAUDIO[0],
													DEF_VALUE_VIDEO_WITHAUDIO[1],
													DEF_VALUE_VIDEO_WITHAUDIO[2],
													DEF_VALUE_VIDEO_WITHAUDIO[3],
													DEF_VALUE_CONTINUE_FOCUS[0],
													DEF_VALUE_CONTINUE_FOCUS[1],
													DEF_VALUE_CONTINUE_FOCUS[2],
													DEF_VALUE_CONTINUE_FOCUS[3],
													DEF_VALUE_QUICK_MOTION[0],
													DEF_VALUE_QUICK_MOTION[1],
													DEF_VALUE_QUICK_MOTION[2],
													DEF_VALUE_QUICK_MOTION[3],													
												    DEF_VALUE_ARC_VIDEO_RESOLUTION[0],
												    DEF_VALUE_ARC_VIDEO_RESOLUTION[1],
												    DEF_VALUE_ARC_VIDEO_RESOLUTION[2],
												    DEF_VALUE_ARC_VIDEO_RESOLUTION[3],
												    DEF_VALUE_GASE[0],
												    DEF_VALUE_GASE[1],
												    DEF_VALUE_GASE[2],
												    DEF_VALUE_GASE[3],
												    DEF_VALUE_FACE_RECOGNIZE[0],
												    DEF_VALUE_FACE_RECOGNIZE[1],
												    DEF_VALUE_FACE_RECOGNIZE[2],
												    DEF_VALUE_FACE_RECOGNIZE[3],
												    DEF_VALUE_ANTI_SHAKING[0],
												    DEF_VALUE_ANTI_SHAKING[1],
												    DEF_VALUE_ANTI_SHAKING[2],
												    DEF_VALUE_ANTI_SHAKING[3],
													DEF_VALUE_HDR[0],
													DEF_VALUE_HDR[1],
													DEF_VALUE_HDR[2],
													DEF_VALUE_HDR[3],
													DEF_VALUE_BURST[0],
													DEF_VALUE_BURST[1],
													DEF_VALUE_BURST[2],
													DEF_VALUE_BURST[3],
													DEF_VALUE_SMILE[0],
													DEF_VALUE_SMILE[1],
													DEF_VALUE_SMILE[2],
													DEF_VALUE_SMILE[3],
											};

	/////////////////////////////////////////////////////////////////
	// for IO
	private SharedPreferences mPreferences = null;
	/**
	 * Rebuilt on every init call. All item lookups scan it linearly by iConfigKey and stop at the
	 * first match.
	 */
	private MConfigItem mConfigItem[] = null;

	// for communication
	private OnConfigChangedListener mListener = null;

	// for PreferenceManager
	private final String CAMERA_PREFERENCE_KEY = "com.arcsoft.camera";
	/**
	 * Slot prefixes are joined to strConfigReg with no separator. For example, flash in the main
	 * video slot is saved as com.arcsoft.camcorderflash and its default as
	 * com.arcsoft.camcorderflash_def.
	 */
	private final String SECONDARY_CAMERA_PREFERENCE_KEY = "com.arcsoft.camera.secondary";
	private final String VIDEO_PREFERENCE_KEY = "com.arcsoft.camcorder";
	private final String SECONDARY_VIDEO_PREFERENCE_KEY = "com.arcsoft.camcorder.secondary";
	private final String DEF_VALUE_POSTFIX = "_def";

	/**
	 * The busy, touch, key and trackball flags exist only in memory. They are never saved or
	 * restored, and resetConfig clears only the busy flag.
	 */
	private boolean mbBusy = DEF_VALUE_APP_BUSY; // 繁忙标志
	private boolean mbEnableTouch = DEF_VALUE_ENABLE_TOUCH; // 是否允许touch事件
	private boolean mbEnableKey = DEF_VALUE_ENABLE_KEY; // 是否允许key事件
	private boolean mbEnableTrackball = DEF_VALUE_ENABLE_TRACKBALL; // 是否允许trackball事件
	private int mCurrentMode = DEF_VALUE_CURRENT_MODE; // 当前模式
	private int mOrientation = DEF_VALUE_ORIENTATION; // 屏幕朝向
	private int mCamId = DEF_VALUE_CAM_ID; // front or back Camera
	private int mGPS = DEF_VALUE_GPS_LOCATION;// gps location
	private int mFunsceneIndex = DEF_VALUE_FUNSCENE_INDEX;
	private int m3DsceneIndex = DEF_VALUE_3DSCENE_INDEX;

	private int mTouchFocus = DEF_VALUE_TOUCH_FOCUS;// touch to focus

	/**
	 * Resolution lists per camera, each null until setSupportedResolutions stores it.
	 * getSupportedMaps picks the main or front array by isMain().
	 */
	private MSize mSupportedPreviewSize[];// supported preview size
	private MSize mSupportedImageSize[];// supported picture size
	private MSize mSupportedArcVideoSize[];// supported Arc Video size
	private MSize mSupportedFrontPreviewSize[];// supported front preview size
	private MSize mSupportedFrontImageSize[];// supported front picture size
	private MSize mSupportedFrontArcVideoSize[];// supported front Arc video
												// size

	private LinkedHashMap<Integer, int[]> mSupportedValuesMap_Main = new LinkedHashMap<Integer, int[]>(); // for main camera
	/**
	 * Supported value lists keyed by config key, one map per camera. Lookups here are only by key,
	 * so insertion order does not affect any result.
	 */
	private LinkedHashMap<Integer, int[]> mSupportedValuesMap_Front = new LinkedHashMap<Integer, int[]>();

	/**
	 * Forwards to init, which can also be called again later to rebuild the item table.
	 */
	public ConfigMgr(Context context) {
		init(context);
	}

	/**
	 * Rebuilds every row from the static tables. This discards the current values, enabled flags
	 * and app-set defaults held in the old array. The preferences handle is fetched only the first
	 * time. After init every slot holds its built-in default until loadSerializedConfig or a
	 * setter changes it.
	 */
	public void init(Context context) {

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG+"init <----");

		if (null == mPreferences)
			mPreferences = PreferenceManager.getDefaultSharedPreferences(context);

		// The row count comes from iKEYItemId alone. The other tables must have at least this many
		// entries, and iDFValueItemId four times as many.
		int itemCount = iKEYItemId.length;
		mConfigItem = new MConfigItem[itemCount];

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG+"iCount = " + itemCount);

		for (int i = 0; i < itemCount; i++) {
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG+" itemCount "+itemCount+" i "+i);
			MConfigItem item = new MConfigItem();
			item.iConfigKey = iKEYItemId[i];
			item.strConfigReg = strREGItemId[i];
			item.bConfigPreference = bPrefItem[i];
			item.iMsgID = iMSGItemId[i];
			// Item i takes its four defaults starting at i*4. For example, shot mode is item 3 and
			// reads entries 12 to 15.
			item.mConfig = new MConfigValue(iDFValueItemId[i * 4],
					iDFValueItemId[i * 4 + 1], iDFValueItemId[i * 4 + 2],
					iDFValueItemId[i * 4 + 3]);
			mConfigItem[i] = item;
		}

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG+"init ---->");
	}

	/**
	 * Holds one listener; a new one replaces the old, and null stops all notifications.
	 */
	public void setListener(OnConfigChangedListener l) {
		mListener = l;
	}

	/**
	 * Always requests notification. The listener is still called only when setValue sees a real
	 * change and the key has a message ID.
	 */
	public void setConfig(int key, Object value) {
		setValue(key, value, true);
	}

	/**
	 * Returns null instead of a result when getValue has no value for the key, so callers must
	 * check for null before reading bSupported.
	 */
	public MConfigResult getConfig(int key) {
		MConfigResult res = null;
		res = new MConfigResult();
		res.value = getValue(key);

		if (null == res.value) {
			return null;
		}

		// Field-backed keys are always reported as supported, with the field's value already in
		// res.value.
		switch (key) {
		case KEY_CONFIG_APP_BUSY:
		case KEY_CONFIG_ENABLE_TOUCH:
		case KEY_CONFIG_ENABLE_KEY:
		case KEY_CONFIG_ENABLE_TRACKBALL:
		case KEY_CONFIG_CURRENT_MODE:
		case KEY_CONFIG_ORIENTATION:
			res.bSupported = true;
			break;
		// Camera id and touch focus are read again from their fields, giving the same value
		// getValue already stored.
		case KEY_CONFIG_CAMERAID:
			res.value = mCamId;
			res.bSupported = true;
			break;
		case KEY_CONFIG_TOUCH_FOCUS:
			res.value = mTouchFocus;
			res.bSupported = true;
			break;
		case KEY_CONFIG_GPS_LOCATION:
			res.bSupported = true;
			break;
		case KEY_CONFIG_FUNSCENE_INDEX:
			res.bSupported = true;
			break;
		case KEY_CONFIG_3DSCENE_INDEX:
			res.bSupported = true;
			break;
		// Only table keys reach here with a non-null value, so this search lands on their row. An
		// item disabled by enableConfig, or one whose slot holds the unsupported sentinel, gets
		// bSupported false but still carries its value.
		default:
			int nIndex = 0;
			for (nIndex = 0; nIndex < mConfigItem.length; nIndex++) {
				if (key == mConfigItem[nIndex].iConfigKey) {
					break;
				}
			}

			// For size keys the value is usually an MSize, which never equals an Integer. Only an
			// unsupported slot, returned as a bare Integer, fails this test.
			if (mConfigItem[nIndex].bEnabled == true
					&& !res.value.equals(Integer.MIN_VALUE))
				res.bSupported = true;
			break;
		}

		return res;
	}

	// 用于恢复默认值, bResetMode表示是否重置模式本身
	public void resetConfig(boolean bResetMode) {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG+"resetConfig "+bResetMode+" <----");

		// The field is written directly, so unlike setValue for KEY_CONFIG_APP_BUSY, touch and key
		// input are not re-enabled here.
		mbBusy = false;
		// Keeps only the mode type bits, so a specific shot mode collapses to its bare type;
		// isVideoMode gives the same answer before and after.
		mCurrentMode &= ArcGlobalDef.MODE_MASK;

		for (int i = 0; i < mConfigItem.length; i++) {
			// The shot mode row is skipped unless bResetMode is set. Only the slot for the current
			// camera and the current photo or video mode is reset; the other three slots keep
			// their values.
			if (bResetMode || KEY_CONFIG_SHOT_MODE != mConfigItem[i].iConfigKey) {
				if (true == isMain()) {
					// Slots whose default is the unsupported sentinel are left alone. For example,
					// main-camera focus is reset only in photo mode, because its video default is
					// UNSUPPORT_VALUE.
					if (!isVideoMode()
							&& Integer.MIN_VALUE != mConfigItem[i].mConfig.mCameraDefaultValue)
						mConfigItem[i].mConfig.mCameraValue = mConfigItem[i].mConfig.mCameraDefaultValue;

					if (true == isVideoMode()
							&& Integer.MIN_VALUE != mConfigItem[i].mConfig.mVideoDefaultValue)
						mConfigItem[i].mConfig.mVideoValue = mConfigItem[i].mConfig.mVideoDefaultValue;
				} else {
					if (!isVideoMode()
							&& Integer.MIN_VALUE != mConfigItem[i].mConfig.mSecCameraDefaultValue)
						mConfigItem[i].mConfig.mSecCameraValue = mConfigItem[i].mConfig.mSecCameraDefaultValue;

					if (true == isVideoMode()
							&& Integer.MIN_VALUE != mConfigItem[i].mConfig.mSecVideoDefaultValue)
						mConfigItem[i].mConfig.mSecVideoValue = mConfigItem[i].mConfig.mSecVideoDefaultValue;
				}
			}
		}

		// Scene indexes are reset silently, unlike GPS below.
		mFunsceneIndex = DEF_VALUE_FUNSCENE_INDEX;
		m3DsceneIndex = DEF_VALUE_3DSCENE_INDEX;

		// GPS goes through setConfig, so the listener gets the geotag message if the value was not
		// already 0. In video mode GPS keeps its value.
		if (false == isVideoMode()) {
			setConfig(KEY_CONFIG_GPS_LOCATION, DEF_VALUE_GPS_LOCATION);
		}

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG+"resetConfig "+bResetMode+" ---->");
	}

	/**
	 * Only table items can be enabled or disabled; any other key is ignored. The flag affects
	 * nothing but getConfig's bSupported.
	 */
	public void enableConfig(int key, boolean bEnable) {
		int i = 0;
		for (i = 0; i < mConfigItem.length; i++) {
			if (key == mConfigItem[i].iConfigKey) {
				break;
			}
		}

		if (i < mConfigItem.length) {
			mConfigItem[i].bEnabled = bEnable;
		}
	}

	/**
	 * Answers for the current camera and mode. Keys in the first group that have no table row
	 * (busy, touch, key, trackball, current mode, orientation) match nothing and return null, as
	 * does any key not listed.
	 */
	public Object getDefaultConfigValue(int key) {
		Object ret = null;

		switch (key) {
		case KEY_CONFIG_APP_BUSY:
		case KEY_CONFIG_ENABLE_TOUCH:
		case KEY_CONFIG_ENABLE_KEY:
		case KEY_CONFIG_ENABLE_TRACKBALL:
		case KEY_CONFIG_CURRENT_MODE:
		case KEY_CONFIG_SHOT_MODE:
		case KEY_CONFIG_ORIENTATION:
		case KEY_CONFIG_ZOOM_LEVEL:
		case KEY_CONFIG_SCENE:
		case KEY_CONFIG_FOCUS:
		case KEY_CONFIG_COLOREFFECT:
		case KEY_CONFIG_WHITEBALANCE:
		case KEY_CONFIG_ISO:
		case KEY_CONFIG_FLASH:
		case KEY_CONFIG_REDEYEREMOVE:
		case KEY_CONFIG_BLINK_DETECT:	
		case KEY_CONFIG_IMAGE_QUALITY:
		case KEY_CONFIG_SHARPNESS:
		case KEY_CONFIG_CONTRAST:
		case KEY_CONFIG_SATURATION:
		case KEY_CONFIG_ANTIBANDING:
		case KEY_CONFIG_EXPOSURE:
		case KEY_CONFIG_AUTO_EXPOSURE:
		case KEY_CONFIG_ZONE_AF:
		case KEY_CONFIG_SELF_TIMER:
		case KEY_CONFIG_GRID_VIEW:
		case KEY_CONFIG_REVIEW:
		case KEY_CONFIG_DLIGHTING:
		case KEY_CONFIG_DETECT_SCENE:
		case KEY_CONFIG_DETECT_FR:	
		case KEY_CONFIG_SHUTTER_SOUND:
		case KEY_CONFIG_ZSL:	
		case KEY_CONFIG_FACE_DETECTION:
		case KEY_CONFIG_WAVELET_NOISE_REDUCTION:
		case KEY_CONFIG_VIDEO_PROFILE:
		case KEY_CONFIG_QUICK_MOTION_VIDEO_PROFILE:
		case KEY_CONFIG_VIDEO_WITHAUDIO:
		case KEY_CONFIG_CONTINUE_FOCUS:
		case KEY_CONFIG_QUICK_MOTION:
		case KEY_CONFIG_GASE:
		case KEY_CONFIG_FACE_RECOGNIZE:
		case KEY_CONFIG_ANTI_SHAKING:
		case KEY_CONFIG_HDR:
		case KEY_CONFIG_BURST:
		case KEY_CONFIG_SMILE:
			for (int i = 0; i < mConfigItem.length; i++) {
				if (key == mConfigItem[i].iConfigKey) {
					ret = getDefaultValueFromConfig(mConfigItem[i].mConfig);
					break;
				}
			}
			break;
		// Camera id and touch focus return a fixed 1, the same as DEF_VALUE_CAM_ID and
		// DEF_VALUE_TOUCH_FOCUS.
		case KEY_CONFIG_CAMERAID:
			ret = 1;
			break;
		case KEY_CONFIG_TOUCH_FOCUS:
			ret = 1;
			break;
		// Sizes are stored packed. A sentinel comes back as an Integer, and anything else is
		// unpacked into an MSize. For example, the photo image size default UNKNOWN_VALUE returns
		// Integer 0x7ffffffe, while the preview default returns an MSize unpacked from the VGA
		// value.
		case KEY_CONFIG_PREVIEW_SIZE:
		case KEY_CONFIG_IMAGE_SIZE:
		case KEY_CONFIG_ARC_VIDEO_RESOLUTION:
			for (int i = 0; i < mConfigItem.length; i++) {
				if (key == mConfigItem[i].iConfigKey) {
					int iValue = getDefaultValueFromConfig(mConfigItem[i].mConfig);
					if (iValue == Integer.MIN_VALUE || iValue == UNKNOWN_VALUE)
						ret = (Integer) iValue;
					else
						ret = MathUtils.IntToMSize(iValue);
					break;
				}
			}
			break;
		}

		return ret;
	}

	/**
	 * Replaces the built-in defaults of one table item and resets each affected slot's current
	 * value to its new default. Each argument must be an MSize, which is packed with MSizeToInt,
	 * or an Integer. Any other type throws ClassCastException, and null throws on unboxing.
	 */
	public boolean setAppModifyDefaultValues(int key, Object cameraDefValue, Object videoDefValue,
			Object secCameraDefValue, Object secVideoDefValue) {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG+"setAppModifyDefaultValues <----");
		int camDefVal, videoDefVal, secCamDefVal, secVideoDefVal;
		if (cameraDefValue instanceof com.arcsoft.camera.engine.def.MSize)
			camDefVal = MathUtils.MSizeToInt((com.arcsoft.camera.engine.def.MSize)cameraDefValue);
		else
			camDefVal = (Integer) cameraDefValue;

		if (videoDefValue instanceof com.arcsoft.camera.engine.def.MSize)
			videoDefVal = MathUtils.MSizeToInt((com.arcsoft.camera.engine.def.MSize)videoDefValue);
		else
			videoDefVal = (Integer) videoDefValue;

		if (secCameraDefValue instanceof com.arcsoft.camera.engine.def.MSize)
			secCamDefVal = MathUtils.MSizeToInt((com.arcsoft.camera.engine.def.MSize)secCameraDefValue);
		else
			secCamDefVal = (Integer) secCameraDefValue;

		if (secVideoDefValue instanceof com.arcsoft.camera.engine.def.MSize)
			secVideoDefVal = MathUtils.MSizeToInt((com.arcsoft.camera.engine.def.MSize)secVideoDefValue);
		else
			secVideoDefVal = (Integer) secVideoDefValue;

		int i = 0;
		for (i = 0; i < mConfigItem.length; i++) {
			if (key == mConfigItem[i].iConfigKey) {
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG+"key="+key);
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG+"cameraDefValue="+cameraDefValue + "  videoDefValue"+videoDefValue +
						"  secCameraDefValue"+secCameraDefValue+"  secVideoDefValue"+secVideoDefValue);
				// The original argument is compared, so an MSize is always applied and only an
				// Integer equal to UNCHANGED_VALUE skips its slot.
				if(!cameraDefValue.equals(Integer.MAX_VALUE)){
					mConfigItem[i].mConfig.mCameraDefaultValue = camDefVal;
					mConfigItem[i].mConfig.mCameraValue = camDefVal;
				}
				if(!videoDefValue.equals(Integer.MAX_VALUE)){
					mConfigItem[i].mConfig.mVideoDefaultValue = videoDefVal;
					mConfigItem[i].mConfig.mVideoValue = videoDefVal;
				}
				if(!secCameraDefValue.equals(Integer.MAX_VALUE)){
					mConfigItem[i].mConfig.mSecCameraDefaultValue = secCamDefVal;
					mConfigItem[i].mConfig.mSecCameraValue = secCamDefVal;
				}
				if(!secVideoDefValue.equals(Integer.MAX_VALUE)){
					mConfigItem[i].mConfig.mSecVideoDefaultValue = secVideoDefVal;
					mConfigItem[i].mConfig.mSecVideoValue = secVideoDefVal;
				}
				break;
			}
		}

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG+"setAppModifyDefaultValues ---->");
		// Returns true whether or not the key was found; an unknown key changes nothing.
		return true;
	}

	// video modes carry 0x20000 in their mode type bits
	public boolean isVideoMode() {
		// Reads mCurrentMode each time it is called, so every slot choice in this class flips as
		// soon as the mode changes.
		return (ArcGlobalDef.MODE_RECORDING == (mCurrentMode & ArcGlobalDef.MODE_MASK));
	}

	/**
	 * Needs the exact mode value, not just its type bits, so other recording modes give false.
	 */
	public boolean isPicMoiveMode() {
		// RECORDING_MODE_PICMOIVE is 0x20007, which falls in the video mode type.
		return (ArcGlobalDef.RECORDING_MODE_PICMOIVE == mCurrentMode);
	}

	// camera id 0 is the main (back) camera
	public boolean isMain() {
		// Any other id, including the starting value 1, selects the secondary slots, front lists
		// and front value map.
		return (mCamId == 0);
	}

	/**
	 * Switch shot mode.
	 * 
	 * @param mode
	 *            the shot mode to switch to
	 * @param bForceSwitch
	 *            switch even if mode equals the current mode
	 * @return <code>true</code> if mode is switched;<code>false</code>
	 *         otherwise.
	 */
	public boolean switchShotMode(int mode, boolean bForceSwitch) {
		// Only asks the listener to switch; mCurrentMode is not changed here, so the new mode
		// takes effect when KEY_CONFIG_CURRENT_MODE is set. The bare type values for none, capture
		// and recording are rejected. Returns true for an accepted mode even when no listener is
		// set.
		boolean bSwitched = false;

		if ((bForceSwitch || mode != mCurrentMode) && mode != ArcGlobalDef.MODE_NONE
				&& mode != ArcGlobalDef.MODE_CAPTURE && mode != ArcGlobalDef.MODE_RECORDING) {
			if (null != mListener) {
				mListener.onConfigChanged(ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_SWITCH_MODE, mode);
			}
			bSwitched = true;
		}

		return bSwitched;
	}

	/**
	 * Flips between photo and video for the current camera by loading the other kind's default
	 * shot mode. For example, the main camera in photo mode moves to
	 * ArcGlobalDef.RECORDING_MODE_NORMAL unless that default was changed. Current shot mode values
	 * are ignored, nothing is notified, and the result is always 0.
	 */
	public int switchCameraVideoMode() {
		int i = 0;
		// Shot mode always has a row (index 3), so the search ends there.
		for (i = 0; i < mConfigItem.length; i++) {
			if (KEY_CONFIG_SHOT_MODE == mConfigItem[i].iConfigKey)
				break;
		}

		if (true == isMain()) {
			if (true == isVideoMode())
				mCurrentMode = mConfigItem[i].mConfig.mCameraDefaultValue;
			else
				mCurrentMode = mConfigItem[i].mConfig.mVideoDefaultValue;
		} else {
			if (true == isVideoMode())
				mCurrentMode = mConfigItem[i].mConfig.mSecCameraDefaultValue;
			else
				mCurrentMode = mConfigItem[i].mConfig.mSecVideoDefaultValue;
		}

		return 0;
	}

	// 序列化，保存当前的配置到硬件里
	public void serialize() {
		// Writes each item marked in bPrefItem, both its current value and its default, for every
		// slot whose default is not the sentinel. It then writes the four single fields under
		// their bare names.
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG+"serialize <----");

		// Saving is skipped for CAPTURE_MODE_INTENT and RECORDING_MODE_INTENT. The log ties these to
		// launches from another application, whose settings must not overwrite the user's own.
		if (null == mPreferences || ArcGlobalDef.CAPTURE_MODE_INTENT == mCurrentMode || ArcGlobalDef.RECORDING_MODE_INTENT == mCurrentMode) {
			if (null == mPreferences)
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG+"serialize failed");
			else
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG+"We don't need to call ConfigMgr serialize "
										+ "when camera is launched from other application.");
			return;
		}

		// One editor collects every write, and the commit at the end applies them together,
		// synchronously.
		SharedPreferences.Editor editor = mPreferences.edit();
		for (int i = 0; i < mConfigItem.length; i++) {
			if (true == mConfigItem[i].bConfigPreference) {

				// A slot is skipped when its default is the sentinel, whatever its current value.
				// For example, flash writes only its two main-camera slots.
				if (Integer.MIN_VALUE != mConfigItem[i].mConfig.mCameraDefaultValue) {
					editor.putInt(CAMERA_PREFERENCE_KEY + mConfigItem[i].strConfigReg, mConfigItem[i].mConfig.mCameraValue);
					editor.putInt(CAMERA_PREFERENCE_KEY + mConfigItem[i].strConfigReg + DEF_VALUE_POSTFIX, mConfigItem[i].mConfig.mCameraDefaultValue);
				}
				if (Integer.MIN_VALUE != mConfigItem[i].mConfig.mVideoDefaultValue) {
					editor.putInt(VIDEO_PREFERENCE_KEY + mConfigItem[i].strConfigReg, mConfigItem[i].mConfig.mVideoValue);
					editor.putInt(VIDEO_PREFERENCE_KEY + mConfigItem[i].strConfigReg + DEF_VALUE_POSTFIX, mConfigItem[i].mConfig.mVideoDefaultValue);
				}
				if (Integer.MIN_VALUE != mConfigItem[i].mConfig.mSecCameraDefaultValue) {
					editor.putInt(SECONDARY_CAMERA_PREFERENCE_KEY + mConfigItem[i].strConfigReg, mConfigItem[i].mConfig.mSecCameraValue);
					editor.putInt(SECONDARY_CAMERA_PREFERENCE_KEY + mConfigItem[i].strConfigReg + DEF_VALUE_POSTFIX, mConfigItem[i].mConfig.mSecCameraDefaultValue);
				}
				if (Integer.MIN_VALUE != mConfigItem[i].mConfig.mSecVideoDefaultValue) {
					editor.putInt(SECONDARY_VIDEO_PREFERENCE_KEY + mConfigItem[i].strConfigReg, mConfigItem[i].mConfig.mSecVideoValue);
					editor.putInt(SECONDARY_VIDEO_PREFERENCE_KEY + mConfigItem[i].strConfigReg + DEF_VALUE_POSTFIX, mConfigItem[i].mConfig.mSecVideoDefaultValue);
				}
				
			}
		}

		// Orientation, the scene indexes and the busy and enable flags are not saved.
		editor.putInt(REG_CONFIG_CAMERAID, mCamId);
		editor.putInt(REG_CONFIG_CURRENT_MODE, mCurrentMode);
		editor.putInt(REG_CONFIG_TOUCH_FOCUS, mTouchFocus);
		editor.putInt(REG_CONFIG_GPS_LOCATION, mGPS);
		editor.commit();

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG+"serialize ----> mCamId="+mCamId);
	}

	/**
	 * Reads back what serialize wrote into the current rows, so it must run after init. It
	 * replaces values and defaults held in memory for saved items. Slots whose in-memory default
	 * is the sentinel are not read, and items not marked in bPrefItem keep their current values.
	 * With no preferences held, everything is reset to built-in defaults instead.
	 */
	public void loadSerializedConfig() {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG+"LoadSerializedConfig <----");

		if (null == mPreferences) {
			resetConfig(true);
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG+"load serialized config failed, reset config.");
			return;
		}

		for (int i = 0; i < mConfigItem.length; i++) {
			if (true == mConfigItem[i].bConfigPreference) {
				// The default is read first and falls back to the built-in table entry, not to the
				// in-memory default. So a default set by setAppModifyDefaultValues before this
				// call is replaced when no _def key is stored. The value then falls back to that
				// default.
				if (Integer.MIN_VALUE != mConfigItem[i].mConfig.mCameraDefaultValue) {
					mConfigItem[i].mConfig.mCameraDefaultValue = mPreferences.getInt(
							CAMERA_PREFERENCE_KEY + mConfigItem[i].strConfigReg + DEF_VALUE_POSTFIX,
							iDFValueItemId[i * 4]);
					mConfigItem[i].mConfig.mCameraValue = mPreferences.getInt(CAMERA_PREFERENCE_KEY
							+ mConfigItem[i].strConfigReg, mConfigItem[i].mConfig.mCameraDefaultValue);
				}
				if (Integer.MIN_VALUE != mConfigItem[i].mConfig.mVideoDefaultValue) {
					mConfigItem[i].mConfig.mVideoDefaultValue = mPreferences.getInt(
							VIDEO_PREFERENCE_KEY + mConfigItem[i].strConfigReg + DEF_VALUE_POSTFIX,
							iDFValueItemId[i * 4 + 1]);
					mConfigItem[i].mConfig.mVideoValue = mPreferences.getInt(VIDEO_PREFERENCE_KEY
							+ mConfigItem[i].strConfigReg, mConfigItem[i].mConfig.mVideoDefaultValue);
				}
				if (Integer.MIN_VALUE != mConfigItem[i].mConfig.mSecCameraDefaultValue) {
					mConfigItem[i].mConfig.mSecCameraDefaultValue = mPreferences.getInt(
							SECONDARY_CAMERA_PREFERENCE_KEY + mConfigItem[i].strConfigReg
									+ DEF_VALUE_POSTFIX, iDFValueItemId[i * 4 + 2]);
					mConfigItem[i].mConfig.mSecCameraValue = mPreferences.getInt(
							SECONDARY_CAMERA_PREFERENCE_KEY + mConfigItem[i].strConfigReg,
							mConfigItem[i].mConfig.mSecCameraDefaultValue);
				}
				if (Integer.MIN_VALUE != mConfigItem[i].mConfig.mSecVideoDefaultValue) {
					mConfigItem[i].mConfig.mSecVideoDefaultValue = mPreferences.getInt(
							SECONDARY_VIDEO_PREFERENCE_KEY + mConfigItem[i].strConfigReg
									+ DEF_VALUE_POSTFIX, iDFValueItemId[i * 4 + 3]);
					mConfigItem[i].mConfig.mSecVideoValue = mPreferences.getInt(
							SECONDARY_VIDEO_PREFERENCE_KEY + mConfigItem[i].strConfigReg,
							mConfigItem[i].mConfig.mSecVideoDefaultValue);
				}
			}
		}

		// Camera id and mode are restored after the items, so later reads pick the slots of the
		// saved camera and mode. Missing keys give camera 1 and mode 0.
		mCamId = mPreferences.getInt(REG_CONFIG_CAMERAID, DEF_VALUE_CAM_ID);
		mCurrentMode = mPreferences.getInt(REG_CONFIG_CURRENT_MODE, DEF_VALUE_CURRENT_MODE);
		mTouchFocus = mPreferences.getInt(REG_CONFIG_TOUCH_FOCUS, DEF_VALUE_TOUCH_FOCUS);
		mGPS = mPreferences.getInt(REG_CONFIG_GPS_LOCATION, DEF_VALUE_GPS_LOCATION);

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG+"LoadSerializedConfig ----> mCamId="+mCamId);
	}

	/**
	 * Returns boxed values: Boolean for the flags, Integer for fields and table items, and MSize
	 * for sizes unless the slot holds a sentinel. Any key not handled here gives null.
	 */
	private Object getValue(int key) {
		Object ret = null;
		int nIdx;

		switch (key) {
		case KEY_CONFIG_APP_BUSY:
			ret = mbBusy;
			break;
		case KEY_CONFIG_ENABLE_TOUCH:
			ret = mbEnableTouch;
			break;
		case KEY_CONFIG_ENABLE_KEY:
			ret = mbEnableKey;
			break;
		case KEY_CONFIG_ENABLE_TRACKBALL:
			ret = mbEnableTrackball;
			break;
		case KEY_CONFIG_CURRENT_MODE:
			ret = mCurrentMode;
			break;
		case KEY_CONFIG_ORIENTATION:
			ret = mOrientation;
			break;
		case KEY_CONFIG_CAMERAID:
			ret = mCamId;
			break;
		case KEY_CONFIG_TOUCH_FOCUS:
			ret = mTouchFocus;
			break;
		case KEY_CONFIG_GPS_LOCATION:
			ret = mGPS;
			break;
		case KEY_CONFIG_SHOT_MODE:
		case KEY_CONFIG_ZOOM_LEVEL:
		case KEY_CONFIG_SCENE:
		case KEY_CONFIG_FOCUS:
		case KEY_CONFIG_COLOREFFECT:
		case KEY_CONFIG_WHITEBALANCE:
		case KEY_CONFIG_ISO:
		case KEY_CONFIG_FLASH:
		case KEY_CONFIG_REDEYEREMOVE:
		case KEY_CONFIG_BLINK_DETECT:	
		case KEY_CONFIG_IMAGE_QUALITY:
		case KEY_CONFIG_SHARPNESS:
		case KEY_CONFIG_CONTRAST:
		case KEY_CONFIG_SATURATION:
		case KEY_CONFIG_ANTIBANDING:
		case KEY_CONFIG_EXPOSURE:
		case KEY_CONFIG_AUTO_EXPOSURE:
		case KEY_CONFIG_ZONE_AF:
		case KEY_CONFIG_SELF_TIMER:
		case KEY_CONFIG_GRID_VIEW:
		case KEY_CONFIG_REVIEW:
		case KEY_CONFIG_DLIGHTING:
		case KEY_CONFIG_DETECT_SCENE:
		case KEY_CONFIG_DETECT_FR:
		case KEY_CONFIG_SHUTTER_SOUND:
		case KEY_CONFIG_ZSL:
		case KEY_CONFIG_FACE_DETECTION:
		case KEY_CONFIG_WAVELET_NOISE_REDUCTION:
		case KEY_CONFIG_VIDEO_PROFILE:
		case KEY_CONFIG_QUICK_MOTION_VIDEO_PROFILE:
		case KEY_CONFIG_VIDEO_WITHAUDIO:
		case KEY_CONFIG_CONTINUE_FOCUS:
		case KEY_CONFIG_QUICK_MOTION:
		case KEY_CONFIG_GASE:
		case KEY_CONFIG_FACE_RECOGNIZE:
		case KEY_CONFIG_ANTI_SHAKING:
		case KEY_CONFIG_HDR:
		case KEY_CONFIG_BURST:
		case KEY_CONFIG_SMILE:
			// Table values come from the slot of the current camera and mode. For example, with
			// mCamId 0 in a video mode, flash reads mVideoValue.
			nIdx = 0;
			for (nIdx = 0; nIdx < mConfigItem.length; nIdx++) {
				if (key == mConfigItem[nIdx].iConfigKey) {
					ret = getValueFromConfig(mConfigItem[nIdx].mConfig);
					break;
				}
			}
			break;
		case KEY_CONFIG_IMAGE_SIZE:
		case KEY_CONFIG_PREVIEW_SIZE:
		case KEY_CONFIG_ARC_VIDEO_RESOLUTION:
			nIdx = 0;
			for (nIdx = 0; nIdx < mConfigItem.length; nIdx++) {
				if (key == mConfigItem[nIdx].iConfigKey) {
					int iValue = getValueFromConfig(mConfigItem[nIdx].mConfig);
					// Sentinels stay Integers so callers can tell them apart from a real size.
					if (iValue == UNKNOWN_VALUE || iValue == Integer.MIN_VALUE)
						ret = (Integer) iValue;
					else
						ret = MathUtils.IntToMSize(iValue);
					break;
				}
			}
			break;
		case KEY_CONFIG_FUNSCENE_INDEX:
			ret = mFunsceneIndex;
			break;
		case KEY_CONFIG_3DSCENE_INDEX:
			ret = m3DsceneIndex;
			break;
		default:
			break;
		}
		return ret;
	}

	/**
	 * Stores a value for a key. When bEnableNotify is set and something changed, it passes the
	 * listener a message ID and the value. The value must be the boxed type getValue returns for
	 * that key (Boolean, Integer or MSize); a mismatch throws ClassCastException. Unknown keys are
	 * ignored.
	 */
	private void setValue(int key, Object value, boolean bEnableNotify) {
		boolean bOK = true;
		boolean bNeedToNotify = false;
		// iKey starts as the key and is replaced by a message ID for keys that notify. objValue is
		// what the listener receives.
		int iKey = key;
		Object objValue = value;
		int i;

		switch (key) {
		case KEY_CONFIG_APP_BUSY:
		{
			LogUtils.LOG(LogUtils.LOG_LEVEL_INFO, TAG+"KEY_CONFIG_APP_BUSY value = "+(Boolean)value+"<---------");
			if ((Boolean) value != mbBusy) {
				mbBusy = (Boolean) value;
				// Leaving the busy state re-enables touch and key input but not the trackball.
				if (!mbBusy) {
					mbEnableTouch = true;
					mbEnableKey = true;
				}
				bNeedToNotify = false;
				LogUtils.LOG(LogUtils.LOG_LEVEL_INFO, TAG+"KEY_CONFIG_APP_BUSY mbBusy = "+mbBusy);
			}
			LogUtils.LOG(LogUtils.LOG_LEVEL_INFO, TAG+"KEY_CONFIG_APP_BUSY --------->");
			break;
		}
		case KEY_CONFIG_ENABLE_TOUCH:
			// The enable flags change silently; the branch is a no-op when the flag already
			// matches.
			if ((Boolean) value == mbEnableTouch) {
				bNeedToNotify = false;
				break;
			}
			mbEnableTouch = (Boolean) value;
			bNeedToNotify = false;
			break;
		case KEY_CONFIG_ENABLE_KEY:
			if ((Boolean) value == mbEnableKey) {
				bNeedToNotify = false;
				break;
			}
			mbEnableKey = (Boolean) value;
			bNeedToNotify = false;
			break;
		case KEY_CONFIG_ENABLE_TRACKBALL:
			if ((Boolean) value == mbEnableTrackball) {
				bNeedToNotify = false;
				break;
			}
			mbEnableTrackball = (Boolean) value;
			bNeedToNotify = false;
			break;
		case KEY_CONFIG_CURRENT_MODE:
			// An unchanged mode returns early, so the shot mode slot is not rewritten.
			if ((Integer) value == mCurrentMode) {
				bNeedToNotify = false;
				break;
			}

			// mCurrentMode changes before the shot mode is stored, so isVideoMode() picks the new
			// mode's slot.
			mCurrentMode = (Integer) value;
			// The shot mode write goes through setConfig, but SHOT_MODE's message ID is
			// UNSUPPORT_VALUE, so no listener call results. This branch itself never notifies.
			setConfig(KEY_CONFIG_SHOT_MODE, value);
			bNeedToNotify = false;
			break;
		case KEY_CONFIG_ZOOM_LEVEL:
		case KEY_CONFIG_SCENE:
		case KEY_CONFIG_FOCUS:
		case KEY_CONFIG_COLOREFFECT:
		case KEY_CONFIG_WHITEBALANCE:
		case KEY_CONFIG_ISO:
		case KEY_CONFIG_FLASH:
		case KEY_CONFIG_REDEYEREMOVE:
		case KEY_CONFIG_BLINK_DETECT:
		case KEY_CONFIG_IMAGE_QUALITY:
		case KEY_CONFIG_SHARPNESS:
		case KEY_CONFIG_CONTRAST:
		case KEY_CONFIG_SATURATION:
		case KEY_CONFIG_ANTIBANDING:
		case KEY_CONFIG_EXPOSURE:
		case KEY_CONFIG_AUTO_EXPOSURE:
		case KEY_CONFIG_ZONE_AF:
		case KEY_CONFIG_SELF_TIMER:
		case KEY_CONFIG_GRID_VIEW:
		case KEY_CONFIG_REVIEW:
		case KEY_CONFIG_DLIGHTING:
		case KEY_CONFIG_DETECT_SCENE:
		case KEY_CONFIG_DETECT_FR:
		case KEY_CONFIG_SHUTTER_SOUND:
		case KEY_CONFIG_ZSL:
		case KEY_CONFIG_FACE_DETECTION:
		case KEY_CONFIG_WAVELET_NOISE_REDUCTION:
		case KEY_CONFIG_VIDEO_PROFILE:
		case KEY_CONFIG_SHOT_MODE:
		case KEY_CONFIG_QUICK_MOTION_VIDEO_PROFILE:
		case KEY_CONFIG_VIDEO_WITHAUDIO:
		case KEY_CONFIG_CONTINUE_FOCUS:
		case KEY_CONFIG_QUICK_MOTION:
		case KEY_CONFIG_GASE:
		case KEY_CONFIG_FACE_RECOGNIZE:
		case KEY_CONFIG_ANTI_SHAKING:
		case KEY_CONFIG_HDR:
		case KEY_CONFIG_BURST:
		case KEY_CONFIG_SMILE:
			for (i = 0; i < mConfigItem.length; i++) {
				if (key == mConfigItem[i].iConfigKey) {
					break;
				}
			}
			// Every key in this group has a row, so i points at it. The listener gets the row's
			// message ID, not the config key.
			iKey = mConfigItem[i].iMsgID;
			// Notifies only if the slot actually changed. A slot holding the unsupported sentinel
			// keeps it, and the call returns false.
			bNeedToNotify = setValueToConfig(mConfigItem[i].mConfig, (Integer) value);
			break;
		case KEY_CONFIG_ORIENTATION:
			if ((Integer) value == mOrientation) {
				bNeedToNotify = false;
				break;
			}
			// Orientation is kept only for getConfig and is changed without a listener call.
			mOrientation = (Integer) value;
			bNeedToNotify = false;
			break;
		case KEY_CONFIG_CAMERAID:
			// A new camera id only redirects later slot, list and map choices. No values move and
			// nothing is notified.
			if ((Integer) value == mCamId) {
				bNeedToNotify = false;
				break;
			}
			mCamId = (Integer) value;
			bNeedToNotify = false;
			break;
		case KEY_CONFIG_PREVIEW_SIZE:
		case KEY_CONFIG_IMAGE_SIZE:
		case KEY_CONFIG_ARC_VIDEO_RESOLUTION:
		{
			int iValue;
			// Either form is stored packed. An Integer is also unpacked, so the listener always
			// receives an MSize.
			if (value instanceof com.arcsoft.camera.engine.def.MSize) {
				iValue = MathUtils.MSizeToInt((com.arcsoft.camera.engine.def.MSize)value);
			} else { 
				iValue = (Integer)value;
				objValue = MathUtils.IntToMSize(iValue);
			}
			for (i = 0; i < mConfigItem.length; i++) {
				if (key == mConfigItem[i].iConfigKey) {
					break;
				}
			}
			iKey = mConfigItem[i].iMsgID;
			bNeedToNotify = setValueToConfig(mConfigItem[i].mConfig, iValue);
			break;
		}
		case KEY_CONFIG_GPS_LOCATION:
			if ((Integer) value == mGPS) {
				bNeedToNotify = false;
				break;
			}
			mGPS = (Integer) value;
			// GPS reports as the geotag message. The two scene indexes below both report as the
			// template-index message, so the listener cannot tell them apart by ID.
			iKey = ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_GEOTAG;
			bNeedToNotify = true;
			break;
		case KEY_CONFIG_FUNSCENE_INDEX:
			if ((Integer) value == mFunsceneIndex) {
				bNeedToNotify = false;
				break;
			}
			mFunsceneIndex = (Integer) value;
			iKey = ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_TEMPLATE_INDEX;
			bNeedToNotify = true;
			break;
		case KEY_CONFIG_3DSCENE_INDEX:
			if ((Integer) value == m3DsceneIndex) {
				bNeedToNotify = false;
				break;
			}
			m3DsceneIndex = (Integer) value;
			iKey = ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_TEMPLATE_INDEX;
			bNeedToNotify = true;
			break;
		case KEY_CONFIG_TOUCH_FOCUS:
			if ((Integer) value == mTouchFocus) {
				bNeedToNotify = false;
				break;
			}
			// Touch focus is stored without notification, like the other single fields except GPS
			// and the scene indexes.
			mTouchFocus = (Integer) value;
			bNeedToNotify = false;
			break;
		default:
			bOK = false;
			break;
		}

		// Items whose message ID is UNSUPPORT_VALUE (preview size, shot mode, saturation, self
		// timer, review, continue focus, HDR, burst, smile) are stored silently.
		if (bOK && bEnableNotify && bNeedToNotify && UNSUPPORT_VALUE != iKey) {
			if (null != mListener)
				mListener.onConfigChanged(iKey, objValue);
		}
	}

	/**
	 * Picks one of the four current values by camera and mode; a null row gives the unsupported
	 * sentinel.
	 */
	private int getValueFromConfig(MConfigValue configValue) {

		if (null == configValue) {
			return Integer.MIN_VALUE;
		}

		int iValue = 0;
		if (true == isMain()) {
			if (true == isVideoMode())
				iValue = configValue.mVideoValue;
			else
				iValue = configValue.mCameraValue;
		} else {
			if (true == isVideoMode())
				iValue = configValue.mSecVideoValue;
			else
				iValue = configValue.mSecCameraValue;
		}
		return iValue;
	}

	/**
	 * Uses the same slot choice as getValueFromConfig, applied to the defaults.
	 */
	private int getDefaultValueFromConfig(MConfigValue configValue) {
		if (null == configValue) {
			return Integer.MIN_VALUE;
		}
		int iValue = 0;
		if (true == isMain()) {
			if (true == isVideoMode())
				iValue = configValue.mVideoDefaultValue;
			else
				iValue = configValue.mCameraDefaultValue;
		} else {
			if (true == isVideoMode())
				iValue = configValue.mSecVideoDefaultValue;
			else
				iValue = configValue.mSecCameraDefaultValue;
		}

		return iValue;
	}

	/**
	 * Writes the current slot and reports whether it changed. A slot holding Integer.MIN_VALUE
	 * refuses every write. After setSupportedValues(key, null) stores the sentinel, only direct
	 * field writes such as resetConfig, setAppModifyDefaultValues or loadSerializedConfig bring a
	 * real value back. For example, with main photo flash at 1, writing 0 returns true and writing
	 * 0 again returns false.
	 */
	private boolean setValueToConfig(MConfigValue configValue, int value) {
		boolean bNotify = false;
		if (null == configValue) {
			return bNotify;
		}

		if (true == isMain()) {
			if (true == isVideoMode()) {
				if (value != configValue.mVideoValue
						&& Integer.MIN_VALUE != configValue.mVideoValue) {
					configValue.mVideoValue = value;
					bNotify = true;
				}
			} else {
				if (value != configValue.mCameraValue
						&& Integer.MIN_VALUE != configValue.mCameraValue) {
					configValue.mCameraValue = value;
					bNotify = true;
				}
			}
		} else {
			if (true == isVideoMode()) {
				if (value != configValue.mSecVideoValue
						&& Integer.MIN_VALUE != configValue.mSecVideoValue) {
					configValue.mSecVideoValue = value;
					bNotify = true;
				}
			} else {
				if (value != configValue.mSecCameraValue
						&& Integer.MIN_VALUE != configValue.mSecCameraValue) {
					configValue.mSecCameraValue = value;
					bNotify = true;
				}
			}
		}

		return bNotify;
	}

	/**
	 * Brief: Setup supported resolutions for the given key, unless they
	 * are already set.
	 * 
	 * @param sizeArr
	 *            Supported resolutions.
	 * @return 0 on success, 2 if sizeArr is null.
	 */
	public int setSupportedResolutions(int configKey, MSize[] sizeArr) {
		// Stores a sorted list only when none is held yet for this key and the current camera, so
		// the first call wins and later ones are ignored. A key other than the three size keys is
		// accepted, but nothing is stored. Returns 2 only for a null array.
		int result = 0;
		if (null == sizeArr) {
			result = 2;
		} else {
			MSize[] sizes = getSupportedMaps(configKey);
			if (sizes == null) {
				// The sorted array, not sizeArr, is what later reads see; getMaxVaule takes its
				// element 0.
				sizes = MathUtils.sortMSizeArray(sizeArr);
				setSupportedMaps(configKey, sizes);
			}
		}
		return result;
	}

	/**
	 * Brief: Get supported resolutions for the given key.
	 * 
	 * @return Supported resolutions.
	 */
	public MSize[] getSupportedResolutions(int resKey) {
		// Returns the stored array itself, or null before it is set or for other keys.
		return getSupportedMaps(resKey);
	}

	/**
	 * Brief: Checks whether the value is supported for the given key.
	 * 
	 * @param value
	 *            The value to check.
	 * @return <code>true</code> if the value is supported;
	 *         <code>false</code> otherwise.
	 */
	public boolean isSupportedValue(int key, int value) {
		// Searches the current camera's list linearly; false when no list is set for the key.
		boolean bFound = false;

		int[] iArr = getSupportedValues(key);
		if (null == iArr) {
			return bFound;
		}

		int nValueCount = iArr.length;
		for (int i = 0; i < nValueCount; i++) {
			if (iArr[i] == value) {
				bFound = true;
				break;
			}
		}
		return bFound;
	}

	/**
	 * The list goes into the map of the camera selected at call time, so mCamId must be set first,
	 * and the array is kept by reference. Passing null removes the list and silently writes the
	 * unsupported sentinel into the current slot, which makes getConfig report the item
	 * unsupported.
	 */
	public void setSupportedValues(int key, int[] values) {
		LinkedHashMap<Integer, int[]> map;
		if (true == isMain()) {
			map = mSupportedValuesMap_Main;
		} else {
			map = mSupportedValuesMap_Front;
		}

		if (null == values) {
			map.remove(key);
			setValue(key, Integer.MIN_VALUE, false);
		} else {
			map.put(key, values);
		}
	}

	public int[] getSupportedValues(int key) {
		LinkedHashMap<Integer, int[]> map;
		if (true == isMain()) {
			map = mSupportedValuesMap_Main;
		} else {
			map = mSupportedValuesMap_Front;
		}

		// null when no list was set for this key on the current camera.
		return map.get(key);
	}

	/**
	 * Returns element 0 of the stored list, the first size in the order MathUtils.sortMSizeArray
	 * produced, or null when no list is held. The stored list must not be empty.
	 */
	public MSize getMaxVaule(int resKey) {
		MSize maxSize = null;
		MSize[] allSizes = getSupportedMaps(resKey);
		if (allSizes == null)
			return maxSize;

		maxSize = allSizes[0];

		return maxSize;
	}

	public MSize getPreferredResolution(int resKey, MSize preferRatio,
			MSize preferSize, int priority) {
		// Passes whatever list is held for the current camera, null included, on to
		// MathUtils.getPreferredResolution.
		MSize[] supportedMap = getSupportedMaps(resKey);
		return MathUtils.getPreferredResolution(supportedMap, preferRatio,
				preferSize, priority);

	}

	//////////////////////////////////////////////////////////
	// private methods
	/**
	 * 根据Key来获取对应的Supported resolution MAP
	 */
	private MSize[] getSupportedMaps(int key) {
		// Returns the field for the key and current camera; any other key gives null.
		MSize[] map = null;
		switch (key) {
		case KEY_CONFIG_PREVIEW_SIZE:
			if (true == isMain())
				map = mSupportedPreviewSize;
			else
				map = mSupportedFrontPreviewSize;
			break;
		case KEY_CONFIG_IMAGE_SIZE:
			if (true == isMain())
				map = mSupportedImageSize;
			else
				map = mSupportedFrontImageSize;
			break;
		case KEY_CONFIG_ARC_VIDEO_RESOLUTION:
			if (true == isMain())
				map = mSupportedArcVideoSize;
			else
				map = mSupportedFrontArcVideoSize;
			break;
		default:
			;
		}
		return map;
	}

	/**
	 * Mirrors getSupportedMaps; other keys are ignored, which is why setSupportedResolutions still
	 * returns 0 for them.
	 */
	private void setSupportedMaps(int key, MSize[] map) {
		switch (key) {
		case KEY_CONFIG_PREVIEW_SIZE:
			if (true == isMain())
				mSupportedPreviewSize = map;
			else
				mSupportedFrontPreviewSize = map;
			break;
		case KEY_CONFIG_IMAGE_SIZE:
			if (true == isMain())
				mSupportedImageSize = map;
			else
				mSupportedFrontImageSize = map;
			break;
		case KEY_CONFIG_ARC_VIDEO_RESOLUTION:
			if (true == isMain())
				mSupportedArcVideoSize = map;
			else
				mSupportedFrontArcVideoSize = map;
			break;
		default:
			;
		}
	}
	
	// continuous focus needs both VALUE_FOCUS_CONTINUOUS_PICTURE and VALUE_FOCUS_AUTO to be supported
	public boolean isHardwareSupportContinueFocus() {
		// Both checks use the current camera's focus list, so the answer changes with mCamId.
		return isSupportedValue(KEY_CONFIG_FOCUS, CameraSettings.VALUE_FOCUS_CONTINUOUS_PICTURE)
				&& isSupportedValue(KEY_CONFIG_FOCUS, CameraSettings.VALUE_FOCUS_AUTO);
	}

	/**
	 * Brief: Listener for communication between ConfigMgr and other UI modules.
	 */
	public interface OnConfigChangedListener {
		/**
		 * Brief: The listener for message change.
		 * 
		 * @param what
		 *            The message what.
		 * @param value
		 *            The message value.
		 * @return The result of handling the message.
		 */
		int onConfigChanged(int what, Object value);
	}
}
