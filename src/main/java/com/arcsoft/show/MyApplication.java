/*
 * Prepares process-wide state at startup: creates the style cache directory if absent and
 * initializes the Config and Engine singletons with the application context, which later code
 * reads.
 */
package com.arcsoft.show;

import android.app.Application;
import android.graphics.Bitmap;

import com.arcsoft.show.engine.Engine;

import java.io.File;

public class MyApplication extends Application {
	
	public static float[] Corekey = null;
	
    @Override
    public void onCreate() {
        super.onCreate();
        
        //init cache dir.
        File dir = new File(Common.STYLE_CACHE_DIR);
        if(!dir.exists())
    		dir.mkdirs();
        
        //init config instance.
        Config.getInstance().init(this);
        Engine.getInstance().init(this);
    }
    
    @Override
    public void onTerminate() {
    	super.onTerminate();
    }
    
    //temp thumb cache.
    public void setTempCache(Bitmap b) {
    	this.mTempCache = b;
    }
    
    public Bitmap getTempCache() {
    	return this.mTempCache;
    }
    
    /**
     * A single shared thumbnail slot; setTempCache replaces it and getTempCache returns it, null
     * until first set.
     */
    private Bitmap mTempCache;
}
