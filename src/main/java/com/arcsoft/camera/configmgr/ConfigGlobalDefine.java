/*
 * Integer codes for setting notifications, grouped by their offset from
 * CAMAPP_NOTIFY_SETTING_BASE: photo settings use 0x01 to 0x15, video 0x30 to 0x32, common settings
 * 0x50 to 0x63, and dialog and mode actions 0x80 to 0x85. The class holds only constants.
 */
package com.arcsoft.camera.configmgr;

public class ConfigGlobalDefine {

    // setting items
    public static final int CAMAPP_NOTIFY_SETTING_BASE = 0x07070800;

    // photo mode
    public static final int CAMAPP_NOTIFY_SETTING_PHOTO_IMAGESIZE = 0x07070801;
    public static final int CAMAPP_NOTIFY_SETTING_PHOTO_IMAGEQUALITY = 0x07070802;
    /**
     * Values are not in declaration order here: ISO is offset 0x03 and FOCUS_MODE 0x04, so read
     * the value, not the position, when adding a code.
     */
    public static final int CAMAPP_NOTIFY_SETTING_PHOTO_FOCUS_MODE = 0x07070804;
    public static final int CAMAPP_NOTIFY_SETTING_PHOTO_ISO = 0x07070803;
    public static final int CAMAPP_NOTIFY_SETTING_PHOTO_SELFTIMER = 0x07070805;
    public static final int CAMAPP_NOTIFY_SETTING_PHOTO_GEOTAG = 0x07070806;
    public static final int CAMAPP_NOTIFY_SETTING_PHOTO_GRIDVIEW = 0x07070807;
    public static final int CAMAPP_NOTIFY_SETTING_PHOTO_DLIGHTING = 0x07070808;
    public static final int CAMAPP_NOTIFY_SETTING_PHOTO_DETECT_SCENE = 0x07070809;
    public static final int CAMAPP_NOTIFY_SETTING_PHOTO_REDEYEREMONE = 0x0707080A;
    public static final int CAMAPP_NOTIFY_SETTING_PHOTO_DETECT_FR = 0x0707080B;
    public static final int CAMAPP_NOTIFY_SETTING_PHOTO_SHUTTERSOUND = 0x0707080C;
    public static final int CAMAPP_NOTIFY_SETTING_PHOTO_FACE_REGISTER = 0x0707080D;
    public static final int CAMAPP_NOTIFY_SETTING_PHOTO_BLINKDETECT = 0x0707080E;
    public static final int CAMAPP_NOTIFY_SETTING_PHOTO_AUTO_EXPOSURE = 0x0707080F;
    public static final int CAMAPP_NOTIFY_SETTING_PHOTO_ZONE_AF = 0x07070810;
    public static final int CAMAPP_NOTIFY_SETTING_PHOTO_TEMPLATE_INDEX = 0x07070811;
    public static final int CAMAPP_NOTIFY_SETTING_PICLEAR_MODE = 0x07070812;
    public static final int CAMAPP_NOTIFY_SETTING_GASE = 0x07070813;
    public static final int CAMAPP_NOTIFY_SETTING_FACE_RECOGNIZE = 0x07070814;
    public static final int CAMAPP_NOTIFY_SETTING_ANTI_SHAKING = 0x07070815;

    // video mode
    public static final int CAMAPP_NOTIFY_SETTING_VIDEO_RESOLUTION = 0x07070830;
    public static final int CAMAPP_NOTIFY_SETTING_VIDEO_VOICE = 0x07070831;
    /**
     * Last video code at offset 0x32; offsets 0x33 to 0x4F are unused before the common block.
     */
    public static final int CAMAPP_NOTIFY_SETTING_VIDEO_QUICK_MOTION = 0x07070832;

    // common
    public static final int CAMAPP_NOTIFY_SETTING_COMMON_BRIGHTNESS = 0x07070850;
    public static final int CAMAPP_NOTIFY_SETTING_COMMON_ZOOM = 0x07070851;
    public static final int CAMAPP_NOTIFY_SETTING_COMMON_WHITEBALANCE = 0x07070852;
    public static final int CAMAPP_NOTIFY_SETTING_COMMON_EFFECT = 0x07070853;
    public static final int CAMAPP_NOTIFY_SETTING_COMMON_FLASH = 0x07070854;
    public static final int CAMAPP_NOTIFY_SETTING_COMMON_SCENE_MODE = 0x07070855;
    public static final int CAMAPP_NOTIFY_SETTING_COMMON_EXPOSURE = 0x07070856;
    public static final int CAMAPP_NOTIFY_SETTING_COMMON_SHARPNESS = 0x07070857;
    public static final int CAMAPP_NOTIFY_SETTING_COMMON_CONTRAST = 0x07070858;
    public static final int CAMAPP_NOTIFY_SETTING_COMMON_ANTI_BANDING = 0x07070859;
    /**
     * EFFECT_EX takes 0x63, the highest common offset, while ZSL, FACE_DETECTION and
     * WAVELET_NOISE_REDUCTION take 0x60 to 0x62; keep each new common code distinct from all of
     * them.
     */
    public static final int CAMAPP_NOTIFY_SETTING_COMMON_EFFECT_EX = 0x07070863;
    public static final int CAMAPP_NOTIFY_SETTING_COMMON_FACE_DETECTION = 0x07070861;
    public static final int CAMAPP_NOTIFY_SETTING_COMMON_ZSL = 0x07070860;
    public static final int CAMAPP_NOTIFY_SETTING_COMMON_WAVELET_NOISE_REDUCTION = 0x07070862;

    // dialogs
    public static final int CAMAPP_NOTIFY_SETTING_ABOUT = 0x07070882;

    /**
     * Mode-switch codes share the 0x80 block with the dialogs: SWITCH_MODE 0x80, TRY_RESET 0x81,
     * ABOUT 0x82, RECOMMEND 0x83, RESET 0x84 and MODE_SWITH_STATE 0x85.
     */
    public static final int CAMAPP_NOTIFY_SETTING_SWITCH_MODE = 0x07070880;
    public static final int CAMAPP_NOTIFY_MODE_SWITH_STATE = 0x07070885;

    public static final int CAMAPP_NOTIFY_SETTING_TRY_RESET = 0x07070881;

    public static final int CAMAPP_NOTIFY_SETTING_RECOMMEND = 0x07070883;

    /**
     * The highest offset in use is 0x85, so a new code at 0x86 or above does not clash with any
     * existing one.
     */
    public static final int CAMAPP_NOTIFY_SETTING_RESET = 0x07070884;
}
