/*
 * Holds static lookup tables that turn integer engine setting ids into arrays of candidate driver
 * parameter strings, along with a few key-name arrays, a list of image sizes and zoom bounds.
 * Private holder classes each group the string arrays for one setting. The static block at the end
 * copies them into public LinkedHashMaps keyed by id. Everything is filled during class
 * initialization, so the tables are complete once any member is first touched, and nothing in this
 * class changes them afterward. Each array value holds one or more alternative strings for the
 * same setting.
 */
package com.arcsoft.camera.engine.def;

import java.util.LinkedHashMap;

/**
 * Maps engine parameter ids to the candidate parameter strings a camera driver may use.
 */
public class MParameterMaps {
    /**
     * Unlike the other key-name arrays, this one is assigned in the static block rather than at
     * its declaration, so it only gets its value once that block runs during class initialization.
     */
    public static String[] mTagAntiBandingArray;
    /**
     * Values are declared as Object, but every value put into these maps is a String[], so readers
     * must cast. A LinkedHashMap keeps the order of the put calls, so iteration follows the static
     * block rather than key order; in this map, ids 12, 13 and 14 come before 5.
     */
    public static LinkedHashMap<Integer, Object> mColorEffectsMap = new LinkedHashMap<>();
    public static LinkedHashMap<Integer, Object> mSceneModesMap = new LinkedHashMap<>();
    public static LinkedHashMap<Integer, Object> mWhiteBalanceMap = new LinkedHashMap<>();
    public static LinkedHashMap<Integer, Object> mFlashModesMap = new LinkedHashMap<>();
    public static LinkedHashMap<Integer, Object> mFocusModesMap = new LinkedHashMap<>();
    public static LinkedHashMap<Integer, Object> mAutoExposureMap = new LinkedHashMap<>();
    public static LinkedHashMap<Integer, Object> mAutoFocusZoneMap = new LinkedHashMap<>();
    /**
     * Reading ISOMapDef.KEY_ISO here triggers initialization of that nested class, including its
     * static block, before this field is set. The array lists three alternative key names for ISO.
     */
    public static String[] mTagISOArray = ISOMapDef.KEY_ISO;
    public static LinkedHashMap<Integer, Object> mISOMap = new LinkedHashMap<>();
    public static LinkedHashMap<Integer, Object> mAntiBandingMap = new LinkedHashMap<>();
    /**
     * Brightness and video size have no value maps, only two alternative key names each.
     */
    public static String[] mTagBrightnessArray = MISCDef.KEY_BRIGHTNESS;
    public static String[] mTagVideoSizeArray = MISCDef.KEY_VIDEOSIZE;
    /**
     * Nine sizes, each with a 4:3 ratio between its two arguments; for example, 2592 by 1944 is
     * 648 times 4 by 648 times 3.
     */
    public static MSize[] mSupportedImageSizeArray = MISCDef.VALUE_IMAGE_SIZES;
    /**
     * Zoom bounds are kept as plain ints, and nothing in this class checks any value against them.
     */
    public static final int VALUE_ZOOM_MIN = 0;
    public static final int VALUE_ZOOM_MAX = 4;

    private static class MISCDef {
        /**
         * Each string is built with new String, so it is a distinct object from the equal literal;
         * compare these values with equals, never with ==.
         */
        public static final String[] KEY_BRIGHTNESS = {new String("luma-adaptation"), new String("brightness")};
        public static final String[] KEY_VIDEOSIZE = {new String("record-size"), new String("video-size")};
        public static final MSize[] VALUE_IMAGE_SIZES = {new MSize(4000, 3000), new MSize(2560, 1920), new MSize(2592, 1944), new MSize(2048, 1536), new MSize(1600, 1200), new MSize(1280, 960), new MSize(1024, 768), new MSize(640, 480), new MSize(320, 240)};

        private MISCDef() {
        }
    }

    private static class AntiBandingMapDef {
        public static final String[] KEY_ANTIBANDING = {new String("antibanding")};
        public static final String[] VALUE_ANTIBANDING_OFF = {new String("off")};
        public static final String[] VALUE_ANTIBANDING_AUTO = {new String("auto")};
        public static final String[] VALUE_ANTIBANDING_50HZ = {new String("50hz")};
        public static final String[] VALUE_ANTIBANDING_60HZ = {new String("60hz")};

        private AntiBandingMapDef() {
        }
    }

    private static class PreviewFormatMapDef {
        /**
         * NV21 has two alternative spellings and I420 has one.
         */
        public static final String[] VALUE_PIXEL_FORMAT_NV21 = {new String("yuv420sp"), new String("yuv420sp_custom")};
        public static final String[] VALUE_PIXEL_FORMAT_I420 = {new String("yuv420i")};

