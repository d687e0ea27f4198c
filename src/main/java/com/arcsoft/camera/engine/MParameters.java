package com.arcsoft.camera.engine;

import android.hardware.Camera;
import android.os.Build;

import com.arcsoft.camera.engine.def.MArea;
import com.arcsoft.camera.engine.def.MParametersHelp;
import com.arcsoft.camera.engine.def.MParametersParser;
import com.arcsoft.camera.engine.def.MSize;
import com.arcsoft.camera.systemmgr.LogUtils;

import java.util.List;

/**
 * 管理需要传入硬件的参数列表， 并且提供了一些参数列表需要的接口函数.
 */
public class MParameters {
    public static final int DIRTY_FLAG_NONE = 0;
    public static final int DIRTY_FLAG_BASIC = 1;
    /**
     * Preview changes use their own bit so they can be tested apart from basic changes;
     * setDirtyFlag treats this bit as implying a basic change too.
     */
    public static final int DIRTY_FLAG_PREVIEW = 1<<1;

    /**
     * Sets every bit of the low 16, so passing it to setDirtyFlag raises both the basic and the
     * preview flag.
     */
    public static final int DIRTY_FLAG_ALL = 0xffff;

    private static final String TAG = "MParameters ";

    private int mCamId = 0;
    private Camera.Parameters mCameraParams = null;

    private boolean mbPreviewParamsChanged = false;
    private boolean mbCameraParamsChanged = false;

    private MParametersParser[] mParsers = null;
    private MParametersParser mCurParser = null; //current parser

    public MParameters() {
        int nCamNum = 1; // default camera number
        // Before API level 9 the camera count cannot be queried, so exactly one parser is created
        // and only camera id 0 is usable.
        if (android.os.Build.VERSION.SDK_INT >= 9){
            nCamNum = Camera.getNumberOfCameras();
        }

        //create camera number parsers
        mParsers = new MParametersParser[nCamNum];
        for (int i = 0; i < nCamNum; ++i) {
            mParsers[i] = new MParametersParser();
        }
    }

    /**
     * Set camera parameter and relation camera id.
     * @param params The android Camera.Parameters
     * @param nCamId The related camera id.
     */
    public void setCameraParams(Camera.Parameters params, int nCamId) {
        LogUtils.LOGI(TAG, "setCameraParams param = " + params + " nCamId " + nCamId + " <----");
        mCamId = nCamId;
        // The parser array is indexed by camera id, so nCamId must lie in 0 .. number of cameras -
        // 1 as counted in the constructor; each camera keeps its own parser across calls.
        mCurParser = mParsers[mCamId]; // get parser for current camera
        // The changed flag is cleared before the new parameters are stored, so freshly attached
        // parameters start clean; the preview flag is left as it was.
        mbCameraParamsChanged = false;
        updateCameraParams(params, true);
        LogUtils.LOGI(TAG, "setCameraParams mCurParser = " + mCurParser + " nCamId " + nCamId + " ---->");
    }


    private void dumpParamsToFile(int nCamId, Camera.Parameters params){
        if (params != null) {
            String fileName = new String("/mnt/sdcard/camera_" + nCamId + ".txt");
            String content = params.flatten();
            MParametersHelp.writeStringToFile(fileName, content);
        }
    }

    /**
     * Print out the android parameter fields.
     * @param params The android parameter Camera.Parameters.
     */
	public void printfCameraParams(Camera.Parameters params) {
		if (params != null) {
			LogUtils.LOGI(TAG, "Hardware.Camera.Parameter: " + params.flatten());
		}
	}

    /**
     * Update new Camera.Parameters.
     * @param params The new parameters
     * @param bNotifyPlug If new the detail camera parameters, 
     *        using the @bNotifyPlug need sets true, if trivial 
     *        changes, can set false to ignore notify to plugins.
     */
	public void updateCameraParams(Camera.Parameters params, boolean bNotifyPlug) {
        //TODO: should clone new params to prevent changes from outside
		mCameraParams = params;
	}


