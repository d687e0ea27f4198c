/*
 * Defines the integer codes the camera engine uses for commands, property keys and each tunable
 * setting, from picture and media encoding to focus, flash, white balance and geotag flags. Each
 * group lists its allowed values, and many groups add a DEFAULT_ constant set equal to one of
 * those values. Some groups are plain sequences or ranges. Others, such as flash, white balance,
 * focus and geo flags, give every non-zero member its own bit. All are plain ints, so equal
 * numbers from different groups, such as -1 or 0, cannot be told apart once stored.
 */
package com.arcsoft.camera.engine;

public class CameraSettings {
    // Camera commands.
    public static final int CAMERA_CMD_START_SMOOTH_ZOOM = 0x0001;
    /**
     * Command codes are the small values 1 to 3, the same numbers as unrelated settings such as
     * VALUE_FLASH_OFF, so they only mean a command where a command code is expected.
     */
    public static final int CAMERA_CMD_STOP_SMOOTH_ZOOM = 0x0002;
    public static final int CAMERA_CMD_SET_DISPLAY_ORIENTATION = 0x0003;
    //Base of other property keys.
    public static final int KEY_PROP_OTHER_BASE = 0x4000000;

    //The supported picture format.
    public static final int DEFAULT_PICTURE_FORMAT = 0;
    /**
     * DEFAULT_PICTURE_FORMAT above is 0, the same number as JPEG, so the default picture format is
     * JPEG.
     */
    public static final int VALUE_PICTURE_FORMAT_JPEG = 0;
    public static final int VALUE_PICTURE_FORMAT_RAW = 1;

    // Special values.
    public static final int VALUE_INVALID = (-1);
    /**
     * As a Java int, 0x80000000 is Integer.MIN_VALUE (-2147483648), below every range in this
     * class. VALUE_INVALID (-1) equals VALUE_VIDEO_ENCODER_UNKNOWN, VALUE_EXIF_SCENE_NONE and
     * VALUE_EXPOSURE_MINUS1, so a stored -1 cannot be told from an exposure of minus one by value
     * alone.
     */
    public static final int VALUE_UNSUPPORTED = (0x80000000);

    /**
     * The default, 0x2000004, is the same number as VALUE_AUDIO_ENCODER_AMR, so AMR is the
     * default. Audio encoder codes sit in the 0x2000000 block and video encoder codes in the
     * 0x1000000 block, so the two families never share a value.
     */
    public static final int DEFAULT_VALUE_AUDIO_ENCODER = 0x2000004;
    public static final int VALUE_AUDIO_ENCODER_AAC = 0x2000001;
    public static final int VALUE_AUDIO_ENCODER_AMR = 0x2000004;

    public static final int DEFAULT_VALUE_AUDIO_ENCODER_BITRATE = 48000;

    public static final int VALUE_VIDEO_ENCODER_UNKNOWN = -1;
    public static final int VALUE_VIDEO_ENCODER_MP4 = 0x1000000;
    public static final int VALUE_VIDEO_ENCODER_H263 = 0x1000001;
    public static final int VALUE_VIDEO_ENCODER_H264 = 0x1000002;

    public static final int VALUE_VIDEO_FORMAT_UNKNOWN = -1;
    /**
     * Container formats use 0x1000 and 0x2000, apart from the encoder blocks, and an unknown
     * format is -1 like an unknown encoder.
     */
    public static final int VALUE_VIDEO_FORMAT_MP4 = 0x1000;
    public static final int VALUE_VIDEO_FORMAT_3GP = 0x2000;

    public static final int VALUE_VIDEO_WITH_AUDIO_OFF = 0;
    public static final int VALUE_VIDEO_WITH_AUDIO_ON = 1;
    public static final int DEFAULT_VALUE_VIDEO_WITH_AUDIO = VALUE_VIDEO_WITH_AUDIO_ON;

    public static final int DEFAULT_VALUE_VIDEO_DURATION = 0;

    public static final int DEFAULT_VALUE_VIDEO_MAX_FILESIZE = 0;

    public static final int DEFAULT_VALUE_VIDEO_RECORDING_FPS = 30;

    //zoom info
    public static final int VALUE_ZOOM_MIN = 0;
    /**
     * Zoom levels run 0 to 4 inclusive, five steps, and the default is the minimum.
     */
    public static final int VALUE_ZOOM_MAX = 4;
    public static final int DEFAULT_VALUE_ZOOM = 0;

