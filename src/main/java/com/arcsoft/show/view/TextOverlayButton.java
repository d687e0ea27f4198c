/*
 * Draws a round color button: a filled circle in the set color, sized to the shorter side inside
 * the padding, then a state overlay only while the view is selected, then outlined centered text,
 * then an alpha layer over everything. Both drawables get this view as their callback and are
 * accepted by verifyDrawable, so their own invalidations redraw it, and drawableStateChanged
 * copies the view's drawable state into them. Every setter stores its value and calls invalidate,
 * leaving the placement of each layer to onDraw.
 */
package com.arcsoft.show.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round color button with optional overlay, outlined text and alpha layer.
 */
public class TextOverlayButton extends View {

    private Paint mColorPaint = new Paint();
    private Paint mTextPaint = new Paint();

    private Drawable mOverlay = null;
    private int mColor = 0;
    /**
     * Opaque white by default for both the fill and the outline of the text.
     */
    private int mTextColor = 0xffffffff;
    private int mOutLineColor = 0xffffffff;
    private String mOverlayText = null;
    private Drawable mAlphaLayer = null;

    public TextOverlayButton(Context context) {
        super(context);

        init();
    }

    public TextOverlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public TextOverlayButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public void setColor(int color) {
        mColor = color;
        mColorPaint.setColor(color);
        invalidate();
    }

    public int getColor() {
        return mColor;
    }

    /**
     * Passing null text turns the label off; the colors take effect on the next draw.
     */
    public void setOverlayText(String text, int textcolor, int outcolor) {
        mOverlayText = text;
        mTextColor = textcolor;
        mOutLineColor = outcolor;
        invalidate();
    }

    public void setOverlay(int resId) {
        Drawable overlay = getContext().getResources().getDrawable(resId);
        setOverlay(overlay);
    }

    /**
     * Must not be null, since setCallback is called on it right away; the callback lets the
     * drawable's own invalidation repaint this button.
     */
    public void setOverlay(Drawable overlay) {
        mOverlay = overlay;
        mOverlay.setCallback(this);
        invalidate();
    }

    public void setAlphaLayer(int resId) {
        Drawable alphaLayer = getContext().getResources().getDrawable(resId);
        setAlphaLayer(alphaLayer);
    }

    /**
     * Same non-null rule as setOverlay; this layer is drawn last, over the circle, the overlay and
     * the text.
     */
    public void setAlphaLayer(Drawable alphalayer) {
        mAlphaLayer = alphalayer;
        mAlphaLayer.setCallback(this);
        invalidate();
    }

    private void init() {
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStrokeWidth(5);
        mTextPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.NORMAL));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        
        mColorPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();

        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius;
        // Radius comes from the shorter side of the area inside the padding. For a
        // 100x80 view with 10 px on each side, height is 60 and radius is 60/2 = 30.
        if (width < height) {
            radius = width / 2;
        } else {
            radius = height / 2;
        }

        // Square around the circle, shared by the overlay and the alpha layer so both cover
        // exactly the circle's bounding box.
        Rect rect = new Rect();
        rect.left = (int) (width / 2 - radius);
        rect.right = (int) (width / 2 + radius);
        rect.top = (int) (height / 2 - radius);
        rect.bottom = (int) (height / 2 + radius);

        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawCircle(width/2, height/2, radius, mColorPaint);

        // The overlay marks the selected state and is skipped otherwise.
        if (mOverlay != null && this.isSelected()) {
            mOverlay.setBounds(rect);
            mOverlay.draw(canvas);
        }

        if (null != mOverlayText) {
            // Text width targets a quarter of the diameter: with radius 30, maxWidth is 60/4 = 15.
            int maxSize = determineMaxTextSize(mOverlayText, (radius*2)/4);
            mTextPaint.setTextSize(maxSize);
            
            float textGap;            
            Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
            float textHeight = fontMetrics.bottom - fontMetrics.top;
            // Centers the font box vertically: with height 60, top -20 and bottom 5, textHeight is
            // 25, textGap is 17.5 and baseline is 60 - 17.5 - 5 = 37.5, so the box spans 17.5 to
            // 42.5 around the middle at 30.
            textGap = ((height - textHeight) / 2);
            
            float baseline = height - textGap - fontMetrics.bottom;

            drawOutLineText(canvas, mOverlayText, width/2, baseline, mTextPaint, mTextColor,mOutLineColor);
        }

        if (mAlphaLayer != null) {
            mAlphaLayer.setBounds(rect);
            mAlphaLayer.draw(canvas);
        }

        canvas.restore();
    }

    /**
     * Returns the first whole size whose measured width reaches maxWidth, so the text may
     * overshoot it slightly. At least 1 is always returned. An empty string measures 0 and stops
     * at 1; a maxWidth of 0 or less stops at 1.
     */
    private int determineMaxTextSize(String str, float maxWidth) {
        int size = 0;
        // A fresh Paint with the default typeface is measured, so the serif typeface set on
        // mTextPaint plays no part in the size chosen.
        Paint paint = new Paint();

        do {
            paint.setTextSize(++size);
        }while(str.length() > 0 && paint.measureText(str) < maxWidth);

        return size;
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who) || (who == mOverlay) 
            || (who == mAlphaLayer);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        if (mOverlay != null) {
            // Forwarding the state lets state-list drawables switch images when the view is
            // pressed or selected.
            int[] drawableState = getDrawableState();
            mOverlay.setState(drawableState);
        }

        if (mAlphaLayer != null) {
            int[] drawableState = getDrawableState();
            mAlphaLayer.setState(drawableState);
        }

    }

    private void drawOutLineText(Canvas canvas, String text, float centerX, float baseline, Paint tp, int textcolor, int outcolor) {
        // Eight copies in the outline color, offset one pixel to the four sides and the four
        // diagonals, form a ring that the final centered copy in the text color is drawn over; tp
        // is left holding textcolor afterwards.
        tp.setColor(outcolor);

        canvas.drawText(text, centerX - 1, baseline, tp);
        canvas.drawText(text, centerX + 1, baseline, tp);
        canvas.drawText(text, centerX, baseline - 1, tp);
        canvas.drawText(text, centerX, baseline + 1, tp);

        canvas.drawText(text, centerX + 1, baseline + 1, tp);
        canvas.drawText(text, centerX - 1, baseline - 1, tp);
        canvas.drawText(text, centerX + 1, baseline - 1, tp);
        canvas.drawText(text, centerX - 1, baseline + 1, tp);

        tp.setColor(textcolor);
        canvas.drawText(text, centerX, baseline, tp);
    }
}
