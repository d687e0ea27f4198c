/*
 * Caches the capabilities reported by an android.hardware.Camera.Parameters object and translates
 * between the camera's string values and integer ids. Each getSupported*, getMax* or tag-probing
 * method keeps a "Checked" flag beside its cache. Once that flag is set, later calls return the
 * cached result without looking at the Parameters passed in, even if it is a different one. The
 * id/value lookups and the vendor-key getters and setters all call those cached getters first, so
 * the first successful call decides what every later call sees. Size and area conversion, map
 * building and raw key access are delegated to MParametersHelp, with value tables from
 * MParameterMaps.
 */
package com.arcsoft.camera.engine.def;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Build;

import com.arcsoft.camera.systemmgr.LogUtils;

import java.util.LinkedHashMap;
import java.util.List;

public class MParametersParser {
    private static final String TAG = "MParametersParser ";

    /**
     * Initial value of every mLast*Key field. Those fields are passed by value to
     * MParametersHelp.getMapKey and getMapValue and are never reassigned in this class, so the
     * helpers always receive Integer.MIN_VALUE here.
     */
    private static final int UNSUPPORT_VALUE = Integer.MIN_VALUE;

    /**
     * Each *Checked flag means its paired cache has been filled. The cache may still be null after
     * the flag is set, for example when the camera reports no list, so null alone does not mean
     * "not yet queried".
     */
    private boolean mSupportedPreviewSizesChecked = false;
    private MSize[] mSupportedPreviewSizes = null;

    private boolean mSupportedPictureSizesChecked = false;
    private MSize[] mSupportedPictureSizes = null;

    private boolean mSupportedVideoProfileChecked = false;
    private int[] mSupportedVideoProfile = null;

    private boolean mSupportedQMVideoProfileChecked = false;
    private int[] mSupportedQMVideoProfile = null;

    private boolean mSupportedArcVideoSizesChecked = false;
    private MSize[] mSupportedArcVideoSizes = null;

    private boolean mSupportedColorEffectChecked = false;
    private LinkedHashMap<Integer, Object> mSupportedColorEffects = null;
    private Integer mLastEffectKey = UNSUPPORT_VALUE;

    private boolean mSupportedSceneModeChecked = false;
    private LinkedHashMap<Integer, Object> mSupportedSceneModes = null;
    private Integer mLastSceneModeKey = UNSUPPORT_VALUE;

    private boolean mSupportedWhiteBalanceChecked = false;
    private LinkedHashMap<Integer, Object> mSupportedWhiteBalance = null;
    private Integer mLastWhiteBalanceKey = UNSUPPORT_VALUE;

    private boolean mSupportedFlashModesChecked = false;
    private LinkedHashMap<Integer, Object> mSupportedFlashModes = null;
    private Integer mLastFlashModeKey = UNSUPPORT_VALUE;

    private boolean mSupportedFocusModesChecked = false;
    private LinkedHashMap<Integer, Object> mSupportedFocusModes = null;
    private Integer mLastFocusModeKey = UNSUPPORT_VALUE;

    private boolean mSupportedAutoExposureChecked = false;
    /**
     * Raw parameter key used with getSupportedParamValues, getParamValue and setParameter, because
     * auto exposure has no typed Camera.Parameters accessor here.
     */
    private String mAutoExposureTag = new String("auto-exposure");
    private LinkedHashMap<Integer, Object> mSupportedAutoExposures = null;
    private Integer mLastAutoExposureKey = UNSUPPORT_VALUE;

    private boolean mSupportedSelectableZoneAFChecked = false;
    /**
     * Raw key for selectable-zone AF, used the same way as mAutoExposureTag.
     */
    private String mSelectableZoneAFTag = new String("selectable-zone-af");
    private LinkedHashMap<Integer, Object> mSupportedSelectableZoneAFs = null;
    private Integer mLastSelectableZoneAFKey = UNSUPPORT_VALUE;

    private boolean mISOChecked = false;
    private LinkedHashMap<Integer, Object> mSupportedISOs = null;
    private Integer mLastISOKey = UNSUPPORT_VALUE;
    /**
     * Stays null until getSupportedISOs finds a key in MParameterMaps.mTagISOArray that reports
     * supported values. getISO and setISO pass it to the helpers as is.
     */
    private String mstrISOTag = null;

