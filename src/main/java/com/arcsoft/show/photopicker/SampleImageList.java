/*
 * Offers the sample drawables named in the samples string array as an image list held entirely in
 * memory. Names that resolve to no drawable are dropped, so list positions can differ from array
 * positions. Images are built on demand and kept in a small cache keyed by position, while
 * removal, URI lookup and the cursor methods do nothing.
 */
package com.arcsoft.show.photopicker;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.arcsoft.show.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A simple totally in-memory ImageList implementation that stores a fixed list
 * of pre-selected images.
 */
public class SampleImageList implements IImageList {
    private static final String TAG = "SampleImageList";
    protected List<Integer> mDrawableList;
    protected ContentResolver mContentResolver;
    /**
     * Keyed by list position, with room for CACHE_CAPACITY entries; a miss simply rebuilds the
     * image in getImageAt.
     */
    private final LruCache<Integer, IImage> mCache =
            new LruCache<Integer, IImage>(CACHE_CAPACITY);
    private static final int CACHE_CAPACITY = 8;

    private Context mContext;

    public SampleImageList(Context context) {
        mContext = context;
        mDrawableList = new ArrayList<Integer>();

        Resources res = context.getResources();
        String packageString = res.getResourcePackageName(R.array.samples);
        String[] names = res.getStringArray(R.array.samples);
        int identifier = 0;
        for (String s : names) {
            identifier = res.getIdentifier(s, "drawable", packageString);
            // getIdentifier returns 0 for an unknown name, so such entries are skipped.
            if (identifier != 0) {
                mDrawableList.add(identifier);
            }
        }
        mCache.clear();
    }

    public HashMap<String, String> getBucketIds() {
        HashMap<String, String> bucketIds = new HashMap<String, String>();
        return bucketIds;
    }

    public int getCount() {
        return mDrawableList.size();
    }

    public boolean isEmpty() {
        return getCount() == 0;
    }

    /**
     * On a cache miss this builds a SampleImage for the drawable at position i; positions outside
     * the list throw from the list lookup.
     */
    public IImage getImageAt(int i) {
        Integer position = i;
        IImage sampleImage = mCache.get(position);
        if (sampleImage == null) {
            int id = mDrawableList.get(i);
            sampleImage = new SampleImage(this, mContext, id);
            mCache.put(position, sampleImage);
        }
        return sampleImage;
    }

    public IImage getImageForUri(Uri url) {
        return null;
    }

    public boolean removeImage(IImage image) {
        return false;
    }

    public boolean removeImageAt(int i) {
        return false;
    }

    public int getImageIndex(IImage image) {
        int id = (int) image.getId();
        // Finds the list position of the image's drawable id, narrowed to int, or -1 if it is
        // absent.
        return mDrawableList.indexOf(id);
    }

    public void close() {
    }

    public void openCursor() {
    }

    public void closeCursor() {
    }
}
