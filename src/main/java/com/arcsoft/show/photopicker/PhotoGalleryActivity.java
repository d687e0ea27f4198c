/*
 * Shows a grid of images from which the user picks one, then hands the chosen image to the next
 * screen according to the intent extras. rebake rebuilds the image list on every resume and on
 * each media broadcast, closing the previous list first. The grid and the click callbacks both use
 * that list, and abortWorker tears it down a short delay after a pause. Grid callbacks report
 * layout, scroll and taps back here, and the scroll position is kept so it can be saved and
 * restored when the activity is recreated.
 */
package com.arcsoft.show.photopicker;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.show.BaseActivity;
import com.arcsoft.show.Common;
import com.arcsoft.show.DetectActivity;
import com.arcsoft.show.FaceBeautifyActivity;
import com.arcsoft.show.MainActivity;
import com.arcsoft.show.R;
import com.arcsoft.show.view.GridViewSpecial;
import com.flurry.android.FlurryAgent;
import com.samsung.ui.PointsManager;

/**
 * select one photo from gallery.
 */
public class PhotoGalleryActivity extends BaseActivity implements GridViewSpecial.Listener {

    private static final String TAG = PhotoGalleryActivity.class.getSimpleName();

    public static final String LOCATION_TYPE = "location_type";

    private GridViewSpecial mGvs;

    private IImageList mAllImages;

    /**
     * Left false by default, which gives a descending sort and an initial scroll to the origin in
     * onLayoutComplete.
     */
    boolean mSortAscending = false;

    private BroadcastReceiver mReceiver = null;

    private String mSubTitle;

    private int mInclusion;

    private TextView mTitleView;

    private TextView mCountView;

    private ImageLoader mLoader;

    /**
     * Set by the first layout callback; until then key events are not passed on.
     */
    private boolean mLayoutComplete;

    private View mNoImagesView;

    /**
     * Non-null only while the scanning progress dialog is shown, so rebake creates at most one and
     * can cancel it later.
     */
    private Dialog mMediaScanningDialog;

