/*
 * Timer-shot mode: keeps the base camera flow unchanged, but after a successful base init it
 * writes 3 as the KEY_CONFIG_SELF_TIMER default, and it names its Flurry capture events by camera
 * and trigger.
 */
package com.arcsoft.camera.modemgr;

import android.content.Context;
import android.util.AttributeSet;

import com.arcsoft.camera.configmgr.ConfigMgr;

/**
 * this class manages the business process of camera in timer shot mode.
 */
public class ModeTimerShot extends ModeBaseCamera {

	// //////////////////////////////////////////////////////////////////////
	// private variable
	// /////////////////////////////////////////////////////////////////////
	private String TAG = "ModeTimerShot ";

	// //////////////////////////////////////////////////////////////////////
	// Construction/Init/UnInit
	// /////////////////////////////////////////////////////////////////////
	public ModeTimerShot(Context context) {
		super(context);
	}

	public ModeTimerShot(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ModeTimerShot(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean init(ModeBaseInfo baseInfo) {
		boolean bRes = super.init(baseInfo);
		if (bRes) {
			// Init default settings
			mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_SELF_TIMER, 3);
		}
		return bRes;
	}

	@Override
	protected String getCapturingFlurryInfo(boolean bTouchScreen) {
		// Two checks pick the event name: whether mConfigMgr.isMain() is true, and whether the
		// shot came from a touch (doTouchFocus) or not (onStartCapture); each of the four cases
		// returns its own fixed name.
		if (mConfigMgr.isMain()) {
			if (bTouchScreen) {
				return "BDSCamera_V2.0";
			} else {
				return "BDBCamera_V2.0";
			}
		} else {
			if (bTouchScreen) {
				return "FDSCamera_V2.0";
			} else {
				return "FDBCamera_V2.0";
			}
		}
	}
}
