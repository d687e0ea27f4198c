/*
 * Drives a face-detection screen: an image comes either from the application's temporary cache or
 * from loading mFilename, is shown in a FaceView under an endless scan animation, and is passed to
 * Engine for the face count, orientation codes and rectangles. Orientation code 1 goes straight to
 * the outline step, codes 2 and 3 are rotated and detected again, and any other result leads after
 * one second to the no-face panel. The outline step sends the first face's rectangle to
 * DetectHttpClient and feeds the reply, or null, into Engine.getOutLine. After one second it opens
 * MainActivity with the face id and key points. A self-rescheduling handler message ticks while
 * the scan runs, and each delayed step checks mHandler, which onDestroy sets to null, before
 * touching the views.
 */
package com.arcsoft.show;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arcsoft.show.engine.Engine;
import com.arcsoft.show.server.DetectHttpClient;
import com.arcsoft.show.view.CheckableImageView;
import com.arcsoft.show.view.ComplexGestureDetector;
import com.arcsoft.show.view.FaceView;
import com.arcsoft.show.view.MyGestureDetector;
import com.arcsoft.show.view.Panel;
import com.flurry.android.FlurryAgent;
import com.samsung.ui.PointsManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Implements Panel.OnPanelListener only to swap the fold handle icon when the result panel opens
 * or closes.
 */
public class DetectActivity extends BaseActivity implements Panel.OnPanelListener{

	private static final String LOG_TAG = DetectActivity.class.getSimpleName();
	
    private static final int FACE_DETECT = 10;
    private static final int PANEL_NO_FACE = 0;
    
	private static final int MIN_SCAN_TIME = 3000;
	
	private ComplexGestureDetector mComplexGestureDetector;
	
	/**
	 * Upper bound of the tick counter in handleMessage; a tick that reaches it wraps the counter
	 * back to 0.
	 */
	private int MAX_PROGRESS = 100; // 0-100进度值
	
	/**
	 * When true, the successful outline path leaves gestures disabled on mFaceView; faceDetect
	 * resets it to false for each new image.
	 */
	private boolean mIsSelectFromMultiFace = false;
	/**
	 * Set from the "meizhuang" extra; it chooses the scan text mask, hides the home button on the
	 * no-face panel, and picks which extras and request code enterMakeup uses.
	 */
	private boolean mIsFromOther = false;
    
    private FaceView mFaceView = null;
    private ImageView mMaskView = null;
    private ImageView mScanView = null;
    
    private TranslateAnimation mFaceDetectAnimation;
    
    private Panel mPanel;
    private ImageView mHanleFold;
    private TextView mPanelTip;
    
    private LinearLayout mPanelLayerNoFace;

    /**
     * Alternative panel bodies indexed by the PANEL_* constants; setPanelContent shows one and
     * hides the rest. Only the no-face layer is added here.
     */
    private ArrayList<View> mPanelContentArray = new ArrayList<View>();
    
    private Dialog mLoadingDialog;
    
    /**
     * Set while an image load is pending and cleared in the load callback, so onDestroy cancels
     * only a load that has not called back.
     */
    private ImageLoader mLoader;
    
    private String mFilename;
    private String mOutputFilename;
    /**
     * Index of the face in use; faceDetect sets it to 0, so the first detected face is the one
     * outlined and passed on.
     */
    private int mFaceId = 0;
    
    private ArrayList<CheckableImageView> mFaceSelectBtns = new ArrayList<CheckableImageView>();
    
    /**
     * Output arrays filled by Engine. mFaceRect holds four ints per face (left, top, right,
     * bottom), so 32 ints leave room for 8 faces, matching the 8 orientation slots. mPointNum and
     * mKeyPoint are filled by Engine.getOutLine, and mKeyPoint is sent on as the "points" extra.
     */
    private int [] mFaceNum = new int[1];
    private int [] mFaceOrient = new int[8];
    private int [] mFaceRect = new int[32];
    private int [] mPointNum = new int[1];
    private int [] mKeyPoint = new int[190];
    
    /**
     * The bitmap being detected; replaced by the rotated copy when the orientation needs it, and
     * handed to MainActivity through the application's temp cache.
     */
    public Bitmap mFaceBitmap = null;
    
