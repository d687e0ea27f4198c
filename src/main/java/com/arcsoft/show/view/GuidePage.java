/*
 * A guide overlay. It inflates a layout with two tip images and adds a dimming GuideBg view to the
 * layout's frame; GuideBg paints everything except the rectangles of the visible tips. show and
 * hide switch all three views together. The background consumes every touch and hides the guide
 * when a touch is released. isShown reflects the background view rather than this layout.
 */
package com.arcsoft.show.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.arcsoft.show.R;

public class GuidePage extends LinearLayout {
    private ImageView mTip1;
    private ImageView mTip2;
    private GuideBg mGuideBg;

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
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout and returns this, so the lookups below
        // search the inflated children.
        View view = inflater.inflate(R.layout.guide,
                this);
        mTip1 = (ImageView) view.findViewById(R.id.tip1);
        mTip1.setVisibility(View.INVISIBLE);
        mTip2 = (ImageView) view.findViewById(R.id.tip2);
        mTip2.setVisibility(View.INVISIBLE);
        // GuideBg is added as the frame's last child, so it draws above the frame's earlier
        // children. All three views start INVISIBLE until show.
        mGuideBg = new GuideBg(context);
        mGuideBg.setTips(mTip1, mTip2);
        mGuideBg.setVisibility(View.INVISIBLE);
        mGuideBg.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    hide();
                }
                // Returning true for every event keeps touches from reaching views underneath;
                // only ACTION_UP hides the guide.
                return true;
            }
        });

        FrameLayout layout = (FrameLayout) view.findViewById(R.id.guide);
        layout.addView(mGuideBg);
    }

    public void show() {
        mTip1.setVisibility(View.VISIBLE);
        mTip2.setVisibility(View.VISIBLE);
        mGuideBg.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mGuideBg.setVisibility(View.INVISIBLE);
        mTip1.setVisibility(View.INVISIBLE);
        mTip2.setVisibility(View.INVISIBLE);
    }

    /**
     * Overrides View.isShown, so the result follows the background view's own visibility and its
     * ancestors, whatever this layout's visibility is.
     */
    public boolean isShown() {
        return mGuideBg.isShown();
    }

    public static class GuideBg extends View {
        private Paint mPaint;
        private ImageView mTip1;
        private ImageView mTip2;

        public GuideBg(Context context) {
            super(context);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Draws this view in a software layer on API 11 and later, where hardware
                // acceleration exists, so the DIFFERENCE clips in onDraw take effect.
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            mPaint = new Paint();
            // ARGB black with alpha 0xb3 (179 of 255, about 70% opaque).
            mPaint.setColor(0xb3000000);
        }

        public void setTips(ImageView tip1, ImageView tip2) {
            mTip1 = tip1;
            mTip2 = tip2;
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // save and restore confine the hole-cutting clips to this one draw pass.
            canvas.save();
            // Each visible tip's bounds are subtracted from the clip, so the dark fill skips that
            // rectangle; a tip that is not VISIBLE leaves no hole.
            if (mTip1.getVisibility() == View.VISIBLE) {
                canvas.clipRect(mTip1.getLeft(), mTip1.getTop(),
                        mTip1.getRight(), mTip1.getBottom(), Region.Op.DIFFERENCE);
            }

            if (mTip2.getVisibility() == View.VISIBLE) {
                canvas.clipRect(mTip2.getLeft(), mTip2.getTop(),
                        mTip2.getRight(), mTip2.getBottom(), Region.Op.DIFFERENCE);
            }
            // Fills the whole view with the dim paint, except where the clips above removed area.
            canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
            canvas.restore();
        }
    }
}
