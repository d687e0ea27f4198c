package com.arcsoft.camera.engine.def;

import android.hardware.Camera;
import android.hardware.Camera.Area;
import android.hardware.Camera.Size;

import com.arcsoft.camera.systemmgr.LogUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

/**
 * This is the helper class for camera HAL.
 * @see Camera.Parameters in Android SDK
 */
public class MParametersHelp {
    
    private static final String TAG = "MParametersHelp ";
    
    /**
     * Define the UNSUPPORT_VALUE for the value doesn't exist on the device 
     */
    public static final int UNSUPPORT_VALUE = Integer.MIN_VALUE;

    /**
     * Returns null, not an empty array, when the list is null or empty, so callers must check for
     * null before reading the length.
     */
    public static MSize[] mapCameraSizeList2MSizeArray(List<Size> sizes) {
        MSize[] MSizes = null;
        if (null != sizes && 0 != sizes.size()) {
            int count = sizes.size();
            MSizes = new MSize[count];
            for(int i = 0; i < count; i++) {
                MSizes[i] = mapCameraSize2MSize(sizes.get(i));
            }
        }
        return MSizes;
    }
    
    public static MSize mapCameraSize2MSize(Size size) {
         return (null != size) ? new MSize(size.width, size.height) : null;
    }
    
    /**
     * Returns null for a null or empty list; a null element in the list becomes a null slot in the
     * array.
     */
    public static MArea[] mapCameraAreaList2MAreaArray(List<Area> areas) {
        MArea[] MAreas = null;
        if (null != areas && 0 != areas.size()) {
            int count = areas.size();
            MAreas = new MArea[count];
            for (int i = 0; i < count; i++) {
                MAreas[i] = mapCameraArea2MArea(areas.get(i));
            }
        }
        return MAreas;
    }
    
    public static MArea mapCameraArea2MArea(Area area) {
        return (null != area) ? new MArea(area.rect, area.weight) : null;
    }
    
    /**
     * Returns null rather than an empty list for a null or zero-length array; null elements are
     * kept as null entries.
     */
    public static List<Area> mapMAreaArray2CameraAreaList(MArea[] MAreas) {
        List<Area> areas = null;
        if (null != MAreas && 0 != MAreas.length) {
            areas = new ArrayList<Area>();
            for (int i=0; i < MAreas.length; i++) {
                areas.add(mapMArea2CameraArea(MAreas[i]));
            }
        }
        return areas;
    }
    
    public static Area mapMArea2CameraArea(MArea MArea) {
        return (null != MArea) ? new Area(MArea.rect, MArea.weight) : null;
    }

    /**
     * Dump the object array
     * @param info tag for the log
     * @param values the array to dump
     */
    public static void dumpArray(String info, Object[] values) {
        LogUtils.LOGV(TAG, "dumpArray " + info + " <----");
        int iSize = 0;
        if (null != values) {
            iSize =  values.length;
        }
        
        for (int i =0; i < iSize; i++) {
            LogUtils.LOGV(TAG, "dumpArray: Value = " + values[i]);
        }
        
        LogUtils.LOGV(TAG, "dumpArray " + info + " ---->");
    }
    
    /**
     * Dump the object map
     * @param info tag for the log
     * @param map the map to dump
     */
    public static void dumpMap(String info, LinkedHashMap<Integer, Object> map) {
        LogUtils.LOGV(TAG, "dumpMap " + info + " <----");
        Iterator<Entry<Integer, Object>> it;
        Entry<Integer, Object> entry;
        if (null == map) {
            LogUtils.LOGV(TAG, "dumpMap map == null" + info + " ---->");
            return;
        }
        it = map.entrySet().iterator();    
        while (it.hasNext()) {
            entry = it.next();
            LogUtils.LOGV(TAG, "dumpMap: Key = " + entry.getKey() + " Value:= " +
                    entry.getValue());
        }
        LogUtils.LOGV(TAG, "dumpMap " + info + " ---->");
    }
    
    /**
     * Get the key according the value in the map
     * @param map The hashmap
     * @param cameraParam The value
     * @return int the key
     */
    public static int getMapKey(LinkedHashMap<Integer, Object> map, Object cameraParam) {
        // UNSUPPORT_VALUE doubles as the "not found" result, so a key equal to Integer.MIN_VALUE
        // cannot be told apart from a miss.
        if (null == map || null == cameraParam) {
            return UNSUPPORT_VALUE;
        }
        
        Iterator<Entry<Integer, Object>> it;          
        Entry<Integer, Object> entry;
        int iKey = UNSUPPORT_VALUE;
        // Only String and Integer inputs can match; any other type, such as an MSize, always
        // yields UNSUPPORT_VALUE even when an equal value is stored.
        boolean comparable = (cameraParam instanceof String || cameraParam instanceof Integer);
        
        it = map.entrySet().iterator();   
        while (it.hasNext()) {
            entry = it.next();
            Object oTemp = entry.getValue();
            // only String and Integer values are compared
            if (comparable && oTemp.equals(cameraParam)) {
                // The map is insertion ordered, so when several keys share the value, the first
                // one inserted wins.
                iKey = entry.getKey();
                break;
            }
        }
        return iKey;
    }

