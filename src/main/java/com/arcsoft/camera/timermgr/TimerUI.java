/*
 * Shows the countdown number as a fixed-size badge, centred horizontally over the camera preview.
 * The constructor builds a text view, adds it to the preview layout hidden, and creates a handler
 * on the constructing thread's looper. setTime posts each value to that handler, and handleMessage
 * turns it into a string from a table indexed by seconds. Visibility is set separately through
 * setVisibility, so the badge stays hidden until a caller shows it.
 */
package com.arcsoft.camera.timermgr;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera.ui.PreviewLayout;
import com.arcsoft.camera365.R;

public class TimerUI implements Handler.Callback {

    /**
     * Margins and sizes are in unscaled units and pass through ScaleUtils.scale before use.
     */
    private static final int TOP_MARGIN = 250;
    private static final int DEFAULT_WIDTH = 100;
    private static final int DEFAULT_HEIGHT = 100;

    private static final int MSG_UPDATE_TIME = 1;

    private Context mContext = null;
    private Handler mHandler = null;
    private PreviewLayout mPreviewLayout = null;
    private TextView mTextView = null;

    /**
     * The index equals the seconds value, so slot 0 only keeps 1 to 3 aligned with their strings.
     */
    private int[] mResIds = {
            0,
            R.string.ids_timer_1s,
            R.string.ids_timer_2s,
            R.string.ids_timer_3s
    };


    public TimerUI(Context context, PreviewLayout layout) {
        mContext = context;
        mPreviewLayout = layout;
        mHandler = new Handler(this);
        onCreate();
    }

    public void setTime(int time) {
        // Dropping any pending update first leaves only the newest value queued, so stale seconds
        // are never shown after it.
        mHandler.removeMessages(MSG_UPDATE_TIME);
        mHandler.sendMessage(mHandler.obtainMessage(MSG_UPDATE_TIME, time, 0));
    }

    private void onCreate() {
        int width = ScaleUtils.scale(DEFAULT_WIDTH);
        int height = ScaleUtils.scale(DEFAULT_HEIGHT);
        mTextView = new TextView(mContext);
        mTextView.setTextColor(0xffaca85a);
        mTextView.setTextSize(20);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setBackgroundResource(R.drawable.camera_bg_countdown);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = ScaleUtils.scale(TOP_MARGIN);
        mTextView.setLayoutParams(params);

        mPreviewLayout.addView(mTextView);
        // The view is already in the layout but starts hidden until setVisibility(true).
        mTextView.setVisibility(View.GONE);
    }

    private void _showTime(int time) {
        // Values outside 0 to 3 are ignored, so the previous text stays.
        if (time >= 0 && time < mResIds.length) {
            mTextView.setText(mResIds[time]);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_TIME:
                _showTime(msg.arg1);
                break;
        }
        // Returns true for every message, so none fall through to other handling.
        return true;
    }

    public void setVisibility(boolean bVisibile){
        if(bVisibile){
            mTextView.setVisibility(View.VISIBLE);
        }else{
            mTextView.setVisibility(View.GONE);
        }
    }
}