    private boolean mBrightnessChecked = false;
    /**
     * Filled by getBrightnessTag with the first key from MParameterMaps.mTagBrightnessArray that
     * has a current value. It stays null if none does.
     */
    private String mstrBrightnessTag = null;

    private boolean mMaxNumFocusAreasChecked = false;
    private int mMaxNumFocusAreas = 0;

    private boolean mMaxNumMeteringAreasChecked = false;
    private int mMaxNumMeteringAreas = 0;

    private boolean mMaxSharpnessChecked = false;
    private int mMaxSharpness = 0;

    private boolean mMaxContrastChecked = false;
    /**
     * Parsed from "max-contrast". It stays 0 when the key is absent, so setContrast then accepts
     * only 0.
     */
    private int mMaxConstrast = 0;

    private boolean mSupportedAntiBandingsChecked = false;
    private LinkedHashMap<Integer, Object> mSupportedAntiBandings = null;
    private Integer mLastAntiBandingKey = UNSUPPORT_VALUE;

    public MParametersParser() {
    }

    /**
     * A null param returns null without setting the flag, so a later call with real parameters
     * still queries. After one real query, the converted array, even if null, is returned forever.
     */
    public MSize[] getSupportedPreviewSizes(Camera.Parameters param) {
        if (mSupportedPreviewSizesChecked == false) {
            if (null == param)
                return null;

            mSupportedPreviewSizes = MParametersHelp
                    .mapCameraSizeList2MSizeArray(param.getSupportedPreviewSizes());
            mSupportedPreviewSizesChecked = true;
        }
        return mSupportedPreviewSizes;
    }

    public MSize[] getSupportedPictureSizes(Camera.Parameters param) {
        if (mSupportedPictureSizesChecked == false) {
            if (null == param)
                return null;

            List<Camera.Size> l = param.getSupportedPictureSizes();
            mSupportedPictureSizes = MParametersHelp.mapCameraSizeList2MSizeArray(l);

            mSupportedPictureSizesChecked = true;
        }
        return mSupportedPictureSizes;
    }

    /**
     * camId is used only by CamcorderProfile.hasProfile. The cache is per instance, not per camId,
     * so a later call with another camId returns the first camera's result.
     */
    public int[] getSupportedVideoProfile(Camera.Parameters param, int camId) {
        if (mSupportedVideoProfileChecked == false) {
            if (null == param)
                return null;

            // Candidates run from highest to lowest quality, and the second loop keeps this order,
            // so the result starts with the best profile the camera has.
            int[] profileArr = new int[] {
                    CamcorderProfile.QUALITY_1080P,
                    CamcorderProfile.QUALITY_720P,
                    CamcorderProfile.QUALITY_480P,
                    CamcorderProfile.QUALITY_CIF,
                    CamcorderProfile.QUALITY_QVGA,
                    CamcorderProfile.QUALITY_QCIF
            };
            // The first pass counts matches so the result array can be allocated at its exact
            // size. For example, if only QUALITY_720P and QUALITY_480P exist, nTotalCount is 2 and
            // the result is {QUALITY_720P, QUALITY_480P}. If none exist, the result is an empty
            // array, not null.
            boolean[] bHasProfile = new boolean[profileArr.length];
            int nTotalCount = 0;

            for (int i = 0; i < profileArr.length; i++) {
                if (CamcorderProfile.hasProfile(camId, profileArr[i])) {
                    bHasProfile[i] = true;
                    nTotalCount++;
                }
            }

            mSupportedVideoProfile = new int[nTotalCount];
            int nIndex = 0;
            for (int i = 0; i < profileArr.length; i++) {
                if (bHasProfile[i]) {
                    mSupportedVideoProfile[nIndex] = profileArr[i];
                    nIndex++;
                }
            }

            mSupportedVideoProfileChecked = true;
        }
        return mSupportedVideoProfile;
    }