    private static final int MSG_ABORT_WORKER = 17;
    /**
     * Delay in milliseconds before the worker shutdown posted from onPause runs.
     */
    private static final int DELAY_ABORT_WORKER = 300;
    /**
     * Worker shutdown is posted with a delay from onPause; it is cancelled if the activity resumes
     * within the delay, and onResume rebuilds the list straight after.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            switch (m.what) {
                case MSG_ABORT_WORKER:
                    abortWorker();
                    break;
            }
        }
    };

    private static final String STATE_SCROLL_POSITION = "scroll_position";
    private static final float INVALID_POSITION = -1f;
    /**
     * -1 is a sentinel meaning no saved or reported scroll, which makes onLayoutComplete scroll to
     * the list's start or end instead.
     */
    private float mScrollPosition = INVALID_POSITION;
    /**
     * Set by a configuration change so the next layout also scrolls to a selected image; cleared
     * once consumed.
     */
    private boolean mConfigurationChanged = false;
    public static int mInvalidImagesCount = 0;
    /**
     * Starts true so events are ignored until the first onResume.
     */
    private boolean mPausing = true;
    private int mLocation; // 0: external, 1: person, otherwise event

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.photo_gallery);

        mNoImagesView = findViewById(R.id.no_images);
        mGvs = (GridViewSpecial) findViewById(R.id.grid);
        mGvs.setListener(this);
        setupInclusion();

        mTitleView = (TextView) findViewById(R.id.title);
        mCountView = (TextView) findViewById(R.id.count);
        final View backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // The title falls back to the select-photos string when the extra is missing, empty or
        // equal to the loading string.
        String title = null;
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("windowTitle");
        }
        if (title == null || title.length() <= 0
                || title.equals(getString(R.string.loading))) {
            mSubTitle = getString(R.string.select_photos);
        } else {
            mSubTitle = title;
        }
        if (intent != null) {
            // With no extra the location stays 0, the external one.
            mLocation = intent.getIntExtra(LOCATION_TYPE, 0);
        }

        mTitleView.setText(mSubTitle);
        mTitleView.setTextColor(getResources().getColor(R.color.text_main));
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        int maxWidth = (int) getResources().getDimension(
                R.dimen.photogallery_title_size);
        mTitleView.setMaxWidth(maxWidth);
        mCountView.setText("");
        // The loader is given mHandler, which was created on this thread.
        mLoader = new ImageLoader(getContentResolver(), mHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        mConfigurationChanged = true;
    }

    boolean canHandleEvent() {
        // Key events are handled only while resumed and after the grid has laid out once;
        // otherwise onKeyDown returns false without passing the event on.
        return !mPausing && mLayoutComplete;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (canHandleEvent()) {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        mGvs.requestFocus();
        mPausing = false;
        // Cancels any worker shutdown still pending from a recent pause, so the list is not closed
        // under the rebuild below.
        mHandler.removeMessages(MSG_ABORT_WORKER);
        IntentFilter f = new IntentFilter();
        f.addAction(Intent.ACTION_MEDIA_MOUNTED);
        f.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        f.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        f.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        f.addAction(Intent.ACTION_MEDIA_EJECT);
        f.addDataScheme("file");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                // A mount broadcast does nothing here; unmount and eject rebuild with an empty
                // list, and scanner start and finish rebuild so the scanning dialog can be shown
                // or hidden.
                if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
                } else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
                    rebake(true /* unmounted */, false /* scanning */);
                } else if (action.equals(Intent.ACTION_MEDIA_SCANNER_STARTED)) {
                    rebake(false /* unmounted */, true /* scanning */);
                } else if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
                    rebake(false /* unmounted */, false /* scanning */);
                } else if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
                    rebake(true /* unmounted */, false /* scanning */);
                }
            }
        };
        registerReceiver(mReceiver, f);

        // Rebuilds the list on each resume, passing whether the media scanner is running right
        // now.
        rebake(false /* unmounted */,
                ImageManager.isMediaScannerScanning(getContentResolver()));
        PointsManager.startPointsCheck(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPausing = true;
        // The receiver is registered in onResume and dropped here, so broadcasts reach the
        // activity only while it is resumed.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        // Shutdown is deferred by DELAY_ABORT_WORKER so that a quick pause and resume does not
        // stop the loader and reopen the list.
        mHandler.sendEmptyMessageDelayed(MSG_ABORT_WORKER, DELAY_ABORT_WORKER);
    }

    @Override
    public void onStop() {
        super.onStop();
        PointsManager.startPointsCheck(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        PointsManager.startPointsCheck(this);
    }

    /**
     * Stops loading and the grid, then closes and drops the list; rebake must run before the grid
     * or the click callbacks use mAllImages again.
     */
    private void abortWorker() {
        if (mLoader != null) {
            mLoader.stop();
        }

        if (mGvs != null) {
            mGvs.stop();
        }

        if (mAllImages != null) {
            mAllImages.close();
            mAllImages = null;
        }
    }

    /**
     * Rebuilds from scratch: it stops the grid, closes the old list, picks a source, refreshes the
     * title and count, then restarts the grid with the new list and the shared loader.
     */
    private void rebake(boolean unmounted, boolean scanning) {
        mGvs.stop();

        if (mAllImages != null) {
            mAllImages.close();
            mAllImages = null;
        }
        boolean isSample = false;
        String bucketId = null;
        Bundle b = getIntent().getExtras();
        if (b != null) {
            bucketId = b.getString("bucketId");
        }
        // Only this bucket id switches to the in-memory sample list; any other id, or none,
        // queries the media store.
        isSample = "meizhuangxiu-sample".equals(bucketId);
        if (isSample) {
            mAllImages = new SampleImageList(getApplicationContext());
        } else {
            // When storage is unmounted, allImages returns the empty list parameter, so the grid
            // shows nothing.
            ImageManager.ImageListParam p = allImages(!unmounted);
            mAllImages = ImageManager.makeImageList(
                    getContentResolver(), p);
            mAllImages.openCursor();
            // The dialog appears only while a scan is running and has found no images yet, and it
            // is created once; any later rebuild that is not both scanning and empty cancels it.
            // The sample branch leaves the dialog untouched.
            if (scanning && mAllImages.getCount() <= 0) {
                if (mMediaScanningDialog == null) {
                    mMediaScanningDialog = ProgressDialog.show(this, null,
                            getResources().getString(R.string.wait_scanning),
                            true, true);
                }
            } else if (mMediaScanningDialog != null) {
                mMediaScanningDialog.cancel();
                mMediaScanningDialog = null;
            }
        }
        mTitleView.setText(mSubTitle);
        // For example, 12 images give the text " (12)".
        mCountView.setText(" (" + mAllImages.getCount() + ")");
        mGvs.setImageList(mAllImages);
        mGvs.setLoader(mLoader);
        mGvs.start();
        // no media content popup
        mNoImagesView
                .setVisibility(mAllImages.getCount() > 0 ? View.GONE : View.VISIBLE);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the last position reported by onScroll, or -1 if none was reported.
        outState.putFloat(STATE_SCROLL_POSITION, mScrollPosition);
        PointsManager.startPointsCheck(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A saved state without the key restores the -1 sentinel.
        mScrollPosition = savedInstanceState.getFloat(STATE_SCROLL_POSITION,
                INVALID_POSITION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back-to-home and back-to-camera results from a child screen are passed up unchanged and
        // close this picker too.
        if (resultCode == Common.RESULT_BACK_TO_HOME) {
            setResult(Common.RESULT_BACK_TO_HOME);
            finish();
        }
        if (resultCode == Common.RESULT_BACK_TO_CAREMA) {
            setResult(Common.RESULT_BACK_TO_CAREMA);
            finish();
        }
    }

    /**
     * mInclusion defaults to 5, and a "mediaTypes" extra is masked with 5, so only the bits set in
     * 5 survive: 7 gives 5 and 2 gives 0. A true "pick-drm" extra overrides both and sets 2.
     */
    private void setupInclusion() {
        mInclusion = 5;
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();

            if (extras != null) {
                mInclusion = (extras.getInt(
                        "mediaTypes", mInclusion) & 5);
            }

            if (extras != null && extras.getBoolean("pick-drm")) {
                Log.d(TAG, "pick-drm is true");
                mInclusion = 2;
            }
        }
    }

    /**
     * Without storage the empty list parameter is returned; otherwise the list comes from the
     * location in mLocation, the inclusion mask, the sort order and the optional bucket id.
     */
    private ImageManager.ImageListParam allImages(boolean storageAvailable) {
        ImageManager.ImageListParam param;
        if (!storageAvailable) {
            param = ImageManager.getEmptyImageListParam();
        } else {
            String bucketId = null;
            Bundle b = getIntent().getExtras();
            if (b != null) {
                bucketId = b.getString("bucketId");
            }
            ImageManager.DataLocation location;
            if (mLocation == 0) {
                location = ImageManager.DataLocation.EXTERNAL;
            } else if (mLocation == 1) {
                location = ImageManager.DataLocation.PERSON;
            } else {
                location = ImageManager.DataLocation.EVENT;
            }
            // The sort is descending unless mSortAscending is true.
            param = ImageManager.getImageListParam(location,
                    mInclusion,
                    (mSortAscending != true)
                            ? BaseImageList.SORT_DESCENDING
                            : BaseImageList.SORT_ASCENDING, bucketId);
        }
        return param;
    }

    /**
     * Opens a screen for the chosen image instead of toggling a selection: from the camera it goes
     * to face beautify, a sample goes to the main screen, and any other image goes to detection.
     * An image that is not valid only redraws the grid.
     */
    private void toggleMultiSelected(IImage image) {
        if (image.isValid()) {
            Bundle b = getIntent().getExtras();
            boolean isSample = false;
            String bucketId = null;
            if (b != null) {
                bucketId = b.getString("bucketId");
            }
            isSample = "meizhuangxiu-sample".equals(bucketId);

            boolean isUseCamera = getIntent().getBooleanExtra("is_from_camera", false);
            if (isUseCamera) {
                Intent intent = new Intent(this, FaceBeautifyActivity.class);
                intent.putExtra("filename", image.getDataPath());
                intent.putExtra("source", Common.SOURCE_ALBUM);
                intent.putExtra("is_from_gallery", false);
                // Sample images carry their drawable resource id as the sample id, narrowed to
                // int.
                if (isSample) {
                    intent.putExtra("is_sample", true);
                    intent.putExtra("sample_id", (int) image.getId());
                }
                startActivityForResult(intent, Common.REQUEST_BEAUTIFY);
            } else {
                if (isSample) {
                    Common.clearStylesCache();
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("is_sample", true);
                    intent.putExtra("source", Common.SOURCE_MODEL);
                    Resources r = getResources();
                    String packageName = r.getResourcePackageName(R.array.samples);
                    String[] samples = r.getStringArray(R.array.samples);
                    // The event name uses the position in the resource array, not in the sample
                    // list, so a match on the third name logs "model3"; names whose drawable is
                    // missing never match.
                    for (int i = 0; i < samples.length; i++) {
                        int id = r.getIdentifier(samples[i], "drawable", packageName);
                        if (id == image.getId()) {
                            String model = "model" + (i + 1);
                            FlurryAgent.logEvent(model);
                            break;
                        }
                    }
                    intent.putExtra("sample_id", (int) image.getId());
                    startActivityForResult(intent, Common.REQUEST_MAKEUP);
                    // Returns so the detection screen below is not also started.
                    return;
                }
                Intent intent = new Intent(this, DetectActivity.class);
                intent.putExtra("filename", image.getDataPath());
                intent.putExtra("is_from_gallery", true);
                intent.putExtra("source", Common.SOURCE_ALBUM);
                startActivityForResult(intent, Common.REQUEST_DETECT);
            }
        } else {
            mGvs.invalidate();
        }
    }

    // Callback from gridview when a cell is clicked.
    public void onImageClicked(int index) {
        // Out-of-range indexes, including any click on an empty list, are ignored.
        if (index < 0 || index >= mAllImages.getCount()) {
            return;
        }
        // Marks the cell as pressed before the next screen opens.
        mGvs.setPressedIndex(index);

        IImage image = mAllImages.getImageAt(index);
        toggleMultiSelected(image);
    }

    // Callback from gridview when we detect a tap gesture
    public void onImageTapped(int index) {
        // -1 clears any pressed highlight.
        mGvs.setPressedIndex(-1);

        IImage image = mAllImages.getImageAt(index);
        toggleMultiSelected(image);
    }

    // Callback from gridview when layout is complete.
    public void onLayoutComplete(boolean changed, int orientation) {
        // If there is a "pending" scroll going on, check to see if we should
        // reset it.
        mLayoutComplete = true;

        // With no saved position, ascending order starts at the end, which is the bottom when
        // orientation is 0 and the right edge otherwise; descending order starts at the origin.
        if (mScrollPosition == INVALID_POSITION) {
            if (mSortAscending) {
                if (orientation == 0) {
                    mGvs.scrollTo(0, mGvs.getHeight());
                } else {
                    mGvs.scrollTo(mGvs.getWidth(), 0);
                }
            } else {
                mGvs.scrollTo(0, 0);
            }
        } else {
            // After a configuration change the saved position is restored, then the grid moves to
            // the first image that isSelected reports, if there is one.
            if (mConfigurationChanged) {
                mConfigurationChanged = false;
                mGvs.scrollTo(mScrollPosition);
                for (int i = 0; i < mAllImages.getCount(); i++) {
                    IImage image = mAllImages.getImageAt(i);
                    if (isSelected(image)) {
                        mGvs.scrollToImage(i);
                        break;
                    }
                }
            } else {
                mGvs.scrollTo(mScrollPosition);
            }
        }
    }

    public void onScroll(float scrollPosition) {
        // Records the grid's position so onSaveInstanceState can keep it.
        mScrollPosition = scrollPosition;
        PointsManager.startPointsCheck(this);
    }

    /**
     * Reports every image as not selected.
     */
    public boolean isSelected(IImage image) {
        return false;
    }
}
