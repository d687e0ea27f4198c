/*
 * Front-camera calibration screen that finds two extra rotations in steps of 90 degrees and saves
 * them in Config. The first is for the live preview (mPreviewFix) and the second for captured
 * pictures (mCaptureFix). onCreate opens the camera, picks a preview size, sizes the SurfaceView
 * to the preview's aspect ratio, and shows an intro dialog. In step one the user judges the live
 * preview: "wrong" adds 90 degrees and re-applies the display orientation, and "right" saves the
 * preview fix and takes a picture. onPictureTaken shows the rotated shot and switches to step two.
 * There "wrong" rotates the bitmap and mCaptureFix, and "right" saves the capture fix and finishes
 * 1.5 seconds later through the handler. The camera is released in onPause and reopened in
 * onResume.
 */
package com.arcsoft.show;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.camera.engine.def.MParametersHelp;
import com.arcsoft.camera.engine.def.MSize;
import com.arcsoft.camera.systemmgr.BitmapUtils;
import com.arcsoft.camera.systemmgr.JUtils;
import com.arcsoft.camera.systemmgr.MathUtils;
import com.samsung.ui.PointsManager;

import java.io.IOException;

@SuppressLint("NewApi")
public class CameraFixActivity extends BaseActivity implements 
														SurfaceHolder.Callback,
														Handler.Callback,
														ShutterCallback,
														PictureCallback{
	/**
	 * Posted with a delay after the capture fix is saved; handleMessage finishes the activity when
	 * it arrives.
	 */
	private static final int MSG_FINISH = 1;
	private SurfaceView mPreviewSurface = null;
	private ImageView mReviewImage = null;
	private SurfaceHolder mSurfaceHolder = null;
	private RelativeLayout mConfirmView = null;
	
	private Bitmap mCapturedBitmap = null;
	private Camera mCamera = null;
	private Dialog mDialog = null;
	
	/**
	 * Set in onPause so onResume reopens the camera only after a real pause. The first onResume
	 * after onCreate skips this because onCreate already opened it.
	 */
	private boolean mbPaused = false;
	/**
	 * Switches the "right" and "wrong" buttons from the preview step to the capture step. It is
	 * set in onPictureTaken and never cleared in this class.
	 */
	private boolean mbCaptured = false;

	/**
	 * Extra degrees added to the preview orientation. Each "wrong" tap adds 90 modulo 360, so from
	 * 0 it cycles 0, 90, 180, 270.
	 */
	private int mPreviewFix = 0;
	/**
	 * Extra rotation for captured pictures, advanced the same way as mPreviewFix. onPictureTaken
	 * rotates the decoded shot by (mCaptureFix + 270) % 360.
	 */
	private int mCaptureFix = 0;
	
	private Handler mHandler = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Callbacks run in handleMessage on the thread that created the activity, so the delayed
		// finish happens on the UI thread.
		mHandler = new Handler(this);
		
		Point screenSize = getScreenSize();
		// Starting from the saved values lets a repeated calibration begin at the previous result.
		mPreviewFix = Config.getInstance().getPreviewFix();
		mCaptureFix = Config.getInstance().getCaptureFix();
		
		/** open camera */
		mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
		setDisplayOrientation(Camera.CameraInfo.CAMERA_FACING_FRONT);

		Camera.Parameters params = mCamera.getParameters();
		
		MSize [] previewsize = MathUtils.sortMSizeArray(
											MParametersHelp.mapCameraSizeList2MSizeArray(
													params.getSupportedPreviewSizes()));
		
		// The screen size is passed with height as width, matching the ratio below, which treats
		// preview height over width as the on-screen width over height. previewsize[0] serves as
		// the fallback.
		MSize preferedsize = MathUtils.getPreferredResolution(previewsize, 
								new MSize(screenSize.y, screenSize.x), 
								previewsize[0], 
								1);
		
		params.setPreviewSize(preferedsize.width, preferedsize.height);
		
		mCamera.setParameters(params);
		/** end of open camera */
		
		setContentView(R.layout.camera_fix);
		
		mConfirmView = (RelativeLayout)findViewById(R.id.camera_fix_confirm);
		mReviewImage = (ImageView)findViewById(R.id.camera_fix_review);
		/** process surface */
		mPreviewSurface = (SurfaceView)findViewById(R.id.camera_fix_preview);
		SurfaceHolder holder = mPreviewSurface.getHolder();
		holder.addCallback(this);
		holder.setFormat(PixelFormat.RGB_565);
		// Push buffers are needed for camera preview on older Android versions and ignored on
		// newer ones.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		/** fix surface size */
		float fPictureRatio = 1.f * preferedsize.height / preferedsize.width;
		float fWindowRatio = 1.f * screenSize.x / screenSize.y;
		int width = 0;
		int height = 0;
		int leftMargin = 0;
		int topMargin = 0;
		// The 1.01 tolerance sends nearly equal ratios to the fill-height branch, which may then
		// give a width one percent wider than the screen and a small negative margin.
		if(fPictureRatio / fWindowRatio > 1.01f) {
			width = screenSize.x;
			height = (int)(width / fPictureRatio + 0.5);
			leftMargin = 0;
			topMargin = (screenSize.y - height) / 2;   
		} else {
			height = screenSize.y;
			width = (int)(height * fPictureRatio + 0.5);
			topMargin = 0;
			leftMargin = (screenSize.x - width) / 2;    
		}
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, height);
		param.leftMargin = leftMargin;
		param.topMargin = topMargin;
		mPreviewSurface.setLayoutParams(param);
		
		mDialog = new Dialog(this, R.style.dialog);
		// Touching outside is ignored, but back still cancels the dialog, and the cancel listener
		// then closes the whole activity.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setContentView(R.layout.camera_fix_dialog);
		mDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		mDialog.show();

		ImageView ivBack = (ImageView)mDialog.findViewById(R.id.camera_fix_back);
		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tvStart = (TextView)mDialog.findViewById(R.id.camera_fix_start);
		tvStart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				mConfirmView.setVisibility(View.VISIBLE);
			}
		});

		TextView tvRight = (TextView)findViewById(R.id.camera_fix_right);
		tvRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Step one: the preview fix is saved before capture. This activity serves as the
				// shutter callback and the JPEG callback, with no raw callback.
				if(!mbCaptured) {
					Config.getInstance().setPreviewFix(mPreviewFix);
					mConfirmView.setVisibility(View.GONE);
					mCamera.takePicture(CameraFixActivity.this, null, CameraFixActivity.this);
				} else {
					Config.getInstance().setCaptureFix(mCaptureFix);
					mConfirmView.setVisibility(View.GONE);
					Toast.makeText(CameraFixActivity.this, R.string.camera_fix_success, Toast.LENGTH_SHORT).show();
					mHandler.sendEmptyMessageDelayed(MSG_FINISH, 1500);
				}
			}
		});

		TextView tvWrong = (TextView)findViewById(R.id.camera_fix_wrong);
		tvWrong.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!mbCaptured) {
					// setDisplayOrientation reads mPreviewFix, so the new value must be set before
					// it is called.
					mPreviewFix = (mPreviewFix + 90) % 360;
					// From API 14 the orientation can change while the preview runs; earlier
					// versions need the preview stopped around the call.
					if(Build.VERSION.SDK_INT >= 14) {
						setDisplayOrientation(Camera.CameraInfo.CAMERA_FACING_FRONT);
					} else {
						mCamera.stopPreview();
						setDisplayOrientation(Camera.CameraInfo.CAMERA_FACING_FRONT);
						mCamera.startPreview();
					}
				} else {
					mCaptureFix = (mCaptureFix + 90) % 360;
					// The shown bitmap turns by the same 90 degrees as mCaptureFix, so what the
					// user judges always matches the value that will be saved.
					mCapturedBitmap = BitmapUtils.bitmapRotate(mCapturedBitmap, 90);
					mReviewImage.setImageBitmap(mCapturedBitmap);
				}
			}
		});
	}

	@Override
	protected void onPause() {
		mbPaused = true;
		// Released before super.onPause so other apps can use the camera while this one is in the
		// background.
		mCamera.release();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mbPaused) {
			mbPaused = false;
			mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
			setDisplayOrientation(Camera.CameraInfo.CAMERA_FACING_FRONT);
			// If the surface is already gone, this does nothing, and the preview is attached again
			// when surfaceChanged supplies a holder.
			setPreviewDisplay();
			mCamera.startPreview();
		}
		
		PointsManager.startPointsCheck(this);
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (holder.getSurface() != null) {
			// The holder is stored first because setPreviewDisplay reads it from the field.
			mSurfaceHolder = holder;
			setPreviewDisplay();
			mCamera.startPreview();
		}
		/** Run the points check */
		PointsManager.startPointsCheck(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		/** Run the points check */
		PointsManager.startPointsCheck(this);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing it makes later setPreviewDisplay calls skip attaching a destroyed surface.
		mSurfaceHolder = null;
		/** Run the points check */
		PointsManager.startPointsCheck(this);
	}

	/** This is for camera display orientation */
	private void setDisplayOrientation(int cameraId) {
		// Example for the front camera: sensor orientation 270 with nDegrees 0 gives 270, mirrored
		// to (360 - 270) % 360 = 90, and with mPreviewFix 90 the result is 180. Back cameras do
		// not use mPreviewFix.
		int result = 0;
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int nDegrees = JUtils.getDisplayRotation(this);
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + nDegrees) % 360;
			result = (360 - result) % 360;
			result = (mPreviewFix + result)%360;
		} else {
			result = (info.orientation - nDegrees + 360) % 360;
		}
		mCamera.setDisplayOrientation(result);
	}

	/**
	 * Failures are only printed, so the preview then starts without a display attached.
	 */
	private void setPreviewDisplay() {
		if (mSurfaceHolder != null) {
			try {
				mCamera.setPreviewDisplay(mSurfaceHolder);
			} catch (IOException exception) {
				exception.printStackTrace();
			}
		}
	}
	
	private Point getScreenSize() {
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		// Display.getSize exists from API 13; older versions read the deprecated width and height
		// getters.
		if (Build.VERSION.SDK_INT >= 13 ) {
			display.getSize(size);
		} else {
			size.x = display.getWidth();
			size.y = display.getHeight();
		}
		return size;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what) {
		case MSG_FINISH:
			finish();
			break;
		default:
			break;
		}
		// Returning false lets Handler.handleMessage also run, which does nothing for this plain
		// Handler.
		return false;
	}

	@Override
	public void onShutter() {
		/** Run the points check */
		PointsManager.startPointsCheck(this);
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		mbCaptured = true;
		// The JPEG bytes go through BitmapUtils.bitmapFlip and then a rotation of (mCaptureFix +
		// 270) % 360. With a fix of 0 that is 270; with 90 it is 0.
		mCapturedBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		mCapturedBitmap = BitmapUtils.bitmapFlip(mCapturedBitmap, false, true);
		mCapturedBitmap = BitmapUtils.bitmapRotate(mCapturedBitmap, (mCaptureFix+270)%360);
		mReviewImage.setImageBitmap(mCapturedBitmap);
		mReviewImage.setVisibility(View.VISIBLE);

		// The same confirm panel is reused for step two, with only the question text swapped.
		TextView tv = (TextView)findViewById(R.id.camera_fix_question);
		tv.setText(R.string.capture_fix_question);
		mConfirmView.setVisibility(View.VISIBLE);
	}
}