    /**
     * Same two-pass filter as getSupportedVideoProfile, applied to the time-lapse qualities. It
     * has its own cache and flag, and it also ignores camId after the first query.
     */
    public int[] getSupportedQuickMotionVideoProfile(Camera.Parameters param, int camId) {
        if (mSupportedQMVideoProfileChecked == false) {
            if (null == param)
                return null;

            int[] profileArr = new int[] {
                    CamcorderProfile.QUALITY_TIME_LAPSE_1080P,
                    CamcorderProfile.QUALITY_TIME_LAPSE_720P,
                    CamcorderProfile.QUALITY_TIME_LAPSE_480P,
                    CamcorderProfile.QUALITY_TIME_LAPSE_CIF,
                    CamcorderProfile.QUALITY_TIME_LAPSE_QVGA,
                    CamcorderProfile.QUALITY_TIME_LAPSE_QCIF
            };
            boolean[] bHasProfile = new boolean[profileArr.length];
            int nTotalCount = 0;

            for (int i = 0; i < profileArr.length; i++) {
                if (CamcorderProfile.hasProfile(camId, profileArr[i])) {
                    bHasProfile[i] = true;
                    nTotalCount++;
                }
            }

            mSupportedQMVideoProfile = new int[nTotalCount];
            int nIndex = 0;
            for (int i = 0; i < profileArr.length; i++) {
                if (bHasProfile[i]) {
                    mSupportedQMVideoProfile[nIndex] = profileArr[i];
                    nIndex++;
                }
            }

            mSupportedQMVideoProfileChecked = true;
        }
        return mSupportedQMVideoProfile;
    }

    /**
     * Keeps only preview sizes with an area of at most 800*480 = 384000 pixels. The test is a
     * strict >, so 800x480 itself stays. For example, 1280x720 (921600) is dropped and 640x480
     * (307200) is kept.
     */
    public MSize[] getSupportedArcVideoSizes(Camera.Parameters param) {
        if (mSupportedArcVideoSizesChecked == false) {
            if (null == param)
                return null;

            MSize[] allSize = MParametersHelp.mapCameraSizeList2MSizeArray(param
                    .getSupportedPreviewSizes());
            // filter out sizes whose area is larger than 800x480
            if (null != allSize) {
                int nMaxSize = 800 * 480;
                int nCount = allSize.length;
                for (int i = 0; i < allSize.length; i++) {
                    if (null != allSize[i] && allSize[i].width * allSize[i].height > nMaxSize) {
                        LogUtils.LOGV(TAG, "getSupportedArcVideoSizes filter " + allSize[i]
                                + " large than 800x480");
                        // Rejected entries are nulled in place, which is why the copy loop below
                        // skips nulls and why the fallback re-queries the list instead of reusing
                        // allSize.
                        allSize[i] = null;
                        nCount--;
                    }
                }

                LogUtils.LOGV(TAG, "getSupportedArcVideoSizes valid count: " + nCount + " total "
                        + allSize.length);

                // only packaged available size
                if (nCount > 0) {
                    mSupportedArcVideoSizes = new MSize[nCount];
                    int nIndex = 0;
                    for (int i = 0; i < allSize.length; i++) {
                        if (null != allSize[i]) {
                            mSupportedArcVideoSizes[nIndex] = allSize[i];
                            nIndex++;
                        }
                    }
                }
                else if (nCount <= 0 && allSize.length > 0) {
                    LogUtils.LOGE(TAG, "getSupportedArcVideoSizes there is no valid size, using all preview size ");
                    mSupportedArcVideoSizes = MParametersHelp.mapCameraSizeList2MSizeArray(param
                            .getSupportedPreviewSizes());
                }
            }
            // Set even when allSize is null, so a camera with no preview sizes caches null here.
            mSupportedArcVideoSizesChecked = true;
        }
        return mSupportedArcVideoSizes;
    }

    /**
     * The flag is set only when the camera returns a list. A null list leaves the cache null and
     * is queried again on every call. The map comes from getSupportedParams, pairing the reported
     * strings with MParameterMaps.mColorEffectsMap.
     */
    public LinkedHashMap<Integer, Object> getSupportedColorEffects(Camera.Parameters param) {
        if (mSupportedColorEffectChecked == false) {
            if (null == param)
                return null;

            List<String> l = param.getSupportedColorEffects();
            if (null != l) {
                mSupportedColorEffects = MParametersHelp.getSupportedParams(l.toArray(), MParameterMaps.mColorEffectsMap);
                mSupportedColorEffectChecked = true;
            }
        }
        return mSupportedColorEffects;
    }

    /**
     * Returns the keys of the cached map, so it fills that map first if needed.
     */
    public int[] getSupportedColorEffectIds(Camera.Parameters param) {
        return MParametersHelp.getSupportKeys(getSupportedColorEffects(param));
    }

    /**
     * Reverse lookup from a camera string to its id in the same map. The result for a missing map
     * or an unknown string depends on getMapKey and the UNSUPPORT_VALUE it is given.
     */
    public int getColorEffectId(Camera.Parameters param, String strValue) {
        return MParametersHelp.getMapKey(getSupportedColorEffects(param), strValue, mLastEffectKey);
    }