        private PreviewFormatMapDef() {
        }
    }

    /**
     * Unlike the other holders, ISOMapDef declares no private constructor and assigns three
     * blank-final arrays in a static block. Java runs the field initializers and that block in
     * textual order, all before any field is read from outside.
     */
    private static class ISOMapDef {
        public static final String[] VALUE_ISO_1600;
        public static final String[] VALUE_ISO_400;
        public static final String[] VALUE_ISO_800;
        public static final String[] KEY_ISO = {new String("mot-picture-iso"), new String("nv-picture-iso"), new String("iso")};
        /**
         * Auto is matched either as the word auto or as the number 0. Each numeric level below has
         * both an ISO-prefixed form and a bare-number form.
         */
        public static final String[] VALUE_ISO_AUTO = {new String("auto"), new String("0")};
        public static final String[] VALUE_ISO_HJR = {new String("ISO_HJR")};
        public static final String[] VALUE_ISO_100 = {new String("ISO100"), new String("100")};
        public static final String[] VALUE_ISO_200 = {new String("ISO200"), new String("200")};

        static {
            VALUE_ISO_400 = new String[]{new String("ISO400"), new String("400")};
            VALUE_ISO_800 = new String[]{new String("ISO800"), new String("800")};

            VALUE_ISO_1600 = new String[]{new String("ISO1600"), new String("1600")};
        }
    }

    /**
     * Uses the same strings as ExposureModesMapDef plus a leading auto entry, so ids in
     * mAutoFocusZoneMap are shifted by one: frame-average is id 0 in the exposure map but id 1 in
     * the zone map.
     */
    private static class ZoneAFsMapDef {
        public static final String[] VALUE_AUTO = {new String("auto")};
        public static final String[] VALUE_MULTI_WND = {new String("frame-average")};
        public static final String[] VALUE_CENTER = {new String("center-weighted")};
        public static final String[] VALUE_SPOT = {new String("spot-metering")};

        private ZoneAFsMapDef() {
        }
    }

    private static class ExposureModesMapDef {
        public static final String[] VALUE_MULTI_WND = {new String("frame-average")};
        public static final String[] VALUE_CENTER = {new String("center-weighted")};
        public static final String[] VALUE_SPOT = {new String("spot-metering")};

        private ExposureModesMapDef() {
        }
    }

    private static class FocusModesMapDef {
        public static final String[] VALUE_FOCUS_AUTO = {new String("auto")};
        public static final String[] VALUE_FOCUS_INFINITY = {new String("infinity")};
        public static final String[] VALUE_FOCUS_MACRO = {new String("macro")};
        public static final String[] VALUE_FOCUS_FIXED = {new String("fixed")};
        public static final String[] VALUE_FOCUS_CONTINUOUS_PICTURE = {new String("continuous-picture")};
        public static final String[] VALUE_FOCUS_CONTINUOUS_VIDEO = {new String("continuous-video")};
        public static final String[] VALUE_FOCUS_OBJECT_TRACKING = {new String("facedetection")};

        private FocusModesMapDef() {
        }
    }

    private static class FlashModesMapDef {
        public static final String[] VALUE_FLASH_AUTO = {new String("auto")};
        public static final String[] VALUE_FLASH_OFF = {new String("off")};
        public static final String[] VALUE_FLASH_ON = {new String("on")};
        public static final String[] VALUE_FLASH_TORCH = {new String("torch")};

        private FlashModesMapDef() {
        }
    }

    private static class WhiteBalanceMapDef {
        public static final String[] VALUE_WHITE_BALANCE_AUTO = {new String("auto")};
        public static final String[] VALUE_WHITE_BALANCE_INCANDESCENT = {new String("incandescent")};
        public static final String[] VALUE_WHITE_BALANCE_FLUORESCENT = {new String("fluorescent")};
        public static final String[] VALUE_WHITE_BALANCE_DAYLIGHT = {new String("daylight")};
        /**
         * Cloudy accepts two spellings, with cloudy-daylight listed first.
         */
        public static final String[] VALUE_WHITE_BALANCE_CLOUDY = {new String("cloudy-daylight"), new String("cloudy")};
        public static final String[] VALUE_WHITE_BALANCE_WARM_FLUORESCENT = {new String("warm-fluorescent")};
        public static final String[] VALUE_WHITE_BALANCE_SHADE = {new String("shade")};

        private WhiteBalanceMapDef() {
        }
    }

