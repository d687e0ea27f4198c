package com.arcsoft.camera.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera.systemmgr.UiCmdListener;
import com.arcsoft.camera365.R;

public class ZoomSeekbar extends RelativeLayout {
    /**
     *  TAG
     */
    private static final String TAG = "SettingSeekbar ";
    /**
     * Enum HIDE_TIME.if use Seekbar for adjust setting value, we need to always show this View,
     * else, if just use Seekbar for display setting value we just show 2s, then hide the Seekbar
     */
    public enum HIDE_TIME{HIDE_DELAY, HIDE_AT_ONCE};
    /**
     *  handler message
     */
    private static final int MSG_HIDE_TIME_UP = 0;
    /**
     * The delay is in milliseconds, so the bar hides 2 seconds after the last drag ends.
     */
    private static final int TIME_HIDE_DELAY = 2000;
    /**
     *  if the value range is less than 30, the progress range is enlarged
     */
    private static final int MIN_PROGRESS_COUNT = 30;
    /**
     *  slot Factor, use to conversion between progress and value
     */
    private int mSlotFactor = 1;
    /**
     *  Handler to delay hide the view
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_TIME_UP:
                    // The handler is created on the thread that builds the view, so this runs on
                    // the UI thread.
                    setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     *  current seek range value
     */
    private int mCurValue;
    private int mMinValue;
    private int mMaxValue;
    /**
     *  UiCmdListener and his associated configMgr
     */
    private UiCmdListener mListener;
    private int mConfigKey;
    private ConfigMgr mConfigMgr;
    /**
     *  SeekBar class
     */
    private SeekBar mSeekBar;

    public ZoomSeekbar(Context context, AttributeSet attrs,
                       int defStyle) {
        super(context, attrs, defStyle);
        createUI(context);
    }