    public String getColorEffectValue(Camera.Parameters param, int id) {
        Object objValue = MParametersHelp.getMapValue(getSupportedColorEffects(param), id,
                mLastEffectKey);
        // The cast assumes getSupportedParams stores String values. A null from the lookup passes
        // through as null.
        return objValue != null ? (String) objValue : null;
    }

    /**
     * Same lazy pattern as color effects: the flag is set only for a non-null list. It also logs
     * both the raw list and the resulting map once.
     */
    public LinkedHashMap<Integer, Object> getSupportedSceneModes(Camera.Parameters param) {
        if (!mSupportedSceneModeChecked) {
            if(null == param)
                return null;

            List<String> l = param.getSupportedSceneModes();
            if(null != l) {
                mSupportedSceneModes = MParametersHelp.getSupportedParams(l.toArray(), MParameterMaps.mSceneModesMap);
                mSupportedSceneModeChecked = true;
                MParametersHelp.dumpArray("SupportedSceneModes", l.toArray());
                MParametersHelp.dumpMap("SupportedSceneModes", mSupportedSceneModes);
            }
        }
        return mSupportedSceneModes;
    }

    public int[] getSupportedSceneModeIds(Camera.Parameters param) {
        return MParametersHelp.getSupportKeys(getSupportedSceneModes(param));
    }

    public int getSceneModeId(Camera.Parameters param, String strValue) {
        return MParametersHelp.getMapKey(getSupportedSceneModes(param), strValue, mLastSceneModeKey);
    }

    public String getSceneModeValue(Camera.Parameters param, int id) {
        Object objValue = MParametersHelp.getMapValue(getSupportedSceneModes(param), id, mLastSceneModeKey);
        return objValue != null ? (String)objValue : null;
    }

    /**
     * Lazy white-balance map built from MParameterMaps.mWhiteBalanceMap. A null list from the
     * camera is retried on later calls.
     */
    public LinkedHashMap<Integer, Object> getSupportedWhiteBalance(Camera.Parameters param) {
        if (!mSupportedWhiteBalanceChecked) {
            if(null == param)
                return null;

            List<String> l = param.getSupportedWhiteBalance();
            if(null != l) {
                mSupportedWhiteBalance = MParametersHelp.getSupportedParams(l.toArray(), MParameterMaps.mWhiteBalanceMap);
                mSupportedWhiteBalanceChecked = true;
            }
        }
        return mSupportedWhiteBalance;
    }

    public int[] getSupportedWhiteBalanceIds(Camera.Parameters param) {
        return MParametersHelp.getSupportKeys(getSupportedWhiteBalance(param));
    }

    public int getWhiteBalanceId(Camera.Parameters param, String strValue) {
        return MParametersHelp.getMapKey(getSupportedWhiteBalance(param), strValue, mLastWhiteBalanceKey);
    }

    public String getWhiteBalanceValue(Camera.Parameters param, int id) {
        Object objValue = MParametersHelp.getMapValue(getSupportedWhiteBalance(param), id, mLastWhiteBalanceKey);
        return objValue != null ? (String)objValue : null;
    }

    /**
     * Lazy flash-mode map built from MParameterMaps.mFlashModesMap. A null list is retried on
     * later calls, and the map is logged once it is built.
     */
    public LinkedHashMap<Integer, Object> getSupportedFlashModes(Camera.Parameters param) {
        if (!mSupportedFlashModesChecked) {
            if(null == param)
                return null;

            List<String> l = param.getSupportedFlashModes();
            if(null != l) {
                mSupportedFlashModes = MParametersHelp.getSupportedParams(l.toArray(), MParameterMaps.mFlashModesMap);
                mSupportedFlashModesChecked = true;
                MParametersHelp.dumpMap("SupportedFlashModes", mSupportedFlashModes);
            }
        }
        return mSupportedFlashModes;
    }

    public int[] getSupportedFlashModeIds(Camera.Parameters param) {
        return MParametersHelp.getSupportKeys(getSupportedFlashModes(param));
    }

    public int getFlashModeId(Camera.Parameters param, String strValue) {
        return MParametersHelp.getMapKey(getSupportedFlashModes(param), strValue, mLastFlashModeKey);
    }

