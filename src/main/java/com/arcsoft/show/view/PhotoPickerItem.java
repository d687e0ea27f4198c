/*
 * Draws the image as usual and, while the view is pressed, covers it with a translucent black
 * layer.
 */
package com.arcsoft.show.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The cover of one album in the picker; darkened while pressed.
 */
public class PhotoPickerItem extends ImageView {
    /**
     * Alpha 0x55 over black, about a third opaque.
     */
    private static final int PRESSED_TINT = 0x55000000;

    public PhotoPickerItem(Context context) {
        super(context);
    }

    public PhotoPickerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoPickerItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isPressed()) {
            canvas.drawColor(PRESSED_TINT);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        // Redraws on each press change so the tint shows and clears at once rather than waiting
        // for an unrelated redraw.
        super.setPressed(pressed);
        invalidate();
    }
}