    public ZoomSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        createUI(context);
    }

    public ZoomSeekbar(Context context) {
        super(context);
        createUI(context);
    }

    /**
     *  init the seekbar, associate the configMgr and configKey
     * @param configMgr
     *          the config mgr associate with this seekbar
     * @param configKey
     *          the config key associate with this seekbar, the config sub value to associated with
     * @return  void
     */
    public void init(ConfigMgr configMgr, int configKey) {
        this.mConfigMgr = configMgr;
        this.mConfigKey = configKey;
    }

    /**
     *  set ui cmd Listener
     * @param listener
     *          the ui command listener
     * @return  void
     */
    public void setListener(UiCmdListener listener) {
        this.mListener = listener;
    }

    /**
     * onTouch for Seek bar, this is to prevent event go to the parent view
     */
    private OnTouchListener mOnTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Consuming every touch on the background keeps taps near the bar from reaching the
            // preview behind it.
            return true;
        }
    };

    /**
     *  SeekBar on change listener, trigger everytime while seekbar progress change
     */
    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar sb) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_INFO, TAG + "onStopTrackingTouch ...");
            if (mListener != null) {
                mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_ZOOMBAR_STOP_DRAGGING, null);
            }
            hideZoomBar(HIDE_TIME.HIDE_DELAY);
        }

        @Override
        public void onStartTrackingTouch(SeekBar sb) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_INFO, TAG + "onStartTrackingTouch ...");
            if (mListener != null) {
                mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_ZOOMBAR_START_DRAGGING, null);
            }
            showZoomBar();
        }

        @Override
        public void onProgressChanged(SeekBar sb, int progress,
                                      boolean fromUser) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "fromUser=" + fromUser);

            // Several progress steps map to the same value, so the config is written only when the
            // value actually changes.
            int value = mapProgressToValue(progress);

            if (value != mCurValue) {
                mCurValue = value;
                // mConfigMgr must be set through init before the user can drag. Otherwise this
                // throws.
                mConfigMgr.setConfig(mConfigKey, value);
            }
        }
    };

    /**
     *  Set Zoom Range. Sync current value with configMgr
     * @param min
     *          min value of ZoomBar
     * @param max
     *          max value of ZoomBar
     * @return  void
     */
    public void setZoomRange(int min, int max) {
        this.mMinValue = min;
        this.mMaxValue = max;
        // This needs init to have been called first, and it expects the config value to be an
        // Integer. A non-Integer value throws ClassCastException.
        this.mCurValue = (Integer)(mConfigMgr.getConfig(this.mConfigKey).value);
        // The slot factor must be recomputed before setMax and setProgress, because both depend on
        // it.
        calculateSlotFactor();
        mSeekBar.setMax(getMaxProress());
        mSeekBar.setProgress(mapValueToProgress(mCurValue));
    }

    /**
     *  create the background and the seek bar
     * @param context
     *          the current context
     * @return  void
     */
    private void createUI(Context context) {

        setOnTouchListener(mOnTouchListener);
        setBackgroundResource(R.drawable.zoom_background);

        mSeekBar = new SeekBar(context);
        mSeekBar.setProgressDrawable(getMyDrawableScale(context, R.drawable.zoom_bar));
        mSeekBar.setThumb(getMyDrawableScale(context, R.drawable.zoom_thumb));
        mSeekBar.setThumbOffset(ScaleUtils.scale(UIGlobalDef.ZOOMBAR_THUMB_OFFSET));
        mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);

        LayoutParams param = new LayoutParams(
                ScaleUtils.scale(UIGlobalDef.ZOOMBAR_BAR_WIDTH),
                LayoutParams.MATCH_PARENT);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mSeekBar, param);
    }

    /**
     *  adjust the image size, because original thumb and bar is too small,
     *  we need to improve their image size to fit the screen
     * @param context
     *          set the current drawable
     * @param drawableId
     *          the resource id
     * @return
     *          the scaled drawable
     */
    private Drawable getMyDrawableScale(Context context, int drawableId) {
        float scale = ScaleUtils.scaleFactor();
        // The bitmaps are drawn at twice the UI scale factor. For example, a 20-pixel thumb at
        // scale 1.5 becomes 60 pixels.
        scale = scale * 2;
        BitmapDrawable bd = (BitmapDrawable) context.getResources().
                getDrawable(drawableId);
        Bitmap srcBitmap = bd.getBitmap();
        Bitmap dstBitmap = Bitmap.createScaledBitmap(srcBitmap,
                (int) (srcBitmap.getWidth() * scale),
                (int) (srcBitmap.getHeight() * scale), false);
        // The scaled bitmap replaces the source, and filtering is off in createScaledBitmap.
        return (Drawable) new BitmapDrawable(dstBitmap);
    }

    /**
     *  because if the range is too small, when zoom, the seekbar progress is 0 and sometimes max value
     *  so do conversion to improve the seekbar range when the range is less than 30. calculate slot factor.
     * @return  void
     */
    private void calculateSlotFactor() {
        mSlotFactor = 1;

        // An empty or inverted range keeps a factor of 1, so the maximum progress is 0 or
        // negative.
        if (mMaxValue <= mMinValue) return;

        int diff = mMaxValue - mMinValue;
        if (diff >= MIN_PROGRESS_COUNT) return;
        // This is ceiling division, so diff * factor is at least 30. For example, a diff of 10
        // gives 39 / 10 = 3, for 30 steps, and a diff of 4 gives 33 / 4 = 8.
        mSlotFactor = (diff + MIN_PROGRESS_COUNT - 1) / diff;
        // Make sure count is odd number.
        mSlotFactor = (mSlotFactor & 0x01) == 0 ? mSlotFactor + 1 : mSlotFactor;
    }

    /**
     *  get max progress
     * @return
     *          the max progress
     */
    private int getMaxProress() {
        return mSlotFactor * (mMaxValue - mMinValue);
    }

    /**
     *  mapping between value and progress
     * @param value
     *          the need mapping value between value and progress
     * @return
     *          the mapped progress value
     */
    private int mapValueToProgress(int value) {
        // The end values map to the very ends of the bar instead of to the middle of their slot,
        // so min and max can be reached.
        if (value == mMinValue) return 0;
        if (value == mMaxValue) return getMaxProress();
        int progressStart = mSlotFactor * (value - mMinValue);
        int progressEnd = mSlotFactor * (value + 1 - mMinValue);
        // This gives the middle of the value's slot. With a factor of 3 and min 0, value 5 covers
        // steps 15 to 17, and (15 + 18) / 2 = 16. Then 16 / 3 = 5 maps back to the same value.
        return (progressStart + progressEnd) / 2;
    }


    /**
     *  mapping between progress and value
     * @param progress
     *          the need mapping progress value between progress and value
     * @return
     *          the mapped value value
     */
    private int mapProgressToValue(int progress) {
        // Integer division turns every step of a slot into one value. The top step,
        // getMaxProress(), maps to mMaxValue.
        return progress / mSlotFactor + mMinValue;
    }


    /**
     *  set new zoom value to the view
     * @param value
     *          new value to set
     * @return  void
     */
    public void setZoomValue(int value) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "setZoomValue:" + value);
        // Setting the progress here also triggers onProgressChanged with fromUser false. That
        // writes the config only if the mapped value differs from mCurValue.
        mSeekBar.setProgress(mapValueToProgress(value));
    }

    /**
     *  show the seekbar view
     * @return  void
     */
     public void showZoomBar() {
         LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "showZoomBar");
         // Cancels any pending delayed hide, so the bar stays visible while it is being dragged.
         mHandler.removeMessages(MSG_HIDE_TIME_UP);
         setVisibility(View.VISIBLE);
    }

    /**
     *  hide the seekbar view
     * @param time
     *          hide now or delay 2 second to hide
     * @return  void
     */
     public void hideZoomBar(HIDE_TIME time) {
         // Dropping the earlier hide message means only the latest call decides when the bar
         // hides, and repeated calls restart the 2-second delay.
         mHandler.removeMessages(MSG_HIDE_TIME_UP);
         if (HIDE_TIME.HIDE_AT_ONCE == time) {
             LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "hideZoomBar AT_ONCE");
             setVisibility(View.GONE);
         } else {
             LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "hideZoomBar DELAY");
             Message msg = new Message();
             msg.what = MSG_HIDE_TIME_UP;
             mHandler.sendMessageDelayed(msg, TIME_HIDE_DELAY);
         }
    }

}
