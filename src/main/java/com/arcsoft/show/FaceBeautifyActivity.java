/*
 * Loads the picture named by the "filename" intent extra, checks whether it holds exactly one
 * face, and shows a beautified version at one of three strengths chosen on the adjust bar. Each
 * strength is rendered on an AsyncTask from a fresh copy of mSrcBitmap: style processing plus soft
 * focus when a face was found, otherwise skin smoothing. The result is then written as a PNG cache
 * file, so choosing that strength again decodes the file instead of reprocessing. Cache files are
 * deleted in onCreate, so they last for one visit only. The contrast button shows the source while
 * held, and OK hands mFaceBitmap to ShareActivity.
 */
package com.arcsoft.show;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.show.engine.Engine;
import com.arcsoft.show.engine.SkinSoft;
import com.arcsoft.show.engine.Style;
import com.arcsoft.show.view.ComplexGestureDetector;
import com.arcsoft.show.view.FaceBeautifyAdjustBar;
import com.arcsoft.show.view.FaceView;
import com.arcsoft.show.view.MyGestureDetector;
import com.flurry.android.FlurryAgent;
import com.samsung.ui.PointsManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class FaceBeautifyActivity extends BaseActivity implements FaceBeautifyAdjustBar.AdjustBarListener
{
	/**
	 * The level values double as indexes into the per-level arrays below, so they must stay 0, 1
	 * and 2 in the arrays' order.
	 */
	private static final int BEAUTIFY_LEVEL_WEAK = 0;
    private static final int BEAUTIFY_LEVEL_NORMAL = 1;
    private static final int BEAUTIFY_LEVEL_STRONG = 2;
    
    /**
     * Style resource per level, used only when a face was detected.
     */
    private static final int[] BEAUTIFY_STYLE = new int[]{R.raw.p_low, R.raw.p_mid, R.raw.p_high};
	/**
	 * Per-level sigmas for Skin_Soft on the no-face path; at NORMAL (index 1) the call gets 3, 3,
	 * 1.5 and 1.5.
	 */
	private static final double[] SKIN_SIGMA_R = new double[]{2f, 3f, 3f};
	private static final double[] SKIN_SIGMA_D = new double[]{2f, 3f, 3f};
	private static final double[] SKIN_SIGMA_SR = new double[]{1f, 1.5f, 1.5f};
	private static final double[] SKIN_SIGMA_SD = new double[]{1f, 1.5f, 1.5f};
    /**
     * Brightening alpha used on both paths, e.g. 40 at NORMAL.
     */
    private static final int[] BRIGHT_ALPHA = new int[]{25, 40, 55};
    /**
     * Soft-focus settings shared by every level on the face path.
     */
    private static final int FOCUS_ALPHA = 100;
    private static final int FOCUS_BLUR = 3;

	/**
	 * Level last picked on the adjust bar; the first render after loading passes NORMAL directly,
	 * and OK reads this to choose the analytics event.
	 */
	private int mBeautifyLevel = BEAUTIFY_LEVEL_NORMAL;
	
    private FaceView mFaceView;
    private ComplexGestureDetector mComplexGestureDetector;
    
    /**
     * Processed result on display; loadCache overwrites it with null on a miss, and the task then
     * replaces it with its own copy.
     */
    private Bitmap mFaceBitmap = null;
    /**
     * Unprocessed image; faceDetect may replace it with a rotated copy.
     */
    private Bitmap mSrcBitmap = null;

    /**
     * One shared progress dialog; non-null means one is up, which keeps showLoadingDialog from
     * stacking another.
     */
    private Dialog mLoadingDialog;

    /**
     * Loaded at class initialisation, before any SkinSoft call the task makes.
     */
    static
    {
    	System.loadLibrary("skinsoft");
    }

    /**
     * Sent to ShareActivity as "need_auto_save"; cleared after each hand-over and set again on
     * every level change, so an unchanged result is flagged only once.
     */
    private boolean mNeedAutoSave = true;
    
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.face_beautify);
        
        // Removes cache files from an earlier visit, so loadCache can only hit files written for
        // the current image.
        clearCache();

        // The source extra defaults to 0; only album and capture sources log an event.
        int from = getIntent().getIntExtra("source", 0);
		if(from == Common.SOURCE_ALBUM)
		{
			FlurryAgent.logEvent("FromAlbum_C_V2.0");
		}
		else 
		{
			if(from == Common.SOURCE_CAPTURE)
			{
				FlurryAgent.logEvent("FromCamera_C_V2.0");
			}
		}
		
		FaceBeautifyAdjustBar adjustbar = (FaceBeautifyAdjustBar)findViewById(R.id.face_beatify_bar);
        
        adjustbar.initAdjustBar();
        
        adjustbar.setListener(this);
        
        // button click listener
        View btnCancel = findViewById(R.id.fb_btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() 
        {
			
			@Override
			public void onClick(View v) 
			{
				onBackPressed();
			}
		});
		
		View btnOk = findViewById(R.id.fb_btn_ok);
		btnOk.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// Does nothing until a result bitmap exists.
				if(mFaceBitmap != null)
				{
					if(mBeautifyLevel == BEAUTIFY_LEVEL_WEAK)
					{
						FlurryAgent.logEvent("Level_weak_V2.0");
					}
					else if(mBeautifyLevel == BEAUTIFY_LEVEL_NORMAL)
					{
						FlurryAgent.logEvent("Level_middle_V2.0");
					}
					else if(mBeautifyLevel == BEAUTIFY_LEVEL_STRONG)
					{
						FlurryAgent.logEvent("Level_strong_V2.0");
					}
					
					((MyApplication) getApplication()).setTempCache(mFaceBitmap);
					
					Intent intent = new Intent(FaceBeautifyActivity.this, ShareActivity.class);
		            intent.putExtra("show_actions", true);
		            
		            intent.putExtra("need_auto_save", mNeedAutoSave);
		            intent.putExtra("filename", getIntent().getStringExtra("filename"));
					
					// Whatever ShareActivity returns is handled in onActivityResult.
					startActivityForResult(intent, 258);
					
					mNeedAutoSave = false;
				}
			}
		});
		
        
        // image view
        mFaceView = (FaceView) findViewById(R.id.detect_face_view);
        // gesture detector
        MyGestureDetector myGestureDetector = new MyGestureDetector(mFaceView);
	    mComplexGestureDetector = new ComplexGestureDetector(this, myGestureDetector);
	    // Every touch on the face view goes to the combined gesture detector; returning true keeps
	    // the rest of each gesture coming here.
	    mFaceView.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
	            mComplexGestureDetector.onTouchEvent(event);
				return true;
			}
		});
	
	    TextView contrast = (TextView)findViewById(R.id.btn_contrast);
	    contrast.setOnTouchListener(new View.OnTouchListener() 
	    {
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				// Press and hold to compare: the source is shown on down and the result is
				// restored on up.
				switch(event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
				{
					v.setSelected(true);
					v.invalidate();
					mFaceView.setFaceBitmap(mSrcBitmap);
					break;
				}
				case MotionEvent.ACTION_UP:
				{
					v.setSelected(false);
					v.invalidate();
					mFaceView.setFaceBitmap(mFaceBitmap);
					break;
				}

				}
				return true;
			}
		});
	    
	    // Stays up until the image loader callback hides it.
	    showLoadingDialog(R.string.loading);
	    loadImage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	// Home and camera result codes are passed on to this activity's caller before it finishes.
    	if(resultCode == Common.RESULT_BACK_TO_HOME)
    	{
    		setResult(Common.RESULT_BACK_TO_HOME);
    		finish();
    	}
    	
    	if(resultCode == Common.RESULT_BACK_TO_CAREMA)
    	{
    		setResult(Common.RESULT_BACK_TO_CAREMA);
    		finish();
    	}
    	
    	// re-run face detection on the source image
    	faceDetect();
    }
    
    /**
     * True only when faceDetect found exactly one face at load time; the task reads it to choose
     * between the two processing paths.
     */
    private boolean mHasFace = false;
    
    /**
     * Loading is asynchronous. On success the callback stores the source, runs detection, then
     * starts NORMAL processing. On failure it shows a tip and finishes.
     */
    private void loadImage()
    {
	    ImageLoader.ImageLoaderListener listener = new ImageLoader.ImageLoaderListener()
		{	
			@Override
			public void onImageLoader(Bitmap bitmap) 
			{
				hideLoadingDialog();
				
				if(bitmap != null)
				{
			        mSrcBitmap = bitmap;
			        mFaceView.setFaceBitmap(mSrcBitmap);
			        mFaceView.setVisibility(View.VISIBLE);
			        // Detection has to run before processing: it sets mHasFace and may swap
			        // mSrcBitmap for an upright copy, and the task reads both.
			        mHasFace = faceDetect();
			        doFaceBeauitfy(BEAUTIFY_LEVEL_NORMAL);
				}
				else
				{
					Utils.showTipInfo(FaceBeautifyActivity.this, getString(R.string.face_detect_open_failed));
					finish();
				}
				
				// The loader reference is dropped once its single callback has run.
				mLoader = null;
			}
		};
		
		mLoader = new ImageLoader(getApplicationContext());
		mLoader.load(getIntent().getStringExtra("filename"), listener);
    }
    
    private ImageLoader mLoader;

	/**
	 * Each adjust callback marks the result as new for auto-save, records the level, then shows it
	 * from cache or renders it.
	 */
	@Override
	public void onAdjustLeft() 
	{
		mNeedAutoSave = true;
		mBeautifyLevel = BEAUTIFY_LEVEL_WEAK;
		doFaceBeauitfy(mBeautifyLevel);
	}
	
	@Override
	public void onAdjustCenter()
	{
		mNeedAutoSave = true;
		mBeautifyLevel = BEAUTIFY_LEVEL_NORMAL;
		doFaceBeauitfy(mBeautifyLevel);
	}

	@Override
	public void onAdjustRight()
	{
		mNeedAutoSave = true;
		mBeautifyLevel = BEAUTIFY_LEVEL_STRONG;
		doFaceBeauitfy(mBeautifyLevel);
	}
	
	/**
	 * On a cache hit the decoded file is shown at once; on a miss the task renders the level and
	 * caches it.
	 */
	private void doFaceBeauitfy(int level)
	{	
		if(loadCache(level))
        {
        	mFaceView.setFaceBitmap(mFaceBitmap);
        }
        else
        {
			new FaceBeauitfyTask().execute(level);
        }
	}
	
	/**
	 * Beautify Task
	 */
	private class FaceBeauitfyTask extends AsyncTask<Integer, Object, Integer>
	{
		@Override
		protected void onPreExecute()
		{
			showLoadingDialog(R.string.processing);
		}
		
		@Override
		protected Integer doInBackground(Integer... params)
		{
			// Always starts from a mutable ARGB_8888 copy of the source, so levels never stack on
			// each other's output.
			mFaceBitmap = mSrcBitmap.copy(Bitmap.Config.ARGB_8888, true);
            if(mHasFace)
			{
            	// params[0] is the level and indexes every per-level array.
            	Style applystyle = new Style(0, 0, BEAUTIFY_STYLE[params[0]],false);
    			applystyle.load(FaceBeautifyActivity.this);
    			//process
    			Engine.getInstance().syncProcess(mFaceBitmap, 0, applystyle);
    			
    			// Soft focus is applied on top of the style output, brightened by the level's
    			// alpha.
    			SkinSoft.Soft_Focus(mFaceBitmap, BRIGHT_ALPHA[params[0]], FOCUS_BLUR, FOCUS_ALPHA);
			}
			else
			{
				SkinSoft.Skin_Soft(mFaceBitmap, SKIN_SIGMA_R[params[0]], SKIN_SIGMA_D[params[0]], SKIN_SIGMA_SR[params[0]], SKIN_SIGMA_SD[params[0]], BRIGHT_ALPHA[params[0]]);
			}
            
            // Runs on the background thread, so a later pick of this level can skip processing.
            saveCache(params[0]);
            
			return null;
		}
		
		@Override
		protected void onPostExecute(Integer result)
		{
	        // Runs on the UI thread once processing and caching are done.
	        mFaceView.setFaceBitmap(mFaceBitmap);
	        
			hideLoadingDialog();
		}
	}

    /**
     * Runs engine detection on mSrcBitmap and returns true only for exactly one face; a null
     * source gives false. For orientation 2 or 3 the source is rotated (90 or 270 degrees in
     * rotateBitmap), put into the view, and detected again upright. It then reads the outline
     * points and passes them back with online mode off, which readies the engine for syncProcess.
     */
    private boolean faceDetect()
    {
        boolean bIsEffectPhoto = false;
        
    	if(mSrcBitmap == null)
        {
    		return false;
        }
        
        // Output buffers the engine fills: face count, eight orientations, and four ints per
        // rectangle for eight faces.
        int[] faceNumber = new int[1];
        int[] faceOrient = new int[8];
        int[] faceRcs = new int[4 * 8];
        
        int[] pointCount = new int[1];
        // Outline buffer of 95 * 2 ints; its full length is handed to setOutLine.
        int nOutLineLen= 95 * 2;
        int[] outline=new int[nOutLineLen];
        
        Engine.getInstance().loadImage(mSrcBitmap,faceNumber,faceOrient,faceRcs);
        int rotate= faceOrient[0];
        
        if(faceNumber[0] == 1)
        {
            if(rotate == 2 || rotate == 3)
            {

                mSrcBitmap = rotateBitmap(mSrcBitmap,rotate,true);
                mFaceView.resetFaceBitmap(mSrcBitmap);

                // Output slots are reset before the second pass on the rotated image.
                faceNumber[0] = 0;
                faceOrient[0] = 0;

                Engine.getInstance().loadImage(mSrcBitmap,faceNumber,faceOrient,faceRcs);
            }
            bIsEffectPhoto= true;
            
            Engine.getInstance().setOnline(false);
            Engine.getInstance().getOutLine(0, null, pointCount, outline); 
			Engine.getInstance().setOutLine(0, outline.length, outline);
        }
        return bIsEffectPhoto;
    }   
    
    /**
     * Rotates about the centre into a bitmap sized to the rotated bounding box. Orientation codes
     * not listed give 0 degrees. Any exception returns null.
     */
    private Bitmap rotateBitmap(Bitmap bitmap , int rotate,boolean bRecycle)
    {
        try
        {
            float fangle = 0.0f;
            Matrix m = new Matrix();
            m.reset();
            if(rotate == 3)
                fangle = 270.0f;
            else if(rotate == 2)
                fangle = 90.0f;
            else if(rotate == 5)
                fangle = 30.0f;
            else if(rotate == 6)
                fangle = 60.0f;
            else if(rotate == 7)
                fangle = 120.0f;
            else if(rotate == 10)
                fangle = 240.0f;
            else if(rotate == 11)
                fangle = 300.0f;
            else if(rotate == 12)
                fangle = 330.0f;
            
            // The four corners as x,y pairs; after rotation their min and max give the new size.
            // For a 400x300 image at 90 degrees the result is 300 wide and 400 tall.
            float[] srctmp = new float[]{0, 0,
                    bitmap.getWidth(), bitmap.getHeight(),
                    0, bitmap.getHeight(),
                    bitmap.getWidth(), 0};
            
            m.postRotate(fangle,bitmap.getWidth()/2, bitmap.getHeight()/2);
            m.mapPoints(srctmp);
            
            float max = Math.max(srctmp[0], Math.max(srctmp[2], Math.max(srctmp[4], srctmp[6])));
            float min = Math.min(srctmp[0], Math.min(srctmp[2], Math.min(srctmp[4], srctmp[6])));
            int newWidth = (int) (max - min);
            
            max = Math.max(srctmp[1], Math.max(srctmp[3], Math.max(srctmp[5], srctmp[7])));
            min = Math.min(srctmp[1], Math.min(srctmp[3], Math.min(srctmp[5], srctmp[7])));
            int newHeight = (int) (max - min);  
            
            m.reset();
            // Shifts the image so its centre lands on the new canvas centre, then rotates about
            // it. For 400x300 into 300x400 the shift is (-50, +50), which moves (200,150) to
            // (150,200).
            m.setTranslate(-(bitmap.getWidth() - newWidth)/2, -(bitmap.getHeight() - newHeight)/2);
            m.postRotate(fangle,newWidth/2, newHeight/2);
            
            Bitmap b2 = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b2);
            c.drawBitmap(bitmap, m, new Paint());
            
            // When recycling, the caller must stop using the input; faceDetect passes true and
            // reassigns mSrcBitmap.
            if(bRecycle)
            {
                bitmap.recycle();
                bitmap = null;
                System.gc();
            }
            
            return b2;
        }
        catch(Exception ex)
        {
           return null;
        }
    }
    
    /**
     * Creates a dialog only when none is showing, so a second call's message is ignored.
     * Cancelling it with back finishes the activity.
     */
    private void showLoadingDialog(int strId)
	{
    	if(mLoadingDialog == null)
    	{
	    	mLoadingDialog = ProgressDialog.show(this, null, getResources().getString(strId), true, true);
	        mLoadingDialog.setCanceledOnTouchOutside(false);
	        mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
	        {	
				@Override
				public void onCancel(DialogInterface dialog) 
				{
					finish();
				}
			});
    	}
	}
	
	/**
	 * Dismiss failures are logged, and the field is cleared either way so the next show builds a
	 * new dialog.
	 */
	private void hideLoadingDialog()
	{
    	if(mLoadingDialog != null)
    	{
    		try
    		{
    			mLoadingDialog.dismiss();
        	}
        	catch(Exception e)
        	{
        		e.printStackTrace();
        	}
        	
    		mLoadingDialog = null;
    	}
	}
	
	private void clearCache()
    {
    	File weakCache = new File(Common.CACHE_BEAUTIFY_WEAK);
    	if(weakCache.exists())
    	{
    		weakCache.delete();
    	}
    	
    	File normalCache = new File(Common.CACHE_BEAUTIFY_NORMAL);
    	if(normalCache.exists())
    	{
    		normalCache.delete();
    	}
		
    	File strongCache = new File(Common.CACHE_BEAUTIFY_STRONG);
    	if(strongCache.exists())
    	{
    		strongCache.delete();
    	}
    }
    
    /**
     * Writes mFaceBitmap to the level's cache path as PNG, where the quality value has no effect.
     * Errors are logged and swallowed, so a failed write only means the level is rendered again
     * next time.
     */
    private void saveCache(int level)
    {
    	try
		{
	    	String fileName = null;
	    	
	    	switch(level)
	    	{
	    	case BEAUTIFY_LEVEL_WEAK:
	    	{
	    		fileName = Common.CACHE_BEAUTIFY_WEAK;
	    		break;
	    	}	
	    	case BEAUTIFY_LEVEL_NORMAL:
	    	{
	    		fileName = Common.CACHE_BEAUTIFY_NORMAL;
	    		break;
	    	}
	    	case BEAUTIFY_LEVEL_STRONG:
	    	{
	    		fileName = Common.CACHE_BEAUTIFY_STRONG;
	    		break;
	    	}
	    	}
	    	
			File file = new File(fileName);
			if(!file.exists())
			{
				file.createNewFile();
			}
			
			BufferedOutputStream buf = new BufferedOutputStream(new FileOutputStream(file));
			mFaceBitmap.compress(Bitmap.CompressFormat.PNG, 100, buf);
			buf.flush();
			buf.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    }
    
    /**
     * Decodes the level's cache file as ARGB_8888 into mFaceBitmap; a missing or unreadable file
     * returns false and leaves mFaceBitmap null.
     */
    private boolean loadCache(int level)
    {
    	String fileName = null;
    	
    	switch(level)
    	{
    	case BEAUTIFY_LEVEL_WEAK:
    	{
    		fileName = Common.CACHE_BEAUTIFY_WEAK;
    		break;
    	}	
    	case BEAUTIFY_LEVEL_NORMAL:
    	{
    		fileName = Common.CACHE_BEAUTIFY_NORMAL;
    		break;
    	}
    	case BEAUTIFY_LEVEL_STRONG:
    	{
    		fileName = Common.CACHE_BEAUTIFY_STRONG;
    		break;
    	}
    	}
    	
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		mFaceBitmap = BitmapFactory.decodeFile(fileName, options);
		
		return mFaceBitmap != null;
    }
    
    @Override
    public void onResume()
    {
    	super.onResume();
    	// The points check runs on every resume, not only on first start.
    	PointsManager.startPointsCheck(this);
    }
}