    public String getFlashModeValue(Camera.Parameters param, int id) {
        Object objValue = MParametersHelp.getMapValue(getSupportedFlashModes(param), id, mLastFlashModeKey);
        return objValue != null ? (String)objValue : null;
    }

    /**
     * Lazy focus-mode map built from MParameterMaps.mFocusModesMap. A null list is retried on
     * later calls.
     */
    public LinkedHashMap<Integer, Object> getSupportedFocusModes(Camera.Parameters param) {
        if (!mSupportedFocusModesChecked) {
            if(null == param)
                return null;

            List<String> l = param.getSupportedFocusModes();
            if(null != l) {
                mSupportedFocusModes = MParametersHelp.getSupportedParams(l.toArray(), MParameterMaps.mFocusModesMap);
                mSupportedFocusModesChecked = true;
            }
        }
        return mSupportedFocusModes;
    }

    public int[] getSupportedFocusModeIds(Camera.Parameters param) {
        return MParametersHelp.getSupportKeys(getSupportedFocusModes(param));
    }

    public int getFocusModeId(Camera.Parameters param, String strValue) {
        return MParametersHelp.getMapKey(getSupportedFocusModes(param), strValue, mLastFocusModeKey);
    }

    public String getFocusModeValue(Camera.Parameters param, int id) {
        Object objValue = MParametersHelp.getMapValue(getSupportedFocusModes(param), id, mLastFocusModeKey);
        return objValue != null ? (String)objValue : null;
    }

    /**
     * Unlike the list-based getters, this reads supported values through a raw key. It sets the
     * flag whatever the result, so a camera without the key caches whatever getSupportedParams
     * returns for a null array.
     */
    public LinkedHashMap<Integer, Object> getSupportedAutoExposures(Camera.Parameters param){ 
        if(!mSupportedAutoExposureChecked){
            if(null == param)
                return null;

            String[] arrayStrAuto = MParametersHelp.getSupportedParamValues(param, mAutoExposureTag);
            mSupportedAutoExposures = MParametersHelp.getSupportedParams(arrayStrAuto,
                    MParameterMaps.mAutoExposureMap);
            mSupportedAutoExposureChecked = true;
            MParametersHelp.dumpMap("mSupportedAutoExposures", mSupportedAutoExposures);
        }

        return mSupportedAutoExposures;
    }

    public int[] getSupportedAutoExposureIds(Camera.Parameters param) {
        return MParametersHelp.getSupportKeys(getSupportedAutoExposures(param));
    }

    public int getAutoExposureId(Camera.Parameters param, String strValue) {
        return MParametersHelp.getMapKey(getSupportedAutoExposures(param), strValue,
                mLastAutoExposureKey);
    }

    public String getAutoExposureValue(Camera.Parameters param, int id) {
        Object objValue = MParametersHelp.getMapValue(getSupportedAutoExposures(param), id,
                mLastAutoExposureKey);
        return objValue != null ? (String)objValue : null;
    }

    /**
     * Reads the current value only when the supported map exists. Calling
     * getSupportedAutoExposures first also guarantees the cache has been filled.
     */
    public String getAutoExposure(Camera.Parameters param) {
        if (null == param)
            return null;

        LinkedHashMap<Integer, Object> mapAutoExpoures = getSupportedAutoExposures(param);
        if (null == mapAutoExpoures) {
            return null;
        }
        return MParametersHelp.getParamValue(param, mAutoExposureTag);
    }

    /**
     * Only checks that a supported map exists; the value itself is not compared with the map's
     * entries. It returns setParameter's result, which changes only the given Parameters object.
     */
    public boolean setAutoExposure(Camera.Parameters param, String strAutoExpoure) {
        if (null == param || null == strAutoExpoure || null == getSupportedAutoExposures(param)) {
            return false;
        }
        return MParametersHelp.setParameter(param, mAutoExposureTag, strAutoExpoure);
    }


    /**
     * Selectable Zone AF
     */
    public LinkedHashMap<Integer, Object> getSupportedSelectableZoneAFs(Camera.Parameters param) {
        // Same raw-key pattern as auto exposure, using mSelectableZoneAFTag and
        // MParameterMaps.mAutoFocusZoneMap. The flag is set even when nothing is supported.
        if (!mSupportedSelectableZoneAFChecked) {
            if (null == param)
                return null;

            String[] arrayStrSelectableZoneAF = MParametersHelp.getSupportedParamValues(param,
                    mSelectableZoneAFTag);
            mSupportedSelectableZoneAFs = MParametersHelp.getSupportedParams(arrayStrSelectableZoneAF,
                    MParameterMaps.mAutoFocusZoneMap);
            mSupportedSelectableZoneAFChecked = true;
            MParametersHelp.dumpMap("mSupportedSelectableZoneAFs", mSupportedSelectableZoneAFs);
        }

        return mSupportedSelectableZoneAFs;
    }

