/*
 * Hosts a face-makeup editing screen: it takes a source photo, renders makeup styles on it through
 * the Engine singleton, and lets the user edit single features, adjust facial key points, compare
 * with the original, undo and redo, and save or share. The source bitmap comes from the
 * application temp cache, from a bundled sample resource, or from the cache file after recreation.
 * The flat point array goes to Engine.setOutLine before any rendering uses it. fullProcess renders
 * a whole style from a copy of mSrcBitmap, while partProcess applies one feature's parameters to
 * mCurrentBitmap in place. Style changes are stored in mEditRecord, and point edits are stored in
 * mKeyPointRecord only while adjust mode is active.
 */
package com.arcsoft.show;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.show.engine.EditRecord;
import com.arcsoft.show.engine.Engine;
import com.arcsoft.show.engine.FeatureStore;
import com.arcsoft.show.engine.Features;
import com.arcsoft.show.engine.KeyPointRecord;
import com.arcsoft.show.engine.Style;
import com.arcsoft.show.view.AnimationButton;
import com.arcsoft.show.view.BarAnimation;
import com.arcsoft.show.view.ColorSelector;
import com.arcsoft.show.view.ComplexGestureDetector;
import com.arcsoft.show.view.DIYBar;
import com.arcsoft.show.view.FaceView;
import com.arcsoft.show.view.FeatureActionBar;
import com.arcsoft.show.view.FeatureBar;
import com.arcsoft.show.view.GuidePage;
import com.arcsoft.show.view.KeyPointBar;
import com.arcsoft.show.view.MakeupFlashButton;
import com.arcsoft.show.view.MyGestureDetector;
import com.arcsoft.show.view.ScrollBar;
import com.arcsoft.show.view.SideSliding;
import com.arcsoft.show.view.SubmitBar;
import com.arcsoft.show.view.ThumbFaceView;
import com.flurry.android.FlurryAgent;
import com.samsung.ui.a;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Works in four modes. Main mode has mIsMain true. Feature-modify mode shows the submit bar and
 * the action bar. Key-point mode sets mAdjustKeyPt. Contrast mode sets mComparing. The submit
 * bar's OK, cancel, undo and redo callbacks act on whichever of the last two edit modes is active.
 */