    /**
     * Set dirty type when some parameters been changed.
     * @param flag the changed parameter type flags.
     */
	public void setDirtyFlag(int flag) {
		if ((flag & DIRTY_FLAG_BASIC) == DIRTY_FLAG_BASIC) {
			mbCameraParamsChanged = true;
		}

        if ((flag & DIRTY_FLAG_PREVIEW) == DIRTY_FLAG_PREVIEW) {
            mbPreviewParamsChanged = true;
        }

        // A preview change always implies a camera change, so this check also runs when the
        // preview flag was set by an earlier call and only the basic bit (or none) is passed now;
        // flags are only ever raised here, and clearing them goes through the two setters below.
        if (mbPreviewParamsChanged) {
            // preview changed also cause camera changed
            mbCameraParamsChanged = true;
        }
	}

    /**
     * Whether any of camera parameters been changed.
     * @return the parameters changed state, true means changed.
     */
    public boolean isCameraParamsChanged() {
        return mbCameraParamsChanged;
    }

    /**
     * update camera parameter changed state.
     * @param bChanged the changed state, true means changed.
     */
	public void setCameraParamsChanged(boolean bChanged) {
		mbCameraParamsChanged = bChanged;
	}

    /**
     * Whether preview params been changed.
     * @return the preview parameters changed state, true means changed.
     */
	public boolean isPreviewParamsChanged() {
		return mbPreviewParamsChanged;
	}

    /**
     * update preview parameter changed state.
     * @param bChanged the changed state, true means changed.
     */
	public void setPreviewParamsChanged(boolean bChanged) {
		mbPreviewParamsChanged = bChanged;
	}

    /**
     * get android parameter
     * @return The android parameter Camera.Parameters
     */
	public Camera.Parameters getCameraParams() {
		return mCameraParams;
	}

    /** get supported sizes for preview */
	public MSize[] getSupportedPreviewSizes() {
		// These parser lookups assume setCameraParams has already selected a parser for the
		// current camera.
		return mCurParser.getSupportedPreviewSizes(mCameraParams);
	}

    /** get supported picture sizes */
	public MSize[] getSupportedPictureSizes() {
		return mCurParser.getSupportedPictureSizes(mCameraParams);
	}

    /**
     * get supported video profile
     * @return The supported video quality array.
     */
	public int[] getSupportedVideoProfile() {
		// Video profiles also need the camera id, since they depend on the camera and not only on
		// its parameters.
		return mCurParser.getSupportedVideoProfile(mCameraParams, mCamId);
	}

    /**
     * get supported quick motion video profile
     * @return The supported quick motion video quality array.
     */
	public int[] getSupportedQuickMotionVideoProfile() {
		return mCurParser.getSupportedQuickMotionVideoProfile(mCameraParams, mCamId);
	}

    /**
     * @return Preview size for video.
     */
	public MSize getPreferredPreviewSizeForVideo() {
		return mCurParser.getPreferredPreviewSizeForVideo(mCameraParams);
	}

	/*************************************************
	* General Parameters.
	**************************************************/
    /**
     * Get current preview size.
     * @return Get current preview size, get null if failed.
     */
	public MSize getPreviewSize() {
		// Returns null until setCameraParams has attached parameters.
		return (mCameraParams == null) ? null :
 			MParametersHelp.mapCameraSize2MSize(mCameraParams.getPreviewSize());
	}

