/*
 * Tracks at most one overlay page (mOpenPage) shown in the shared view group over the mode layout,
 * and routes key events while that page is up. openPage calls open, and a result of 0 cancels the
 * quick toast when mLongToast is set and fires PageEvent.onPageOpen. closePage reverses this: it
 * removes the page view, drops the key hook and shows the mode layout again. An OpenPageKeyEvent
 * hook gets the first chance at every key; otherwise back is consumed on key down and closes the
 * page on key up. Any other key down closes the page without consuming the key.
 */
package com.arcsoft.camera.modemgr;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.systemmgr.JUtils;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.ToastMgr;
import com.arcsoft.camera.systemmgr.UiCmdListener;

public class OpenPageController {
	
	private final String TAG = "OpenPageController ";
	
	protected Object mOpenPage = null;
	
	protected ConfigMgr mConfigMgr = null;
	
	protected CameraEngine mCamEngine = null;

	protected Context mContext = null;
	
	protected RelativeLayout mViewGroup = null;
	
	protected ToastMgr mToastMgr = null;
	
	protected TextView mLongToast = null;
	
	protected UiCmdListener mListener= null;
	
	protected Handler mHandler = null;
	
	protected PageEvent mPageEvent = null;
	
	RelativeLayout mModeLayout = null;
	
	public OpenPageController (AbsCameraMode.ModeBaseInfo baseInfo, RelativeLayout modeLayout, PageEvent event, Handler handler, UiCmdListener l){
		mPageEvent = event;
		mContext = baseInfo.context;
		mConfigMgr = baseInfo.configMgr;
		mViewGroup = baseInfo.viewGroup;
		mToastMgr = baseInfo.toastMgr;
		mCamEngine = baseInfo.cameraEng;
		mListener = l;
		mHandler = handler;
		mModeLayout = modeLayout;
	}
	
	protected void init(){
		
	}
	
	
	/**
	 * Back is consumed on key down so that its matching key up can close the page. Any other key
	 * closes the page at once but returns false, so the key still reaches whoever handles it next.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRes = false;
		if (mKeyEventListener != null && mKeyEventListener.onOpenPageKeyDown(keyCode, event)) {
			bRes = true;
		} else if (mOpenPage != null) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				bRes = true;
			} else {
        		closePage();
    		}
		}
		return bRes;
	}

	/**
	 * Only back with a page open is handled here; other key ups return false unless the hook has
	 * taken them.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean bRes = false;
		if (mKeyEventListener != null && mKeyEventListener.onOpenPageKeyUp(keyCode, event)) {
			bRes = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && mOpenPage != null) {
			closePage();
			bRes = true;
		} 
		return bRes;
	}
	
	/**
	 * Passes open's code through unchanged; only 0 (a page is showing) triggers the open
	 * notification.
	 */
	public int openPage (int pageId) {
		int res = open (pageId);
		if (res == 0){
			onPageOpen ();
		}
		return res;
	}
	
	protected void onPageOpen(){
		if (mLongToast != null) {
			mToastMgr.cancelQuickMessage();
		}
		mPageEvent.onPageOpen();
	}
	
	protected void unInit(){
		closePage();
	}
	
	
	/**
	 * Returns 0 when a page was removed and 5 when nothing was open. The key hook is cleared so it
	 * does not carry over to the next page.
	 */
	protected int closePage(){
		int res = 0;
		if (mOpenPage != null) {
			mViewGroup.removeView((View) mOpenPage);
			mOpenPage = null;
			mKeyEventListener = null;
			mModeLayout.setVisibility(View.VISIBLE);
			// onPageClose fires only when the storage check returns -1 (no usable storage); a real
			// size or the -2 exception code does not fire it.
			if (JUtils.getSDCardAvailableSize(false) == JUtils.MRESULT_SDCARD_NOT_EXIST) {
				mPageEvent.onPageClose();
			}
		}else {
			res = 5;
		}
		return res;
	}
	
	/**
	 * This version only reads and logs the current mode. It returns 0 if a page object is already
	 * set and 5 otherwise, so openPage notifies only when mOpenPage is already non-null.
	 */
	protected int open(int pageId){
		int iMode = ((Integer) mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_CURRENT_MODE).value).intValue();
    	LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "iMode=" + iMode);
		if (mOpenPage !=  null) {
			return 0;
		}
		return 5;
	}
	
	public void rotate(int orientation) {
	}
	
	public boolean isPageOpened (){
		return mOpenPage != null;
	}
	
	public static interface PageEvent {
		public void onPageOpen();
		public void onPageClose();
	}
	
	
	private OpenPageKeyEvent mKeyEventListener;
	
	public static interface OpenPageKeyEvent {
		public boolean onOpenPageKeyDown(int keyCode, KeyEvent event);
		public boolean onOpenPageKeyUp(int keyCode, KeyEvent event);
	}
	
}