    /**
     * Get the key according the value in the map
     * @param map The hashmap
     * @param cameraParam The value
     * @param cache The old integer
     * @return int the key
     */
    public static int getMapKey(LinkedHashMap<Integer, Object> map, Object cameraParam, Integer cache) {
        int iKey;
        if (null == map || null == cameraParam) {
            iKey = UNSUPPORT_VALUE;
        } else if (null == cache) {
            iKey = getMapKey(map, cameraParam);
        } else {
            boolean bFound = false;
            iKey = UNSUPPORT_VALUE;
            
            // A cache holding UNSUPPORT_VALUE skips the direct lookup and goes straight to the
            // full scan.
            if (UNSUPPORT_VALUE != cache) {
                Object oTmp = map.get(cache);
                // A hit on the cached key avoids the linear scan; unlike the scan, this comparison
                // does not require a String or Integer parameter.
                if (null != oTmp && oTmp.equals(cameraParam)) {
                    bFound = true;
                    iKey = cache;
                }
            }
            
            if (false == bFound) {
                iKey = getMapKey(map, cameraParam); 
                if (UNSUPPORT_VALUE != iKey && iKey != cache) { // the value does not exist in the cache
                    // The assignment only changes the local parameter, because Integer is
                    // immutable and passed by value; the caller's cache keeps its old value.
                    cache = iKey;
                }
            } else {
                iKey = cache;
            }
        }
        return iKey;
    }

    /**
     * Get the value in the hashmap according the key
     * @param map The hashmap
     * @param iKey The key
     * @return Object The value
     */
    public static Object getMapValue(LinkedHashMap<Integer, Object> map, int iKey) {
        return  (null == map) ? null : map.get(iKey);
    }
    
    /**
     * Get the value in the hashmap according the key
     * @param map The hashmap
     * @param iKey The key
     * @param cache The old integer
     * @return Object The value
     */
    public static Object getMapValue(LinkedHashMap<Integer, Object> map, int iKey, Integer cache) {
        Object oRet = getMapValue(map, iKey);
        if (null != oRet && null != cache) {
            // Like the three-argument getMapKey, this rebinds only the local parameter, so the
            // caller sees no change.
            cache = iKey;
        }
        return oRet;
    }
        
    /**
     * Get all the parameters which are both supported the device and the hashmap
     * @param inHALParam are the parameters supported by the device
     * @param inParam are the parameters in the map
     * @return LinkedHashMap<Integer,Object> parameters in the map and supported by the device
     */        
    public static LinkedHashMap<Integer, Object> getSupportedParams(Object[] inHALParam, 
            LinkedHashMap<Integer, Object> inParam) {
        
        if (null == inHALParam || null == inParam) {
            return null;
        }
        Iterator<Entry<Integer, Object>> it;
        Entry<Integer, Object> entry;
        Object oTemp = null;
        
        LinkedHashMap<Integer, Object> outParam = null;
        
        // The format is fixed by the first non-null value and then applied to every later entry,
        // so all values in one map must share that type.
        int iFormat = 0;        // 0: unkown 1: Size 2: String[] or Integer[]
        it = inParam.entrySet().iterator();
        while (it.hasNext()) {                
            entry = it.next();
            oTemp = entry.getValue();
            if (null == oTemp) {
                continue;
            }
            
            // When the first non-null value is neither an MSize nor an array, iFormat stays 0 and
            // the check is retried on the next entry.
            if (0 == iFormat) {
                if (oTemp instanceof MSize) {
                    iFormat = 1;
                } else if (oTemp instanceof String[] || oTemp instanceof Integer[]) {
                    iFormat = 2;
                }
            }
            
            // A size matches when both sides are within 2% of the requested size; for 1920x1080,
            // any width from 1882 to 1958 passes. The device's own size is stored, not the
            // requested one.
            if (1 == iFormat) {         // may be Size and need check the system supported.
                MSize inParamSz = (MSize)oTemp;
                MSize HALParamSz;
                float widthFS, heightFS;
                int i;
                for (i = 0; i < inHALParam.length; i++) {
                    HALParamSz = (MSize)inHALParam[i];
                    widthFS = Math.abs(HALParamSz.width - inParamSz.width);    
                    heightFS = Math.abs(HALParamSz.height - inParamSz.height);
                    // 2% difference is allowed.
                    if (widthFS / inParamSz.width < 0.02f && 
                            heightFS / inParamSz.height < 0.02f) {
                        break;
                    }
                }
                
                //Judge if the MSize exist in system
                if (i != inHALParam.length) {   //it's supported data
                    if (null == outParam) {
                        outParam = new LinkedHashMap<Integer, Object>();
                    }
                    
                    // Keys with no supported value are left out entirely; the result is null, not
                    // empty, when nothing matches.
                    outParam.put(entry.getKey(), inHALParam[i]);
                }
            } else if (2 == iFormat) {     //may be String[] or Integer[]
                Object[] sTmp;
                sTmp = (Object[])oTemp;
                // The array lists the candidates in order of preference; only the first one the
                // device supports is stored for the key.
                for (int i = 0; i < sTmp.length; i++) { // input params
                    // check if the param is supported
                    int j;
                    for (j = 0; j < inHALParam.length; j++) {   // system supported params
                        if (sTmp[i].equals(inHALParam[j])) {
                            break;
                        }
                    }
                    
                    // Judge if the value exist in system
                    if (j != inHALParam.length) { // it's supported data
                        if (null == outParam) {
                            outParam = new LinkedHashMap<Integer, Object>();
                        }
                        
                        outParam.put(entry.getKey(), sTmp[i]);
                        break;
                    }
                }
            }
        }
            
        return outParam;
    }
    
