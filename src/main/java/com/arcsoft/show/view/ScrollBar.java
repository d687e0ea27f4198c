/*
 * Wraps a vertical seek bar and a text label that shows its current position, and reports the
 * chosen position to a listener. Once the layout is inflated, onFinishInflate finds both child
 * views, caps the bar at 100 and wires two callbacks: one keeps the label in step with every
 * progress change, the other passes the final progress to the OnSeekListener when tracking ends.
 * Showing, hiding and event gating are all delegated to a BarAnimation anchored at the right edge.
 */
package com.arcsoft.show.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.arcsoft.show.R;

public class ScrollBar extends LinearLayout {
    private static final String TAG = ScrollBar.class.getSimpleName();

    private TextView mSeekPos;
    private VerticalSeekBar mSeekBar;
    /**
     * Upper bound for the seek bar's progress, so reported positions run from 0 to 100.
     */
    private static final int LARGE_SEEK_BAR = 100;

    /**
     * This class ignores the boolean that onSeek returns.
     */
    public interface OnSeekListener {
        public boolean onSeek(int position);
    }
    private OnSeekListener mOnSeekListener;
    
    private BarAnimation mAnimation = null;
    
    public ScrollBar(Context context) {
        this(context, null);
    }
    
    public ScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // The animation is created in the constructor, so the visibility methods below work even
        // before onFinishInflate has run.
        mAnimation = new BarAnimation(this, BarAnimation.POS_RIGHT, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        try {
            mSeekPos = (TextView)findViewById(R.id.seek_pos);
            // The label starts at 0 until the first progress change replaces it.
            mSeekPos.setText("0");
            
            mSeekBar = (VerticalSeekBar)findViewById(R.id.seek_bar);
            mSeekBar.setMax(LARGE_SEEK_BAR);
            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
                // Runs for programmatic changes as well as user drags, so seekTo also refreshes
                // the label.
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    mSeekPos.setText(Integer.toString(progress));
                }
            });
            // the seek is reported only once tracking ends
            mSeekBar.setOnTrackUpCancelListener(new VerticalSeekBar.OnTrackUpCancelListener() {
                public void onTrackUpCancel() { 
                    if (mOnSeekListener != null) {
                        // The progress is read at this point, so the listener gets the position
                        // where the drag ended, not the intermediate values.
                        mOnSeekListener.onSeek(mSeekBar.getProgress());
                    }
                }
            });
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "Can't find necessary layout elements for ScrollBar");
        }
    }
    
    /**
     * Needs onFinishInflate to have assigned mSeekBar; before that the field is null.
     */
    public void seekTo(int pos) {
        mSeekBar.setProgress(pos);
    }

    public void setOnSeekListener(OnSeekListener l) {
        mOnSeekListener = l;
    }
    
    public void show() {
        show(true);
    }

    public void show(boolean animation) {
        mAnimation.show(animation);
    }

    public void hide() {
        hide(true);
    }

    public void hide(boolean animation) {
        mAnimation.hide(animation);
    }

    public boolean isShow() {
        return mAnimation.isShow();
    }

    public void setShow(boolean show) {
        mAnimation.setShow(show);
    }

    public boolean canHandleEvent() {
        return mAnimation.canHandleEvent();
    }

    public void setOnAnimationListener(BarAnimation.OnAnimationListener l) {
        mAnimation.setOnAnimationListener(l);
    }
}
