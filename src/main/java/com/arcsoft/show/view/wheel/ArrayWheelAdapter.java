/*
 * Serves the items straight from the list it holds, so later changes to that list show on the
 * wheel.
 */
package com.arcsoft.show.view.wheel;

import android.content.Context;

import java.util.ArrayList;

/**
 * Wheel items taken from a list of strings; the list is used as given, not copied.
 */
public class ArrayWheelAdapter implements WheelAdapter {

    private ArrayList<String> mItems;

    public ArrayWheelAdapter(Context context, ArrayList<String> items) {
        // A null list becomes an empty one, so every method works with zero items.
        mItems = items != null ? items : new ArrayList<String>();
    }

    @Override
    public int getItemsCount() {
        return mItems.size();
    }

    @Override
    public String getItem(int index) {
        // Out of range indexes give null instead of throwing.
        if (index < 0 || index >= mItems.size()) {
            return null;
        }
        return mItems.get(index);
    }

    @Override
    public int getMaximumLength() {
        int max = 0;
        for (String item : mItems) {
            // Null entries are skipped; an empty list gives 0.
            if (item != null && item.length() > max) {
                max = item.length();
            }
        }
        return max;
    }
}
