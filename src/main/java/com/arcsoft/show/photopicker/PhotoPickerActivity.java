/*
 * Lists image albums as a grid of cells, each with a cover thumbnail and a "name (count)" title,
 * and opens an album when its cell is tapped. A worker thread, started by startWorker once the
 * grid has laid out, fills mItems according to the pick mode and posts its results back to the UI
 * thread through mHandler. After that, scroll reports set a visible range. loadOne then inflates
 * cells and asks FolderImageLoader for thumbnails, with at most MAX_REQUESTS pending and up to
 * mCacheNum cached PickerData entries. abortWorker tears all of this down, and it runs on pause
 * (delayed), on media state changes and on a pick mode change. The media broadcast receiver and
 * MediaStore observer registered in onResume call rebake.
 */
package com.arcsoft.show.photopicker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.camera365.ArcCamera;
import com.arcsoft.show.BaseActivity;
import com.arcsoft.show.CameraFixActivity;
import com.arcsoft.show.Common;
import com.arcsoft.show.Config;
import com.arcsoft.show.R;
import com.arcsoft.show.Utils;
import com.arcsoft.show.view.GridViewCustom;
import com.arcsoft.show.view.PhotoPickerItem;
import com.samsung.ui.a;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The grid reports layout and scroll through GridViewCustom.Listener, and each thumbnail view uses
 * this activity as its click listener.
 */
