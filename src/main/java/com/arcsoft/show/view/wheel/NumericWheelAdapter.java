package com.arcsoft.show.view.wheel;

import android.content.Context;

/**
 * Wheel items for the whole numbers from min to max inclusive, each written with a
 * String.format pattern such as "%d" (plain numbers when the pattern is null).
 */
public class NumericWheelAdapter implements WheelAdapter {

    private int mMinValue;
    private int mMaxValue;
    private String mFormat;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        mMinValue = minValue;
        mMaxValue = maxValue;
        mFormat = format;
    }

    @Override
    public int getItemsCount() {
        // From 1 to 12 gives 12 items. A max below min gives a count of zero or less.
        return mMaxValue - mMinValue + 1;
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = mMinValue + index;
        return mFormat != null ? String.format(mFormat, value) : Integer.toString(value);
    }

    @Override
    public int getMaximumLength() {
        // Digits of the wider bound, plus one for a minus sign: -5 to 12 gives 3.
        int max = Math.max(Math.abs(mMaxValue), Math.abs(mMinValue));
        int length = Integer.toString(max).length();
        if (mMinValue < 0) {
            length++;
        }
        // A pattern such as "%03d" can make items longer; only the last item is measured.
        if (mFormat != null && getItemsCount() > 0) {
            length = Math.max(length, getItem(getItemsCount() - 1).length());
        }
        return length;
    }
}