    public int[] getSupportedSelectableZoneAFIds(Camera.Parameters param) {
        return MParametersHelp.getSupportKeys(getSupportedSelectableZoneAFs(param));
    }

    public int getSelectableZoneAFId(Camera.Parameters param, String strValue) {
        return MParametersHelp.getMapKey(getSupportedSelectableZoneAFs(param), strValue,
                mLastSelectableZoneAFKey);
    }

    public String getSelectableZoneAFValue(Camera.Parameters param, int id) {
        Object objValue = MParametersHelp.getMapValue(getSupportedSelectableZoneAFs(param),
                id, mLastSelectableZoneAFKey);
        return objValue != null ? (String) objValue : null;
    }

    /**
     * Returns null unless the selectable-zone map exists, then reads the current value through the
     * raw key.
     */
    public String getSelectableZoneAF(Camera.Parameters param) {
        if (null == param)
            return null;

        LinkedHashMap<Integer, Object> mapSelectableZoneAFs = getSupportedSelectableZoneAFs(param);
        if (null == mapSelectableZoneAFs) {
            return null;
        }
        return MParametersHelp.getParamValue(param, mSelectableZoneAFTag);
    }

    /**
     * Writes through the raw key only if a supported map exists. The string is not checked against
     * that map.
     */
    public boolean setSelectableZoneAF(Camera.Parameters param, String strSelectableZoneAF) {
        if (null == param || null == strSelectableZoneAF
                || null == getSupportedSelectableZoneAFs(param)) {
            return false;
        }
        return MParametersHelp.setParameter(param, mSelectableZoneAFTag, strSelectableZoneAF);
    }

    /**
     * ISO
     */
    public LinkedHashMap<Integer, Object> getSupportedISOs(Camera.Parameters param){
        // Tries each candidate ISO key in array order, and the first key with non-null supported
        // values wins and is stored in mstrISOTag. If none match, a null array reaches
        // getSupportedParams. If the candidate array is null or empty, the map stays null. The
        // flag is set in every case.
        if (!mISOChecked) {
            if (null == param)
                return null;

            String[] arrayStrISO = null;
            String[] arrayTagIso = MParameterMaps.mTagISOArray;
            if (null != arrayTagIso && arrayTagIso.length != 0) {
                for (int i = 0; i < arrayTagIso.length; i++) {
                    arrayStrISO = MParametersHelp.getSupportedParamValues(param, arrayTagIso[i]);
                    if (null != arrayStrISO) {
                        mstrISOTag = arrayTagIso[i];
                        LogUtils.LOGV(TAG, "ISO tag = " + mstrISOTag);
                        break;
                    }
                }

                mSupportedISOs = MParametersHelp.getSupportedParams(arrayStrISO,
                        MParameterMaps.mISOMap);
            }

            mISOChecked = true;
        }
        return mSupportedISOs;
    }

    /**
     * Ids are the keys of the cached ISO map, which is filled on first use.
     */
    public int[] getSupportedISOIds(Camera.Parameters param) {
        return MParametersHelp.getSupportKeys(getSupportedISOs(param));
    }

    /**
     * Uses the same map and fallback key pattern as the other *Value lookups.
     */
    public String getISOValue(Camera.Parameters param, int id) {
        Object objValue = MParametersHelp.getMapValue(getSupportedISOs(param), id,mLastISOKey);
        return objValue != null ? (String)objValue : null;
    }

    /**
     * getSupportedISOs must run before getParamValue, because it is what assigns mstrISOTag.
     */
    public String getISO(Camera.Parameters param) {
        if (null == param)
            return null;

        LinkedHashMap<Integer, Object> mapSelectableZoneAFs = getSupportedISOs(param);
        if (null == mapSelectableZoneAFs) {
            return null;
        }
        return MParametersHelp.getParamValue(param, mstrISOTag);
    }