    /**
     * Set current preview size.
     * @param s The preview size to set.
     * @return True means success, False or failed.
     */
	public boolean setPreviewSize(MSize s) {
		// Returns true whenever both the size and the parameters exist, even if the size was
		// already current and nothing was marked changed.
		boolean bRet = false;
		if ((s != null) && (mCameraParams != null)) {
            Camera.Size cs = mCameraParams.getPreviewSize();
            // Only a different size marks preview and camera dirty, so setting the current size
            // again, for example 1280x720 while already 1280x720, costs no preview restart.
            if (!s.equals(cs.width, cs.height)) {
                mCameraParams.setPreviewSize(s.width, s.height);
                mbPreviewParamsChanged = true;
                mbCameraParamsChanged = true;
                LogUtils.LOGV(TAG, "setPreviewSize mbPreviewParamsChanged from "
                        + cs.width + "x" + cs.height + " to " + s);
            }
			bRet = true;
		}
		return bRet;
	}

    /**
     * @return Get picture size, get null if failed.
     */
	public MSize getPictureSize() {
		return (mCameraParams == null) ? null :
			MParametersHelp.mapCameraSize2MSize(mCameraParams.getPictureSize());
	}

    /**
     * Set picture size.
     * @param s The picture size to set.
     * @return True means success, False or failed.
     */
	public boolean setPictureSize(MSize s) {
		boolean bRet = false;
		if ((s != null) && (mCameraParams != null)) {
            // Unlike the preview size, the picture size is written and marked changed even when it
            // equals the current one.
            mCameraParams.setPictureSize(s.width, s.height);
			mbCameraParamsChanged = true;
			bRet = true;
			LogUtils.LOGV(TAG, "setPictureSize " + s.width + "x" + s.height);
		}
		return bRet;
	}

    /**
     * @return Jpeg quality value, INT32_MIN if failed.
     */
    public int getJpegQuality() {
        // Integer.MIN_VALUE is the failure marker here and in the other int getters, since 0 can
        // be a real value.
        return (mCameraParams == null) ? Integer.MIN_VALUE
                : mCameraParams.getJpegQuality();
    }

    /**
     * Set jpeg quality.
     * @param value The quality value to set.
     * @return True means success, False or failed.
     */
    public boolean setJpegQuality(int value) {
        boolean bRet = false;
        if (mCameraParams != null) {
            mCameraParams.setJpegQuality(value);
            mbCameraParamsChanged = true;
            bRet = true;
            LogUtils.LOGV(TAG, "setJpegQuality " + value);
        }
        return bRet;
    }

    /**
     * @return Jpeg thumbnail size, null if failed.
     */
    public MSize getJpegThumbnailSize() {
        
        return (mCameraParams == null) ? null :
            MParametersHelp.mapCameraSize2MSize(mCameraParams.getJpegThumbnailSize());
    }

    /**
     * Get supported preview frame rates.
     * @return The supported preview frame rates list.
     */
	public List<Integer> getSupportedPreviewFrameRates() {
		return (mCameraParams == null) ? null : 
			mCameraParams.getSupportedPreviewFrameRates();
	}

    /**
     * Set the preview frame rate.
     * @param value The preview frame rate, unit frame/per second.
     */
	public boolean setPreviewFrameRate(int value) {
		boolean bRet = false;
		if (mCameraParams == null) {
			bRet = false;	
		} else {
            mCameraParams.setPreviewFrameRate(value);
			mbCameraParamsChanged = true;
			bRet = true;
			LogUtils.LOGV(TAG, "setPreviewFrameRate " + value);
		}
		return bRet;	
	}

    /**
     * Set the recording hint. Only applied from api level 14.
     * @param bHint The hint to set, false means for taking pictures.
     * @return true unless no camera parameters are set.
     */
    public boolean setRecordingHint(boolean bHint) {
        boolean bRet = false;
        if (mCameraParams == null) {
            bRet = false;   
        } else {
            // Below API level 14 the hint is silently skipped, yet the method still reports
            // success and leaves the changed flag untouched.
            if (android.os.Build.VERSION.SDK_INT >= 14) {
                mCameraParams.setRecordingHint(bHint);
                mbCameraParamsChanged = true;
            }
            bRet = true;
        }
        return bRet;    
    }

    /**
     * Check the zoom feature whether support, such as digital zoom.
     * @return true if support otherwise false.
     */
    public boolean isZoomSupported() {
        return (mCameraParams == null ) ? false : mCameraParams.isZoomSupported(); 
    }