    private static class SceneModeMapDef {
        /**
         * The auto scene mode is matched either as off or as auto.
         */
        public static final String[] VALUE_SCENE_AUTO = {new String("off"), new String("auto")};
        public static final String[] VALUE_SCENE_NIGHT = {new String("night")};
        public static final String[] VALUE_SCENE_PORTRAIT = {new String("portrait")};
        public static final String[] VALUE_SCENE_LANDSCAPE = {new String("landscape")};
        public static final String[] VALUE_SCENE_PARTY = {new String("party")};
        public static final String[] VALUE_SCENE_SPORT = {new String("sports"), new String("sport")};
        public static final String[] VALUE_SCENE_BEACH = {new String("beach")};
        public static final String[] VALUE_SCENE_SNOW = {new String("snow")};
        public static final String[] VALUE_SCENE_SUNSET = {new String("sunset")};
        public static final String[] VALUE_SCENE_DAWN = {new String("dawn"), new String("dusk-dawn")};
        public static final String[] VALUE_SCENE_FALL = {new String("fall"), new String("fall-color")};
        public static final String[] VALUE_SCENE_FIREWORK = {new String("fireworks")};
        public static final String[] VALUE_SCENE_CANDLELIGHT = {new String("candlelight")};
        public static final String[] VALUE_SCENE_BACKLIGHT = {new String("backlight"), new String("back-light")};

        private SceneModeMapDef() {
        }
    }

    private static class EffectMapDef {
        public static final String[] VALUE_EFFECT_NORMAL = {new String("none")};
        public static final String[] VALUE_EFFECT_MONO = {new String("mono")};
        public static final String[] VALUE_EFFECT_NEGATIVE = {new String("negative")};
        public static final String[] VALUE_EFFECT_SOLARIZE = {new String("solarize")};
        public static final String[] VALUE_EFFECT_SEPIA = {new String("sepia")};
        public static final String[] VALUE_EFFECT_POSTERIZE = {new String("posterize")};
        public static final String[] VALUE_EFFECT_WHITEBOARD = {new String("whiteboard")};
        public static final String[] VALUE_EFFECT_BLACKBOARD = {new String("blackboard")};
        public static final String[] VALUE_EFFECT_AQUA = {new String("aqua")};

        private EffectMapDef() {
        }
    }