    /**
     * SMILE, BLINK and PET are the distinct bits 1, 2 and 4, so they can be ORed, e.g. SMILE|PET =
     * 5, but FACE is 0 and adds no bit to such a mask.
     */
    public static final int VALUE_FACE_FEATURE_FACE = 0;
    public static final int VALUE_FACE_FEATURE_SMILE = 1;
    public static final int VALUE_FACE_FEATURE_BLINK = 2;
    public static final int VALUE_FACE_FEATURE_PET = 4;

    //frame rate: Preview frame rate
    public static final int DEFAULT_VALUE_PREVIEW_FRAME_RATE = 30;

    // AE mode.
    public static final int VALUE_AUTO_EXPOSURE_MULTIWND = 0;
    /**
     * Auto-exposure modes 0 to 2 have the same numbers as VALUE_METERING_NORMAL, CENTER and SPOT.
     */
    public static final int VALUE_AUTO_EXPOSURE_CENTER = 1;
    public static final int VALUE_AUTO_EXPOSURE_SPOT = 2;

    /**
     * Sharpness runs 0 to 30 in steps of 5, seven levels, and the default of 10 is the third
     * level.
     */
    public static final int VALUE_SHARPNESS_MIN = 0;
    public static final int VALUE_SHARPNESS_5 = 5;
    public static final int VALUE_SHARPNESS_10 = 10;
    public static final int VALUE_SHARPNESS_15 = 15;
    public static final int VALUE_SHARPNESS_20 = 20;
    public static final int VALUE_SHARPNESS_25 = 25;
    public static final int VALUE_SHARPNESS_MAX = 30;
    public static final int DEFAULT_VALUE_SHARPNESS = VALUE_SHARPNESS_10;

    /**
     * Contrast runs 0 to 10 in steps of 1, and the default of 5 is the midpoint.
     */
    public static final int VALUE_CONTRAST_MIN = 0;
    public static final int VALUE_CONTRAST_1 = 1;
    public static final int VALUE_CONTRAST_2 = 2;
    public static final int VALUE_CONTRAST_3 = 3;
    public static final int VALUE_CONTRAST_4 = 4;
    public static final int VALUE_CONTRAST_5 = 5;
    public static final int VALUE_CONTRAST_6 = 6;
    public static final int VALUE_CONTRAST_7 = 7;
    public static final int VALUE_CONTRAST_8 = 8;
    public static final int VALUE_CONTRAST_9 = 9;
    public static final int VALUE_CONTRAST_MAX = 10;
    public static final int DEFAULT_VALUE_CONTRAST = VALUE_CONTRAST_5;

    /**
     * Saturation starts at 1, not 0 as contrast and sharpness do, and its default of 4 is the
     * midpoint: (1 + 7) / 2 = 4.
     */
    public static final int VALUE_SATURATION_MIN = 1;
    public static final int VALUE_SATURATION_MAX = 7;
    public static final int DEFAULT_VALUE_SATURATION = 4;

    /**
     * Exposure compensation runs -2 to 2, and the default of 0 applies no compensation.
     */
    public static final int VALUE_EXPOSURE_MINUS2 = -2;
    public static final int VALUE_EXPOSURE_MINUS1 = -1;
    public static final int VALUE_EXPOSURE_0 = 0;
    public static final int VALUE_EXPOSURE_1 = 1;
    public static final int VALUE_EXPOSURE_2 = 2;
    public static final int DEFAULT_VALUE_EXPOSURE = VALUE_EXPOSURE_0;

    /**
     * Apart from AUTO (0), flash values are distinct single bits 1, 2, 4, 8 and 0x10, declared out
     * of numeric order: FILL_IN is 4 and RED_EYE is 8. The default is OFF, not AUTO.
     */
    public static final int VALUE_FLASH_AUTO = 0x0000;
    public static final int VALUE_FLASH_OFF = 0x0001;
    public static final int VALUE_FLASH_ON = 0x0002;
    public static final int VALUE_FLASH_RED_EYE = 0x0008;
    public static final int VALUE_FLASH_FILL_IN = 0x0004;
    public static final int VALUE_FLASH_TORCH = 0x0010;
    public static final int DEFAULT_VALUE_FLASH = VALUE_FLASH_OFF;

