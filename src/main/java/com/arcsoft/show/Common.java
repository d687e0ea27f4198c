/*
 * Shared constants and static helpers. They include intent extra keys, source codes, request and
 * result codes, a maximum photo size, and cache file paths under external storage. The helpers
 * delete the style cache on a background thread, recursively empty folders, make random digit
 * strings, derive a device id from the Wi-Fi MAC address or random digits, name the save folder,
 * and scale a bitmap to a target size by centre cropping.
 */
package com.arcsoft.show;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;

import java.io.File;
import java.util.Random;

public class Common {

	public static final String EXTRA_SOURCE = "source";
	public static final String EXTRA_IS_FROM_CAMERA = "is_from_camera";
	public static final String EXTRA_IS_FROM_GALLERY = "is_from_gallery";
	public static final String EXTRA_IS_SAMPLE = "is_sample";
	public static final String EXTRA_SAMPLE_ID = "sample_id";
	public static final String EXTRA_OUTLINE_POINTS = "points";
	public static final String EXTRA_FILE_NAME = "filename";
	public static final String EXTRA_NEED_AUTO_SAVE = "need_auto_save";
	public static final String EXTRA_PREVIEW_FIX = "preview_fix";
	public static final String EXTRA_CAPTURE_FIX = "capture_fix";
	public static final String EXTRA_SELECT_FACEID = "faceid";
	public static final String EXTRA_SHOW_ACTIONS = "show_actions";

	public static final int SOURCE_UNKNOWN = 0;
	public static final int SOURCE_ALBUM = 1;
	public static final int SOURCE_MODEL = 2;
	public static final int SOURCE_CAPTURE = 3;
	public static final int SOURCE_BEAUTY = 4;

	/**
	 * Request and result codes use separate ranges (0x101 to 0x107 and 0x201 to 0x202), so
	 * onActivityResult can tell them apart.
	 */
	public static final int REQUEST_MAKEUP = 0x101;
	public static final int REQUEST_DETECT = 0x102;
	public static final int REQUEST_SELECT_PHOTO = 0x103;
	public static final int REQUEST_BEAUTIFY = 0x104;
	public static final int REQUEST_TAKE_PHOTO = 0x105;
	public static final int REQUEST_SHARE = 0x106;
	public static final int REQUEST_CAMERA_FIX = 0x107;

	public static final int RESULT_BACK_TO_HOME = 0x201;
	public static final int RESULT_BACK_TO_CAREMA = 0x202;

	public static final int MAX_PHOTO_WIDTH = 1024;
	public static final int MAX_PHOTO_HEIGHT = 1024;

	/**
	 * Read once when the class loads; every cache path below is built from this value at that
	 * point.
	 */
	public static final String SDCARD_DIR = 
            android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
      /**
       * The leading dot makes the cache folder hidden in file listings; the style folder and cache
       * files all sit beneath it.
       */
      public static final String CACHE_DIR = new File(SDCARD_DIR, ".arcshow").getPath();
      public static final String STYLE_CACHE_DIR = new File(CACHE_DIR, "styles").getPath();
      public static final String SRC_CACHE_FILE = new File(CACHE_DIR, "src.jpg").getPath(); 
      public static final String SRC_CACHE_SHARE_TEMP = new File(CACHE_DIR, "share_temp.jpg").getPath();
      public static final String CACHE_BEAUTIFY_WEAK = new File(CACHE_DIR, "weak.dat").getPath();
      public static final String CACHE_BEAUTIFY_NORMAL = new File(CACHE_DIR, "normal.dat").getPath();
      public static final String CACHE_BEAUTIFY_STRONG = new File(CACHE_DIR, "strong.dat").getPath();
	
	public static final String FLURRY_KEY 	= "YOUR_FLURRY_API_KEY";
	
	/**
	 * Returns at once and starts a new thread on every call, so two calls can delete at the same
	 * time.
	 */
	public static void clearStylesCache() {
		new Thread() {
			@Override
			public void run() {
				File dir = new File(STYLE_CACHE_DIR);
				deleteFolderFiles(dir);
			};
		}.start();
	}