    /**
     * Fails without writing when there is no ISO map. Otherwise it writes to whichever key was
     * detected.
     */
    public boolean setISO(Camera.Parameters param, String strISO) {
        if (null == param || null == strISO || null == getSupportedISOs(param)) {
            return false;
        }
        return MParametersHelp.setParameter(param, mstrISOTag, strISO);
    }

    /**
     * Brightness keys are probed by their current value, not by a supported-values list. The first
     * key in MParameterMaps.mTagBrightnessArray with a non-null value is kept. A null param
     * returns null without setting the flag.
     */
    public String getBrightnessTag(Camera.Parameters param) {
        if(!mBrightnessChecked){
            if (null == param)
            	return null;
            
            String[] arrayTagBrightness = MParameterMaps.mTagBrightnessArray;
            if (null != arrayTagBrightness && arrayTagBrightness.length != 0) {
                for (int i = 0; i < arrayTagBrightness.length; i++) {

                    String brightnessValue = MParametersHelp.getParamValue(param, arrayTagBrightness[i]);
                    if (null != brightnessValue) {
                        mstrBrightnessTag = arrayTagBrightness[i];
                        LogUtils.LOGV(TAG, "brightness tag = " + mstrBrightnessTag);
                        break;
                    }
                }
            }

            mBrightnessChecked = true;
        }
        return mstrBrightnessTag;
    }

    /**
     * The call to getBrightnessTag fills mstrBrightnessTag, so it has to come before the read in
     * the else branch.
     */
    public String getBrightness(Camera.Parameters param) {
        if (null == param || null == getBrightnessTag(param)){
            return null;
        } else {
            return MParametersHelp.getParamValue(param, mstrBrightnessTag);
        }
    }

    /**
     * Fails when no brightness key was found. The string is written without a range check.
     */
    public boolean setBrightness(Camera.Parameters param, String strBrightness) {
        if (null == param || null == strBrightness || null == getBrightnessTag(param)) {
            return false;
        } else {
            return MParametersHelp.setParameter(param, mstrBrightnessTag, strBrightness);
        }
    }

    /**
     * Focus & Metering Areas
     */
    public int getMaxNumFocusAreas(Camera.Parameters param) {
        // A null param returns 0 without caching. Below API level 14 (ICE_CREAM_SANDWICH) the flag
        // is still set with the value left at 0, so callers see no focus-area support.
        if (null == param)
            return 0;

        if (!mMaxNumFocusAreasChecked) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                mMaxNumFocusAreas = param.getMaxNumFocusAreas();
            }