    /**
     * Scene codes count up from 0 but skip 0x0014, so MACRO is 0x0015 = 21. The 34 scenes
     * therefore span 35 numbers, 0 to 0x22, and a table indexed by scene code needs 35 slots.
     */
    public static final int VALUE_SCENE_AUTO = 0x0000;
    public static final int VALUE_SCENE_LANDSCAPE = 0x0001;
    public static final int VALUE_SCENE_PORTRAIT = 0x0002;
    public static final int VALUE_SCENE_NIGHT = 0x0003;
    public static final int VALUE_SCENE_BACKLIGHT = 0x0004;
    public static final int VALUE_SCENE_BEACH = 0x0005;
    public static final int VALUE_SCENE_PARTY = 0x0006;
    public static final int VALUE_SCENE_SPORT = 0x0007;
    public static final int VALUE_SCENE_NIGHT_PORTRAIT = 0x0008;
    public static final int VALUE_SCENE_SUNSET = 0x0009;
    public static final int VALUE_SCENE_FALL = 0x000a;
    public static final int VALUE_SCENE_FIREWORK = 0x000b;
    public static final int VALUE_SCENE_TEXT = 0x000c;
    public static final int VALUE_SCENE_SHOWWINDOW = 0x000d;
    public static final int VALUE_SCENE_CANDLELIGHT = 0x000e;
    public static final int VALUE_SCENE_AGAINST_LIGHT = 0x000f;
    public static final int VALUE_SCENE_DUSKDAWN = 0x0010;
    public static final int VALUE_SCENE_DAWN = 0x0011;
    public static final int VALUE_SCENE_INDOORS = 0x0012;
    public static final int VALUE_SCENE_SNOW = 0x0013;
    public static final int VALUE_SCENE_MACRO = 0x0015;
    public static final int VALUE_SCENE_NATURALGREEN = 0x0016;
    public static final int VALUE_SCENE_MOVEMENT = 0x0017;
    public static final int VALUE_SCENE_BUILDING = 0x0018;
    public static final int VALUE_SCENE_AUTOMOBILE = 0x0019;
    public static final int VALUE_SCENE_STREET = 0x001a;
    public static final int VALUE_SCENE_CLOUD = 0x001b;
    public static final int VALUE_SCENE_BEAUTY = 0x001c;
    public static final int VALUE_SCENE_FAIR = 0x001d;
    public static final int VALUE_SCENE_SUNTAN = 0x001e;
    public static final int VALUE_SCENE_GOURMET = 0x001f;
    public static final int VALUE_SCENE_CHARACTER = 0x0020;
    public static final int VALUE_SCENE_BRIGHT = 0x0021;
    public static final int VALUE_SCENE_PLAIN = 0x0022;

    /**
     * The EXIF scene marker NONE is -1, like VALUE_INVALID, and DEFAULT is 0, the same number as
     * VALUE_SCENE_AUTO.
     */
    public static final int VALUE_EXIF_SCENE_NONE = -1;
    public static final int VALUE_EXIF_SCENE_DEFAULT = 0x0000;
    public static final int DEFAULT_VALUE_SCENE = VALUE_SCENE_AUTO;

    /**
     * Apart from AUTO (0), white balance values are distinct single bits from 0x0001 to 0x0200,
     * plus MANUAL at 0x8000, declared out of numeric order. For example, TUNGSTEN is 0x10 = 16
     * while INCANDESCENT is 4.
     */
    public static final int VALUE_WHITE_BALANCE_AUTO = 0x0000;
    public static final int VALUE_WHITE_BALANCE_DAYLIGHT = 0x0001;
    public static final int VALUE_WHITE_BALANCE_CLOUDY = 0x0002;
    public static final int VALUE_WHITE_BALANCE_TUNGSTEN = 0x0010;
    public static final int VALUE_WHITE_BALANCE_INCANDESCENT = 0x0004;
    public static final int VALUE_WHITE_BALANCE_FLUORESCENT = 0x0008;
    public static final int VALUE_WHITE_BALANCE_WARM_FLUORESCENT = 0x0200;
    public static final int VALUE_WHITE_BALANCE_SNOW = 0x0020;
    public static final int VALUE_WHITE_BALANCE_SHADE = 0x0080;
    public static final int VALUE_WHITE_BALANCE_BEACH = 0x0040;
    public static final int VALUE_WHITE_BALANCE_MANUAL = 0x8000; //manual
    public static final int VALUE_WHITE_BALANCE_HORIZON = 0x0100;
    public static final int DEFAULT_VALUE_WHITE_BALANCE = VALUE_WHITE_BALANCE_AUTO;

