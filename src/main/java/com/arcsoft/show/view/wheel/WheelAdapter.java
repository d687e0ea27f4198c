package com.arcsoft.show.view.wheel;

/**
 * Supplies the items shown by a WheelView.
 */
public interface WheelAdapter {
    /**
     * Number of items on the wheel.
     */
    public int getItemsCount();

    /**
     * Text of the item at index, or null when there is none.
     */
    public String getItem(int index);

    /**
     * Length in characters of the longest item, used to size the wheel; -1 when unknown.
     */
    public int getMaximumLength();
}
