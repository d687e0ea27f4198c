/*
 * Shows a one-time coaching overlay: a dimmed full-screen shade with one of two hint images left
 * unshaded. onCreate builds both hint views and the shade, all invisible. showTouchShotGuide or
 * showSelfPortraitGuide then reveals the shade plus one hint, but only while its ArcGlobalDef flag
 * is still true, and clears that flag. At draw time the shade (GuideBg) reads the hint views'
 * visibility and bounds to cut a hole around the visible one. A tap lifted anywhere on the shade
 * calls hide.
 */
package com.arcsoft.camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera365.ArcGlobalDef;
import com.arcsoft.camera365.R;

public class GuidePage extends RelativeLayout {
    private GuideBg mGuideBg;
    private View mTouchShotGuide, mSelfPortraitGuide;
    private Context mContext;

    public GuidePage(Context context) {
        super(context);
        onCreate(context);
    }

    public GuidePage(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);
    }

    public GuidePage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        onCreate(context);
    }

    private void onCreate(Context context) {
        mContext = context;

        // touch shot guide
        mTouchShotGuide = new View(mContext);
        mTouchShotGuide.setVisibility(View.INVISIBLE);
        mTouchShotGuide.setBackgroundResource(R.drawable.camera_shade_screenshot);
        RelativeLayout.LayoutParams touchShotParam = new RelativeLayout.LayoutParams(
                ScaleUtils.scale(UIGlobalDef.GUIDE_TOUCH_SHOT_WIDTH), ScaleUtils.scale(UIGlobalDef.GUIDE_TOUCH_SHOT_HEIGHT));
        touchShotParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        touchShotParam.rightMargin = ScaleUtils.scale(UIGlobalDef.GUIDE_TOUCH_SHOT_RIGHT_MARGIN);
        this.addView(mTouchShotGuide, touchShotParam);

        // self portrait guide
        mSelfPortraitGuide = new View(mContext);
        mSelfPortraitGuide.setVisibility(View.INVISIBLE);
        mSelfPortraitGuide.setBackgroundResource(R.drawable.camera_shade_intellect);
        RelativeLayout.LayoutParams selfPortraitParam = new RelativeLayout.LayoutParams(
                ScaleUtils.scale(UIGlobalDef.GUIDE_SELF_PORTRAIT_WIDTH), ScaleUtils.scale(UIGlobalDef.GUIDE_SELF_PORTRAIT_HEIGHT));
        selfPortraitParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        selfPortraitParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.addView(mSelfPortraitGuide, selfPortraitParam);

        // Added last, so it is drawn above both hint views and receives touches first. It keeps
        // references to them because its cutout follows their current bounds and visibility.
        mGuideBg = new GuideBg(mContext, mTouchShotGuide, mSelfPortraitGuide);
        mGuideBg.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(mGuideBg, param);
        // Returning true for every event keeps touches from reaching views beneath the page while
        // the shade is visible. Only ACTION_UP hides it, so the guide stays until the finger
        // lifts.
        mGuideBg.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    GuidePage.this.hide();
                }
                return true;
            }
        });
    }

    public void showTouchShotGuide() {
        // The flag is cleared before showing, so this guide appears at most once until something
        // sets the flag true again. The other hint is hidden so the shade cuts out only this one.
        if (ArcGlobalDef.SHOW_TOUCH_SHOT_GUIDE) {
            ArcGlobalDef.SHOW_TOUCH_SHOT_GUIDE = false;
            mTouchShotGuide.setVisibility(View.VISIBLE);
            mSelfPortraitGuide.setVisibility(View.INVISIBLE);
            mGuideBg.setVisibility(View.VISIBLE);
        }
    }

    public void showSelfPortraitGuide() {
        if (ArcGlobalDef.SHOW_SELF_PORTRAIT_GUIDE) {
            ArcGlobalDef.SHOW_SELF_PORTRAIT_GUIDE = false;
            mTouchShotGuide.setVisibility(View.INVISIBLE);
            mSelfPortraitGuide.setVisibility(View.VISIBLE);
            mGuideBg.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        mGuideBg.setVisibility(View.INVISIBLE);
        mTouchShotGuide.setVisibility(View.INVISIBLE);
        mSelfPortraitGuide.setVisibility(View.INVISIBLE);
    }

    /**
     * Unlike View.isShown, this ignores ancestor visibility and reports only whether the shade
     * itself is VISIBLE.
     */
    @Override
    public boolean isShown() {
        return mGuideBg.getVisibility() == View.VISIBLE;
    }

    public static class GuideBg extends View {
        private Paint mPaint;
        private View mTouchShotGuide, mSelfPortraitGuide;

        public GuideBg(Context context, View touchShotGuide, View selfPortraitGuide) {
            super(context);

            // software layer so the DIFFERENCE clip is honoured
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            mTouchShotGuide = touchShotGuide;
            mSelfPortraitGuide = selfPortraitGuide;
            mPaint = new Paint();
            // ARGB color with alpha 0xB3, about 70% opaque black, so content beneath the shade
            // stays faintly visible.
            mPaint.setColor(0xB3000000);
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // The clip added below must not outlive this draw, so the canvas state is saved here
            // and restored after the fill.
            canvas.save();

            int width = getWidth();
            int height = getHeight();

            // leave the visible guide uncovered by the shade
            if (mTouchShotGuide.getVisibility() == View.VISIBLE) {
                canvas.clipRect(mTouchShotGuide.getLeft(), mTouchShotGuide.getTop(),
                        mTouchShotGuide.getRight(), mTouchShotGuide.getBottom(),
                        Region.Op.DIFFERENCE);
            } else if (mSelfPortraitGuide.getVisibility() == View.VISIBLE) {
                canvas.clipRect(mSelfPortraitGuide.getLeft(), mSelfPortraitGuide.getTop(),
                        mSelfPortraitGuide.getRight(), mSelfPortraitGuide.getBottom(),
                        Region.Op.DIFFERENCE);
            }

            // With the DIFFERENCE clip in place, this full-size fill darkens everything except the
            // hint's rectangle, through which the hint view underneath shows.
            canvas.drawRect(0, 0, width, height, mPaint);
            canvas.restore();
        }

    }
}