    /**
     * Check the smooth zoom feature. Please refer to android api manual.
     * @return true if support otherwise false.
     */
    public boolean isSmoothZoomSupported() {
        return (mCameraParams == null) ? false : 
            mCameraParams.isSmoothZoomSupported();
    }

    /**
     * Get the max zoom steps depend driver capacity.
     * @return The max zoom value, INT32_MIN if failed.
     */
    public int getMaxZoom() {
        return (mCameraParams == null) ? Integer.MIN_VALUE
                : mCameraParams.getMaxZoom();
    }

    /**
     * Get current zoom values.
     * @return Get current zoom value, INT32_MIN if failed.
     */
    public int getZoom() {
        return (mCameraParams == null) ? Integer.MIN_VALUE
                : mCameraParams.getZoom();
    }

    /**
     * Set the zoom value.
     * @param value The zoom value to set.
     * @return True means success, False or failed.
     */
    public boolean setZoom(int value) {
        boolean bRet = false;
        if (mCameraParams != null) {
            mCameraParams.setZoom(value);
            mbCameraParamsChanged = true;
            bRet = true;
            LogUtils.LOGV(TAG, "setZoom " + value);
        }
        return bRet;
    }

    /*
     * Set the brightness value.
     * @param value The brightness value to set.
     * @return True means success, False or failed.
     */
	public boolean setBrightness(int value) {
		boolean bRet = false;
		if (mCameraParams == null) {
			bRet = false;
		} else {
			// Brightness is handed to the parser as a decimal string, for example 3 becomes "3",
			// and always marks the parameters changed.
			String strValue = Integer.toString(value); 
			mCurParser.setBrightness(mCameraParams, strValue);
            mbCameraParamsChanged = true;
			bRet = true;
			LogUtils.LOGV(TAG, "setBrightness " + strValue);
		}
		return bRet;	
	}

    /*************************************************
     * CameraDevice_ColorEffect related features.
     **************************************************/
    /**
     * @return Supported colorEffect list, null if not supported.
     */
	public int[] getSupportedColorEffects() {
		return (mCameraParams == null) ? null : 
			mCurParser.getSupportedColorEffectIds(mCameraParams);
	}

    /**
     * Set colorEffect
     * @param value The id of the colorEffect to set.
     * @return True unless no camera parameters are set.
     */
	public boolean setColorEffect(int value) {
		boolean bRet = false;
		if (mCameraParams == null) {
			bRet = false;
		} else {
			// The parser maps the integer id to the platform string; a null result means the id
			// has no value for this camera, and then nothing changes but the call still returns
			// true.
			String strValue = mCurParser.getColorEffectValue(mCameraParams, value);
			if (strValue != null) {
				mCameraParams.setColorEffect(strValue);
				mbCameraParamsChanged = true;
			LogUtils.LOGV(TAG, "setColorEffect " + strValue);
			}
			bRet = true;
		}
		return bRet;	
	}

    /*************************************************
     * Scene Modes
     **************************************************/
    /**
     * Get supported scene modes.
     * @return The supported scene mode list.
     */
	public int[] getSupportedSceneModes() {
		return (mCameraParams == null) ? null : 
			mCurParser.getSupportedSceneModeIds(mCameraParams);
	}   

	/**
	 * Get current scene mode.
	 * @return Get current scene mode value, INT32_MIN if failed.
	 */
	public int getSceneMode() {
		// The scene mode string is converted back to the parser's integer id; Integer.MIN_VALUE
		// means no parameters are attached.
		return (mCameraParams == null) ? Integer.MIN_VALUE : 
			mCurParser.getSceneModeId(mCameraParams, mCameraParams.getSceneMode());
	}

