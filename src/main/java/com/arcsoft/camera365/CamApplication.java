/*
 * On onCreate, loads the arcplatform native library and empties the hidden cache folder, then logs
 * the elapsed milliseconds.
 */
package com.arcsoft.camera365;

import android.content.Context;

import com.arcsoft.camera.systemmgr.LogUtils;

import java.io.File;

public class CamApplication {
	private static final String TAG = "CamApplication ";

	
	
	private void loadLib() {
		System.loadLibrary("arcplatform");
	}

	private void clearCache() {
		File cacheDir = new File(ArcGlobalDef.CAMERA_HIDDEN_FILE_PATH);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		} else {
			// listFiles is not recursive: a subfolder that still holds files stays, because delete
			// fails on a non-empty directory.
			File[] cacheFiles = cacheDir.listFiles();
			for (File f : cacheFiles) {
				f.delete();
			}
		}

	}

	public void onCreate(Context context) {
		long startTime = System.currentTimeMillis();
		loadLib();
		clearCache(); // clear cache files
		long duration = System.currentTimeMillis() - startTime;
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,TAG+"[SW performance launch ]: load resource: "+duration);
	}
}
