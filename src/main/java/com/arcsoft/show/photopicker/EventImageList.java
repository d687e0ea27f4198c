package com.arcsoft.show.photopicker;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;

/**
 * Pictures grouped by where they were taken. A bucket id is "lat/lon", the south-west corner of a
 * cell of {@link #CELL} degrees; a null bucket id gives no pictures, only {@link #getGpsInfos()}.
 */
public class EventImageList extends ImageList {
    /** Size in degrees of one place cell (keys keep one decimal). */
    static final double CELL = 0.1;

    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";

    public EventImageList(ContentResolver cr, Uri uri, int sort, String bucketId) {
        super(cr, uri, sort, bucketId);
    }

    private static double corner(double degrees) {
        // Floor, not truncation: 12.37 gives 12.3 and -33.45 gives -33.5.
        return Math.floor(degrees * 10) / 10;
    }

    /** The "lat/lon" bucket ids of all located pictures, newest place first. */
    public ArrayList<String> getGpsInfos() {
        // Duplicates collapse and first-seen order is kept, which follows this list's sort.
        LinkedHashSet<String> keys = new LinkedHashSet<String>();
        Cursor c = null;
        try {
            c = mContentResolver.query(mBaseUri, new String[] {LATITUDE, LONGITUDE},
                    LATITUDE + " IS NOT NULL AND " + LONGITUDE + " IS NOT NULL", null,
                    sortOrder());
            while (c != null && c.moveToNext()) {
                double lat = c.getDouble(0);
                double lon = c.getDouble(1);
                // 0/0 is taken as no location, so pictures taken exactly there are left out.
                if (lat != 0 || lon != 0) {
                    // Locale.US keeps "." as the decimal mark, so createCursor can parse the key
                    // back.
                    keys.add(String.format(Locale.US, "%.1f/%.1f", corner(lat), corner(lon)));
                }
            }
        } catch (RuntimeException e) {
            // No location columns: no places.
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return new ArrayList<String>(keys);
    }

    @Override
    protected Cursor createCursor() {
        // A bucket id without "/" gives an empty list.
        if (mBucketId == null || !mBucketId.contains("/")) {
            return null;
        }
        String[] parts = mBucketId.split("/");
        // A part that is not a number throws; openCursor then leaves the list empty.
        double lat = Double.parseDouble(parts[0]);
        double lon = Double.parseDouble(parts[1]);
        String where = LATITUDE + " >= ? AND " + LATITUDE + " < ? AND "
                + LONGITUDE + " >= ? AND " + LONGITUDE + " < ?";
        // Half-open cells: "12.3/45.6" takes latitude from 12.3 up to below 12.4, and longitude
        // from 45.6 up to below 45.7.
        String[] args = {
                String.valueOf(lat), String.valueOf(lat + CELL),
                String.valueOf(lon), String.valueOf(lon + CELL)};
        return mContentResolver.query(mBaseUri, PROJECTION, where, args, sortOrder());
    }
}