public class MainActivity extends BaseActivity implements
		SubmitBar.OnSubmitBarListener, FaceView.OnPointSelectListener,
		SideSliding.OnPanelListener {
	private static final String LOG_TAG = MainActivity.class.getSimpleName();

	/**
	 * Each entry selects one point in mFeaturePoint, whose x is at entry*2 and y at entry*2+1.
	 * Entry 3 reads elements 6 and 7, and entry 93 reads elements 186 and 187, which is still
	 * inside the 190-int array built by getDetectPoint. There are 18 entries, the same count
	 * getExampleDetectPoint reads for the thumbnail.
	 */
	public static int[] KEY_POINT_INDEX = { 3, 15, 39, 42, 45, 48, 51, 54, 57,
			60, 67, 70, 75, 78, 81,
			84, 89, 93 };

	/**
	 * Dialog id passed to showDialog by onBack and resolved in onCreateDialog.
	 */
	private static final int EXIT_EDIT_SUBMIT = 256;
	/**
	 * Bundle keys written by onSaveInstanceState and read back in onCreate and getSavedStyle.
	 */
	private static final String STYLE_ID = "style_id";
	private static final String STYLE_PARAM = "style_param";

	private static final String KEY_POINT = "key_point";

	/**
	 * Container that replaces the title once enableUndoRedo runs for the first time; it starts
	 * hidden in initView.
	 */
	private View mUndoRedo;
	private View mUndo;
	private View mRedo;

	private TextView mTitle;

	/**
	 * Parent for the feature bar, template bar and color selector. A selector counts as open only
	 * while its parent is this layout.
	 */
	private FrameLayout mWorkspace;
	private FaceView mFaceView;
	private DIYBar mDIYBar;

	private FeatureBar mFeatureBar;
	private ScrollBar mScrollBar;
	private ColorSelector mColorSelector;
	private SubmitBar mSubmitBar;
	private KeyPointBar mKeyPointBar;
	private FeatureActionBar mFeatureActionBar;
	private HorizontalScrollView mTemplateBar;
	private View mContrast;
	/**
	 * Hidden during feature editing, key-point adjustment and contrast, and shown again when each
	 * of those modes ends.
	 */
	private FrameLayout mLayoutKeyPoint;

	private AnimationButton mKeyPoint;
	private ComplexGestureDetector mComplexGestureDetector;

	private MakeupFlashButton mMakeupFlash;

	private LayoutInflater mInflater;

	private GuidePage mGuidePage;

	private View mHelp;
	private View mHelp1;
	private View mHelp2;
	private ThumbFaceView mThumbFace;
	private SideSliding mSliding;
	private FrameLayout mThumbContent;
	private ImageView mDetailThumbFace;
	/**
	 * One-pixel black bitmap used as the popup background, so the full-screen example picture sits
	 * on black.
	 */
	private Bitmap mBlack;
	/**
	 * Full-screen popup that shows the example model picture loaded by mDetailfaceloader.
	 */
	private PopupWindow mPopupWindow;
	private LinearLayout mMainLayout;

	/**
	 * Path from the "output" extra. The finish button writes mCurrentBitmap there as a JPEG.
	 */
	private String mOutputFilename;

	/**
	 * Template slot the current template bar was built for; -1 until the first one is opened.
	 * Opening a different slot discards the old bar so it is rebuilt for the new slot.
	 */
	private int mTemplateListIndex = -1;
	/**
	 * Color slot of the open color selector, also read by the selector's listener when a color is
	 * picked; -1 until first use.
	 */
	private int mColorListIndex = -1;
	/**
	 * True from a touch-down inside the contrast button until the matching up or cancel. While it
	 * is set, touches are not forwarded to the gesture detector.
	 */
	private boolean mComparing = false;
	/**
	 * Key of the feature being edited, set by enterFeatureModify and read by the template, color
	 * and intensity handlers.
	 */
	private String mCurrentFeatureKey;
	/**
	 * Set by changeTemplate, changeColor and changeIntensity. onOK turns it into a history entry,
	 * and onCancel rolls back to mOldParam.
	 */
	private boolean mModified;
	/**
	 * Serialized feature captured when editing starts, so onCancel can put the feature back as it
	 * was.
	 */
	private String mOldParam;
	private boolean mAdjustKeyPt = false;
	/**
	 * Exists only in key-point mode: created by enterModifyKeyPoint, cleared and nulled by
	 * quitModifyKeyPoint.
	 */
	private KeyPointRecord mKeyPointRecord = null;
	/**
	 * Style history for the main undo and redo buttons. onCreate seeds it with the starting style.
	 */
	private EditRecord mEditRecord = new EditRecord();

	/**
	 * Drawable id of the sample picture, or -1 when the intent has no "sample_id".
	 */
	private int mSampleId;
	private int mFaceId = 0;
	/**
	 * Flat x,y pair array handed to Engine.setOutLine. setKeyPoint edits it in place, and it is
	 * re-sent to the engine after each change.
	 */
	private int[] mFeaturePoint;
	/**
	 * Unprocessed source. Each full render starts from a copy of it, and contrast mode displays it
	 * directly.
	 */
	private Bitmap mSrcBitmap = null;
	/**
	 * Latest rendered result. partProcess draws into it in place, and it is the bitmap saved,
	 * shared or written to the output file.
	 */
	private Bitmap mCurrentBitmap = null;

	/**
	 * Nulled inside its callback, so onDestroy only cancels a load that has not yet delivered.
	 */
	private ImageLoader mLoader;

	/**
	 * Also decides the back button label, which of the finish and save/share buttons is shown, and
	 * whether leaving sets RESULT_BACK_TO_HOME.
	 */
	private boolean mIsFromOther = false; // 平台美妆进入
	/**
	 * Result of moveDown when key-point mode starts. On leaving that mode, the flash button is
	 * moved back up only if this is true.
	 */
	private boolean mNeedMoveUp = false;
	/**
	 * Either the original style, a shared standard style, or a clone. Every edit path clones
	 * before changing features, so shared styles are left untouched.
	 */
	private Style mCurrentStyle;
	/**
	 * False during feature editing, key-point adjustment and contrast. A single tap collapses the
	 * bars only when this is true.
	 */
	private boolean mIsMain = true;
	/**
	 * Passed to ShareActivity as "need_auto_save". Set after each recorded change and cleared once
	 * the share screen is started.
	 */
	private boolean mNeedAutoSave = true;
	/**
	 * True while an asynchronous engine.process call is running. fullProcess and
	 * enterModifyKeyPoint refuse to start while it is set.
	 */
	private boolean mProcessing = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		Intent intent = getIntent();
		// Read before setupView because setupView chooses button labels and visibility from this
		// flag.
		mIsFromOther = intent.getBooleanExtra("meizhuang", false);
		mOutputFilename = intent.getStringExtra("output");

		setupView();

		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mIsSample = intent.getBooleanExtra("is_sample", false);
		if (mIsSample) {
			mFaceId = 0;
			mSampleId = intent.getIntExtra("sample_id", -1);
		} else {
			// Takes the source bitmap out of the application cache and clears the cache, so the
			// application holds no reference to it.
			mSrcBitmap = ((MyApplication) getApplication()).getTempCache();
			((MyApplication) getApplication()).setTempCache(null);
			mFaceId = intent.getIntExtra("faceid", 0);
			mFeaturePoint = intent.getIntArrayExtra("points");
		}

		// The callback runs the engine loading and outline steps where it is called and posts the
		// UI work with runOnUiThread. A null bitmap ends the activity.
		mLoader = new ImageLoader(this.getApplicationContext());
		ImageLoader.ImageLoaderListener loadListener = new ImageLoader.ImageLoaderListener() {
			@Override
			public void onImageLoader(final Bitmap bitmap) {
				if (bitmap != null) {
					// Output buffers for loadImage: one count, room for 8 orientations, and 8
					// rectangles of 4 ints each.
					int[] faceNum = new int[1];
					int[] faceOrient = new int[8];
					int[] faceRect = new int[8 * 4];
					Engine.getInstance().loadImage(bitmap, faceNum, faceOrient,
							faceRect);

					// getDetectPoint fills mFeaturePoint, so it must run before setOutLine reads
					// mFeaturePoint.length.
					// Points restored after a recreation keep the user's corrections.
					final Point[] pt = mFeaturePoint != null ? getKeyPoint()
							: getDetectPoint(mSampleId);
					Engine.getInstance().setOutLine(mFaceId,
							mFeaturePoint.length, mFeaturePoint);

					runOnUiThread(new Runnable() {
						public void run() {
							if (mLoadingDialog != null) {
								try {
									mLoadingDialog.dismiss();
								} catch (Exception e) {
									e.printStackTrace();
								}
								mLoadingDialog = null;
							}
							mSrcBitmap = bitmap;
							// mCurrentStyle is already set on the sample path (restored or
							// original) before loadRes, so this branch can rely on it.
							if (!mCurrentStyle.isOrginal()) {
								fullProcess(mSrcBitmap, mCurrentStyle, false);
							} else {
								mCurrentBitmap = mSrcBitmap.copy(
										Bitmap.Config.ARGB_8888, true);
								mFaceView.setFaceBitmap(bitmap);
							}
							if (!mCurrentStyle.isOrginal()
									&& mCurrentStyle.isStandard()) {
							}
							// Hands the 18 key points to the view whether they came from saved
							// state or from the sample's raw resource.
							mFaceView.setDecetePoint(pt);
						}
					});
				} else {
					finish();
				}
				mLoader = null;
			}
		};
		// Recreation of a non-sample photo: the temp cache was cleared on first create, so the
		// source is reread from the file that saveSrcCache wrote.
		if (savedInstanceState != null && !mIsSample) {
			// Saved points, including any user corrections, take precedence over the points from
			// the intent.
			int[] pts = savedInstanceState.getIntArray(KEY_POINT);
			if (pts != null) {
				mFeaturePoint = pts;
			}

			loadSrcCache();

			// Without both the bitmap and the points the screen cannot render, so it closes.
			if (mSrcBitmap == null || mFeaturePoint == null) {
				finish();
				return;
			}

			Engine.getInstance().setOutLine(mFaceId, mFeaturePoint.length,
					mFeaturePoint);

			Point[] points = getKeyPoint();
			mFaceView.setFaceBitmap(mSrcBitmap);
			mFaceView.setDecetePoint(points);

			getSavedStyle(savedInstanceState);
			if (!mCurrentStyle.isOrginal()) {
				fullProcess(mSrcBitmap, mCurrentStyle, false);
			} else {
				mCurrentBitmap = mSrcBitmap.copy(Bitmap.Config.ARGB_8888, true);
			}
			if (!mCurrentStyle.isOrginal() && mCurrentStyle.isStandard()) {
			}
		} else if (mIsSample) {
			if (savedInstanceState != null) {
				int[] pts = savedInstanceState.getIntArray(KEY_POINT);
				if (pts != null) {
					mFeaturePoint = pts;

				}
				getSavedStyle(savedInstanceState);
			} else {
				mCurrentStyle = Engine.getInstance().getStyleMgr()
						.getOriginalStyle();
			}
			// Cancelling the loading dialog closes the screen, because nothing can be shown
			// without the picture.
			mLoadingDialog = ProgressDialog.show(this, null,
					getResources().getString(R.string.loading), true, true);
			mLoadingDialog.setCanceledOnTouchOutside(false);
			mLoadingDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface arg0) {
							finish();
						}
					});
			mLoader.loadRes(mSampleId, loadListener);
		} else {
			Engine.getInstance().setOutLine(mFaceId, mFeaturePoint.length,
					mFeaturePoint);
			saveSrcCache();

			Point[] pts = getKeyPoint();
			mFaceView.setFaceBitmap(mSrcBitmap);
			mFaceView.setDecetePoint(pts);

			mCurrentBitmap = mSrcBitmap.copy(Bitmap.Config.ARGB_8888, true);

			mCurrentStyle = Engine.getInstance().getStyleMgr()
					.getOriginalStyle();
		}
		// Seeds the history with the starting style, so the first real edit has a predecessor to
		// undo to.
		mEditRecord.record(mCurrentStyle);

		// A single tap in main mode moves the flash button up, hides the feature bar and clears
		// the DIY selection.
		MyGestureDetector detector = new MyGestureDetector(mFaceView) {
			// 单击
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mIsMain) {
					mMakeupFlash.moveUp();
					if (mFeatureBar != null) {
						mFeatureBar.hide();
					}
					mDIYBar.setAllUnselected();
				}
				return super.onSingleTapConfirmed(e);
			}
		};

		mComplexGestureDetector = new ComplexGestureDetector(this, detector);
		// The guide page appears only on the first visit; the flag is cleared before it is shown.
		if (Config.getInstance().isFirstMeiZhuang()) {
			Config.getInstance().setFirstMeiZhuang(false);
			mGuidePage.show();
		}

		// Runs after mComplexGestureDetector is created and after the style is known, and builds
		// the feature bar.
		initView();

		// Logs one analytics event that matches the "source" extra. Unknown values log nothing.
		int source = getIntent().getIntExtra("source", 0);
		if (source == Common.SOURCE_ALBUM) { // 本地相册
			FlurryAgent.logEvent("FromAlbum_M_V2.0");
		} else if (source == Common.SOURCE_MODEL) { // 模特
			FlurryAgent.logEvent("FromModel_M_V2.0");
		} else if (source == Common.SOURCE_CAPTURE) { // 摄像头
			FlurryAgent.logEvent("FromCamera_M_V2.0");
		} else if (source == Common.SOURCE_BEAUTY) { // 预设照片
			FlurryAgent.logEvent("FromReserve_M_V2.0");
		}
	}

	@Override
	public void onDestroy() {
		Log.d(LOG_TAG, "onDestroy");

		super.onDestroy();

		if (mLoader != null) {
			mLoader.cancel();
			mLoader = null;
		}
		if (mDetailfaceloader != null) {
			mDetailfaceloader.cancel();
			mDetailfaceloader = null;
		}
		if (mThumbfaceLoader != null) {
			mThumbfaceLoader.cancel();
			mThumbfaceLoader = null;
		}

		if (mSrcBitmap != null) {
			mSrcBitmap.recycle();
			mSrcBitmap = null;
		}

		if (mCurrentBitmap != null) {
			mCurrentBitmap = null;
		}

		if (mKeyPoint != null) {
			mKeyPoint.recycle();
			mKeyPoint = null;
		}

		if (mFaceView != null) {
			mFaceView.recycle();
			mFaceView = null;
		}

		// Dismissal can throw if the window is already gone, so the exception is only logged.
		if (mLoadingDialog != null) {
			try {
				mLoadingDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mLoadingDialog = null;
		}

		if (mWaitingDialog != null) {
			mWaitingDialog.cancel();
			mWaitingDialog = null;
		}
	}

	@Override
	public void onBackPressed() {
		if (mGuidePage.isShown()) {
			mGuidePage.hide();
		} else if (canHandleEvent()) {
			if (mHelp.getVisibility() == View.VISIBLE) {
				mHelp.setVisibility(View.GONE);
				mHelp1.setBackgroundDrawable(null);
				mHelp2.setBackgroundDrawable(null);
			} else if (mAdjustKeyPt) {
				onCancel();
			} else if (templateSelectorIsShow()) {
				quitSelectTemplate(true);
			} else if (colorSelectorIsShow()) {
				quitSelectColor(true);
			} else if (mFeatureActionBar.isShow()) {
				onCancel();
			} else {
				onBack();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:

			if (canHandleEvent()) {
				if (templateSelectorIsShow()) {
					quitSelectTemplate(true);
				} else if (colorSelectorIsShow()) {
					quitSelectColor(true);
				} else if (mContrast.getVisibility() == View.VISIBLE) {
					int[] location = new int[2];
					mContrast.getLocationOnScreen(location);
					int width = mContrast.getWidth();
					int height = mContrast.getHeight();

					int x = (int) event.getRawX();
					int y = (int) event.getRawY();
					if (x > location[0] && x < location[0] + width
							&& y > location[1] && y < location[1] + height) {
						enterContrast();
						mComparing = true;
					}
				}
			}

			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (mComparing) {
				quitContrast();
				mComparing = false;
			}
			break;
		}

		if (!mComparing) {
			mComplexGestureDetector.onTouchEvent(event);
		}
		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putIntArray(KEY_POINT, mFeaturePoint);
		outState.putInt(STYLE_ID, mCurrentStyle.getId());
		outState.putString(STYLE_PARAM, mCurrentStyle.getParam());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Passes the back-to-home result on from child screens and closes this one too.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Common.RESULT_BACK_TO_HOME) {
			setResult(Common.RESULT_BACK_TO_HOME);
			finish();
		}
	}

	/**
	 * Resets the header to the title with both undo buttons disabled, shows the DIY bar and builds
	 * the feature bar.
	 */
	private void initView() {
		mUndoRedo.setVisibility(View.GONE);
		mTitle.setVisibility(View.VISIBLE);
		mUndo.setEnabled(false);
		mRedo.setEnabled(false);
		mDIYBar.show();
		createFeatureBar();
	}

	/**
	 * Id ORIGINAL_STYLE_ID gives the original style. Id 0, which is also the default when the key
	 * is missing, parses STYLE_PARAM and falls back to the original if the param is absent. Any
	 * other id is looked up, and the original is used when the lookup returns null.
	 */
	private void getSavedStyle(Bundle savedInstanceState) {
		int id = savedInstanceState.getInt(STYLE_ID, 0);
		if (id == Style.ORIGINAL_STYLE_ID) { // 原片
			mCurrentStyle = Engine.getInstance().getStyleMgr()
					.getOriginalStyle();
		} else if (id == 0) { // diy
			String param = savedInstanceState.getString(STYLE_PARAM);
			mCurrentStyle = Engine.getInstance().getStyleMgr()
					.getOriginalStyle();
			if (param != null) {
				mCurrentStyle = Style.parse(param);
			}
		} else {
			Style style = Engine.getInstance().getStyleMgr().getStyle(id);
			if (style == null) {
				mCurrentStyle = Engine.getInstance().getStyleMgr()
						.getOriginalStyle();
			} else {
				mCurrentStyle = style;
			}

		}
	}

	/**
	 * Finds and wires every view. Later code assumes these fields are non-null. It also starts the
	 * two example image loads for the key-point help panel.
	 */
	private void setupView() {
		mUndoRedo = findViewById(R.id.undo_redo);
		mUndo = mUndoRedo.findViewById(R.id.undo);
		mUndo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onMainUndo();
				// Shows the undo tip once, after the first tap.
				if (Config.getInstance().isFirstUndo()) {
					Config.getInstance().setFirstUndo(false);
					Utils.showTipInfo(MainActivity.this,
							getString(R.string.tip_undo));
				}
			}
		});
		// A long press on undo resets to the original style and clears all history.
		mUndo.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				FlurryAgent.logEvent("Clean_V2.0");
				clearAllRecords();
				return true;
			}
		});
		mRedo = mUndoRedo.findViewById(R.id.redo);
		mRedo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onMainRedo();
			}
		});

		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(getString(R.string.main_title));
		mTitle.setTextColor(getResources().getColor(R.color.text_main));

		TextView back = (TextView) findViewById(R.id.btn_back);
		if (mIsFromOther) {
			back.setText(R.string.back);
		} else {
			back.setText(R.string.setting_home);
		}
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBack();
			}
		});

		TextView save_share = (TextView) findViewById(R.id.save_share);

		save_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSaveAndShare();
			}
		});

		View finish = findViewById(R.id.finish);
		finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writes JPEG at quality 90 when an output path was given. Write errors are only
				// logged, and RESULT_OK is returned either way.
				if (mOutputFilename != null && mCurrentBitmap != null) {
					File file = new File(mOutputFilename);
					OutputStream out = null;
					try {
						out = new FileOutputStream(file);
						mCurrentBitmap.compress(Bitmap.CompressFormat.JPEG,
								90, out);
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (out != null) {
							try {
								out.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
				setResult(RESULT_OK);
				finish();
			}
		});
		if (mIsFromOther) {
			finish.setVisibility(View.VISIBLE);
			save_share.setVisibility(View.GONE);
		} else {
			finish.setVisibility(View.GONE);
			save_share.setVisibility(View.VISIBLE);
		}

		mWorkspace = (FrameLayout) findViewById(R.id.workspace);
		mFaceView = (FaceView) findViewById(R.id.faceview);
		mFaceView.setOnPointSelectListener(this);

		mDIYBar = (DIYBar) findViewById(R.id.diy_bar);
		mDIYBar.setOnDIYBarListener(new DIYBar.OnDIYBarListener() {
			@Override
			public boolean onDIYChanged(int btnId, boolean selected) {
				return onFeatureGroupChanged(btnId, selected);
			}
		});

		mHelp = findViewById(R.id.help_mask);
		mHelp1 = mHelp.findViewById(R.id.help1);
		mHelp2 = mHelp.findViewById(R.id.help2);
		// Any touch on the help mask is consumed. Lifting or cancelling the touch hides the mask
		// and drops its two backgrounds.
		mHelp.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL: {
					mHelp.setVisibility(View.GONE);
					mHelp1.setBackgroundDrawable(null);
					mHelp2.setBackgroundDrawable(null);
					break;
				}
				}
				return true;
			}
		});

		mMakeupFlash = (MakeupFlashButton) findViewById(R.id.btn_makeup_flash);
		// Collapses the feature UI, makes the key-point button blink if it is not already
		// blinking, and applies a random style through makeupFlash.
		mMakeupFlash.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FlurryAgent.logEvent("MagicWand_V2.0");
				// 变身按钮
				mMakeupFlash.moveUp();
				if (mFeatureBar != null) {
					mFeatureBar.hide();
				}
				mDIYBar.setAllUnselected();
				if (mKeyPoint != null && !mKeyPoint.isTwinkle()) {
					mKeyPoint.startTwinkle();
				}
				makeupFlash();
				mNeedAutoSave = true;
			}
		});

		mSubmitBar = (SubmitBar) findViewById(R.id.submit_bar);
		mSubmitBar.setOnSubmitBarListener(this);

		mFeatureActionBar = (FeatureActionBar) findViewById(R.id.feature_action_bar);
		mFeatureActionBar.setOnClickTemplateListener(new FeatureActionBar.OnClickTemplateListener() {
			@Override
			public boolean onClickTemplate(int index) {
				return enterSelectTemplate(index);
			}
		});

		mFeatureActionBar.setOnClickColorListener(new FeatureActionBar.OnClickColorListener() {
			@Override
			public boolean onClickColor(int index) {
				return enterSelectColor(index);
			}
		});

		mScrollBar = (ScrollBar) findViewById(R.id.scroll_bar);
		mScrollBar.setOnSeekListener(new ScrollBar.OnSeekListener() {
			@Override
			public boolean onSeek(int pos) {
				changeIntensity(pos);
				return true;
			}
		});

		mKeyPointBar = (KeyPointBar) findViewById(R.id.key_point_bar);
		mKeyPointBar
				.setOnKeyPointBarListener(new KeyPointBar.OnKeyPointBarListener() {
					@Override
					public void onKeyPointGroupChanged(int index) {
						keyPointGroupChanged(index);
					}
				});

		mContrast = findViewById(R.id.btn_contrast);
		mLayoutKeyPoint = (FrameLayout) findViewById(R.id.layout_key_point);

		mKeyPoint = (AnimationButton) findViewById(R.id.btn_key_point);
		mKeyPoint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mKeyPoint.isTwinkle()) {
					mKeyPoint.stopTwinkle();
				}
				enterModifyKeyPoint();
			}
		});
		mMainLayout = (LinearLayout) findViewById(R.id.main_layout);

		FrameLayout layout = (FrameLayout) findViewById(R.id.layout);
		// The guide page is added over the whole layout at full size; it is shown only by the
		// first-visit check in onCreate.
		mGuidePage = new GuidePage(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layout.addView(mGuidePage, params);
		mSliding = (SideSliding) findViewById(R.id.thumb);
		mSliding.setOnPanelListener(this);
		mThumbFace = (ThumbFaceView) findViewById(R.id.thumb_view);

		mThumbContent = (FrameLayout) findViewById(R.id.thumb_content);
		mDetailThumbFace = new ImageView(this);
		mDetailThumbFace.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// Uses -1 (MATCH_PARENT) for width and height, and the popup is focusable.
		mPopupWindow = new PopupWindow(mDetailThumbFace, -1, -1, true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Toast);
		// Any touch dismisses the popup. Returning false lets the touch continue to normal
		// handling.
		mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mPopupWindow.dismiss();
				return false;
			}
		});

		mBlack = Bitmap.createBitmap(1, 1,
				android.graphics.Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mBlack);
		canvas.drawColor(Color.BLACK);
		BitmapDrawable black = new BitmapDrawable(mBlack);
		mPopupWindow.setBackgroundDrawable(black);

		// Shows the popup at the top-left corner, then updates it to full width and height.
		mThumbContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.showAtLocation(mMainLayout, Gravity.NO_GRAVITY, 0,
						0);
				mPopupWindow.update(0, 0, -1, -1);
			}

		});

		// Fills the small thumbnail with the example face and the 18 points from R.raw.example.
		mThumbfaceLoader = new ImageLoader(this.getApplicationContext());
		final ImageLoader.ImageLoaderListener thumbfacelistener = new ImageLoader.ImageLoaderListener() {
			@Override
			public void onImageLoader(final Bitmap bitmap) {
				if (bitmap != null) {
					mThumbFace.setFaceBitmap(bitmap);
					mThumbFace
							.setDecetePoint(getExampleDetectPoint(R.raw.example));
				}
				mThumbfaceLoader = null;
			}
		};
		mThumbfaceLoader.loadRes(R.drawable.example_thumb_model,
				thumbfacelistener);

		// Loads the larger example picture for the popup, setting it on the UI thread.
		mDetailfaceloader = new ImageLoader(this.getApplicationContext());
		final ImageLoader.ImageLoaderListener detailfacelistener = new ImageLoader.ImageLoaderListener() {
			@Override
			public void onImageLoader(final Bitmap bitmap) {
				if (bitmap != null) {
					runOnUiThread(new Runnable() {
						public void run() {
							mDetailThumbFace.setImageBitmap(bitmap);
						}
					});
				}
				mDetailfaceloader = null;
			}
		};
		mDetailfaceloader.loadRes(R.drawable.example_model_pic,
				detailfacelistener);

	}

	/**
	 * Requires mFeaturePoint to hold at least 188 ints, since the largest index entry 93 reads
	 * elements 186 and 187. Returns the 18 points in KEY_POINT_INDEX order.
	 */
	private Point[] getKeyPoint() {
		Point[] keyPoint = new Point[KEY_POINT_INDEX.length];
		for (int i = 0; i < KEY_POINT_INDEX.length; i++) {
			keyPoint[i] = new Point(mFeaturePoint[KEY_POINT_INDEX[i] * 2],
					mFeaturePoint[KEY_POINT_INDEX[i] * 2 + 1]);
		}
		return keyPoint;
	}

	/**
	 * Inverse of getKeyPoint: writes the 18 points back into the same pairs. keyPoint must have at
	 * least 18 entries in the same order.
	 */
	private void setKeyPoint(Point[] keyPoint) {
		for (int i = 0; i < KEY_POINT_INDEX.length; i++) {
			mFeaturePoint[KEY_POINT_INDEX[i] * 2] = keyPoint[i].x;
			mFeaturePoint[KEY_POINT_INDEX[i] * 2 + 1] = keyPoint[i].y;
		}
	}

	/**
	 * Finds the name in R.array.samples whose drawable id equals resId, then opens the raw
	 * resource of the same name. Returns null if no name matches or the read fails, leaving
	 * mFeaturePoint unchanged in that case.
	 */
	private Point[] getDetectPoint(int resId) {
		Resources resources = getResources();
		String packageName = resources.getResourcePackageName(R.array.samples);
		String[] extras = resources.getStringArray(R.array.samples);
		int rawId = 0;
		for (String extra : extras) {
			int Id = resources.getIdentifier(extra, "drawable", packageName);
			if (Id == resId) {
				rawId = resources.getIdentifier(extra, "raw", packageName);
				break;
			}
		}
		if (rawId == 0) {
			return null;
		}
		InputStream in = null;
		// 190 slots of 4 bytes each. Each value is taken from the low two bytes of its slot, low
		// byte first, so the bytes 0x34, 0x12 give 0x1234 (4660).
		byte[] buf = new byte[190 * 4];
		try {
			in = getResources().openRawResource(rawId);
			in.read(buf);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e1) {
			e1.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		mFeaturePoint = new int[190];
		for (int i = 0; i < mFeaturePoint.length; i++) {
			mFeaturePoint[i] = ((buf[i * 4 + 1] & 0xff) << 8)
					| (buf[i * 4] & 0xff);
		}
		return getKeyPoint();
	}

	/**
	 * True only when the DIY, submit, action, scroll and key-point bars all report they can take
	 * input. The feature bar is checked only after it exists.
	 */
	public boolean canHandleEvent() {
		boolean can = mDIYBar.canHandleEvent();
		if (can) {
			can = mSubmitBar.canHandleEvent();
			if (can) {
				can = mFeatureActionBar.canHandleEvent();
				if (can) {
					if (mFeatureBar != null) {
						can = mFeatureBar.canHandleEvent();
					}
				}
			}
		}
		if (can) {
			can = mScrollBar.canHandleEvent();
		}
		if (can) {
			can = mKeyPointBar.canHandleEvent();
		}
		return can;
	}

	/**
	 * Keeps a new history entry only when fullProcess accepted the job. On the asynchronous path
	 * the style is committed before the render finishes.
	 */
	private void makeupFlash() {
		Engine engine = Engine.getInstance();
		if (engine != null) {
			Style style = engine.getStyleRandom();
			if (style != null) {
				boolean ret = fullProcess(mSrcBitmap, style, false);
				if (ret) {
					mEditRecord.record(mCurrentStyle, style);
					mCurrentStyle = style;
					mFeatureBar.checkState(mCurrentStyle);
					enableUndoRedo();
				}
			}
		}
	}

	/**
	 * The result goes back to the DIY bar's listener. Selecting a group shows the feature bar and
	 * scrolls to it, where the second argument says whether the bar was just shown. Deselecting
	 * hides the bar. Returns false when input is blocked or the flash button is animating.
	 */
	private boolean onFeatureGroupChanged(int id, boolean selected) {
		boolean ret = false;
		if (canHandleEvent() && !mMakeupFlash.isAnimation()) {
			if (selected) {
				if (mFeatureBar != null) {
					boolean showed = mFeatureBar.isShow();
					if (!showed) {
						mFeatureBar.show();
					}
					mFeatureBar.scrollToScreen(id, !showed);
					mMakeupFlash.moveDown();
					ret = true;
				}
			} else {
				mMakeupFlash.moveUp();
				if (mFeatureBar != null) {
					mFeatureBar.hide();
				}
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Adds one template icon per slot as dir/templateName.png. If the recommended list size
	 * differs from the feature's template count, it logs and returns before the colors are set.
	 */
	private void initFeatureActionBar(String featureKey,
			Features.FeatureBase feature) {
		FeatureStore featureStore = Engine.getInstance().getFeatureStore();
		List<FeatureStore.TemplateList> templateLists = featureStore
				.getRecommendTemplateList(featureKey);
		if (templateLists != null) {
			if (templateLists.size() != feature.getTemplateNum()) {
				Log.e(LOG_TAG, "templateList.size() != feature.getTemplateNum()");
				return;
			}
			for (int i = 0; i < feature.getTemplateNum(); i++) {
				mFeatureActionBar.addTemplate(templateLists.get(i).dir + "/"
						+ feature.getTemplate(i) + ".png");
			}
			mFeatureActionBar.addTemplateEnd();
		}
		mFeatureActionBar.setColorNum(feature.getColorNum());
		for (int i = 0; i < feature.getColorNum(); i++) {
			mFeatureActionBar.setColor(i, feature.getColor(i));
		}
	}

	/**
	 * templateListIndex picks both the recommended list and the feature's template slot. The
	 * original style has its model loaded before cloning, so the engine matches the clone.
	 * Choosing the template already in use does nothing.
	 */
	private void changeTemplate(int templateListIndex, int templateIndex) {
		if (canHandleEvent()) {
			if (!mCurrentStyle.isCloned()) {
				if (mCurrentStyle.isOrginal()) {
					Engine.getInstance().loadModel(mCurrentStyle);
				}
				mCurrentStyle = mCurrentStyle.clone();
			}
			Features.FeatureBase feature = mCurrentStyle
					.getFeature(mCurrentFeatureKey);
			if (feature == null) {
				return;
			}
			ViewGroup group = (ViewGroup) mTemplateBar
					.findViewById(R.id.templates);
			FeatureStore featureStore = Engine.getInstance().getFeatureStore();
			List<FeatureStore.TemplateList> templateLists = featureStore
					.getRecommendTemplateList(mCurrentFeatureKey);
			FeatureStore.TemplateList templateList = templateLists
					.get(templateListIndex);
			FeatureStore.Template template = templateList.templates
					.get(templateIndex);
			if (!template.name.equals(feature.getTemplate(templateListIndex))) {
				feature.setTemplate(templateListIndex, template.name);

				for (int i = 0; i < group.getChildCount(); i++) {
					View v = group.getChildAt(i);
					if (i == templateIndex) {
						v.setSelected(true);
					} else {
						v.setSelected(false);
					}
				}
				mFeatureActionBar.setTemplate(templateListIndex, templateList.dir
						+ "/" + template.icon);
				// A template without colors keeps one slot with the feature's first color. A
				// template with colorNum 2 overwrites slots 0 and 1 from template.colors.
				int colorNum = template.colorNum;
				if (colorNum <= 0) {
					colorNum = 1;
					feature.setColorNum(colorNum);
					mFeatureActionBar.setColorNum(colorNum);
					mFeatureActionBar.setColor(0, feature.getColor(0));
				} else {
					feature.setColorNum(colorNum);
					mFeatureActionBar.setColorNum(colorNum);
					for (int i = 0; i < colorNum; i++) {
						mFeatureActionBar.setColor(i, template.colors[i]);
						feature.setColor(i, template.colors[i]);
					}
				}

				String dst = feature.toString();
				// Applies only this feature to mCurrentBitmap, without a full render.
				partProcess(dst);

				mModified = true;

			}
		}
	}

	/**
	 * Updates the action bar swatch first, then the cloned style's feature, then renders that
	 * feature only. Unlike changeTemplate, it does not check canHandleEvent.
	 */
	private void changeColor(int colorIndex, int color) {
		mFeatureActionBar.setColor(colorIndex, color);
		if (!mCurrentStyle.isCloned()) {
			if (mCurrentStyle.isOrginal()) {
				Engine.getInstance().loadModel(mCurrentStyle);
			}
			mCurrentStyle = mCurrentStyle.clone();
		}
		Features.FeatureBase feature = mCurrentStyle
				.getFeature(mCurrentFeatureKey);
		if (feature == null) {
			return;
		}
		feature.setColor(colorIndex, color);
		String dst = feature.toString();
		partProcess(dst);

		mModified = true;
	}

	/**
	 * Intensity 0 disables the feature and any other value enables it. The value itself is stored
	 * either way.
	 */
	private void changeIntensity(int intensity) {
		if (!mCurrentStyle.isCloned()) {
			if (mCurrentStyle.isOrginal()) {
				Engine.getInstance().loadModel(mCurrentStyle);
			}
			mCurrentStyle = mCurrentStyle.clone();
		}
		Features.FeatureBase feature = mCurrentStyle
				.getFeature(mCurrentFeatureKey);
		if (feature == null) {
			return;
		}
		if (intensity == 0) {
			feature.setEnable(false);
		} else {
			feature.setEnable(true);
		}

		feature.setIntensity(intensity);
		String dst = feature.toString();
		partProcess(dst);

		mModified = true;
	}

	/**
	 * The bar counts as shown only while it is attached to mWorkspace, not merely created.
	 */
	private boolean templateSelectorIsShow() {
		return mTemplateBar != null && mTemplateBar.getParent() == mWorkspace;
	}

	private boolean colorSelectorIsShow() {
		return mColorSelector != null && mColorSelector.getParent() == mWorkspace;
	}

	/**
	 * Toggles the template strip for slot listIndex. A different slot tears down the old strip
	 * first, and tapping the slot that is open closes it. Opening it closes the color selector and
	 * hides the intensity bar.
	 */
	private boolean enterSelectTemplate(int listIndex) {
		boolean ret = false;
		if (!canHandleEvent()) {
			return false;
		}
		if (!mFeatureActionBar.isShow()) {
			return false;
		}
		if (mTemplateListIndex != listIndex) {
			if (mTemplateBar != null) {
				mWorkspace.removeView(mTemplateBar);
				mTemplateBar.removeAllViews();
				mTemplateBar = null;
			}
		}
		if (templateSelectorIsShow()) {
			quitSelectTemplate(true);
		} else {
			if (colorSelectorIsShow()) {
				quitSelectColor(false);
			}
			if (mTemplateBar == null) {
				mTemplateBar = (HorizontalScrollView) mInflater.inflate(
						R.layout.template_bar, mWorkspace, false);
				ViewGroup group = (ViewGroup) mTemplateBar
						.findViewById(R.id.templates);
				Features.FeatureBase feature = mCurrentStyle
						.getFeature(mCurrentFeatureKey);
				String selectedTemplate = feature.getTemplate(listIndex);

				FeatureStore featureStore = Engine.getInstance()
						.getFeatureStore();
				List<FeatureStore.TemplateList> templateLists = featureStore
						.getRecommendTemplateList(mCurrentFeatureKey);
				FeatureStore.TemplateList templateList = templateLists
						.get(listIndex);
				// One icon per template in the list. The icon whose name matches the slot's
				// current template starts selected, and each click calls changeTemplate with this
				// slot and position.
				for (int i = 0; i < templateList.templates.size(); i++) {
					ImageView v = (ImageView) mInflater.inflate(
							R.layout.btn_template, group, false);
					v.setImageBitmap(Engine.loadAssetIcon(getAssets(),
							templateList.dir + "/"
									+ templateList.templates.get(i).icon));
					if (selectedTemplate.equals(templateList.templates.get(i).name)) {
						v.setSelected(true);
					} else {
						v.setSelected(false);
					}
					final int templateIndex = i;
					final int finalListIndex = listIndex;
					v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							changeTemplate(finalListIndex, templateIndex);
						}
					});
					group.addView(v);
				}
			}
			mTemplateListIndex = listIndex;

			mWorkspace.addView(mTemplateBar);
			mScrollBar.hide();
			ret = true;
		}
		return ret;
	}

	/**
	 * The intensity bar comes back only when asked and only for ADJUST or MIX features. Callers
	 * pass false when switching to the other selector or leaving feature editing.
	 */
	private void quitSelectTemplate(boolean tryShowSeekBar) {
		if (tryShowSeekBar) {
			Features.FeatureBase feature = mCurrentStyle
					.getFeature(mCurrentFeatureKey);
			int mode = feature.getType();
			if (mode == Features.TYPE_ADJUST || mode == Features.TYPE_MIX) {
				mScrollBar.show();
			}
		}
		mFeatureActionBar.removeTemplateSelected();
		if (mTemplateBar != null) {
			mWorkspace.removeView(mTemplateBar);
			mTemplateBar.removeAllViews();
			mTemplateBar = null;
		}
	}

	/**
	 * Toggles the color picker for slot colorIndex, with the same teardown and toggle rules as
	 * enterSelectTemplate.
	 */
	private boolean enterSelectColor(int colorIndex) {
		boolean ret = false;
		if (!canHandleEvent()) {
			return false;
		}
		if (!mFeatureActionBar.isShow()) {
			return false;
		}
		if (mColorListIndex != colorIndex) {
			if (mColorSelector != null) {
				mWorkspace.removeView(mColorSelector);
				mColorSelector = null;
			}
		}
		if (colorSelectorIsShow()) {
			quitSelectColor(true);
		} else {
			if (templateSelectorIsShow()) {
				quitSelectTemplate(false);
			}
			FeatureStore featureStore = Engine.getInstance().getFeatureStore();
			List<FeatureStore.RecommendColors> colors = featureStore
					.getRecommendColorList(mCurrentFeatureKey);
			// With no recommended colors nothing opens, although an open template strip has
			// already been closed by this point.
			if (colors == null || colors.size() <= 0) {
				return false;
			}
			if (mColorSelector == null) {
				mColorSelector = (ColorSelector) mInflater.inflate(
						R.layout.color_bar, mWorkspace, false);
				// The listener reads mColorListIndex at click time, so a reused selector writes to
				// the slot it was last opened for.
				mColorSelector
						.setOnSelectColorListener(new ColorSelector.OnSelectColorListener() {
							@Override
							public boolean onSelectColor(int color) {
								changeColor(mColorListIndex, color);
								return true;
							}
						});
			}
			Features.FeatureBase feature = mCurrentStyle
					.getFeature(mCurrentFeatureKey);
			int currentColor = feature.getColor(colorIndex);
			mColorSelector.setColors(colors, currentColor);
			mColorListIndex = colorIndex;
			mWorkspace.addView(mColorSelector);
			mScrollBar.hide();
			ret = true;
		}
		return ret;
	}

	/**
	 * Besides detaching the selector, this also empties its children and drops the reference, so
	 * the next open inflates a fresh one.
	 */
	private void quitSelectColor(boolean tryShowSeekBar) {
		if (tryShowSeekBar) {
			Features.FeatureBase feature = mCurrentStyle
					.getFeature(mCurrentFeatureKey);
			int mode = feature.getType();
			if (mode == Features.TYPE_ADJUST || mode == Features.TYPE_MIX) {
				mScrollBar.show();
			}
		}
		mFeatureActionBar.removeColorSelected();
		if (mColorSelector != null) {
			mWorkspace.removeView(mColorSelector);
			mColorSelector.removeAllViews();
			mColorSelector = null;
		}
	}

	/**
	 * Does nothing while input is blocked, the help mask is shown, key-point mode is active or
	 * another editor is open. ADJUST and MIX features open the editing bars. SWITCH features
	 * toggle at once and go straight into history without opening the bars.
	 */
	private void enterFeatureModify(String name, String key) {
		if (!canHandleEvent()) {
			return;
		}
		if (mHelp.getVisibility() == View.VISIBLE) {
			return;
		}
		if (mAdjustKeyPt) {
			return;
		}
		if (templateSelectorIsShow()) {
			return;
		}
		if (colorSelectorIsShow()) {
			return;
		}
		if (mFeatureActionBar.isShow()) {
			return;
		}

		if (mCurrentStyle == null) {
			return;
		}
		Features.FeatureBase feature = mCurrentStyle.getFeature(key);
		if (feature == null) {
			return;
		}
		// Snapshot taken before any change, for onCancel to restore.
		mOldParam = feature.toString();
		mCurrentFeatureKey = key;
		int mode = feature.getType();
		if (mode == Features.TYPE_ADJUST || mode == Features.TYPE_MIX) {
			mSubmitBar.setTitle(name);
			mSubmitBar.setUndoRedoVisiable(false);
			mSubmitBar.show();
			mSubmitBar.setUndoRedoVisiable(false);
			mFeatureActionBar.show();
			mFeatureBar.hide();
			mScrollBar.show();
			if (feature.getEnable()) {
				mScrollBar.seekTo(feature.getIntensity());
				mModified = false;
			} else {
				mScrollBar.seekTo(30);
				changeIntensity(30);
			}
			mContrast.setVisibility(View.INVISIBLE);
			mLayoutKeyPoint.setVisibility(View.INVISIBLE);
		}
		// Runs for every type, so a SWITCH feature also clears the action bar.
		mFeatureActionBar.removeAllViews();

		if (mode == Features.TYPE_SWITCH) {
			if (!mCurrentStyle.isCloned()) {
				if (mCurrentStyle.isOrginal()) {
					Engine.getInstance().loadModel(mCurrentStyle);
				}
				mCurrentStyle = mCurrentStyle.clone();
			}
			feature = mCurrentStyle.getFeature(mCurrentFeatureKey);
			if (feature.getEnable()) {
				feature.setEnable(false);
			} else {
				feature.setEnable(true);
			}
			partProcess(feature.toString());
			// History stores the engine's full current model, parsed into a new Style, rather than
			// the edited clone.
			Style style = Style.parse(Engine.getInstance().getModel());
			if (style != null) {
				mEditRecord.record(mCurrentStyle, style);
				mCurrentStyle = style;
				mFeatureBar.checkState(feature);
				enableUndoRedo();
				mModified = false;
				mNeedAutoSave = true;
			}
		} else if (mode == Features.TYPE_ADJUST) {
			mIsMain = false;
		} else if (mode == Features.TYPE_MIX) {
			mIsMain = false;
			initFeatureActionBar(key, feature);
		}
	}

	/**
	 * Leaves editing: restores the feature bar, closes both selectors without reshowing the
	 * intensity bar, and shows the contrast and key-point buttons again.
	 */
	private void quitFeatureModify() {
		mIsMain = true;
		mSubmitBar.hide();
		mFeatureActionBar.hide();
		mFeatureBar.show();
		mScrollBar.hide();
		mFeatureActionBar.removeSelected();
		quitSelectTemplate(false);
		quitSelectColor(false);
		mContrast.setVisibility(View.VISIBLE);
		mLayoutKeyPoint.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the feature bar once and attaches it to mWorkspace. Clicks on features open editing
	 * through enterFeatureModify.
	 */
	private void createFeatureBar() {
		if (mFeatureBar == null) {
			mFeatureBar = (FeatureBar) mInflater.inflate(R.layout.feature_bar,
					mWorkspace, false);
			mFeatureBar.setOnAnimationListener(new BarAnimation.OnAnimationListener() {
				@Override
				public void onAnimationEnd(boolean hide) {
				}
			});
			mFeatureBar
					.setOnClickFeatureListener(new FeatureBar.OnClickFeatureListener() {
						@Override
						public void onClickFeature(String name, String key) {
							enterFeatureModify(name, key);
						}
					});
			mWorkspace.addView(mFeatureBar);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case EXIT_EDIT_SUBMIT:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.submit_exit_edit)
					.setPositiveButton(R.string.msg_dialog_clear_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int whichButton) {
									if (!mIsFromOther) {
										setResult(Common.RESULT_BACK_TO_HOME);
									}
									finish();
								}
							})
					.setNegativeButton(R.string.msg_dialog_clear_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int whichButton) {
									/* User clicked Cancel */
								}
							}).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public void onOK() {
		if (canHandleEvent() && !mMakeupFlash.isAnimation()) {
			if (mAdjustKeyPt) {
				if (mNeedMoveUp) {
					mMakeupFlash.moveUp();
				}
				quitModifyKeyPoint();

				Engine.getInstance().getStyleMgr().invalidCache();
				fullProcess(mSrcBitmap, mCurrentStyle, false);

				FlurryAgent.logEvent("Point_Save_V2.0");
			} else {
				// Commits a feature edit: the engine's current model becomes the new style and a
				// history entry, and the key-point button blinks.
				if (mModified) {
					if (mKeyPoint != null && !mKeyPoint.isTwinkle()) {
						mKeyPoint.startTwinkle();
					}
					Style style = Style.parse(Engine.getInstance().getModel());
					mEditRecord.record(mCurrentStyle, style);
					mCurrentStyle = style;
					Features.FeatureBase feature = style
							.getFeature(mCurrentFeatureKey);
					mFeatureBar.checkState(feature);
					enableUndoRedo();
					mModified = false;
					mNeedAutoSave = true;
				}
				quitFeatureModify();
			}
		}
	}

	@Override
	public void onCancel() {
		if (canHandleEvent() && !mMakeupFlash.isAnimation()) {
			if (mAdjustKeyPt) {
				if (mNeedMoveUp) {
					mMakeupFlash.moveUp();
				}
				Point[] pt = null;
				if (mKeyPointRecord != null) {
					pt = mKeyPointRecord.getFirstRecord();
					if (pt != null) {
						mFaceView.setDecetePoint(pt);
					}
				}
				quitModifyKeyPoint();
				if (pt != null) {
					setKeyPoint(pt);
					Engine.getInstance().setOutLine(mFaceId,
							mFeaturePoint.length, mFeaturePoint);
					fullProcess(mSrcBitmap, mCurrentStyle, true);
				}

				FlurryAgent.logEvent("Point_UNSave_V2.0");
			} else {
				if (mModified) {
					mCurrentStyle.setFeature(mOldParam);
					partProcess(mOldParam);

					mModified = false;
					// When no edit has been recorded yet, mCurrentStyle is replaced by the style
					// with the original record's id.
					if (!mEditRecord.canUndo()) {
						EditRecord.Record r = mEditRecord.getOriginal();
						mCurrentStyle = Engine.getInstance().getStyleMgr()
								.getStyle(r.id);
					}
				}
				quitFeatureModify();
			}
		}
	}

	@Override
	public void onUndo() {
		if (canHandleEvent() && mKeyPointRecord != null) {
			Point[] pt = mKeyPointRecord.undo();
			if (pt != null) {
				enableSubmitBarUndoRedo();
				mFaceView.setDecetePoint(pt);
				setKeyPoint(pt);
				Engine.getInstance().setOutLine(mFaceId, mFeaturePoint.length,
						mFeaturePoint);
				fullProcess(mSrcBitmap, mCurrentStyle, true);
			}
		}
	}

	@Override
	public void onRedo() {
		if (canHandleEvent() && mKeyPointRecord != null) {
			Point[] pt = mKeyPointRecord.redo();
			if (pt != null) {
				enableSubmitBarUndoRedo();
				mFaceView.setDecetePoint(pt);
				setKeyPoint(pt);
				Engine.getInstance().setOutLine(mFaceId, mFeaturePoint.length,
						mFeaturePoint);
				fullProcess(mSrcBitmap, mCurrentStyle, true);
			}
		}
	}

	/**
	 * Resets to the original style. History is cleared and reseeded only if fullProcess accepted
	 * the render.
	 */
	private void clearAllRecords() {
		if (canHandleEvent()) {
			Style style = Engine.getInstance().getStyleMgr()
					.getOriginalStyle();
			if (style != null) {
				boolean ret = fullProcess(mSrcBitmap, style, false);
				if (ret) {
					mCurrentStyle = style;
					mEditRecord.clear();
					mEditRecord.record(mCurrentStyle);
					mFeatureBar.checkState(mCurrentStyle);
					enableUndoRedo();
				}
			}
		}
	}

	/**
	 * Re-renders from the serialized previous style of the undone record. The current style and
	 * buttons change only if the render was accepted.
	 */
	private void onMainUndo() {
		if (canHandleEvent()) {
			EditRecord.Record r = mEditRecord.undo();
			if (r != null) {
				Style style = Style.parse(r.oldRecord);
				if (style != null) {
					boolean ret = fullProcess(mSrcBitmap, style, false);
					if (ret) {
						mCurrentStyle = style;
						mFeatureBar.checkState(mCurrentStyle);
						enableUndoRedo();
					}
				}
			}
		}
	}

	/**
	 * Same as onMainUndo, but uses the record's newer style string.
	 */
	private void onMainRedo() {
		if (canHandleEvent()) {
			EditRecord.Record r = mEditRecord.redo();
			if (r != null) {
				Style style = Style.parse(r.newRecord);
				if (style != null) {
					boolean ret = fullProcess(mSrcBitmap, style, false);
					if (ret) {
						mCurrentStyle = style;
						mFeatureBar.checkState(mCurrentStyle);
						enableUndoRedo();
					}
				}
			}
		}
	}

	private void onBack() {
		showDialog(EXIT_EDIT_SUBMIT);
	}

	/**
	 * Logs whether the style is standard or a DIY clone, then hands mCurrentBitmap to
	 * ShareActivity through the application cache.
	 */
	private void onSaveAndShare() {
		if (mCurrentStyle != null) {
			if (mCurrentStyle.isStandard()) {
				FlurryAgent.logEvent("Style_V2.0");
			} else if (mCurrentStyle.isCloned()) {
				FlurryAgent.logEvent("DIY_V2.0");
				mCurrentStyle.logEvent();
			}
		}
		((MyApplication) getApplication()).setTempCache(mCurrentBitmap);
		Intent intent = new Intent(this, ShareActivity.class);
		intent.putExtra("show_actions", false);
		intent.putExtra("need_auto_save", mNeedAutoSave);
		startActivityForResult(intent, Common.REQUEST_SHARE);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		mNeedAutoSave = false;
	}

	/**
	 * Logs which part was chosen (indices 0 to 4) and zooms the face view to it. Only active in
	 * key-point mode.
	 */
	private void keyPointGroupChanged(int index) {
		if (canHandleEvent() && mAdjustKeyPt) {
			if (index == 0) {
				FlurryAgent.logEvent("Focus:Face_V2.0");
			} else if (index == 1) {
				FlurryAgent.logEvent("Focus:Lefteye_V2.0");
			} else if (index == 2) {
				FlurryAgent.logEvent("Focus:Righteye_V2.0");
			} else if (index == 3) {
				FlurryAgent.logEvent("Focus:Nose_V2.0");
			} else if (index == 4) {
				FlurryAgent.logEvent("Focus:Lip_V2.0");
			}

			mFaceView.showFacePart(index);
		}
	}

	/**
	 * With no key-point record both buttons are disabled; otherwise they follow the record's undo
	 * and redo state.
	 */
	private void enableSubmitBarUndoRedo() {
		if (mKeyPointRecord == null) {
			mSubmitBar.setUndoEnable(false);
			mSubmitBar.setRedoEnable(false);
		} else {
			mSubmitBar.setUndoEnable(mKeyPointRecord.canUndo());
			mSubmitBar.setRedoEnable(mKeyPointRecord.canRedo());
		}
	}

	/**
	 * The first call swaps the title for the undo and redo buttons. Each call refreshes their
	 * enabled state from mEditRecord.
	 */
	private void enableUndoRedo() {
		if (!mUndoRedo.isShown()) {
			mUndoRedo.setVisibility(View.VISIBLE);
			mTitle.setVisibility(View.GONE);
		}
		mUndo.setEnabled(mEditRecord.canUndo());
		mRedo.setEnabled(mEditRecord.canRedo());
	}

	/**
	 * Enters key-point mode unless input is blocked, a render is running or another editor is
	 * open. The first record is the current points, which onCancel restores. The tip toast appears
	 * 60dp below the top of the screen.
	 */
	private void enterModifyKeyPoint() {
		if (canHandleEvent() && !mMakeupFlash.isAnimation() && !mProcessing) {
			if (mHelp.getVisibility() == View.VISIBLE) {
				return;
			}
			if (templateSelectorIsShow()) {
				return;
			}
			if (colorSelectorIsShow()) {
				return;
			}
			if (mFeatureActionBar.isShow()) {
				return;
			}

			FlurryAgent.logEvent("AdjustPoint_V2.0");

			mIsMain = false;
			handleMainState(false);
			mNeedMoveUp = mMakeupFlash.moveDown();
			mKeyPointBar.show();
			mSubmitBar.show();
			mSubmitBar.setUndoRedoVisiable(true);
			mContrast.setVisibility(View.INVISIBLE);
			mLayoutKeyPoint.setVisibility(View.INVISIBLE);

			mFaceView.showAllDetectPoints();
			mFaceView.showFacePart(0);

			mKeyPointBar.setSelected(0);

			mKeyPointRecord = new KeyPointRecord();
			mKeyPointRecord.record(mFaceView.getDetectPoint());

			enableSubmitBarUndoRedo();
			mSliding.setVisibility(View.VISIBLE);
			mSliding.setOpen(Config.getInstance().isShowAdjustFaceSample(),
					false);
			mAdjustKeyPt = true;

			DisplayMetrics dm = getResources().getDisplayMetrics();
			int pxValue = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 60, dm);
			Toast toast = Toast.makeText(this, R.string.adjust_key_point_tip,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
					pxValue);
			toast.show();
		}
	}

	/**
	 * Requires mKeyPointRecord to be non-null, which holds because it is called only from the
	 * key-point branches of onOK and onCancel. Saves whether the example panel was left open, for
	 * the next entry.
	 */
	private void quitModifyKeyPoint() {
		mIsMain = true;
		mAdjustKeyPt = false;
		mKeyPointRecord.clear();
		mKeyPointRecord = null;
		handleMainState(true);
		mKeyPointBar.hide();
		mSubmitBar.hide();
		mContrast.setVisibility(View.VISIBLE);
		mLayoutKeyPoint.setVisibility(View.VISIBLE);

		mFaceView.hideAllDetectPoints();
		mSliding.setVisibility(View.GONE);
		Config.getInstance().setShowAdjustFaceSample(mSliding.isOpen());
		mFaceView.showFacePart(0);
	}

	@Override
	public void onPointSelected(int index) {
		if (mAdjustKeyPt) {
			mThumbFace.showThumbPoint(index);
		}
	}

	@Override
	public void onPointUnSelected(Point[] pt) {
		if (mAdjustKeyPt) {
			mKeyPointRecord.record(pt);
			enableSubmitBarUndoRedo();
			setKeyPoint(pt);
			Engine.getInstance().setOutLine(mFaceId, mFeaturePoint.length,
					mFeaturePoint);

			fullProcess(mSrcBitmap, mCurrentStyle, true);
		}
	}

	@Override
	public void onThumbRecover() {
		mThumbFace.recover();
	}

	/**
	 * Recycles any current source first. Errors during decoding, such as running out of memory,
	 * are caught and leave mSrcBitmap null, which onCreate treats as fatal.
	 */
	private void loadSrcCache() {
		if (mSrcBitmap != null) {
			mSrcBitmap.recycle();
			mSrcBitmap = null;
		}
		File file = new File(Common.SRC_CACHE_FILE);
		if (file.exists()) {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				mSrcBitmap = BitmapFactory.decodeFile(Common.SRC_CACHE_FILE,
						options);
			} catch (Error er) {
				er.printStackTrace();
			}
		}
	}

	/**
	 * Replaces the cache file with a quality-100 JPEG of the source. Failures are only logged.
	 */
	private void saveSrcCache() {
		if (mSrcBitmap != null) {
			File file = new File(Common.SRC_CACHE_FILE);
			if (file.exists()) {
				file.delete();
			}
			OutputStream out = null;
			try {
				out = new FileOutputStream(file);
				mSrcBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private Dialog mWaitingDialog;

	/**
	 * Any previous dialog is cancelled first, so at most one is shown. It cannot be cancelled by
	 * the user; only the render callback or onDestroy closes it.
	 */
	private void showWaitingDialog() {
		if (mWaitingDialog != null) {
			mWaitingDialog.cancel();
			mWaitingDialog = null;
		}
		mWaitingDialog = ProgressDialog.show(this, null,
				getResources().getString(R.string.processing), true, true);
		mWaitingDialog.setCanceledOnTouchOutside(false);
		mWaitingDialog.setCancelable(false);
	}

	private void hideWaitingDialog() {
		if (mWaitingDialog != null) {
			mWaitingDialog.cancel();
			mWaitingDialog = null;
		}
	}

	/**
	 * The engine draws into mCurrentBitmap in place, and the view is then given that same bitmap
	 * to show.
	 */
	private void partProcess(String param) {
		Engine engine = Engine.getInstance();
		engine.syncProcess(mCurrentBitmap, mFaceId, param);
		mFaceView.setFaceBitmap(mCurrentBitmap);
	}

	/**
	 * Returns false only while an asynchronous render is running. A cached render of the style,
	 * which is skipped when onlyAdjustKeyPoint is true, is shown at once and its param is loaded
	 * into the engine so later feature edits start from it.
	 */
	private boolean fullProcess(Bitmap bitmap, Style style,
			boolean onlyAdjustKeyPoint) {
		boolean ret = false;
		if (!mProcessing) {

			Engine engine = Engine.getInstance();
			Bitmap cache = null;
			if (!onlyAdjustKeyPoint) {
				cache = style.getCache();
			}

			if (cache != null) {
				mFaceView.setFaceBitmap(cache);
				engine.loadModel(style.getParam());
				mCurrentBitmap = cache.copy(Bitmap.Config.ARGB_8888, true);
			} else {
				// Works on a copy so mSrcBitmap stays unprocessed for later renders and for
				// contrast.
				bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
				if (!onlyAdjustKeyPoint) {

					// Asynchronous path: the busy flag and dialog stay until the callback, posted
					// to the UI thread, stores the result.
					mProcessing = true;
					showWaitingDialog();
					engine.process(bitmap, mFaceId, style,
							new Engine.OnProcessListener() {
								@Override
								public void onProcessComplete(
										final Bitmap bitmap) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											hideWaitingDialog();
											// The callback can arrive after onDestroy has nulled
											// the view.
											if (mFaceView != null) {
												mFaceView.setFaceBitmap(bitmap);
											}
											mCurrentBitmap = bitmap;
											mProcessing = false;
										}
									});
								}
							});
				} else {
					// Key-point path: renders synchronously, so dragging points gives an immediate
					// result.
					engine.syncProcess(bitmap, mFaceId, style);
					mFaceView.setFaceBitmap(bitmap);
					mCurrentBitmap = bitmap;
				}
			}

			ret = true;
		}
		return ret;
	}

	/**
	 * Going back to the front re-shows the feature bar only if a DIY group is still selected;
	 * otherwise the bar stays hidden. Leaving the front hides the bar if it is showing.
	 */
	private void handleMainState(boolean foreground) {
		if (foreground) {
			if (mDIYBar != null) {
				if (mDIYBar.hasOneSelected()) {
					if (mFeatureBar != null) {
						mFeatureBar.show(false);
					}
				}
			}
		} else {
			if (mFeatureBar != null) {
				if (mFeatureBar.isShow()) {
					mFeatureBar.hide();
				}
			}
		}
	}

	/**
	 * Shows the unprocessed source and hides the surrounding UI; quitContrast puts mCurrentBitmap
	 * back.
	 */
	private void enterContrast() {
		mIsMain = false;
		FlurryAgent.logEvent("ClickComparison_V2.0");
		mFaceView.setFaceBitmap(mSrcBitmap);
		mContrast.setSelected(true);
		handleMainState(false);
		mLayoutKeyPoint.setVisibility(View.INVISIBLE);
	}

	private void quitContrast() {
		mIsMain = true;
		mFaceView.setFaceBitmap(mCurrentBitmap);
		mContrast.setSelected(false);
		handleMainState(true);
		mLayoutKeyPoint.setVisibility(View.VISIBLE);
	}

	private boolean mIsSample;

	private ImageLoader mDetailfaceloader;
	private ImageLoader mThumbfaceLoader;

	private Dialog mLoadingDialog;

	/**
	 * Reads 18 points of 8 bytes each: x from the low two bytes of the first 4-byte slot and y
	 * from the second. Point 0 uses bytes 0,1 and 4,5; point 17 uses 136,137 and 140,141, which
	 * fits in the 256-byte buffer. Returns null on read failure.
	 */
	private Point[] getExampleDetectPoint(int rawId) {
		Point[] pt = null;
		InputStream in = null;
		byte[] buf = new byte[256];
		try {
			in = getResources().openRawResource(rawId);
			in.read(buf);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
			return pt;
		} catch (IOException e1) {
			e1.printStackTrace();
			return pt;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		int pointNum = 18;
		pt = new Point[pointNum];
		for (int i = 0; i < pointNum; i++) {
			pt[i] = new Point();
			pt[i].x = ((buf[i * 4 * 2 + 1] & 0xff) << 8)
					| (buf[i * 4 * 2] & 0xff);
			pt[i].y = ((buf[i * 4 * 2 + 5] & 0xff) << 8)
					| (buf[i * 4 * 2 + 4] & 0xff);
		}
		return pt;
	}

	@Override
	public void onPanelClosed(SideSliding panel) {
		FlurryAgent.logEvent("sketchmap_Close_V2.0");
	}

	@Override
	public void onPanelOpened(SideSliding panel) {
		FlurryAgent.logEvent("sketchmap_Open_V2.0");
	}

	@Override
	public void onResume() {
		super.onResume();
		a.g(this);
	}
}