            mMaxNumFocusAreasChecked = true;
        }

        return mMaxNumFocusAreas;
    }

    /**
     * Not cached: it converts the camera's current focus areas on each call. Below API level 14 it
     * returns null.
     */
    public MArea[] getFocusAreas(Camera.Parameters param) {
        if (null == param)
            return null;

        MArea[] area = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            area = MParametersHelp.mapCameraAreaList2MAreaArray(param.getFocusAreas());
        }

        return area;
    }

    /**
     * Returns true whenever param and a non-empty array are given, even below API level 14 or when
     * conversion yields no areas. A true result does not prove the areas were applied.
     */
    public boolean setFocusAreas(Camera.Parameters param, MArea[] areas) {
        if (null == param || null == areas || areas.length == 0)
            return false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            List<Camera.Area> l = MParametersHelp.mapMAreaArray2CameraAreaList(areas);
            if (null != l && l.size() != 0) {
                param.setFocusAreas(l);
                // Only the first area's rectangle is logged.
                LogUtils.LOGV(TAG, "setFocusAreas: " + l.get(0).rect);
            }
        }

        return true;
    }

    /**
     * Same caching and API-level rule as getMaxNumFocusAreas, applied to metering areas.
     */
    public int getMaxNumMeteringAreas(Camera.Parameters param) {
        if (null == param)
            return 0;

        if (!mMaxNumMeteringAreasChecked) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                mMaxNumMeteringAreas = param.getMaxNumMeteringAreas();
            }

            mMaxNumMeteringAreasChecked = true;
        }

        return mMaxNumMeteringAreas;
    }

    /**
     * Not cached: it reads the current metering areas on each call, and returns null below API
     * level 14.
     */
    public MArea[] getMeteringAreas(Camera.Parameters param) {
        if (null == param)
            return null;

        MArea[] area = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            area = MParametersHelp.mapCameraAreaList2MAreaArray(param.getMeteringAreas());
        }

        return area;
    }

    /**
     * Same contract as setFocusAreas: true means the input was non-empty, not that the metering
     * areas were set.
     */
    public boolean setMeteringAreas(Camera.Parameters param, MArea[] areas) {
        if (null == param || null == areas || areas.length == 0)
            return false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            List<Camera.Area> l = MParametersHelp.mapMAreaArray2CameraAreaList(areas);
            if (null != l && l.size() != 0) {
                param.setMeteringAreas(l);
                LogUtils.LOGV(TAG, "setMeteringAreas " + l.get(0).rect);
            }
        }

        return true;
    }

    /**
     * Not cached: it converts the camera's preferred video preview size on each call.
     */
    public MSize getPreferredPreviewSizeForVideo(Camera.Parameters param) {
        if (null == param)
            return null;

        MSize s = null;
        Camera.Size size = null;
        size = param.getPreferredPreviewSizeForVideo();
        s = MParametersHelp.mapCameraSize2MSize(size);
        return s;
    }

    /**
     * Sharpness & Contrast
     */
    public int getMaxSharpness(Camera.Parameters param) {
        // Reads the raw "max-sharpness" key once. A missing key leaves 0, and a non-numeric value
        // makes Integer.parseInt throw NumberFormatException before the flag is set.
        if (null == param)
            return 0;

        if (!mMaxSharpnessChecked) {
            String strMaxSharpness = param.get("max-sharpness");
            if (strMaxSharpness != null) {
                mMaxSharpness = Integer.parseInt(strMaxSharpness);
            }
            mMaxSharpnessChecked = true;
        }

        return mMaxSharpness;
    }

    /**
     * Accepts 0 through the cached maximum, both ends included. For example, with max 6, a
     * sharpness of 6 is written as "sharpness" and returns true, while 7 or -1 returns false and
     * leaves param unchanged.
     */
    public boolean setSharpness(Camera.Parameters param, int sharpness) {
        boolean res = false;

        int max = getMaxSharpness(param);
        if (sharpness >= 0 && sharpness <= max) {
            param.set("sharpness", sharpness);
            res = true;
        }

        return res;
    }

    /**
     * Same one-time parse as getMaxSharpness, using the "max-contrast" key.
     */
    public int getMaxContrast(Camera.Parameters param) {
        if (null == param)
            return 0;

        if (!mMaxContrastChecked) {
            String strMaxContrast = param.get("max-contrast");
            if (strMaxContrast != null) {
                mMaxConstrast = Integer.parseInt(strMaxContrast);
            }
            mMaxContrastChecked = true;
        }

        return mMaxConstrast;
    }

    /**
     * Same inclusive range check as setSharpness. For example, with max 10, 10 is written as
     * "contrast" and 11 is rejected.
     */
    public boolean setContrast(Camera.Parameters param, int contrast) {
        boolean res = false;

        int max = getMaxContrast(param);
        if (contrast >= 0 && contrast <= max) {
            param.set("contrast", contrast);
            res = true;
        }

        return res;
    }

    /**
     * Unlike color effects, this sets the flag even when the camera returns no list, so a null
     * anti-banding map is cached and never queried again.
     */
    public LinkedHashMap<Integer, Object> getSupportedAntiBandings(Camera.Parameters param) {
        if (!mSupportedAntiBandingsChecked) {
            if(null == param)
                return null;

            List<String> l = param.getSupportedAntibanding();
            if(null != l) {
                mSupportedAntiBandings = MParametersHelp.getSupportedParams(l.toArray(), MParameterMaps.mAntiBandingMap);
            }

            mSupportedAntiBandingsChecked = true;
        }

        return mSupportedAntiBandings;
    }

    public int[] getSupportedAntiBandingIds(Camera.Parameters param) {
        return MParametersHelp.getSupportKeys(getSupportedAntiBandings(param));
    }

    /**
     * Reverse lookup from a camera string to its id in the cached anti-banding map.
     */
    public int getAntiBandingId(Camera.Parameters param, String strValue) {
        return MParametersHelp.getMapKey(getSupportedAntiBandings(param), strValue, mLastAntiBandingKey);
    }

    /**
     * Returns the camera string for an id, or null when the lookup yields nothing.
     */
    public String getAntiBandingValue(Camera.Parameters param, int id) {
        Object objValue = MParametersHelp.getMapValue(getSupportedAntiBandings(param), id, mLastAntiBandingKey);
        return objValue != null ? (String)objValue : null;
    }
}