	/**
	 * Set current scene mode.
	 * @param value The id of the scene mode to set.
	 * @return True unless no camera parameters are set.
	 */
	public boolean setSceneMode(int value) {
		boolean bRet = false;
		if (mCameraParams == null) {
			bRet = false;
		} else {
			// Same contract as the color effect setter: an unmapped id leaves the parameters
			// unchanged while still returning true.
			String strValue = mCurParser.getSceneModeValue(mCameraParams, value); 
			if (strValue != null) {
				mCameraParams.setSceneMode(strValue);
				mbCameraParamsChanged = true;
				LogUtils.LOGV(TAG, "setSceneMode " + strValue);
			}
			bRet = true;
		}
		return bRet;	
	}

    /*************************************************
     * White Balance Features
     **************************************************/
 	public int[] getSupportedWhiteBalances() {
 		return (mCameraParams == null) ? null :
 			mCurParser.getSupportedWhiteBalanceIds(mCameraParams);
 	}

 	public boolean setWhiteBalance(int value) {
 		boolean bRet = false;
 		if (mCameraParams == null) {
 			bRet = false;
 		} else {
 			// An id the parser cannot map is ignored without marking anything changed; the return
 			// value only reflects whether parameters are attached.
 			String strValue = mCurParser.getWhiteBalanceValue(mCameraParams, value);
 			if (strValue != null) {
 				mCameraParams.setWhiteBalance(strValue);
 				mbCameraParamsChanged = true;
 	            LogUtils.LOGV(TAG, "setWhiteBalance " + strValue);
 			}
 			bRet = true;
 		} 
 		return bRet;	
 	}
 	
    /*************************************************
     * Flash Modes
     **************************************************/
 	public int[] getSupportedFlashModes() {
 		return (mCameraParams == null) ? null :
 			mCurParser.getSupportedFlashModeIds(mCameraParams);
 	}

 	public boolean setFlashMode(int value) {
 		boolean bRet = false;
 		if (mCameraParams == null) {
 			bRet = false;
 		} else {
 			// An unmapped flash id is ignored; true is returned as long as parameters are
 			// attached.
 			String strValue = mCurParser.getFlashModeValue(mCameraParams, value);
 			if (strValue != null) {
 				mCameraParams.setFlashMode(strValue);
 				mbCameraParamsChanged = true;
 	            LogUtils.LOGV(TAG, "setFlashMode " + strValue);
 			}
 			bRet = true;
 		} 
 		return bRet;	
 	}
 	
    /*************************************************
     * Focus Modes
     **************************************************/
 	public int[] getSupportedFocusModes() {
 		return (mCameraParams == null) ? null :
 			mCurParser.getSupportedFocusModeIds(mCameraParams);
 	}

 	public int getFocusMode() {
        return (mCameraParams == null) ? Integer.MIN_VALUE
                : mCurParser.getFocusModeId(mCameraParams, mCameraParams.getFocusMode());
    }

    public int getFlashMode() {
        return (mCameraParams == null) ? Integer.MIN_VALUE
                : mCurParser.getFlashModeId(mCameraParams, mCameraParams.getFlashMode());
    }

 	public boolean setFocusMode(int value) {
 		boolean bRet = false;
 		if (mCameraParams == null) {
 			bRet = false;
 		} else {
 			// An unmapped focus id is ignored; true is returned as long as parameters are
 			// attached.
 			String strValue = mCurParser.getFocusModeValue(mCameraParams, value);
 			if (strValue != null) {
 				mCameraParams.setFocusMode(strValue);
 				mbCameraParamsChanged = true;
 				LogUtils.LOGV(TAG, "setFocusMode " + strValue);
 			}
 			bRet = true;
 		} 
 		return bRet;	
 	}


