/*
 * Abstract base for lists that are built from content-provider queries and read by index, plus
 * helpers that read one column from the first row at a URI. Subclasses such as FaceList set
 * mContext and implement getCount, getId and remove.
 */
package com.arcsoft.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public abstract class List {
    
    public static final Uri RAW_SQL_MAIN_DB = Columns.RAW_SQL_URI.buildUpon().appendPath(Columns.RAW_SQL_MAIN_DB).build();

	protected Context mContext = null;
	
	public abstract int getCount();
	public abstract int getId(int index);
	public abstract void remove(int index);
	
	/**
	 * Returns null when any argument is null, the query returns no cursor or no row; only the
	 * first row is read, and the cursor is closed in every case.
	 */
	protected static String getString(Uri uri, String column, ContentResolver cr) {
		String ret = null;
		if ((uri != null) && (column != null) && (cr != null)) {
			String[] proj = new String[]{column};
			Cursor cursor = cr.query(uri, proj, null, null, null);
			try {
					if ((cursor != null) && cursor.moveToFirst()) {
							ret = cursor.getString(0);
					}
			} finally {
				if (cursor != null) {
						cursor.close();
				}
			}
		}
		return ret;
	}

	/**
	 * Returns 0 in the same cases, so a caller cannot tell a missing row from a stored 0;
	 * FaceList's single-face getters inherit this.
	 */
	protected static int getInt(Uri uri, String column, ContentResolver cr) {
		int ret = 0;
		if ((uri != null) && (column != null) && (cr != null)) {
			String[] proj = new String[]{column};
			Cursor cursor = cr.query(uri, proj, null, null, null);
			try {
					if ((cursor != null) && cursor.moveToFirst()) {
							ret = cursor.getInt(0);
					}
			} finally {
				if (cursor != null) {
						cursor.close();
				}
			}
		}
		return ret;
	}
}
