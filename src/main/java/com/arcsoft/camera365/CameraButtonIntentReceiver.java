/*
 * On any broadcast, checks whether the camera can be opened by opening it and releasing it at
 * once, and launches ArcCamera only if that worked. If Camera.open throws because the camera is
 * busy, or returns null, nothing is launched.
 */
package com.arcsoft.camera365;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;

import com.arcsoft.camera.systemmgr.LogUtils;

public class CameraButtonIntentReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		 LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,"CameraButtonIntentReceiver <----");
	        
	        boolean camera_used = false;
	        Camera camera = null;
	        
	        try {
	        	
	        	camera = Camera.open();
	        	
	          
	            // 占用摄像头
	            if (camera != null) {
	                camera_used = true;
	                
	            }
	        } 
	        catch (Exception e) {
	        }
	        finally {
	           
	            // 释放
	            if (camera_used) {
	                // Released before the launch so that ArcCamera can open the camera itself.
	                camera.release();
	                
	                // 启动ARC 照相
		        	Intent launchIntent = new Intent(Intent.ACTION_MAIN);
		        	launchIntent.setClass(context, ArcCamera.class);
		        	launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		        	// NEW_TASK is required when starting an activity from a receiver's Context;
		        	// CLEAR_TOP removes any activities above an existing ArcCamera so that
		        	// instance is reused.
		        	launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK 
		        			| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        	
		        	context.startActivity(launchIntent);
	            }
	        }

	        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,"CameraButtonIntentReceiver ---->");
	}

}