    public boolean needAutoFocusCall() {
        boolean bRet = false;
        if (mCameraParams != null){
            // Integer.MIN_VALUE is what the parser returns for a focus mode string it does not
            // know, and such a mode is treated like the excluded ids.
            int curFocusMode = mCurParser.getFocusModeId(mCameraParams, mCameraParams.getFocusMode());
            // unknown, infinity and fixed focus modes need no auto focus call
            if (curFocusMode != Integer.MIN_VALUE &&
                curFocusMode != CameraSettings.VALUE_FOCUS_INFINITY &&
                curFocusMode != CameraSettings.VALUE_FOCUS_FIXED) {
                bRet = true;
            }
        }

        return bRet;
    }
 	
    /*************************************************
     * ISO Features
     **************************************************/
 	public int[] getSupportedISOs() {
 		return (mCameraParams == null) ? null :
 			mCurParser.getSupportedISOIds(mCameraParams);
 	}
 	
 	public List<int[]> getSupportedFpsRange() {
		// Fps ranges are only read from API level 9 on; earlier levels and a missing parameter set
		// both give null.
		if (mCameraParams == null || android.os.Build.VERSION.SDK_INT < 9) {
			return null;	
				 
		} else {
			return mCameraParams.getSupportedPreviewFpsRange();
		}
	}

 	public boolean setISO(int value) {
 		boolean bRet = false;
 		if (mCameraParams == null ) {
 			bRet = false;
 		} else {
 			// The value is mapped and then written through the parser rather than directly, since
 			// ISO has no direct setter on Camera.Parameters; an unmapped id changes nothing.
 			String strValue = mCurParser.getISOValue(mCameraParams, value);
 			if (strValue != null) {
 				mCurParser.setISO(mCameraParams, strValue);
 				mbCameraParamsChanged = true;
 				LogUtils.LOGV(TAG, "setISO " + strValue);
 			}
 			bRet = true;
 		} 
 		return bRet;	
 	}
 	
    /*************************************************
     * Exposures Features
     **************************************************/
 	public int getMinExposureCompensation() {
		// With no parameters the minimum and maximum are both 0, so callers see an empty
		// compensation range rather than an error value.
		return (mCameraParams == null) ? 0 : mCameraParams.getMinExposureCompensation();
	}

 	public int getMaxExposureCompensation() {
		return (mCameraParams == null) ? 0 : mCameraParams.getMaxExposureCompensation();
	}

 	public float getExposureCompensationStep() {
        // With no parameters the step is 0; callers multiplying an index by it get 0.
        return (mCameraParams == null) ? 0 : mCameraParams.getExposureCompensationStep();
		
	}

 	public boolean setExposureCompensation(int value) {
		boolean bRet = false;
		if (mCameraParams == null) {
			bRet = false;
		} else {
			// The value is passed through without range checking; callers should keep it between
			// the minimum and maximum compensation.
			mCameraParams.setExposureCompensation(value);
			mbCameraParamsChanged = true;
			bRet = true;
		} 
		return bRet;
	}
 	
    /*************************************************
     * AntiBandings Features
     **************************************************/
 	public int[] getSupportedAntiBandings() {
 		return (mCameraParams == null) ? null :
 			mCurParser.getSupportedAntiBandingIds(mCameraParams);
 	}

    /**
     * @return The supported auto exposure list, null if not supported.
     */
    public int[] getSupportedAutoExposures() {
        return (mCameraParams == null) ? null :
            mCurParser.getSupportedAutoExposureIds(mCameraParams);
    }

    /**
     * Set the auto exposure.
     * @param autoExposureId The exposure to set param.
     * @return True unless no camera parameters are set.
     */
   	public boolean setAutoExposure(int autoExposureId) {
        boolean bRet = false;
        if (mCameraParams == null) {
            bRet = false;
        } else {
            // Written through the parser after mapping the id; an unmapped id changes nothing and
            // still returns true.
            String strValue = mCurParser.getAutoExposureValue(mCameraParams, autoExposureId);
            if (strValue != null) {
                mCurParser.setAutoExposure(mCameraParams, strValue);
                mbCameraParamsChanged = true;
                LogUtils.LOGV(TAG, "setAutoExposure " + strValue);
            }
            bRet = true;
        }
        return bRet;
    }