    private TranslateAnimation mShowAnimation;
    private TranslateAnimation mHidePanel;
    
    private TextView mBack, mBtnHome;
    
    private Handler mHandler;
    
    private static final int REQUEST_MEIZHUANG = 100;
    
    private TextView mCancel;
    
    /**
     * Holds the activity weakly so queued messages do not keep a finished activity alive; messages
     * that arrive after it is collected are dropped.
     */
    private static class MyHandler extends Handler {  
        private final WeakReference<DetectActivity> mOwner;  
      
        MyHandler(DetectActivity owner) {  
            mOwner = new WeakReference<DetectActivity>(owner);  
        }  
      
        @Override  
        public void handleMessage(Message msg) {  
        	DetectActivity owner = mOwner.get();  
            if (owner != null) {  
                owner.handleMessage(msg);
            }  
        }
    }
    
    /**
     * Each FACE_DETECT tick reposts itself 80 ms later with arg1 one higher, wrapping at
     * MAX_PROGRESS: arg1 0 posts 1, 99 posts 100, and 100 is reset to 0 and posts 1. The chain
     * stops when removeMessages(FACE_DETECT) runs or when mHandler becomes null.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
	        case FACE_DETECT:
	            int progress = msg.arg1;
	            if(progress == MAX_PROGRESS) {
	            	progress = 0;
	            }
	            
	            if(mHandler != null) {
		            Message nMsg = mHandler.obtainMessage(FACE_DETECT,progress+1, 0);
		        	mHandler.sendMessageDelayed(nMsg, 80L);
	            }
	            
	            break;
        }
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facedetect);
        mBack = (TextView)findViewById(R.id.btn_back);
        // The back button stays hidden during the scan; showNoFaceLater reveals it in place of the
        // cancel button.
        mBack.setVisibility(View.GONE);
		mBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
        
        mCancel = (TextView)findViewById(R.id.detect_face_btn_cancel);
        mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
        
        TextView title = (TextView)findViewById(R.id.title);
        title.setText(getString(R.string.face_detect_title));
        title.setTextColor(getResources().getColor(R.color.text_main));
        
		Intent data = getIntent();
		if(data != null){
			mIsFromOther = data.getBooleanExtra("meizhuang", false);
			mOutputFilename = data.getStringExtra("output");
			
			mFilename = data.getStringExtra("filename");
		}
		
		mHanleFold = (ImageView)findViewById(R.id.detect_face_hanlder_fold);
        // 人脸检测界面
        mFaceView = (FaceView)findViewById(R.id.detect_face_view);
        // 扫描过程中的画面模板
        mMaskView = (ImageView)findViewById(R.id.detect_face_image_mask);
        mScanView = (ImageView)findViewById(R.id.detect_face_image_scan);
        
        if(mIsFromOther) {
        	mMaskView.setImageResource(R.drawable.detect_scan_text);
        } else {
        	mMaskView.setImageBitmap(null);
        }
        
        mPanel = (Panel)findViewById(R.id.detect_face_panel);
        mPanel.setOnPanelListener(this);
        mPanelTip = (TextView)findViewById(R.id.detect_face_hanlder_tip);
        
        mPanelLayerNoFace = (LinearLayout)findViewById(R.id.detect_face_no_face);
        mPanelContentArray.add(mPanelLayerNoFace);
        
        mBtnHome = (TextView)findViewById(R.id.detect_face_btn_back_to_home);
        mBtnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mFaceBitmap != null) {
                    setResult(Common.RESULT_BACK_TO_HOME);
                    finish();
                }
            }
        });
        
        // The scan line starts one of its own heights above the view and slides to the bottom of
        // the parent every 3 s. It repeats until hideFaceScanAnimation cancels it.
        mFaceDetectAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f);
        mFaceDetectAnimation.setDuration(3000);
        mFaceDetectAnimation.setRepeatCount(Animation.INFINITE);
        
        // Slides the panel up from one of its own heights below into place over 500 ms; fillAfter
        // keeps it there.
        mShowAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAnimation.setDuration(500);
        mShowAnimation.setFillAfter(true);
        
        // Slides the panel down by its own height in 200 ms; the listener then marks it GONE so it
        // also leaves the layout.
        mHidePanel = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        mHidePanel.setDuration(200);
        mHidePanel.setFillAfter(true);
        mHidePanel.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
                
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                mPanel.setVisibility(View.GONE);
            }
        });
        
        // Gestures anywhere on the screen reach mFaceView through MyGestureDetector, wrapped by
        // ComplexGestureDetector; onTouchEvent feeds it.
        MyGestureDetector detector = new MyGestureDetector(mFaceView);
        mComplexGestureDetector = new ComplexGestureDetector(this, detector);
        
        // Created before resetView and before detection starts, because faceDetect and the delayed
        // steps do nothing while mHandler is null.
        mHandler = new MyHandler(this);
        
        // Starts the hide animation so the panel begins hidden and ends up GONE.
        resetView();
        
        Intent i = this.getIntent();
        if(i != null) {
            int source = i.getIntExtra("source", 0);
            if(source == Common.SOURCE_BEAUTY){
                // Uses the bitmap left in the application cache and clears the cache afterwards;
                // an empty cache falls back to loading the file.
                Bitmap bitmap = ((MyApplication)getApplication()).getTempCache();
                if(bitmap != null) {
                    mFaceView.setVisibility(View.VISIBLE);
                    showFaceScanAnimation();
                    faceDetect(bitmap);
                    
                    ((MyApplication)getApplication()).setTempCache(null);
                } else {
                    loadImage();
                }
            } else {
                loadImage();
            }
        }
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    PointsManager.startPointsCheck(this);
	}
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    if(requestCode == REQUEST_MEIZHUANG) {
	        if(resultCode == RESULT_OK) {
	            setResult(RESULT_OK);
	        } else {
	            setResult(RESULT_CANCELED);
	        }
	        finish();
        }
	    
	    if(resultCode == Common.RESULT_BACK_TO_HOME) {
            setResult(Common.RESULT_BACK_TO_HOME);
            finish();
	    }
	}
	
    private void loadImage() {
        // Back can cancel the dialog but a touch outside cannot; cancelling finishes the activity.
        mLoadingDialog = ProgressDialog.show(this, null, getResources().getString(R.string.loading), true, true);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        
        ImageLoader.ImageLoaderListener l = new ImageLoader.ImageLoaderListener() {
            @Override
            public void onImageLoader(Bitmap bitmap) {

                Log.e("test", "onImageLoader, bitmap=" + bitmap + "l=" + this);
                    
                // The dismiss call is wrapped so a failure is only printed and the result is still
                // handled.
                if(mLoadingDialog != null) {
                    try {
                        mLoadingDialog.dismiss();
                    } catch(Exception e1) {
                        e1.printStackTrace();
                    }
                    mLoadingDialog = null;
                }
                    
                if(bitmap != null) {
                    mFaceView.setVisibility(View.VISIBLE);
                    showFaceScanAnimation();
                    faceDetect(bitmap);
                } else {
                    Utils.showTipInfo(DetectActivity.this, getString(R.string.face_detect_open_failed));
                    finish();
                }
                mLoader = null;
            }
        };
        
        mLoader = new ImageLoader(this.getApplicationContext());
        mLoader.load(mFilename, l);
    }
    
    /**
     * Shows the mask and the moving scan line, and blocks gestures on the face view until the scan
     * ends.
     */
    private void showFaceScanAnimation() {
        mMaskView.setVisibility(View.VISIBLE);
        mScanView.setVisibility(View.VISIBLE);
        mScanView.startAnimation(mFaceDetectAnimation);
        mFaceView.setEnableGestureDetector(false);
    }
    
