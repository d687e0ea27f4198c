package com.arcsoft.show.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar stood upright, minimum at the bottom; the listener hears when the finger lifts or the
 * touch is cancelled, so a drag can be applied once.
 */
public class VerticalSeekBar extends SeekBar {
    public interface OnTrackUpCancelListener {
        void onTrackUpCancel();
    }

    private OnTrackUpCancelListener mTrackListener;
    private OnSeekBarChangeListener mChangeListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTrackUpCancelListener(OnTrackUpCancelListener l) {
        mTrackListener = l;
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        mChangeListener = l;
        super.setOnSeekBarChangeListener(l);
    }

    // The bar is laid out and drawn as a horizontal one of swapped size, turned by -90 degrees.
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Swapped so the horizontal code lays its track along the height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured as a horizontal bar with the specs swapped, then the result is swapped back.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        // With the rotation, a horizontal x is drawn at height - x, so the start of the track is
        // at the bottom and its end at the top.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    /** Also moves the thumb, which the horizontal code would place by the wrong side. */
    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        if (getWidth() > 0) {
            // Rerunning the size logic places the thumb for the new progress.
            onSizeChanged(getWidth(), getHeight(), 0, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            setPressed(true);
            if (getParent() != null) {
                // Keeps ancestors, such as a vertically scrolling parent, from taking the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (mChangeListener != null) {
                mChangeListener.onStartTrackingTouch(this);
            }
            trackTo(event.getY());
            break;
        case MotionEvent.ACTION_MOVE:
            trackTo(event.getY());
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // A cancelled touch keeps the progress last set.
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                trackTo(event.getY());
            }
            setPressed(false);
            if (mChangeListener != null) {
                mChangeListener.onStopTrackingTouch(this);
            }
            if (mTrackListener != null) {
                mTrackListener.onTrackUpCancel();
            }
            break;
        default:
            break;
        }
        return true;
    }

    /** Turned, the left padding lies at the bottom and the right one at the top. */
    private void trackTo(float y) {
        // With height 300, paddings 20 and 20, max 100 and y 130: range 260, pos 150, progress 58.
        int range = getHeight() - getPaddingLeft() - getPaddingRight();
        float pos = getHeight() - getPaddingLeft() - y;
        // A track of no length gives 0 instead of dividing by zero.
        int progress = range > 0 ? Math.round(getMax() * pos / range) : 0;
        // Touches in the padding or beyond clamp to 0 or max.
        setProgress(Math.max(0, Math.min(getMax(), progress)));
    }
}
