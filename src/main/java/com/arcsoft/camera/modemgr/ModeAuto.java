package com.arcsoft.camera.modemgr;

import android.content.Context;
import android.util.AttributeSet;

import com.arcsoft.camera.configmgr.ConfigMgr;

/**
 * this class manages the business process of camera in auto mode.
 */
public class ModeAuto extends ModeBaseCamera {
	/**
	 * Log prefix for this mode; it shadows nothing in the base class because ModeBaseCamera's TAG
	 * is private.
	 */
	private String TAG = "ModeAuto ";

	// //////////////////////////////////////////////////////////////////////
	// Construct/Init/Un-Init/
	// //////////////////////////////////////////////////////////////////////
	public ModeAuto(Context context) {
		super(context);
	}

	public ModeAuto(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ModeAuto(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// output: false or true
	public boolean init(ModeBaseInfo baseInfo) {
		// The default value for KEY_CONFIG_SELF_TIMER is written only when the base init succeeded, so a
		// failed init leaves the config untouched.
		boolean bRes = super.init(baseInfo);
		if (bRes) {
			// Init default settings
			mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_SELF_TIMER, 0);
		}
		return bRes;
	}

	@Override
	protected String getCapturingFlurryInfo(boolean bTouchScreen) {
		if (mConfigMgr.isMain()) {
			if (bTouchScreen) {
				return "BTSCamera_V2.0";
			} else {
				return "BTBCamera_V2.0";
			}
		} else {
			if (bTouchScreen) {
				return "FTSCamera_V2.0";
			} else {
				return "FTBCamera_V2.0";
			}
		}
	}
}