    // define the supported effects.
    public static final int VALUE_EFFECT_NORMAL = 0x0000;
    /**
     * Effect codes are neither bit flags nor in declaration order. 0x0008, 0x0009 and 0x000f are
     * unused, the colour tints run 0x10 to 0x15, SOLARIZE1 to SOLARIZE4 are 0x21 to 0x24 while
     * SOLARIZE is 3, and ANTIQUE to SHARPEN fill 0x31 to 0x34.
     */
    public static final int VALUE_EFFECT_MONO = 0x0001;
    public static final int VALUE_EFFECT_NEGATIVE = 0x0002;
    public static final int VALUE_EFFECT_SOLARIZE = 0x0003;
    public static final int VALUE_EFFECT_SEPIA = 0x0004;
    public static final int VALUE_EFFECT_SKETCH = 0x0006;
    public static final int VALUE_EFFECT_EMBOSS = 0x0007;
    public static final int VALUE_EFFECT_MOSAIC = 0x000b;
    public static final int VALUE_EFFECT_PASTEL = 0x000a;
    public static final int VALUE_EFFECT_AQUA = 0x0005;
    public static final int VALUE_EFFECT_BLACKBOARD = 0x000e;
    public static final int VALUE_EFFECT_WHITEBOARD = 0x000d;
    public static final int VALUE_EFFECT_POSTERIZE = 0x000c;
    public static final int VALUE_EFFECT_RED = 0x0010;
    public static final int VALUE_EFFECT_GREEN = 0x0011;
    public static final int VALUE_EFFECT_BLUE = 0x0012;
    public static final int VALUE_EFFECT_PINK = 0x0013;
    public static final int VALUE_EFFECT_YELLOW = 0x0014;
    public static final int VALUE_EFFECT_PURPLE = 0x0015;
    public static final int VALUE_EFFECT_ANTIQUE = 0x0031;
    public static final int VALUE_EFFECT_SHARPEN = 0x0034;
    public static final int VALUE_EFFECT_OUTLINE = 0x0032;
    public static final int VALUE_EFFECT_GRAY = 0x0033;
    public static final int VALUE_EFFECT_SOLARIZE1 = 0x0021;
    public static final int VALUE_EFFECT_SOLARIZE2 = 0x0022;
    public static final int VALUE_EFFECT_SOLARIZE3 = 0x0023;
    public static final int VALUE_EFFECT_SOLARIZE4 = 0x0024;
    public static final int DEFAULT_VALUE_EFFECT = VALUE_EFFECT_NORMAL;

    /**
     * The hex digits spell the ISO speed, but the int differs: VALUE_ISO_100 = 0x0100 = 256 and
     * VALUE_ISO_1600 = 0x1600 = 5632, so these values are not numeric ISO speeds. AUTO (0) and HJR
     * (1) are below every speed code.
     */
    public static final int VALUE_ISO_50 = 0x0050;
    public static final int VALUE_ISO_100 = 0x0100;
    public static final int VALUE_ISO_200 = 0x0200;
    public static final int VALUE_ISO_400 = 0x0400;
    public static final int VALUE_ISO_800 = 0x0800;
    public static final int VALUE_ISO_1000 = 0x1000;
    public static final int VALUE_ISO_1200 = 0x1200;
    public static final int VALUE_ISO_1600 = 0x1600;
    public static final int VALUE_ISO_AUTO = 0x0000;
    public static final int VALUE_ISO_HJR = 0x0001; //iso hjr
    public static final int DEFAULT_VALUE_ISO = VALUE_ISO_AUTO;

    public static final int VALUE_METERING_NORMAL = 0x0000;
    public static final int VALUE_METERING_CENTER = 0x0001;
    public static final int VALUE_METERING_SPOT = 0x0002;
    public static final int DEFAULT_VALUE_METERING = VALUE_METERING_NORMAL;

    /**
     * AUTO, 50HZ and 60HZ are 0 to 2, while OFF is 0x10 and MAX is 0x20, so MAX is the largest
     * code, not the end of a contiguous range.
     */
    public static final int VALUE_ANTIBANDING_MAX = 0x0020;
    public static final int VALUE_ANTIBANDING_OFF = 0x0010;
    public static final int VALUE_ANTIBANDING_AUTO = 0x0000;
    public static final int VALUE_ANTIBANDING_50HZ = 0x0001;
    public static final int VALUE_ANTIBANDING_60HZ = 0x0002;
    public static final int DEFAULT_VALUE_ANTI_BANDING = VALUE_ANTIBANDING_AUTO;

    public static final int VALUE_ANTI_SHAKING_OFF = 0x0000;
    public static final int VALUE_ANTI_SHAKING_ON = 0x0001;
    public static final int DEFAULT_VALUE_ANTI_SHAKING = VALUE_ANTI_SHAKING_OFF;