    static {
        // Color effect ids are not contiguous: 6 through 11 have no entry, so get on those ids
        // returns null, as LinkedHashMap does for any missing key.
        mColorEffectsMap.put(0, EffectMapDef.VALUE_EFFECT_NORMAL);
        mColorEffectsMap.put(1, EffectMapDef.VALUE_EFFECT_MONO);
        mColorEffectsMap.put(2, EffectMapDef.VALUE_EFFECT_NEGATIVE);
        mColorEffectsMap.put(3, EffectMapDef.VALUE_EFFECT_SOLARIZE);
        mColorEffectsMap.put(4, EffectMapDef.VALUE_EFFECT_SEPIA);
        mColorEffectsMap.put(12, EffectMapDef.VALUE_EFFECT_POSTERIZE);
        mColorEffectsMap.put(13, EffectMapDef.VALUE_EFFECT_WHITEBOARD);
        mColorEffectsMap.put(14, EffectMapDef.VALUE_EFFECT_BLACKBOARD);
        mColorEffectsMap.put(5, EffectMapDef.VALUE_EFFECT_AQUA);
        // Scene ids run from 0 to 19, with no entries for 8, 12, 13, 15, 16 and 18.
        mSceneModesMap.put(0, SceneModeMapDef.VALUE_SCENE_AUTO);
        mSceneModesMap.put(3, SceneModeMapDef.VALUE_SCENE_NIGHT);
        mSceneModesMap.put(2, SceneModeMapDef.VALUE_SCENE_PORTRAIT);
        mSceneModesMap.put(1, SceneModeMapDef.VALUE_SCENE_LANDSCAPE);
        mSceneModesMap.put(6, SceneModeMapDef.VALUE_SCENE_PARTY);
        mSceneModesMap.put(7, SceneModeMapDef.VALUE_SCENE_SPORT);
        mSceneModesMap.put(5, SceneModeMapDef.VALUE_SCENE_BEACH);
        mSceneModesMap.put(19, SceneModeMapDef.VALUE_SCENE_SNOW);
        mSceneModesMap.put(9, SceneModeMapDef.VALUE_SCENE_SUNSET);
        mSceneModesMap.put(17, SceneModeMapDef.VALUE_SCENE_DAWN);
        mSceneModesMap.put(10, SceneModeMapDef.VALUE_SCENE_FALL);
        mSceneModesMap.put(11, SceneModeMapDef.VALUE_SCENE_FIREWORK);
        mSceneModesMap.put(14, SceneModeMapDef.VALUE_SCENE_CANDLELIGHT);
        mSceneModesMap.put(4, SceneModeMapDef.VALUE_SCENE_BACKLIGHT);
        // Apart from 0 for auto, each white balance id is a single power of two: 1, 2, 4, 8, 128
        // and 512.
        mWhiteBalanceMap.put(0, WhiteBalanceMapDef.VALUE_WHITE_BALANCE_AUTO);
        mWhiteBalanceMap.put(4, WhiteBalanceMapDef.VALUE_WHITE_BALANCE_INCANDESCENT);
        mWhiteBalanceMap.put(8, WhiteBalanceMapDef.VALUE_WHITE_BALANCE_FLUORESCENT);
        mWhiteBalanceMap.put(1, WhiteBalanceMapDef.VALUE_WHITE_BALANCE_DAYLIGHT);
        mWhiteBalanceMap.put(2, WhiteBalanceMapDef.VALUE_WHITE_BALANCE_CLOUDY);
        mWhiteBalanceMap.put(512, WhiteBalanceMapDef.VALUE_WHITE_BALANCE_WARM_FLUORESCENT);
        mWhiteBalanceMap.put(128, WhiteBalanceMapDef.VALUE_WHITE_BALANCE_SHADE);
        // Flash ids are 0, 1, 2 and 16, so torch sits at 16 rather than 3.
        mFlashModesMap.put(0, FlashModesMapDef.VALUE_FLASH_AUTO);
        mFlashModesMap.put(1, FlashModesMapDef.VALUE_FLASH_OFF);
        mFlashModesMap.put(2, FlashModesMapDef.VALUE_FLASH_ON);
        mFlashModesMap.put(16, FlashModesMapDef.VALUE_FLASH_TORCH);
        // Apart from 0 for auto, focus ids are single powers of two from 1 to 64, and 2 has no
        // entry.
        mFocusModesMap.put(0, FocusModesMapDef.VALUE_FOCUS_AUTO);
        mFocusModesMap.put(4, FocusModesMapDef.VALUE_FOCUS_INFINITY);
        mFocusModesMap.put(1, FocusModesMapDef.VALUE_FOCUS_MACRO);
        mFocusModesMap.put(16, FocusModesMapDef.VALUE_FOCUS_FIXED);
        mFocusModesMap.put(32, FocusModesMapDef.VALUE_FOCUS_CONTINUOUS_PICTURE);
        mFocusModesMap.put(64, FocusModesMapDef.VALUE_FOCUS_CONTINUOUS_VIDEO);
        mFocusModesMap.put(8, FocusModesMapDef.VALUE_FOCUS_OBJECT_TRACKING);
        // Exposure ids 0 to 2 are contiguous; ZoneAFsMapDef shows how they line up with the zone
        // ids.
        mAutoExposureMap.put(0, ExposureModesMapDef.VALUE_MULTI_WND);
        mAutoExposureMap.put(1, ExposureModesMapDef.VALUE_CENTER);
        mAutoExposureMap.put(2, ExposureModesMapDef.VALUE_SPOT);
        mAutoFocusZoneMap.put(0, ZoneAFsMapDef.VALUE_AUTO);
        mAutoFocusZoneMap.put(1, ZoneAFsMapDef.VALUE_MULTI_WND);
        mAutoFocusZoneMap.put(2, ZoneAFsMapDef.VALUE_CENTER);
        mAutoFocusZoneMap.put(3, ZoneAFsMapDef.VALUE_SPOT);
        // ISO keys are the ISO value read as hex digits (0x100 = ISO 100, 0x1600 = ISO 1600)
        mISOMap.put(0, ISOMapDef.VALUE_ISO_AUTO);
        mISOMap.put(1, ISOMapDef.VALUE_ISO_HJR);
        mISOMap.put(256, ISOMapDef.VALUE_ISO_100);
        mISOMap.put(512, ISOMapDef.VALUE_ISO_200);
        mISOMap.put(1024, ISOMapDef.VALUE_ISO_400);
        mISOMap.put(2048, ISOMapDef.VALUE_ISO_800);
        // Worked case: 0x1600 is 1 times 4096 plus 6 times 256, that is 4096 + 1536 = 5632.
        mISOMap.put(5632, ISOMapDef.VALUE_ISO_1600);
        // Anti-banding has a single key name.
        mTagAntiBandingArray = AntiBandingMapDef.KEY_ANTIBANDING;
        // Off uses id 16, while auto is 0, 50hz is 1 and 60hz is 2.
        mAntiBandingMap.put(16, AntiBandingMapDef.VALUE_ANTIBANDING_OFF);
        mAntiBandingMap.put(0, AntiBandingMapDef.VALUE_ANTIBANDING_AUTO);
        mAntiBandingMap.put(1, AntiBandingMapDef.VALUE_ANTIBANDING_50HZ);
        mAntiBandingMap.put(2, AntiBandingMapDef.VALUE_ANTIBANDING_60HZ);
    }
}
