/*
 * Draws a square focus box over the camera preview and positions it with left and top margins. The
 * constructor adds the box near the preview's center. setFocusPoint and onChangeUILayout move the
 * box through layoutFocusView, which remembers the last point and skips a repeated move unless
 * forced. updateState and onAutoFocusMoving switch the box between its focusing, success and fail
 * images and show or hide it. genFocusRect returns the same clamped square the box occupies, and
 * (0, 0) means the preview center throughout.
 */
package com.arcsoft.camera.focusmgr;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera.ui.PreviewLayout;
import com.arcsoft.camera365.R;

public class FocusUI {
    private static final String TAG = "FocusUI ";
    private static final int DEFAULT_FOCUS_SIZE = 130;
    private int mSize = 0;
    private Context mContext = null;
    private PreviewLayout mPreviewLayout = null;
    private ImageView mFocusView = null;
    private int mLastX;
    private int mLastY;
    /**
     * Indexed by updateState: 0 while focusing, 1 on success, 2 on failure.
     */
    private int[] mResIds = {R.drawable.e_focus_box,
                             R.drawable.e_focus_success_box,
                             R.drawable.e_focus_fail_box};

    FocusUI(Context context, PreviewLayout layout) {
        mContext = context;
        mPreviewLayout = layout;
        onCreate();
    }

    void updateState(final int state, boolean bSuccessful, boolean bEnableShow) {
        if (!bEnableShow) {
            mFocusView.setVisibility(View.INVISIBLE);
        } else {
            switch (state) {
                case FocusController.STATE_NONE:
                    mFocusView.setVisibility(View.INVISIBLE);
                    // Recenters the box, so a later focus without a touch point starts from the
                    // middle.
                    setFocusPoint(0, 0);
                    break;
                case FocusController.STATE_FOCUSING:
                    mFocusView.setImageResource(mResIds[0]);
                    mFocusView.setVisibility(View.VISIBLE);
                    break;
                // STATE_FOCUSED only swaps the image and leaves visibility as it was, so the box
                // stays hidden if STATE_FOCUSING never showed it.
                case FocusController.STATE_FOCUSED:
                    mFocusView.setImageResource(mResIds[bSuccessful ? 1 : 2]);
                    break;
            }
        }
    }

    public void onAutoFocusMoving(final boolean start) {
        if (start) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_INFO, TAG + "onAutoFocusMoving " + "TODO lauch startFocusing Animation");
            // Continuous autofocus has no touch point, so the box is centered before it is shown.
            setFocusPoint(0, 0);
            updateState(FocusController.STATE_FOCUSING, false, true);
        } else {
            LogUtils.LOG(LogUtils.LOG_LEVEL_INFO, TAG + "onAutoFocusMoving " + "TODO lauch finishFocusing Animation");
            updateState(FocusController.STATE_NONE, false, true);
        }
    }

    void onChangeUILayout() {
        // Forcing bypasses the same-point check, so margins are recomputed against the current
        // preview size even when the remembered center matches.
        layoutFocusView(0, 0, true);
    }

    void setFocusPoint(final int x, final int y) {
        layoutFocusView(x, y, false);
    }

    Rect genFocusRect(int x, int y) {
        // For example, a 1080x1920 preview maps (0, 0) to (540, 960).
        if (x == 0 && y == 0) {
            x = mPreviewLayout.getWidth() / 2;
            y = mPreviewLayout.getHeight()/ 2;
        }
        Rect rc = new Rect();
        rc.left = calMargin(x, mPreviewLayout.getWidth());
        rc.top = calMargin(y, mPreviewLayout.getHeight());
        rc.right = rc.left + mSize;
        rc.bottom = rc.top + mSize;
        return rc;
    }

    private void onCreate() {
        mSize = ScaleUtils.scale(DEFAULT_FOCUS_SIZE);
        mFocusView = new ImageView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mSize, mSize);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // If the layout has not been measured yet, width and height are 0 and calMargin clamps
        // both margins to 0.
        params.leftMargin = calMargin(mPreviewLayout.getWidth() / 2, mPreviewLayout.getWidth());
        params.topMargin = calMargin(mPreviewLayout.getHeight() / 2, mPreviewLayout.getHeight());
        mFocusView.setLayoutParams(params);
        mPreviewLayout.addView(mFocusView);
    }

    private void layoutFocusView(final int x, final int y, boolean bForce) {
        // (0, 0) stands for the center of the preview
        if (x == 0 && y == 0) {
            int newx = mPreviewLayout.getWidth() / 2;
            int newy = mPreviewLayout.getHeight()/ 2;
            // Unforced calls to the same point return early without touching the layout params.
            if (!bForce && newx == mLastX && newy == mLastY) {
                return;
            } else {
                mLastX = newx;
                mLastY = newy;
            }
        } else {
            if (!bForce && x == mLastX && y == mLastY) {
                return;
            } else {
                mLastX = x;
                mLastY = y;
            }
        }

        // Relies on the RelativeLayout.LayoutParams installed in onCreate still being on the view.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFocusView.getLayoutParams();
        params.leftMargin = calMargin(mLastX, mPreviewLayout.getWidth());
        params.topMargin = calMargin(mLastY, mPreviewLayout.getHeight());
        mFocusView.setLayoutParams(params);
    }

    /**
     * Centers a box of mSize on n and keeps it inside 0..max. With mSize 130 and max 1080, n=540
     * gives 475, n=1050 gives 985 clamped to 950, and n=20 gives -45 clamped to 0. If max is
     * smaller than mSize, the lower clamp wins, so the box starts at 0 and overhangs the far edge.
     */
    private int calMargin(int n, int max) {
        int m = n - mSize / 2;
        if ((m + mSize) > max) {
            m = max - mSize;
        }
        if (m < 0) {
            m = 0;
        }
        return m;
    }
}