	/**
	 * Empties the folder but keeps the folder itself. A null, missing or non-directory argument
	 * returns at once, and a null listing is skipped. Results of delete are ignored.
	 */
	public static void deleteFolderFiles(File folder) {
		if (folder == null || !folder.exists() || !folder.isDirectory()) {
			return;
		}
		File[] files = folder.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					// The subfolder is emptied first because File.delete only removes empty
					// directories.
					deleteFolderFiles(files[i]);
					files[i].delete();
				} else {
					files[i].delete();
				}
			}
		}
	}
	
	/**
	 * Returns pwd_len decimal digits, or "" when pwd_len is zero or negative. nextInt(10) always
	 * yields 0 to 9, so every pass appends one digit.
	 */
	public static String genRandomNum(int pwd_len) {
        final int maxNum = 10;  
        int i; // 生成的随机数  
        int count = 0; // 生成的密码的长度  
        char[] str = { '0', '1', '2', '3', '4', '5',  
                '6', '7', '8', '9' };  
        StringBuffer pwd = new StringBuffer("");  
        Random r = new Random();  
        while (count < pwd_len) {  
            // 生成随机数，取绝对值，防止生成负数，  
        	i = Math.abs(r.nextInt(maxNum));

            if (i >= 0 && i < str.length) {  
            	pwd.append(str[i]);  
                count++;  
            }  
        }  
  
        return pwd.toString();  
	}
	
	/**
	 * A non-empty MAC address is returned with colons turned into underscores. Otherwise a new
	 * random 16-digit string is made on each such call.
	 */
	public static String getDeviceId(Context context) {
        String devID = null;
        WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        if(null != info) {
            devID = info.getMacAddress();
        }
        if(null == devID || (0 == devID.length())) {
            /** generate a random number */
            devID = Common.genRandomNum(16);
        } else {
            /** avoid all the mac address with ':' */
            devID = devID.replaceAll(":", "_");
        }
        return devID;
    }
	
	public static String getSaveDir(Context context) {
        // The folder is named after the app_name string resource, directly under external storage.
        return new File(SDCARD_DIR, context.getString(R.string.app_name)).getPath();
	}

	/**
	 * Returns null for a null bitmap, a non-positive target or an allocation failure. It returns
	 * the input itself when the size already matches, and otherwise a new ARGB_8888 bitmap.
	 */
	public static Bitmap getFitOutBitmap(Bitmap bitmap, int dstWidth, int dstHeight) {
		if ((bitmap == null) || (dstWidth <= 0) || (dstHeight <= 0)){
			return null;
		}
		int srcWidth = bitmap.getWidth();
		int srcHeight = bitmap.getHeight();
		int dx = srcWidth - dstWidth;
		int dy = srcHeight - dstHeight;
		if ((dx == 0) && (dy == 0)) {
			return bitmap;
		}
		// Bitmap filtering smooths the image when the cropped area is scaled to the target.
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		Bitmap dstBitmap;
		try{
            dstBitmap =  Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        }catch(OutOfMemoryError err){
            err.printStackTrace();
            return null;                    
        }
		Canvas canvas = new Canvas(dstBitmap);
		Rect srcRect = new Rect();
		Rect dstRect = new Rect();
		// crop the source evenly on the longer side so it fills the target
		float offsetX = 0.f;
		float offsetY = 0.f;
		// Example: source 1000x500 into 200x200 compares 200,000 with 100,000, so scale is 0.4 and
		// offsetX is (1000 - 500) * 0.5 = 250. That crops 250..750 by 0..500, a 500x500 square,
		// drawn into 200x200.
		if (srcWidth * dstHeight > dstWidth * srcHeight) {
			float scale = (float)dstHeight / srcHeight;
			offsetX = (srcWidth - dstWidth / scale) * 0.5f;
		} else {
			float scale = (float)dstWidth / srcWidth;
			offsetY = (srcHeight - dstHeight / scale) * 0.5f;
		}
		int X = (int)(0.5f + offsetX);
		int Y = (int)(0.5f + offsetY);
		srcRect.set(X, Y, srcWidth - X, srcHeight - Y);
		dstRect.set(0, 0, dstWidth, dstHeight);
		canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
		
		return dstBitmap;
	}	
}