    private void hideFaceScanAnimation() {
        mFaceDetectAnimation.cancel();
        mMaskView.setVisibility(View.GONE);
        mScanView.setVisibility(View.GONE);
        mFaceView.setEnableGestureDetector(true);
    }
    
	/** A second after a failed detection, the scan stops and the no-face panel shows. */
	private void showNoFaceLater() {
		FlurryAgent.logEvent("DetectError_V2.0");
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Skipped once onDestroy has set mHandler to null.
				if(mHandler != null) {
					mHandler.removeMessages(FACE_DETECT);
					hideFaceScanAnimation();
					mPanel.setVisibility(View.VISIBLE);
					mPanel.startAnimation(mShowAnimation);
					mPanelTip.setText(R.string.face_detect_panel_no_face);
					setPanelContent(PANEL_NO_FACE);
					mCancel.setVisibility(View.GONE);
					mBack.setVisibility(View.VISIBLE);
					// The home button is offered only when the screen was not opened with the
					// "meizhuang" extra.
					if(!mIsFromOther)
						mBtnHome.setVisibility(View.VISIBLE);
				}
			}
		}, 1000L);
	}

	/**
	 * Does nothing when mHandler is null. It starts the tick chain with arg1 0, reads Engine's
	 * results right after the call, then branches on the face count and the first face's
	 * orientation code.
	 */
	private void faceDetect(Bitmap bitmap) {
	    if(mHandler != null) {
    		mFaceBitmap = bitmap;
    		mFaceView.setFaceBitmap(bitmap);
    		
    		mIsSelectFromMultiFace = false;
    		
    		Message msg = Message.obtain();
            msg.what = FACE_DETECT;
            msg.arg1 = 0;
            mHandler.sendMessage(msg);
    		
    		Engine.getInstance().loadImage(bitmap, mFaceNum, mFaceOrient, mFaceRect);
    		// No face was found, so the no-face panel appears after one second.
    		if(mFaceNum[0] == 0){
    		    showNoFaceLater();
    		} else {
    			mFaceId = 0;
    			if(mFaceOrient[0] == 1){
    				GetFaceOutline(mFaceId);
    			}
    			// Face rotated by 90 or 270 degrees: rotate the image and detect again
    			else if(mFaceOrient[0] == 2 || mFaceOrient[0] == 3){
    				// rotateBitmap recycles the old bitmap, so the rotated copy must replace it in
    				// both mFaceBitmap and the view.
    				mFaceBitmap = rotateBitmap(mFaceBitmap, mFaceOrient[0], true);
    				mFaceView.resetFaceBitmap(mFaceBitmap);
    				
    				// Cleared before the second pass so the check below does not see the first
    				// pass's count.
    				mFaceNum[0] = 0;
                	mFaceOrient[0] = 0;
                	Engine.getInstance().loadImage(mFaceBitmap, mFaceNum, mFaceOrient, mFaceRect);
                	if(mFaceNum[0] != 0){
                		GetFaceOutline(mFaceId);
                	}
                	else {
    					showNoFaceLater();
                	}
    			}
    			// 没有人脸则给出人脸检测失败界面
                else {
                	showNoFaceLater();
                }
    		}
	    }
	}
	
	// Turn to makeup interface after face detection
	private void GetFaceOutline(final int faceId, int result, float[] key) {

	    // Reads mHandler once into h; if onDestroy has already cleared it, the reply is ignored.
	    Handler h = mHandler;
	    if(h != null) {
		    // Server-side algorithm return data success, use network point data
		    if(result == 1 && key != null) {
                FlurryAgent.logEvent("NetWorkDetect_V2.0");
                Engine.getInstance().setOnline(true);
		    } else {
                // Any result other than 1, or a null key, counts as no reply: the key is dropped,
                // Engine is set offline, and getOutLine receives null.
                key = null;
                Engine.getInstance().setOnline(false);
		    }
		    
		    // Fills mPointNum and mKeyPoint for faceId, using the server key when one is kept.
		    Engine.getInstance().getOutLine(faceId, key, mPointNum, mKeyPoint);
		    
		    if(key == null) {
		        // Both branches wait one second, stop the ticks, end the scan and open makeup. The
		        // branch with server data also keeps gestures off after a face was picked from
		        // several.
		        h.postDelayed(new Runnable() {
	                @Override
	                public void run() {
	                    if(mHandler != null) {
	                        mHandler.removeMessages(FACE_DETECT);
	                        hideFaceScanAnimation();
	                        enterMakeup();
	                    }
	                }
		        }, 1000L);
		    } else {
		        h.postDelayed(new Runnable() {
		            @Override
                    public void run() {
                        if(mHandler != null) {
                            mHandler.removeMessages(FACE_DETECT);
                            hideFaceScanAnimation();
                            // 多人脸中点击头像后不允许滑动
                            if(mIsSelectFromMultiFace){
                                mFaceView.setEnableGestureDetector(false);
                            }
                            enterMakeup();
                        }
                    }
		        }, 1000L);
		    }
	    }
	}
	
	// Use the face detection data and send it to server to detect face outline .
	private boolean GetFaceOutline(int faceId) {
	    
	    FlurryAgent.logEvent("LocalDetect_V2.0");
	    
	    // Copied into a final local so the listener can pass it on to the three-argument overload.
	    final int facdId = faceId;
		// Face faceId occupies mFaceRect[4*faceId] to mFaceRect[4*faceId+3]; face 1 reads indices
		// 4 to 7.
		Rect rect = new Rect(mFaceRect[0 + facdId * 4], mFaceRect[1 + facdId * 4], mFaceRect[2 + facdId * 4], mFaceRect[3 + facdId * 4]);
		
		DetectHttpClient.OnDetectListener l = new DetectHttpClient.OnDetectListener() {
            @Override
            public void onDetect(int result, float[] key) {
                GetFaceOutline(facdId, result, key);
            }
        };
		
        // The reply arrives through the listener. This method returns true whatever happens to the
        // request.
        DetectHttpClient.detect(rect, Common.getDeviceId(this), l);

		return true;
	}

	private void setPanelContent(int index) {
	    // Out-of-range indexes leave every layer as it is.
	    if(index >= 0 && index < mPanelContentArray.size()) {
	        for(int i=0;i<mPanelContentArray.size();i++) {
                mPanelContentArray.get(i).setVisibility((i==index)?View.VISIBLE:View.GONE);
	        }
	    }
	}
	
	/**
	 * Crops face faceId from mFaceBitmap and rounds its corners. A rounded rect with a radius of
	 * 15% of the crop height is drawn, then SRC_IN keeps only the bitmap pixels inside it. For
	 * example, a rect (10, 20, 110, 220) gives a 100 x 200 crop with radius 30. The intermediate
	 * crop is recycled.
	 */
	public Bitmap getSelectBitmap(int faceId){
		Bitmap bm = Bitmap.createBitmap(
		        mFaceBitmap,
		        mFaceRect[0 + faceId * 4],
		        mFaceRect[1 + faceId * 4], 
		        (mFaceRect[2 + faceId * 4] - mFaceRect[0 + faceId * 4]), 
		        (mFaceRect[3 + faceId * 4] - mFaceRect[1 + faceId * 4]));
		
        Bitmap output = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final float roundPx = (float)(bm.getHeight() * 0.15);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bm.getWidth(), bm.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Starts from fully transparent so the corners outside the rounded rect stay see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bm, rect, rect, paint);

        bm.recycle();
        
        return output;
	}
	
	/**
	 * Maps an orientation code to an angle: 2 to 90, 3 to 270, and 5, 6, 7, 10, 11, 12 to 30, 60,
	 * 120, 240, 300, 330; any other code gives 0. It rotates src into a new ARGB bitmap sized to
	 * the rotated bounds and recycles src when bRecycle is set. Any exception yields null.
	 */
	private Bitmap rotateBitmap(Bitmap src, int orient, boolean bRecycle){
        Bitmap bitmap = null;
        try {
            float degree = 0;
            Matrix m = new Matrix();
            m.reset();

            if (orient == 2)
              degree = 90;
            else if (orient == 3)
              degree = 270;
            else if (orient == 5)
              degree = 30;
            else if (orient == 6)
              degree = 60;
            else if (orient == 7)
              degree = 120;
            else if (orient == 10)
              degree = 240;
            else if (orient == 11)
              degree = 300;
            else if (orient == 12)
              degree = 330;
            
            // The four corners of src as x,y pairs, rotated about the centre to find the bounding
            // box of the result.
            float[] srctmp = new float[8];
            srctmp[0] = 0;
            srctmp[1] = 0;
            srctmp[2] = src.getWidth();
            srctmp[3] = src.getHeight();
            srctmp[4] = 0;
            srctmp[5] = src.getHeight();
            srctmp[6] = src.getWidth();
            srctmp[7] = 0;
            
            m.postRotate(degree, src.getWidth()/2, src.getHeight()/2);
            m.mapPoints(srctmp);
            float max,min;
            max = Math.max(srctmp[0], Math.max(srctmp[2], Math.max(srctmp[4], srctmp[6])));
            min = Math.min(srctmp[0], Math.min(srctmp[2], Math.min(srctmp[4], srctmp[6])));
            // For a 400 x 300 source at 90 degrees, the corners span 300 in x and 400 in y, so the
            // output is 300 x 400.
            int width = (int)(max-min);
            max = Math.max(srctmp[1], Math.max(srctmp[3], Math.max(srctmp[5], srctmp[7])));
            min = Math.min(srctmp[1], Math.min(srctmp[3], Math.min(srctmp[5], srctmp[7])));
            int height = (int)(max-min);
            m.reset();
            // Shifts src so its centre lands on the output's centre, then rotates about that
            // centre. For 400 x 300 into 300 x 400, the shift is (-50, 50) and the pivot is (150,
            // 200).
            m.setTranslate(-(src.getWidth()-width)/2, -(src.getHeight()-height)/2);
            m.postRotate(degree, width/2, height/2);
            
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(src, m, new Paint());
            // src is recycled only after drawing; a caller passing true must not use src again.
            if(bRecycle) {
                src.recycle();
                System.gc();
            }
        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;
    }
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        
        // Closes a loading dialog left open when the activity ends before the load returns.
        if(mLoadingDialog != null) {
            try {
                mLoadingDialog.dismiss();
            } catch(Exception e) {
                e.printStackTrace();
            }
            mLoadingDialog = null;
        }
        
        // Cancels a load that has not yet called back.
        if(mLoader != null) {
            mLoader.cancel();
            mLoader = null;
        }
        
        // Setting mHandler to null makes faceDetect and the pending delayed runnables skip their
        // work.
        if(mHandler != null) {
            mHandler.removeMessages(0);
            mHandler = null;
        }
        Log.e("test", "onDestroy");
    }
	
	
	// Gesture detection
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the gesture detector and is reported as consumed.
        mComplexGestureDetector.onTouchEvent(event);
        return true;
    }

	@Override
	public void onPanelClosed(Panel panel) {
	    mHanleFold.setImageResource(R.drawable.detect_unfold);
	}

	@Override
	public void onPanelOpened(Panel panel) {
	    mHanleFold.setImageResource(R.drawable.detect_fold);
	}
	
	/**
	 * Initial state: the face view is invisible, the scan layers are gone, no face buttons are
	 * kept, and the panel slides out.
	 */
	private void resetView(){
	    mFaceView.setVisibility(View.INVISIBLE);
        mMaskView.setVisibility(View.GONE);
        mScanView.setVisibility(View.GONE);
        mFaceSelectBtns.clear();
        mPanel.startAnimation(mHidePanel);
	}
	
	/**
	 * Works only when a bitmap exists: it stores the bitmap in the application temp cache for
	 * MainActivity, clears the styles cache, and passes the face id and key points. The
	 * "meizhuang" route also passes the output file name and uses REQUEST_MEIZHUANG, whose result
	 * closes this screen. Otherwise the original "source" is forwarded and Common.REQUEST_MAKEUP
	 * is used.
	 */
	private void enterMakeup(){
	    if(mFaceBitmap != null){
	    	((MyApplication)getApplication()).setTempCache(mFaceBitmap);
	    	if(mIsFromOther){
	    	    Common.clearStylesCache();
	    		Intent i = new Intent(DetectActivity.this, MainActivity.class);
	    		i.putExtra("meizhuang", mIsFromOther);
	            i.putExtra("output", mOutputFilename);
	            i.putExtra("faceid", mFaceId);
	            i.putExtra("points", mKeyPoint);
	            startActivityForResult(i, REQUEST_MEIZHUANG);
	    	} else {
	    	    Common.clearStylesCache();
	    		Intent i = new Intent(DetectActivity.this, MainActivity.class);
                i.putExtra("faceid", mFaceId);
                i.putExtra("points", mKeyPoint);
                Intent data = getIntent();
                if(data != null){
                    int source = data.getIntExtra("source", 0);
                    i.putExtra("source", source);
                }
                startActivityForResult(i, Common.REQUEST_MAKEUP);
	    	}
	    }
	}
}