    /**
     * The range setting has only the values 1 and 2, and the default is the minimum.
     */
    public static final int VALUE_WD_RANG_MIN = 0x0001;
    public static final int VALUE_WD_RANG_MAX = 0x0002;
    public static final int DEFAULT_VALUE_WD_RANGE = VALUE_WD_RANG_MIN;

    /**
     * Quality runs from 0 to 100, and the default of 2 sits near the bottom of that range.
     */
    public static final int VALUE_IMAGE_QUALITY_MIN = 0x0000;
    public static final int VALUE_IMAGE_QUALITY_MAX = 100;
    public static final int DEFAULT_VALUE_IMAGE_QUALITY = 0x0002;

    /**
     * Self-timer values equal the delay in seconds, with 0 meaning off.
     */
    public static final int VALUE_SELFTIMER_OFF = 0;
    public static final int VALUE_SELFTIMER_3S = 3;
    public static final int VALUE_SELFTIMER_5S = 5;
    public static final int VALUE_SELFTIMER_10S = 10;

    /**
     * Quick-motion names give seconds but the values are milliseconds: the 2.5 s entry is 2500 and
     * the 10 s entry is 10000.
     */
    public static final int VALUE_QUICKMOTION_10S = 10000;
    public static final int VALUE_QUICKMOTION_5S = 5000;
    public static final int VALUE_QUICKMOTION_3S = 3000;
    public static final int VALUE_QUICKMOTION_2_5S = 2500;
    public static final int VALUE_QUICKMOTION_2S = 2000;
    public static final int VALUE_QUICKMOTION_1_5S = 1500;
    public static final int VALUE_QUICKMOTION_1S = 1000;

    public static final int VALUE_FACE_TRACK_MAX_NUMBER = 10;

    /**
     * MANUAL at 0x0080 continues the bit sequence of the focus modes below, one step above
     * CONTINUOUS_VIDEO at 0x0040.
     */
    public static final int VALUE_FOCUS_MANUAL = 0x0080;

    /**
     * Zone AF modes are the plain sequence 0 to 3, not bits. AUTO here has the same number, 0, as
     * VALUE_FOCUS_AUTO.
     */
    public static final int VALUE_ZONE_AF_AUTO = 0;
    public static final int VALUE_ZONE_AF_MULTIWND = 1;
    public static final int VALUE_ZONE_AF_CENTER = 2;
    public static final int VALUE_ZONE_AF_SPOT = 3;

    /**
     * Apart from AUTO (0), focus modes are single bits from 0x0001 to 0x0040, and the default is
     * AUTO.
     */
    public static final int VALUE_FOCUS_AUTO = 0x0000;
    public static final int VALUE_FOCUS_MACRO = 0x0001;
    public static final int VALUE_FOCUS_PORTRAIT = 0x0002;
    public static final int VALUE_FOCUS_INFINITY = 0x0004;
    public static final int VALUE_FOCUS_OBJECT_TRACKING = 0x0008;
    public static final int VALUE_FOCUS_FIXED = 0x0010;
    public static final int VALUE_FOCUS_CONTINUOUS_PICTURE = 0x0020;
    public static final int VALUE_FOCUS_CONTINUOUS_VIDEO = 0x0040;
    public static final int DEFAULT_VALUE_AF = VALUE_FOCUS_AUTO;

    /**
     * Rotations are degrees in multiples of 90. The invalid marker 0xFFFF = 65535 is positive,
     * unlike VALUE_INVALID, and lies outside 0 to 270.
     */
    public static final int VALUE_ROTATION_0 = 0;
    public static final int VALUE_ROTATION_90 = 90;
    public static final int VALUE_ROTATION_180 = 180;
    public static final int VALUE_ROTATION_270 = 270;
    public static final int VALUE_INVALID_ROTATION = 0xFFFF;

    /**
     * Geo flags are bits that combine, e.g. LATITUDE|LONGITUDE|ALTITUDE = 0x0E = 14, and NONE (0)
     * sets no field.
     */
    public static final int VALUE_GEO_FLAG_NONE = 0x00;
    public static final int VALUE_GEO_FLAG_LASTTIME = 0x01;
    public static final int VALUE_GEO_FLAG_LATITUDE = 0x02;
    public static final int VALUE_GEO_FLAG_LONGITUDE = 0x04;
    public static final int VALUE_GEO_FLAG_ALTITUDE = 0x08;
    public static final int VALUE_GEO_FLAG_AREA = 0x10;
}
