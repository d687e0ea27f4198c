package com.arcsoft.show.view.wheel;

/**
 * Told when the current item of a WheelView changes, by scrolling or by setCurrentItem.
 */
public interface OnWheelChangedListener {
    /**
     * Values are item indexes. The current item is already newValue when this runs.
     */
    public void onChanged(WheelView wheel, int oldValue, int newValue);
}