public class PhotoPickerActivity extends BaseActivity implements
		GridViewCustom.Listener, View.OnClickListener {
	private static final String LOG_TAG = PhotoPickerActivity.class
			.getSimpleName();
	/**
	 * Used to skip the camera bucket when listing folders, because IMAGE_LIST_DATA already adds it
	 * as its own album.
	 */
	private static final String CAMERA_BUCKET = ImageManager.CAMERA_IMAGE_BUCKET_ID;
	private static final int MSG_UPDATE_CELL_TITLE = 1;

	private Context mContext;
	/**
	 * Handles the delayed abort posted by onPause and the per-cell title refreshes sent by the
	 * reverse-geocoder thread. The ContentObserver is also built on this handler, so its onChange
	 * runs here.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ABORT_WORKER: {
				abortWorker();
				break;
			}

			case MSG_UPDATE_CELL_TITLE: {
				updateGridCellTitle(msg.arg1);
				break;
			}
			}
		}
	};

	// image data
	private static final ImageListData[] IMAGE_LIST_DATA = new ImageListData[] {
			new ImageListData(
					Item.TYPE_CAMERA_IMAGES, 
					ImageManager.INCLUDE_IMAGES, 
					ImageManager.CAMERA_IMAGE_BUCKET_ID, 
					R.string.camera_images) };
	
	/**
	 * Set by the first layout pass and never reset, so after that first layout startWorker is
	 * gated only by mStart.
	 */
	boolean mLayoutComplete = false;
	/**
	 * True from the moment a worker is started until abortWorker runs; it keeps a second worker
	 * from starting.
	 */
	boolean mStart = false;
	/**
	 * Filled by the worker thread and read on the UI thread. A position in this list is also the
	 * grid cell index and the mCache key.
	 */
	ArrayList<Item> mItems = new ArrayList<Item>();

	private FolderImageLoader mLoader;
	GridViewCustom mGridList;
	private Rect mPadding = new Rect();
	private LayoutInflater mInflater;
	private boolean mIsPersonPickSupported;

	Thread mWorkerThread;
	private Thread mReGeocoderThread;
	ContentObserver mDbObserver;
	Dialog mMediaScanningDialog;
	private LinearLayout mLayoutTakePhoto;
	private Button mButtonTakePhoto;
	private String mLoadingStr;
	private String mUnknownPlaceStr;
	BroadcastReceiver mReceiver;
	private View mNoImagesView;
	/**
	 * Last known media state; rebake compares new values against these two and acts only on a
	 * change.
	 */
	boolean mScanning;
	boolean mUnmounted;
	/**
	 * Stays false until the worker has posted checkFinished; scroll reports are ignored before
	 * then.
	 */
	private boolean mCheckFinished;
	/**
	 * 2 * 1024 * 1024 = 2,097,152 bytes of free external storage.
	 */
	private static final long LOW_STORAGE_THRESHOLD = 1024 * 1024 * 2;
	private static final int DELAY_ABORT_WORKER = 300;
	/**
	 * If onResume arrives within DELAY_ABORT_WORKER ms, it removes this message and aborts itself.
	 */
	private static final int MSG_ABORT_WORKER = 17;
	private PICK_MODE mPickMode = PICK_MODE.BY_GALLERY;
	
	private static final int MAX_ADDRESS_NUM = 1;
	private Geocoder mGeocoder;

	/**
	 * Written on the UI thread and polled by the worker and geocoder threads between steps;
	 * volatile so those threads see the change.
	 */
	volatile boolean mAbort = false;
	/**
	 * Set by the worker in event mode and read by the geocoder thread. Entry i matches mItems
	 * entry i, because event mode adds only event items, one per entry, in this order.
	 */
	private volatile ArrayList<String> gpsInfos = null;
	
	// Only call mGeocoder methods when geocoder exist.
	@SuppressLint("NewApi")
	private boolean mIsGeocoderPresent = false;

	/**
	 * Keyed by item index; holds the cell view, the bitmap and the request state of each cell
	 * loaded so far.
	 */
	private final HashMap<Integer, PickerData> mCache = new HashMap<Integer, PickerData>();
	/**
	 * MAX_REQUESTS is a compile-time constant, so this is 12 * 5 = 60 entries.
	 */
	private int mCacheNum = MAX_REQUESTS * 5;
	private static final int MAX_REQUESTS = 12;
	private int mPendingRequest = 0;
	/**
	 * Half-open visible range [mStartIndex, mEndIndex); -1 means no range has been set since the
	 * last start or abort.
	 */
	private int mStartIndex = -1;
	private int mEndIndex = -1;

	/**
	 * Every list made through the createImageList helpers ends up here, so clearImageLists can
	 * close all of them.
	 */
	ArrayList<IImageList> mAllLists = new ArrayList<IImageList>();
	
	static final boolean SUPPORT_VIDEO = false;
	private enum PICK_MODE {
		BY_GALLERY, BY_PERSON, BY_EVENT
	}
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		mContext = this;
		setContentView(R.layout.photopicker);

		// While this is false, workerRun skips the person branch even in BY_PERSON mode.
		mIsPersonPickSupported = false;

		mInflater = getLayoutInflater();
		mLoadingStr = getString(R.string.loading);
		mUnknownPlaceStr = getString(R.string.place_unknown);

		mGridList = (GridViewCustom) findViewById(R.id.gridlist);
		mGridList.setListener(this);
		
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.albums));
		title.setTextColor(getResources().getColor(R.color.text_main));

		View back = findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mLayoutTakePhoto = (LinearLayout) findViewById(R.id.layout_take_photo);
		mButtonTakePhoto = (Button) findViewById(R.id.btn_take_photo);
		mButtonTakePhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows a tip when no SD card is present; execution continues to the camera launch
				// below.
				if (!Utils.isSDCardAvailable()) {
					Utils.showTipInfo(PhotoPickerActivity.this, getString(R.string.err_no_sdcard));
				}
				// On the first camera use, with a front camera present, CameraFixActivity runs
				// first and onActivityResult then starts the camera.
				if (Config.getInstance().isFirstCamera() && Utils.hasFrontCamera()) {
					Intent intent = new Intent(PhotoPickerActivity.this, CameraFixActivity.class);
					PhotoPickerActivity.this.startActivityForResult(intent, Common.REQUEST_CAMERA_FIX);
				} else {
					Intent it = new Intent(PhotoPickerActivity.this, ArcCamera.class);
					it.putExtra("need_auto_save", Config.getInstance().isAutoSave());
					it.putExtra("preview_fix", Config.getInstance().getPreviewFix());
					it.putExtra("capture_fix", Config.getInstance().getCaptureFix());
					it.putExtra("is_from_gallery", true);
					PhotoPickerActivity.this.startActivityForResult(it, Common.REQUEST_TAKE_PHOTO);
				}
			}
		});

		Drawable folderFrame = getResources().getDrawable(
				R.drawable.frame3_folder);
		folderFrame.getPadding(mPadding);

		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				onReceiveMediaBroadcast(intent);
			}
		};

		// Because the observer is built on mHandler, onChange arrives on the UI thread. It passes
		// "mounted" plus the scanner state, and rebake ignores the call unless one of those
		// changed.
		mDbObserver = new ContentObserver(mHandler) {
			@Override
			public void onChange(boolean selfChange) {
				rebake(false,
						ImageManager.isMediaScannerScanning(getContentResolver()));
			}
		};
		
		ImageManager.ensureOSXCompatibleFolder();
		
		// If construction throws, mGeocoder stays null, and the geocoder thread checks for null
		// before using it.
		try {
			mGeocoder = new Geocoder(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// One loader serves the whole activity; abortWorker stops it and drains its queue.
		mLoader = new FolderImageLoader(getContentResolver());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		a.g(this);
	}

	@Override
	public void onLayoutComplete(boolean changed) {
		mLayoutComplete = true;
		// The worker is not started here while an abort is in effect; startWorker clears mAbort
		// when it does run.
		if ((!mStart) && (!mAbort)) {
			startWorker();
		}
	}

	@Override
	public void onScroll(int firstVisibleItem, int visibleItemCount) {
		// Clamps the reported range to mItems. For example, with size 10, first 12 and count 4,
		// first becomes 9 and count becomes 1, giving the range [9, 10).
		if (mCheckFinished) {
			int size = mItems.size();
			if (size > 0) {
				firstVisibleItem = (firstVisibleItem >= size) ? size - 1
						: firstVisibleItem;
				visibleItemCount = firstVisibleItem + visibleItemCount > size ? size
						- firstVisibleItem
						: visibleItemCount;
				setVisibleItems(firstVisibleItem,
						firstVisibleItem + visibleItemCount);
			}
		}
		a.g(this);
	}

	/**
	 * Dismisses an open dialog once scanning stops or any item exists, and opens one only when
	 * scanning with no items yet. For example, no dialog, scanning and 0 items shows it; an open
	 * dialog with 3 items cancels it.
	 */
	public void updateScanningDialog(boolean scanning) {
		boolean prevScanning = mMediaScanningDialog != null;

		if ((prevScanning != scanning) || (mItems.size() != 0)) {
			if (prevScanning) {
				mMediaScanningDialog.cancel();
				mMediaScanningDialog = null;
			} else {
				if (scanning && mItems.size() == 0) {
					mMediaScanningDialog = ProgressDialog.show(this, null,
							getResources().getString(R.string.wait_scanning),
							true, true);
					mMediaScanningDialog.setCanceledOnTouchOutside(false);
				}
			}
		}
		a.g(this);
	}

	private void showNoImagesView() {
		// The empty-state view is looked up lazily on first use and then reused.
		if (mNoImagesView == null) {
			mNoImagesView = findViewById(R.id.no_images);
		}
		mNoImagesView.setVisibility(View.VISIBLE);
		mGridList.setVisibility(View.GONE);
	}

	private void hideNoImagesView() {
		if (mNoImagesView != null) {
			mNoImagesView.setVisibility(View.GONE);
		}
		mGridList.setVisibility(View.VISIBLE);
	}

	/**
	 * Switching mode restarts the worker from scratch and scrolls back to the top; asking for the
	 * current mode does nothing.
	 */
	private void rebake(PICK_MODE pickMode) {
		if (pickMode != mPickMode) {
			mPickMode = pickMode;
			abortWorker();
			startWorker();
			mGridList.scrollTo(0, 0);
		}
	}

	private void rebake(boolean unmounted, boolean scanning) {
		if (unmounted != mUnmounted || scanning != mScanning) {
			// The abort runs before the flags change, so the old worker finishes with the old
			// state and the new worker reads the new state.
			abortWorker();
			mUnmounted = unmounted;
			mScanning = scanning;

			updateScanningDialog(mScanning);
			// While unmounted, no worker is started and the empty view stays until a later change
			// arrives.
			if (mUnmounted) {
				showNoImagesView();
			} else {
				hideNoImagesView();
				startWorker();
			}
		}
	}

	private void onReceiveMediaBroadcast(Intent intent) {
		String action = intent.getAction();
		// A mount event alone changes nothing; the scanner events that follow it drive the
		// rebuild.
		if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
		} else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
			rebake(true, false);
		} else if (action.equals(Intent.ACTION_MEDIA_SCANNER_STARTED)) {
			rebake(false, true);
		} else if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
			rebake(false, false);
		} else if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
			rebake(true, false);
		}
	}

	private void launchFolderGallery(int position) {
		// Positions outside mItems are ignored. The item's image list is created on demand before
		// the item is launched.
		if ((position >= 0) && (position < mItems.size())) {
			Item item = mItems.get(position);
			createImageList(item);
			item.launch(this);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		a.g(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		a.g(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		if (mLayoutTakePhoto != null) {
			// From camera doesn't show "take photo" button
			if(getIntent().getBooleanExtra("is_from_camera", false)){
				mLayoutTakePhoto.setVisibility(View.GONE);
			}else{
				mLayoutTakePhoto.setVisibility(View.VISIBLE);
			}
		}
		
		// A pause within the last DELAY_ABORT_WORKER ms left an abort pending; running it now
		// tears down the old worker so startWorker can begin a new one.
		if (mHandler.hasMessages(MSG_ABORT_WORKER)) {
			mHandler.removeMessages(MSG_ABORT_WORKER);
			abortWorker();
		}
		mItems.clear();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		// An IntentFilter without a data scheme matches only intents with no data, and these media
		// broadcasts carry file URIs.
		intentFilter.addDataScheme("file");
		registerReceiver(mReceiver, intentFilter);

		// Passing true makes changes under any descendant URI of the images table notify the
		// observer as well.
		getContentResolver().registerContentObserver(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mDbObserver);

		// Resets the state baseline, so the first broadcast or observer change after a resume is
		// compared against "mounted, not scanning".
		mUnmounted = false;
		mScanning = false;
		// Before the first layout pass this does nothing, and onLayoutComplete starts the worker
		// instead.
		startWorker();
		a.g(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		// The teardown is posted DELAY_ABORT_WORKER ms later instead of running here; onResume
		// cancels it and aborts itself if it is still pending.
		mHandler.sendEmptyMessageDelayed(MSG_ABORT_WORKER, DELAY_ABORT_WORKER);

		unregisterReceiver(mReceiver);
		getContentResolver().unregisterContentObserver(mDbObserver);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the camera fix screen returns, the first-camera flag is cleared so later taps go
        // straight to the camera, and the camera is launched with the same extras as the button.
        if (requestCode == Common.REQUEST_CAMERA_FIX) {
        	Config.getInstance().setFirstCamera(false);
            Intent it = new Intent(this, ArcCamera.class);
            it.putExtra("need_auto_save", Config.getInstance().isAutoSave());
            it.putExtra("preview_fix", Config.getInstance().getPreviewFix());
            it.putExtra("capture_fix", Config.getInstance().getCaptureFix());
            it.putExtra("is_from_gallery", true);
            startActivityForResult(it, Common.REQUEST_TAKE_PHOTO);
        }
        
        // These result codes are passed on to this activity's caller, and the picker closes.
        if (resultCode == Common.RESULT_BACK_TO_HOME) {
        	setResult(Common.RESULT_BACK_TO_HOME);
        	finish();
        }
        if (resultCode == Common.RESULT_BACK_TO_CAREMA) {
        	setResult(Common.RESULT_BACK_TO_CAREMA);
        	finish();
        }
    }
	


	@Override
	public void onClick(View v) {
		// The click lands on the thumbnail, whose parent cell carries the item index that loadOne
		// stored in its GridViewCustom.LayoutParams.
		View parent = (View) v.getParent();
		ViewGroup.LayoutParams lp = parent.getLayoutParams();
		if (lp instanceof GridViewCustom.LayoutParams) {
			int index = ((GridViewCustom.LayoutParams) lp).index;
			launchFolderGallery(index);
		}
	}

	private void startWorker() {
		// Needs a finished first layout and no running worker. It resets the visible range so the
		// first range reported after the worker has finished always triggers loading.
		if (mLayoutComplete && !mStart) {
			mCheckFinished = false;
			mStartIndex = -1;
			mEndIndex = -1;
			mAbort = false;
			mWorkerThread = new Thread("PhotoPicker Worker") {
				@Override
				public void run() {
					workerRun();
				}
			};
			mWorkerThread.start();
			mStart = true;
		}
	}

	private void abortWorker() {
		mStartIndex = -1;
		mEndIndex = -1;
		// The loader is stopped before the worker is joined. join blocks the UI thread until the
		// worker reaches its next mAbort check and returns.
		mLoader.stop();
		mHandler.removeMessages(0);

		if (mWorkerThread != null) {
			mAbort = true;
			try {
				mWorkerThread.join();
			} catch (InterruptedException e) {
				Log.e(LOG_TAG, "join interrupted");
			}

			mWorkerThread = null;
			mHandler.removeMessages(0);
		}

		// The geocoder thread checks mAbort at the top of each lookup, so this join waits for at
		// most the lookup in progress.
		if (mReGeocoderThread != null) {
			mAbort = true;
			try {
				mReGeocoderThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			mReGeocoderThread = null;
			mHandler.removeMessages(MSG_UPDATE_CELL_TITLE);
		}
		
		// Drains queued requests while mCache still holds their entries, because clearLoaderQueue
		// looks each tag up in mCache.
		clearLoaderQueue();
		if (gpsInfos != null) {
			gpsInfos.clear();
			gpsInfos = null;
		}

		// Recycles every cached thumbnail before the cache is cleared, so no cell keeps a bitmap
		// after the grid is emptied.
		for (int index : mCache.keySet()) {
			PickerData data = mCache.get(index);
			if (data != null && data.mBitmap != null) {
				data.mBitmap.recycle();
				data.mBitmap = null;
			}
		}
		mCache.clear();
		mPendingRequest = 0;
		

		mItems.clear();
		clearImageLists();
		mGridList.removeAllViews();
		mGridList.reset();

		// mAbort stays true until the next startWorker, which also stops onLayoutComplete from
		// starting a worker in the meantime.
		mStart = false;
		mCheckFinished = false;
	}

	private void workerRun() {
		android.os.Process
				.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);

		// Each step is followed by an mAbort check. An aborted run returns early and never posts
		// checkFinished, so mCheckFinished stays false.
		checkScanning();
		if (mAbort) {
			return;
		}
		if (mPickMode == PICK_MODE.BY_GALLERY) {
			checkImageList();
			if (mAbort) {
				return;
			}
			checkBucketIds();
			if (mAbort) {
				return;
			}
		} else if ((mPickMode == PICK_MODE.BY_PERSON) && mIsPersonPickSupported) {
			checkPersonImageList();
			if (mAbort) {
				return;
			}
		} else if (mPickMode == PICK_MODE.BY_EVENT) {
			checkEventBucketIds();
			if (mAbort) {
				return;
			}
		}
		// The storage check runs only after the albums are built and shows a toast when free space
		// is low.
		checkLowStorage();

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				checkFinished();
			}
		});
	}

	/**
	 * Runs on the UI thread once the worker has filled mItems: from now on scroll reports load
	 * cells, and the cells the grid shows now are loaded at once, clamped to mItems as in onScroll.
	 */
	private void checkFinished() {
		mCheckFinished = true;
		int size = mItems.size();
		if (size > 0) {
			int first = Math.min(mGridList.getFirstVisibleIndex(), size - 1);
			int count = Math.min(mGridList.getVisibleCount(), size - first);
			setVisibleItems(first, first + count);
		}
	}

	private void checkScanning() {
		ContentResolver cr = getContentResolver();
		// The query runs on the worker thread, and only the dialog update is posted to the UI
		// thread.
		final boolean scanning = ImageManager.isMediaScannerScanning(cr);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				checkScanningFinished(scanning);
			}
		});
	}

	private void checkScanningFinished(boolean scanning) {
		updateScanningDialog(scanning);
	}

	private void checkImageList() {
		boolean fromCamera = getIntent().getBooleanExtra("is_from_camera", false);
		// The sample album comes first unless the picker was opened from the camera.
		if(!fromCamera){
			SampleImageList sampleImageList = new SampleImageList(getApplicationContext());
			Item item = new Item(Item.TYPE_SAMPLE, 
					ImageManager.INCLUDE_IMAGES,
					"meizhuangxiu-sample", 
					getResources().getString(R.string.sample_images));
			item.setImageList(sampleImageList);
			item.setCount(sampleImageList.getCount());
			mItems.add(item);
		}
		int length = IMAGE_LIST_DATA.length;
		IImageList[] lists = new IImageList[length];
		int[] count = new int[length];

		for (int i = 0; i < length; ++i) {
			ImageListData data = IMAGE_LIST_DATA[i];
			// Built through createImageList, so the list is registered in mAllLists and closed on
			// abort.
			lists[i] = createImageList(data.mInclude, data.mBucketId,
					getContentResolver());

			if (mAbort) {
				break;
			}

			count[i] = lists[i].getCount();
			if (count[i] > 0) {
				// The first entry is added whenever it has images; any later entry is added only
				// if its count differs from the entry before it. With the single entry here, only
				// count > 0 matters.
				if ((i < 1) || (count[i] != count[i - 1])) {
					Item item = new Item(data.mType, data.mInclude,
							data.mBucketId, getResources().getString(
									data.mStringId));
					item.setImageList(lists[i]);
					item.setCount(count[i]);
					mItems.add(item);
				}
			}
		}
	}

	private void checkPersonImageList() {
		final int inclusion = ImageManager.INCLUDE_IMAGES;
		// While scanning or unmounted, an empty list stands in, so no person items are added.
		IImageList list = mScanning || mUnmounted ? ImageManager
				.makeEmptyImageList() : ImageManager.makeImageList(
				getContentResolver(), ImageManager.DataLocation.PERSON, inclusion,
				BaseImageList.SORT_DESCENDING, null);
		if (mAbort) {
			list.close();
			return;
		} else if (list instanceof PersonImageList) {
			ArrayList<PersonImageList.PersonInfo> personInfos = ((PersonImageList) list)
					.getPersonInfos();
			list.close();
			if (mAbort) {
				return;
			}
			if (personInfos != null && !personInfos.isEmpty()) {
				for (PersonImageList.PersonInfo personInfo : personInfos) {
					String bucketId = personInfo.mBucketId;
					if (bucketId != null) {
						String name = personInfo.mName;
						// Placeholder names are localized: a name starting with "Unnamed_" has
						// that prefix replaced by the unnamed string and keeps its suffix, and
						// "Untagged" becomes the untagged string.
						if (name.startsWith("Unnamed_")) {// NON-NLS
							name = name.replace("Unnamed_", mContext// NON-NLS
									.getString(R.string.unnamed));
						} else if (name.equals("Untagged")) { // NON-NLS
							name = mContext.getString(R.string.untagged);
						}
						Item item = new Item(Item.TYPE_PERSON,
								inclusion, bucketId, name);
						mItems.add(item);
						if (mAbort) {
							return;
						}
					}
				}
			}
		} else {
			list.close();
		}
		// Posted only when this step runs to the end; an early return on abort skips it.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				checkBucketIdsFinished();
			}
		});
	}

	private void checkBucketIds() {
		final int include = ImageManager.INCLUDE_IMAGES;

		IImageList list = mUnmounted ? ImageManager.makeEmptyImageList()
				: ImageManager.makeImageList(getContentResolver(),
						ImageManager.DataLocation.EXTERNAL, include,
						BaseImageList.SORT_DESCENDING, null);
		if (mAbort) {
			list.close();
			return;
		}
		// Maps bucket id to display name. It is a HashMap, so folders are added in hash order, not
		// sorted.
		HashMap<String, String> map = list.getBucketIds();
		list.close();
		if (mAbort) {
			return;
		}
		for (Map.Entry<String, String> entry : map.entrySet()) {
			String bucketId = entry.getKey();
			if (bucketId != null) {

				if (!bucketId.equals(CAMERA_BUCKET)) {
					// Camera folder is listed separately
					Item item = new Item(Item.TYPE_NORMAL_FOLDERS,
							include, bucketId, entry.getValue());
					mItems.add(item);
					if (mAbort) {
						return;
					}
				}
			}
		}
		// The view switch is posted to the UI thread once all folder items have been added.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				checkBucketIdsFinished();
			}
		});
	}

	private void checkBucketIdsFinished() {
		// During a scan the empty-state view is left as it is, so an empty result does not hide
		// the grid while media is still being indexed.
		if (!mScanning) {

			int numItems = mItems.size();
			if (numItems == 0) {
				showNoImagesView();
			} else {
				hideNoImagesView();
			}
		}
		// Event items start with a placeholder name, so the reverse-geocoder pass runs once they
		// are all in place.
		if (mPickMode == PICK_MODE.BY_EVENT) {
			startReGeocoderWorker();
		}
	}

	private void checkEventBucketIds() {
		final int inclusion = ImageManager.INCLUDE_IMAGES;

		IImageList list = mScanning || mUnmounted ? ImageManager
				.makeEmptyImageList() : ImageManager.makeImageList(
				getContentResolver(), ImageManager.DataLocation.EVENT, inclusion,
				BaseImageList.SORT_DESCENDING, null);
		if (mAbort) {
			list.close();
			return;
		} else if (list instanceof EventImageList) {
			// Each GPS string becomes the bucket id of one event item, and the same list drives
			// the geocoder thread later.
			gpsInfos = ((EventImageList) list).getGpsInfos();
			list.close();
			if (mAbort) {
				return;
			}
			if (gpsInfos != null && !gpsInfos.isEmpty()) {
				for (String gpsInfo : gpsInfos) {
					// The placeholder is the loading string, which updateGridCellTitle swaps for
					// the unknown-place string if no area name arrives.
					String adress = getString(R.string.loading);
					Item item = new Item(Item.TYPE_EVENT,
							inclusion, gpsInfo, adress);
					mItems.add(item);
					if (mAbort) {
						return;
					}
				}
			}
		} else {
			list.close();
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				checkBucketIdsFinished();
			}
		});
	}

	private void startReGeocoderWorker() {
		mReGeocoderThread = new Thread("ReverseGeocoder") {// NON-NLS
			@Override
			public void run() {
				// Reads gpsInfos and mGeocoder in a new thread; abortWorker sets mAbort and joins
				// this thread before gpsInfos is cleared.
				if (mIsGeocoderPresent && mGeocoder != null && gpsInfos != null
						&& !gpsInfos.isEmpty()) {
					int size = gpsInfos.size();
					for (int i = 0; i < size; i++) {
						if (mAbort) {
							break;
						}
						String info = gpsInfos.get(i);
						// Only strings with a slash are parsed: the part before it is the latitude
						// and the part after it the longitude.
						if (info != null && info.contains("/")) {
							String bucketInfo[] = info.split("/");
							double latitude = Double.valueOf(bucketInfo[0]);
							double longitude = Double.valueOf(bucketInfo[1]);
							try {
								List<Address> listAddresses = mGeocoder
										.getFromLocation(latitude, longitude,
												MAX_ADDRESS_NUM);
								if (listAddresses != null
										&& !listAddresses.isEmpty()) {
									Address add = listAddresses.get(0);
									String adminArea = add.getAdminArea();
									if (mItems != null && i < mItems.size()) {
										if (mItems.get(i) != null) {
											// The resolved admin area becomes the name of the item
											// with the same index, since in event mode item i came
											// from gpsInfos entry i.
											mItems.get(i).mName = adminArea;
										}
									}
								}
							} catch (IOException e) {
								e.printStackTrace();
							} catch (IllegalArgumentException ea) {
								ea.printStackTrace();
							}

						}
						// A refresh is sent for every index, even when the lookup failed or found
						// nothing, so each cell leaves the loading placeholder.
						Message m = mHandler.obtainMessage();
						m.what = MSG_UPDATE_CELL_TITLE;
						m.arg1 = i;
						mHandler.sendMessage(m);
					}
				}
			}
		};
		mReGeocoderThread.start();
	}
	
	private void setGridCellBitmap(View v, Bitmap bmp) {
		PhotoPickerItem iv = (PhotoPickerItem) v.findViewById(R.id.thumbnail);
		if (bmp == null) {
			iv.setImageBitmap(bmp);
		}else{
			iv.setImageResource(android.R.color.black);
		}
	}
	
	/**
	 * A negative count shows the loading text. Otherwise the frame shows how full the album is: 0
	 * or 1 images use the single frame, 2 the double and 3 or more the triple. The title reads
	 * like "Camera (42)".
	 */
	private void updateGridCellView(View v, Item item, Bitmap b) {
		TextView titleView = (TextView) v.findViewById(R.id.title);
		int count = item.getCount();
		PhotoPickerItem iv = (PhotoPickerItem) v.findViewById(R.id.thumbnail);
		if (count < 0) {
			titleView.setText(mLoadingStr);
		} else {
			iv.setVisibility(View.VISIBLE);

			if (count <= 1) {
				iv.setBackgroundResource(R.drawable.frame_folder);
			} else if (count == 2) {
				iv.setBackgroundResource(R.drawable.frame2_folder);
			} else {
				iv.setBackgroundResource(R.drawable.frame3_folder);
			}

			String title = item.mName + " (" + count + ")";
			titleView.setText(title);
			
			// A null bitmap leaves whatever image the thumbnail already shows.
			if (b != null) {
				iv.setImageBitmap(b);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
		}
	}

	/**
	 * Runs on the UI thread for MSG_UPDATE_CELL_TITLE. Only cells with an mCache entry are
	 * updated; any other cell picks up mName when loadOne builds it.
	 */
	private void updateGridCellTitle(int index) {
		Log.d(LOG_TAG, "updateGridCellTitle index = " + index);
		String title = mItems.get(index).mName;
		int count = mItems.get(index).getCount();

		if (mGridList != null) {
			int cnt = mItems.size();
			if (index < 0 || index >= cnt) {
				return;
			}
			PickerData data = mCache.get(index);
			if (data == null) {
				return;
			}

			TextView titleView = (TextView) (data.mView
					.findViewById(R.id.title));
			if (titleView != null) {
				// A null name or the loading placeholder means no place was resolved, so the
				// unknown-place string is shown instead.
				if (title == null || title.equalsIgnoreCase(mLoadingStr)) {
					title = mUnknownPlaceStr;
				}

				title = title + " (" + count + ")";
				Log.d(LOG_TAG, "updateGridCellTitle title = " + title);
				titleView.setText(title);
			}
		}
	}

	private void checkLowStorage() {
		if (ImageManager.hasStorage()) {
			String storageDirectory = Environment.getExternalStorageDirectory()
					.toString();
			StatFs stat = new StatFs(storageDirectory);
			// The cast applies before the multiplication, so the product is computed in long; 1000
			// blocks of 4096 bytes is 4,096,000 bytes, above the threshold.
			long remaining = (long) stat.getAvailableBlocks() * stat
					.getBlockSize();
			if (remaining < LOW_STORAGE_THRESHOLD) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						checkLowStorageFinished();
					}
				});
			}
		}
	}

	private void checkLowStorageFinished() {
		Toast.makeText(this, R.string.not_enough_space, 5000).show();
	}

	/**
	 * Fixed description of each built-in album: item type, media inclusion flags, bucket id and
	 * title string resource.
	 */
	private static final class ImageListData {
		int mType;
		int mInclude;
		String mBucketId;
		int mStringId;

		ImageListData(int type, int include, String bucketId, int stringId) {
			mType = type;
			mInclude = include;
			mBucketId = bucketId;
			mStringId = stringId;
		}
	}

	private void setVisibleItems(int startIndex, int endIndex) {
		// Loading restarts only when the range actually moves; endIndex is exclusive.
		if (startIndex != mStartIndex || endIndex != mEndIndex) {
			mStartIndex = startIndex;
			mEndIndex = endIndex;
			startLoading();
		}
	}

	private void startLoading() {
		// Requests queued for the old range are dropped first, so request slots go to the new
		// range.
		clearLoaderQueue();
		continueLoading();
	}

	private void clearLoaderQueue() {
		// Returns the tags, that is the item indices, of requests that were still queued. For each
		// one the cell is taken off the grid, marked as not requested and freed from the pending
		// count.
		int tags[] = mLoader.clearQueue();
		for (int pos : tags) {
			PickerData data = mCache.get(pos);
			Util.Assert(data != null);
			Util.Assert(data.mRequested == true);
			data.mRequested = false;
			if (data.mView != null) {
				mGridList.removeViewInLayout(data.mView);
			}
			mPendingRequest--;
		}
	}

	private void continueLoading() {
		// With every slot in use, loading resumes from loadImageDone as requests finish.
		if (mPendingRequest >= MAX_REQUESTS) {
			return;
		}

		for (int i = mStartIndex; i < mEndIndex; i++) {
			if (loadOne(i)) {
				return;
			}
		}

		int size = mItems.size();
		// After the visible cells, loading fans out alternately past the end and before the start
		// of the range, up to half the spare cache room on each side. With 60 cached entries and
		// visible range [0, 12), range is 24, so indices 12 to 35 are loaded.
		int range = (mCacheNum - (mEndIndex - mStartIndex)) / 2;
		for (int d = 1; d <= range; d++) {
			int after = mEndIndex - 1 + d;
			int before = mStartIndex - d;
			if (after < size && loadOne(after)) {
				return;
			}
			if (before >= 0 && loadOne(before)) {
				return;
			}
		}
	}

	/**
	 * Returns true once the pending cap is reached, which tells continueLoading to stop. Returns
	 * false for cells already completed or requested.
	 */
	private boolean loadOne(int index) {
		PickerData data = mCache.get(index);
		if (data == null) {
			data = getEmptyData();
			if (data == null)
				return false;
			data.mIndex = index;
			mCache.put(index, data);
		} else if (data.mCompleted || data.mRequested) {
			return false;
		}

		View v = data.mView;
		// A cached view is reused; a new one is inflated only for a fresh entry, and its thumbnail
		// gets this activity as click listener.
		if (v == null) {
			v = mInflater.inflate(R.layout.photo_picker_item, null);
			PhotoPickerItem iv = (PhotoPickerItem) v.findViewById(R.id.thumbnail);
			iv.setOnClickListener(this);
			data.mView = v;
		}
		// The index in the layout params is what onClick later reads back to find the item.
		GridViewCustom.LayoutParams lp = new GridViewCustom.LayoutParams(index);
		mGridList.addView(v, -1, lp);
		// Shows the current count and title before the thumbnail arrives.
		updateGridCellView(v, mItems.get(index), null);
		data.loadImage();
		mPendingRequest++;
		return mPendingRequest >= MAX_REQUESTS;
	}

	/**
	 * Allocates a new entry while the cache holds fewer than mCacheNum. Otherwise it evicts the
	 * entry that is not requested and lies farthest outside the visible range. For example, with
	 * range [20, 32) and keys 5 and 40, the distances are 15 and 9, so 5 is evicted.
	 */
	private PickerData getEmptyData() {

		PickerData data;
		if (mCache.size() < this.mCacheNum) {
			data = new PickerData();
		} else {
			int maxDiff = -1;
			int maxIndex = -1;
			for (int index : mCache.keySet()) {
				PickerData temp = mCache.get(index);
				if (temp.mRequested) {
					continue;
				}
				int diff = 0;
				if (index >= mEndIndex) {
					diff = index - mEndIndex + 1;
				} else if (index < mStartIndex) {
					diff = mStartIndex - index;
				} else {
					continue;
				}
				if (diff > maxDiff) {
					maxDiff = diff;
					maxIndex = index;
				}
			}
			// When every entry is requested or inside the range, a new entry is made and the cache
			// grows past mCacheNum.
			if ((maxIndex < 0) || (maxIndex >= mItems.size())) {
				data = new PickerData();
			} else {
				data = mCache.remove(maxIndex);
				if (data.mView != null) {
					mGridList.removeViewInLayout(data.mView);
					// The evicted view is taken off the grid and its image cleared before the
					// entry is reused for another index.
					setGridCellBitmap(data.mView, null);
				}
				if (data.mCompleted) {
					data.mCompleted = false;
					if (data.mBitmap != null) {
						data.mBitmap.recycle();
						data.mBitmap = null;
					}
				}
			}
		}
		return data;
	}

	/**
	 * Per-cell state: mRequested is true while the loader works on the cell, mCompleted once its
	 * thumbnail has been applied, and mIndex is the item index that also serves as the loader tag.
	 */
	private class PickerData {
		public View mView = null;
		public Bitmap mBitmap = null;
		public boolean mRequested = false;
		public boolean mCompleted = false;
		public int mIndex = -1;

		public PickerData() {
		}

		/**
		 * Runs on the UI thread. The loader's bitmap is copied into an RGB_565 bitmap and then
		 * recycled, so the cache keeps only the copy.
		 */
		private void loadImageDone(Bitmap temp, int count) {
			Util.Assert(mRequested == true);
			Util.Assert(mCompleted == false);
			Util.Assert(mBitmap == null);

			// The index check keeps a result that arrives after mItems has shrunk from touching a
			// missing item; the loader's bitmap is still recycled in that case.
			if (mIndex >= 0 && mIndex < mItems.size()) {
				Item item = mItems.get(mIndex);
				if (temp != null) {
					int w = temp.getWidth();
					int h = temp.getHeight();
					mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
					Canvas c = new Canvas(mBitmap);
					c.drawBitmap(temp, 0, 0, new Paint());
					temp.recycle();
				}
				item.setCount(count);
				updateGridCellView(mView, item, mBitmap);
			} else {
				if (temp != null)
					temp.recycle();
			}
			// Freeing the slot and calling continueLoading keeps the queue full until the range
			// and its margins are loaded.
			mRequested = false;
			mCompleted = true;
			mPendingRequest--;
			continueLoading();
		}

		public void loadImage() {
			Item item = mItems.get(mIndex);
			// The image list is made on first use, so opening and loading a cell both work before
			// any list exists.
			createImageList(item);
			if(item.getImageList() != null){
				FolderImageLoader.LoadedCallback cb = new FolderImageLoader.LoadedCallback() {
					@Override
					public void run(final Bitmap result, final int count) {
						// The callback reposts to mHandler, so loadImageDone always runs on the UI
						// thread whichever thread the loader calls it from.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								loadImageDone(result, count);
							}
						});
					}
				};
				mLoader.getBitmap(item.getImageList(), cb, mIndex);
				mRequested = true;
			}
		}
	}

	private void createImageList(Item item) {
		// The list is created at most once per item; the item type decides whether it comes from
		// the person, event or external store, and every new list is registered for closing.
		synchronized (mItems) {
			IImageList list = null;
			if(item.getImageList() == null){
				switch (item.mType) {
				case Item.TYPE_PERSON:
					list = createPersonImageList(item.mInclusion,
							item.mBucketId, getContentResolver());
					break;
				case Item.TYPE_EVENT:
					list = createEventImageList(item.mInclusion, item.mBucketId,
							getContentResolver());
					break;
				default:
					list = createImageList(item.mInclusion, item.mBucketId,
							getContentResolver());
					break;
				}
				item.setImageList(list);
			}
		}
	}

	private IImageList createImageList(int mediaTypes, String bucketId,
			ContentResolver cr) {
		// Every helper adds its list to mAllLists, and abortWorker closes them all through
		// clearImageLists.
		IImageList list = ImageManager.makeImageList(cr,
				ImageManager.DataLocation.EXTERNAL, mediaTypes,
				BaseImageList.SORT_DESCENDING, bucketId);
		mAllLists.add(list);
		return list;
	}

	private IImageList createEventImageList(int mediaTypes, String bucketId,
			ContentResolver cr) {
		IImageList list = ImageManager.makeImageList(cr,
				ImageManager.DataLocation.EVENT, mediaTypes,
				BaseImageList.SORT_DESCENDING, bucketId);
		mAllLists.add(list);
		return list;
	}

	private IImageList createPersonImageList(int mediaTypes, String bucketId,
			ContentResolver cr) {
		IImageList list = ImageManager.makeImageList(cr,
				ImageManager.DataLocation.PERSON, mediaTypes,
				BaseImageList.SORT_DESCENDING, bucketId);
		mAllLists.add(list);
		return list;
	}

	/**
	 * Closes every list created since the last abort, including lists the worker built for albums.
	 */
	private void clearImageLists() {
		for (IImageList list : mAllLists) {
			list.close();
		}
		mAllLists.clear();
	}
}