    /**
     * Parse the parameters to get the list of one parameter
     * @param param The camera parameters
     * @param key The key of parameter
     * @return String[] The list of parameters. null for not supported.
     */
    private static String[] getParamValues(Camera.Parameters param, String key) {
        if (null == param || null == key) {
            return null;
        }
        
        String[] sValueList = null;
        String sTmp = param.get(key);
        int iIndex = 0;
        if (null != sTmp) {
            // When there is no "=", indexOf returns -1, so the index becomes 0 and the whole
            // string is kept.
            iIndex = sTmp.indexOf("=") + 1; 
            sTmp = sTmp.substring(iIndex);
            if (null != sTmp) {
                // An empty stored value splits into a single empty string, not an empty array.
                sValueList = sTmp.split(",");
            }
        }
        return sValueList;
    }
    
    private  static final String STRING_VALUE_TAG = new String("-values");
    public static String[] getSupportedParamValues(Camera.Parameters param, String key) {
        if (null == param || null == key) {
            return null;
        }
        
        String[] sValueList = null;
        // The "-values" suffix is added only when missing, so both "x" and "x-values" read the
        // same list.
        if (key.endsWith(STRING_VALUE_TAG)) {
            sValueList = getParamValues(param, key);
        } else {
            sValueList = getParamValues(param, key + STRING_VALUE_TAG);
        }
        
        return sValueList;
    }
    
    public static String getParamValue(Camera.Parameters param, String key) {
        if (null == param || null == key) {
            return null;
        }
        
        String sRet = null;
        // Keys for supported-value lists are refused, so this only reads current settings, never
        // the lists.
        if (key.endsWith(STRING_VALUE_TAG)) {
            LogUtils.LOGI(TAG, "getParamValue: endwith -values");
            return sRet;
        }
        
        String[] sValueList = getParamValues(param, key);
        //only the first value is returned.
        if (null != sValueList && 0 != sValueList.length) {
            // For a comma-separated value, only the part before the first comma is returned.
            sRet = sValueList[0];
        }
        return sRet;
    }
    
    public static boolean setParameter(Camera.Parameters param, String key , String value) {
        if (null == param || null == key || null == value) {
            return false;
        }
        
        // Only the Parameters object is changed; nothing reaches the device until it is applied
        // elsewhere.
        param.set(key, value);
        return true;
    }
    
    public static boolean setParameter(Camera.Parameters param, String key , int value) {
        if (null == param || null == key) {
            return false;
        }
        param.set(key, value);
        return true;
    }
    
    /**
     * Parse string like "640x480" into an MSize
     * @param sVal value of camera parameter
     * @return MSize
     */
    public static MSize strToSize(String sVal) {
        MSize size = null;
        if (null != sVal) {
            int index = sVal.indexOf('x');
            if (-1 != index) {
                String sWidth = sVal.substring(0, index);
                String sHeight = sVal.substring(index + 1);
                // Non-numeric text on either side of the 'x' throws NumberFormatException to the
                // caller; only a missing 'x' is logged and returns null.
                int iWidth = Integer.parseInt(sWidth);
                int iHeight = Integer.parseInt(sHeight);
                size = new MSize(iWidth, iHeight);
            } else {
                LogUtils.LOGI(TAG, "Invalid size parameter string=" + sVal);
            }
        }
        return size;
    }
    
