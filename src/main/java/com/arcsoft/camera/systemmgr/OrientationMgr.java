/*
 * Forwards device orientation changes to an IBase as notification 49 while registered. The flag
 * keeps register and unregister idempotent.
 */
package com.arcsoft.camera.systemmgr;

import android.content.Context;
import android.view.OrientationEventListener;

public class OrientationMgr {
	private static final String TAG = "OrientationMgr";
	
	private IBase mIBase = null;
	
	protected OrientationEventListener mOrientationListener = null;
	private boolean mbRegistered = false;
	
	public OrientationMgr(IBase iBase) {
		mIBase = iBase;
	}
	
	public void registerMgr(Context context) {
		if (!mbRegistered) {
    		mbRegistered = true;
    		// The listener is created lazily and dropped on unregister, so each new registration
    		// builds one bound to the context passed at that time.
    		if (null == mOrientationListener) {
    			mOrientationListener = new OrientationEventListener(context) {
                    @Override
                    public void onOrientationChanged(int orientation) {
                    	if (mIBase != null) {
                    		// 49: orientation changed notification
                    		mIBase.onNotify(49, orientation);
                    	}
                    }
                };
    		}
    		
            mOrientationListener.enable();
    	}
	}
	
	public void unregisterMgr(Context context) {
		if (mbRegistered) {
    		mbRegistered = false;
    		if (mOrientationListener != null) {
                mOrientationListener.disable();
                mOrientationListener = null;
            }
    	}
	}
}