    /**
     * Get supported selectable zone AF.
     * @return The support list int array.
     */
	public int[] getSupportedSelectableZoneAFs() {
		return (mCameraParams == null) ? null :
			mCurParser.getSupportedSelectableZoneAFIds(mCameraParams);
	}
	
    /**
     * Set selectable zone af.
     * @param zoneId The zone af id.
     * @return True unless no camera parameters are set.
     */
	public boolean setSelectableZoneAF(int zoneId) {
		boolean bRet = false;
		if (mCameraParams == null) {
			bRet = false;
		} else {
			// Written through the parser after mapping the id; an unmapped id changes nothing and
			// still returns true.
			String strValue = mCurParser.getSelectableZoneAFValue(mCameraParams, zoneId);
			if (strValue != null) {
				mCurParser.setSelectableZoneAF(mCameraParams, strValue);
				mbCameraParamsChanged = true;
				LogUtils.LOGV(TAG, "setAutoExposure " + strValue);
			}
			bRet = true;
		} 
		return bRet;			
	}

    /**
     * Set video Stabilization, if the device supports it.
     * @param setVStab Whether to enable video stabilization.
     * @return True unless no camera parameters are set.
     */
	public boolean setVideoStabilization(boolean setVStab) {
		boolean bRet = false;
		if (mCameraParams == null) {
			bRet = false;
		} else {
			// The key is only written when the driver reports the feature as the exact string
			// "true"; on other devices the call does nothing but still returns true.
			String vsSupported = mCameraParams.get("video-stabilization-supported");
			if ("true".equals(vsSupported)) {
				String valueStr = setVStab ? "true" : "false";
				mCameraParams.set("video-stabilization", valueStr);
				mbCameraParamsChanged = true;
				LogUtils.LOGV(TAG, "setVideoStabilization " + valueStr);
			}
			bRet = true;
		}
		return bRet;			
	}

	//Borrowed feature API.
	public boolean set(String key, int value) {
		boolean bRet = false;
		if (mCameraParams == null || key == null) {
			bRet = false;
		} else {
			// A key absent from the parameters leaves them unchanged and not marked dirty, yet the
			// method still returns true.
			String strOld = mCameraParams.get(key);
			// only keys already present in the parameters are changed
			if (strOld != null) {
				mCameraParams.set(key, value);
				mbCameraParamsChanged = true;
			}		
			bRet = true;
		}
		return bRet;
	}

	public boolean set(String key, String value) {
		boolean bRet = false;
		if (mCameraParams == null || key == null || value == null) {
			bRet = false;
		} else {
			// Like the int overload, only keys the parameters already hold are overwritten; a null
			// value is refused with false.
			String strOld = mCameraParams.get(key);
			if (strOld != null) {
				mCameraParams.set(key, value);
				mbCameraParamsChanged = true;
			}
			bRet = true;
		}
		return bRet;
	}

    /**
     * Get the max number of foucs.
     * @return The number of max focus.
     */
    public int getMaxNumFocusAreas() {
        return (mCameraParams == null) ? 0 : mCurParser.getMaxNumFocusAreas(mCameraParams);
    }

    /**
     * Get the areas of focus windows.
     * @return The area array of the focus windows.
     */
    public MArea[] getFocusAreas() {
        // Returns null when the camera supports no focus areas, so callers cannot tell that case
        // from missing parameters.
        return ((mCameraParams == null) || (getMaxNumFocusAreas() <= 0)) ? null : 
            mCurParser.getFocusAreas(mCameraParams);
    }