    /**
     * Get the keys from the hashmap
     */
    public static int[] getSupportKeys(LinkedHashMap<Integer, Object> map) {
        int[] iKeysIntArray = null;
        Integer[] iKeysIntegerArray;
        
        if (null != map) {
            Set<Integer> setKeys = map.keySet();
            if (null != setKeys && !setKeys.isEmpty()) {
                iKeysIntegerArray = new Integer[setKeys.size()];
                iKeysIntegerArray = setKeys.toArray(iKeysIntegerArray);
            
                // The keys come out in the map's insertion order; the result is null when the map
                // is null or empty.
                iKeysIntArray = new int[iKeysIntegerArray.length];
                for (int i = 0; i < iKeysIntArray.length; i++) {
                    iKeysIntArray[i] = iKeysIntegerArray[i].intValue();
                }
            }
        }
        return iKeysIntArray;
    }
    
    /**
     * Compare the old and cur array
     * @param oldAreas
     * @param curAreas
     * @return boolean return true for changed, otherwise return false.
     */
    public static boolean isAreasChanged(MArea[] oldAreas, MArea[] curAreas) {
        boolean bRet = false;
        // Two null arrays count as unchanged, while null compared with empty counts as changed.
        if (null == oldAreas && null == curAreas) {
            bRet = false;
        } else if (null == oldAreas ||
                null == curAreas ||
                oldAreas.length != curAreas.length) {
            bRet = true;
        } else {
            int iIndex;
            int iCount = curAreas.length;
            for (iIndex = 0; iIndex < iCount; iIndex++) {
                // A null slot on either side at the same index counts as a change, even when both
                // are null.
                if (null == oldAreas[iIndex] || null == curAreas[iIndex]) {
                    bRet = true;
                    break;
                } else if (false == oldAreas[iIndex].equals(curAreas[iIndex])) {
                    bRet = true;
                    break;
                }
            }
        }
        return bRet;
    }
    
    /**
     * Dump the MArea array
     */
    public static void dumpAreaArray(MArea[] areas) {
        LogUtils.LOGV(TAG, "dumpAreaArray " + areas + " <----");
        if (null != areas) {
            int iCount = areas.length;
            for (int iIndex = 0; iIndex < iCount; iIndex++) {
                LogUtils.LOGV(TAG, "dumpAreaArray " + iIndex + "/" + iCount + " : " + areas[iIndex]);
            }  
        }
        LogUtils.LOGV(TAG, "dumpAreaArray ---->");
    }
    
    /**
     * Check if the camera size is in the given size array
     * @param picSize the camera size to check
     * @param camSizes sizes supported by the device
     * @return boolean return true if the size is supported, otherwise return false
     */
    public static boolean IsSupportedCameraSize(Size picSize, MSize[] camSizes) {
        if (null == picSize || null == camSizes) {
            return false;
        }
        
        boolean picSizeSupported = false;
        int length = camSizes.length;
        for (int i = 0; i < length; i++) {
            // Only an exact match counts here, unlike the 2% tolerance used in getSupportedParams.
            if ((null != camSizes[i]) &&
                    (camSizes[i].width == picSize.width) &&
                    (camSizes[i].height == picSize.height)) {
                picSizeSupported = true;
                break;
            }
        }
        return picSizeSupported;
    }
    
    public static void filterCameraSizeList(List<Size> sizeList, MSize[] supportedSizes) {
        if (null == sizeList || null == supportedSizes) {
            return;
        }
        
        // The index only moves forward when nothing was removed, because a removal shifts the next
        // element into slot i.
        for (int i = 0; i < sizeList.size();) {
            if (false == IsSupportedCameraSize(sizeList.get(i),supportedSizes)) {
                sizeList.remove(i);
            } else {
                i++;
            }
        }
    }
    
    /**
     * Write string to file. 
     */
    public static void writeStringToFile(String filePath, String content) {
        LogUtils.LOGV(TAG, "writeStringToFile <----");
        
        // Any existing file is overwritten. If write throws, close is skipped and the writer stays
        // open; failures are only printed, never reported to the caller.
        try {
            File fileOfAT = new File(filePath);
            Writer writer = new BufferedWriter(new FileWriter(fileOfAT));
            writer.write(content);
            
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        LogUtils.LOGV(TAG, "writeStringToFile ---->");
    }

}
