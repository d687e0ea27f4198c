/*
 * Turns the launching intent and captured media into activity results. getIntentType reads the
 * launching intent and maps it to a launcher mode. The result methods then answer that caller in
 * one of three ways. A full-size capture is written to the caller's EXTRA_OUTPUT Uri or returned
 * inline as a bitmap. A crop-style capture is staged in a private temp file and handed to a crop
 * activity under the CROP_MSG request code. A recording returns its Uri. Each of these ends with
 * setResult and finish on the calling activity, except that cropping waits for the crop activity's
 * result.
 */
package com.arcsoft.camera.systemmgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.arcsoft.camera.configmgr.ConfigMgr;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MediaIntentUtils {
	private static final String TAG = "MediaIntentUtils";
	public static final String sTempCropFilename = "crop-temp";
	
	public static final int CROP_MSG = 1;
	public static final int REVIEW_MSG = 2;
	
	public static int getIntentType(Activity activity) {
		int mode = ConfigMgr.LAUNCHER_MODE_NORMAL;
		
		if (activity != null) {
			Intent intent = activity.getIntent();
			if (intent != null) {
				// The gallery flag is checked before the action, so it overrides any capture
				// action.
				boolean isFromGallery = intent.getBooleanExtra("is_from_gallery", false);
				if (isFromGallery) {
					mode = ConfigMgr.LAUNCHER_MODE_FROM_GALLERY;
				}
				else {
					String action = intent.getAction();
			    	if (action == null) {
			    		mode = ConfigMgr.LAUNCHER_MODE_NORMAL;
			    	} 
					else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
						LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "ACTION_IMAGE_CAPTURE enter!");
						boolean isImageCaptureIntent = false;
				        Bundle myExtras = intent.getExtras();
				        if (myExtras != null) {
				            String cropValue = myExtras.getString("crop");
				            // A capture request that carries a "crop" extra selects the
				            // small-image mode, and any other image capture selects the full-image
				            // mode.
				            if (cropValue != null) {
				            	isImageCaptureIntent = true;
				            	// image capture with crop
				            	mode = ConfigMgr.LAUNCHER_INTENT_MODE_SMALL_IMAGE_CAPTURE; 
				            }
				        }
				        
				        if (!isImageCaptureIntent) {
				        	mode = ConfigMgr.LAUNCHER_INTENT_MODE_FULL_IMAGE_CAPTURE;
				        }
					}
					else if (MediaStore.ACTION_VIDEO_CAPTURE.equals(action)) {
						LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onCreate : ACTION_VIDEO_CAPTURE enter!");
						mode = ConfigMgr.LAUNCHER_INTENT_MODE_VIDEO_CAPTURE;
					} 
					else if (MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA.equals(action)) {
						LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "INTENT_ACTION_STILL_IMAGE_CAMERA enter!");
						mode = ConfigMgr.LAUNCHER_MODE_NORMAL;
					} 
					else if (MediaStore.INTENT_ACTION_VIDEO_CAMERA.equals(action)) {
						LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "INTENT_ACTION_VIDEO_CAMERA enter!");
						mode = ConfigMgr.LAUNCHER_MODE_NORMAL;
					}
				}
			}
		}
		
		return mode;
    }
	
	/**
	 * context must be the Activity that received the capture intent; it is cast directly.
	 */
	public static final Uri getUriFromIntent(Context context) {
		Intent intent = ((Activity)context).getIntent();
		Uri uri = null;
		
        Bundle myExtras = intent.getExtras();
        if (myExtras != null) {
            uri = (Uri) myExtras.getParcelable(MediaStore.EXTRA_OUTPUT);
        }
        
        return uri;
	}
	
	/**
	 * Stages the captured image bytes in a private file and asks a crop activity to process them,
	 * forwarding the caller's output Uri when one was given.
	 */
	public static final void onSmallImageResult(Context context, byte[] data) {
        Activity activity = (Activity)context;
        Intent intent = activity.getIntent();
        Bundle myExtras = intent.getExtras();
        Uri dstUri = (Uri) myExtras.getParcelable(MediaStore.EXTRA_OUTPUT);
        String cropValue = null;
        if (myExtras != null) {
            cropValue = myExtras.getString("crop");
        }
        FileOutputStream tempStream = null;
        
        try {
            // Launch the crop activity on the captured photo.
            Uri tempUri = null;
            try {
                File path = context.getFileStreamPath(sTempCropFilename);
                // Removes any temp file left from an earlier capture before writing the new one;
                // mode 0 opens the file as private to the app.
                path.delete();
                tempStream = context.openFileOutput(sTempCropFilename, 0);
                tempStream.write(data);
                tempStream.close();
                tempUri = Uri.fromFile(path);
            } catch (FileNotFoundException e) {
                // If the temp file cannot be written, the capture is reported as cancelled and the
                // activity ends.
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                return;
            } catch (IOException e) {
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                return;
            }
              
            Bundle newExtras = new Bundle();
            // A "circle" crop value is passed on to the crop activity as the circleCrop extra.
            if (cropValue.equals("circle")) {
                   newExtras.putString("circleCrop", "true");
            }
            if (dstUri != null) {
                newExtras.putParcelable(MediaStore.EXTRA_OUTPUT, dstUri);
            } else {
                // With no output Uri, the crop request asks for return-data instead.
                newExtras.putBoolean("return-data", true);
            }
              
            Intent cropIntent = new Intent("com.android.camera.action.CROP");

            cropIntent.setData(tempUri);
            cropIntent.putExtras(newExtras);
            activity.startActivityForResult(cropIntent, CROP_MSG);
        } finally {
            // Closing again here covers the early returns and any exception after the stream was
            // opened.
            closeSilently(tempStream);
        }
	}
	
    public static final void onFullImageResult(Context context, byte[] data) {

        Uri saveUri = getUriFromIntent(context);
        Activity activity = (Activity)context;

        // With an output Uri the bytes go straight to it; on an IOException the activity is
        // neither given a result nor finished.
        if (saveUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = context.getContentResolver().openOutputStream(saveUri);
                outputStream.write(data);
                outputStream.close();

                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } catch (IOException ex) {
                // ignore exception
            } finally {
                closeSilently(outputStream);
            }
        } else {
        	// Without an output Uri a bitmap is decoded, rotated by the image's stored
        	// orientation, and returned in the result intent's "data" extra.
        	int iOrientation = BitmapUtils.getOrientation(data);
            Bitmap bmp = BitmapUtils.makeBitmap(data, 50 * 1024);
            bmp = BitmapUtils.bitmapRotate(bmp, iOrientation);
            
            activity.setResult(Activity.RESULT_OK,
                    new Intent("inline-data").putExtra("data", bmp));
            activity.finish();
        }
    }
    
	public static final void onVideoRecordingResult(Context context, Uri uri) {
        Uri saveUri = getUriFromIntent(context);
        Activity activity = (Activity) context;
        int resultCode = Activity.RESULT_OK;
        Intent intent = new Intent();
        // The caller's requested output Uri takes precedence over the Uri of the recorded file.
        if (saveUri != null) {
        	intent.setData(saveUri);
		}
        else {
			intent.setData(uri);		
		}
        activity.setResult(resultCode, intent);
        activity.finish();
    }
    
    /**
     * Builds a share intent that carries uri as EXTRA_STREAM, with a generic video or image MIME
     * type; it does not start it.
     */
    public static final Intent OnShareMediaResult(Context context, Uri uri, boolean isVideo, int res) {
    	Intent intent = new Intent(Intent.ACTION_SEND);
    	intent.putExtra(Intent.EXTRA_STREAM, uri);
    	if (true == isVideo) {
    		intent.setType("video/*");	
		}
    	else {
			intent.setType("image/*");	
		}
    	
    	return intent;
    }
    
    private static void closeSilently(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Throwable t) {
            // do nothing
        }
    }
}