    /**
     * Set the focus area array by user or camera application.
     * @param focusAreas The new updated focus areas.
     * @return Set true if support focus area.
     */
    public boolean setFocusAreas(MArea[] focusAreas) {
        boolean bRet = false;
        if (mCameraParams != null && getMaxNumFocusAreas() > 0) {
            // A null or empty array clears the focus areas, handing area selection back to the
            // driver.
            if (focusAreas == null || focusAreas.length == 0) {
                mCameraParams.setFocusAreas(null);
                mbCameraParamsChanged = true;
            } else {
                int nMaxArea = getMaxNumFocusAreas();
                MArea[] settedAreas = focusAreas;
                // Extra areas beyond the driver maximum are dropped, keeping the first ones; for
                // example 5 areas with a maximum of 3 keep indices 0 to 2.
                if (focusAreas.length > nMaxArea) {
                    settedAreas = new MArea[nMaxArea];
                    for (int i = 0; i < nMaxArea; ++i) {
                        settedAreas[i] = focusAreas[i];
                    }
                }
                mCurParser.setFocusAreas(mCameraParams, settedAreas);
                mbCameraParamsChanged = true;
            }
            bRet = true;
        }
        return bRet;
    }

    ///measure area.
    public int getMaxNumMeteringAreas() {
        return (mCameraParams == null) ? 0 : mCurParser.getMaxNumMeteringAreas(mCameraParams);
    }

    public MArea[] getMeteringAreas() {
        // Returns null when the camera supports no metering areas or no parameters are attached.
        return ((mCameraParams == null) || (getMaxNumMeteringAreas() <= 0)) ? null : 
            mCurParser.getMeteringAreas(mCameraParams);
    }

    public boolean setMeteringAreas(MArea[] meteringAreas) {
        boolean bRet = false;
        if (mCameraParams != null && getMaxNumMeteringAreas() > 0) {
            // A null or empty array clears the metering areas.
            if (meteringAreas == null || meteringAreas.length == 0) {
                mCameraParams.setMeteringAreas(null);
                mbCameraParamsChanged = true;
            } else {
                int nMaxArea = getMaxNumMeteringAreas();
                MArea[] settedAreas = meteringAreas;
                // Extra metering areas beyond the driver maximum are dropped, keeping the first
                // ones; 4 areas with a maximum of 1 keep only index 0.
                if (meteringAreas.length > nMaxArea) {
                    settedAreas = new MArea[nMaxArea];
                    for (int i = 0; i < nMaxArea; ++i) {
                        settedAreas[i] = meteringAreas[i];
                    }
                }
                mCurParser.setMeteringAreas(mCameraParams, settedAreas);
                mbCameraParamsChanged = true;
            }
            bRet = true;
        }
        return bRet;
    }
    
    /**
     * Get the max sharpness value.
     */
    public int getMaxSharpness() {
        // Unlike most getters here, this one does not check for missing parameters and passes them
        // to the parser as they are.
        return mCurParser.getMaxSharpness(mCameraParams);
    }

    /**
     * Always reports success and marks the parameters changed, whatever the parser does with the
     * value.
     */
    public boolean setSharpness(int sharpness) {
        mCurParser.setSharpness(mCameraParams, sharpness);
        mbCameraParamsChanged = true;
        return true;
    }

    public int getMaxContrast() {
        return mCurParser.getMaxContrast(mCameraParams);
    }

    /**
     * Always reports success and marks the parameters changed, whatever the parser does with the
     * value.
     */
    public boolean setContrast(int contrast) {
        mCurParser.setContrast(mCameraParams, contrast);
        mbCameraParamsChanged = true;
        return true;
    }

    public boolean setAntiBanding(int value) {
		boolean bRet = false;
		if (mCameraParams == null) {
			bRet = false;
		} else {
			// The id is mapped to the platform antibanding string; an unmapped id changes nothing
			// and still returns true.
			String strValue = mCurParser.getAntiBandingValue(mCameraParams, value);
			if (strValue != null) {
				mCameraParams.setAntibanding(strValue);
				mbCameraParamsChanged = true;
	            LogUtils.LOGV(TAG, "setAntiBanding " + strValue);
			}
			bRet = true;
		} 
		return bRet;	
	}

	public boolean set(int key, Object value) {
		return true;		
		
	}
	
}
