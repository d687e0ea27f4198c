/*
 * Serves one SQLite table of open/close time records through a ContentProvider. A static
 * UriMatcher maps the bare analytics path to a directory code and analytics/# to a single-row
 * code, and each CRUD method switches on that code. The private SQLiteOpenHelper, built in
 * onCreate, opens analytics.db and creates the table, and every operation goes through its
 * writable database, so onCreate must run before any call. Item URIs add an _id test to the
 * caller's selection. Insert returns and notifies a row URI built from AnalyticsUri.CONTENT_URI.
 */
package com.arcsoft.camera365;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

import java.io.File;

public class AnalyticsProvider extends ContentProvider {
	private static final String SCHEME = "content://";
	private static final String AUTHORITY = "com.arcsoft.show.analytics";
	private static final String PATH = "analytics";
	private static final String DB_FILE_NAME = "analytics.db";
	private static final int URI_CODE_DIR = 1;
	private static final int URI_CODE_ITEM = 2;
	private static final int DB_VERSION = 1;
	/**
	 * Filled once in the static block, so match returns URI_CODE_DIR, URI_CODE_ITEM or
	 * UriMatcher.NO_MATCH for any Uri handed to these methods.
	 */
	private static UriMatcher sUriMatcher;
	
	static
	{
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sUriMatcher.addURI(AUTHORITY, PATH, URI_CODE_DIR);
		// '#' matches only a numeric segment: analytics/12 maps to URI_CODE_ITEM, while
		// analytics/abc falls to NO_MATCH; File.separator is '/' on Android.
		sUriMatcher.addURI(AUTHORITY, PATH + File.separator + "#", URI_CODE_ITEM);
	}
	
	AnalyticsDatabaseHelper mDbHelper;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// The switch has no default, so -1 stays the result for an unmatched URI and can be told
		// apart from a real count of 0.
		int affectedCount = -1;
		switch(sUriMatcher.match(uri)) 
		{
		case URI_CODE_DIR:
			affectedCount = mDbHelper.getWritableDatabase().delete(PATH, selection, selectionArgs);
			break;
		case URI_CODE_ITEM:
			SQLiteDatabase db = mDbHelper.getWritableDatabase();
			long id = ContentUris.parseId(uri);
			// The id comes from parseId, so it is always a number; only the caller's selection is
			// appended in parentheses, combined with AND so it can narrow but not widen the row set.
			String whereClause = AnalyticsColumns._ID + "=" + id;
			if( selection != null && selection.length() > 0 )
			{
				whereClause += " AND (" + selection + ")";
			}
			affectedCount = db.delete(PATH, whereClause, selectionArgs);
			break;
		}
		return affectedCount;
	}

	@Override
	public String getType(Uri uri) {
		// Null is returned when the URI matches neither pattern.
		String mimeType = null;
		switch(sUriMatcher.match(uri)) 
		{
		case URI_CODE_DIR:
			mimeType = "vnd.android.cursor.dir/analytics";
			break;
		case URI_CODE_ITEM:
			mimeType = "vnd.android.cursor.item/analytics";
			break;
		}
		return mimeType;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri ret = null;
		
		// Both URI kinds insert into the same table; the number in an item URI is not used, and
		// SQLite assigns the new row's id.
		if( sUriMatcher.match(uri) == URI_CODE_ITEM ||
				sUriMatcher.match(uri) == URI_CODE_DIR)
		{
			long id = mDbHelper.getWritableDatabase().insert(PATH, null, values);
			// SQLiteDatabase.insert returns -1 on failure; then no URI is built, nothing is
			// notified and null is returned.
			if(-1 != id)
			{
				// A new id of 7 appends /7 to CONTENT_URI, and observers of that row URI are
				// notified.
				ret = ContentUris.withAppendedId(AnalyticsUri.CONTENT_URI, id);
				getContext().getContentResolver().notifyChange(ret, null);
			}
		}
		return ret;
	}

	@Override
	public boolean onCreate() {
		// Building the helper does not open the file; analytics.db is created or opened on the
		// first getWritableDatabase call from a CRUD method.
		mDbHelper = new AnalyticsDatabaseHelper(getContext());
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor ret = null;
		switch(sUriMatcher.match(uri)) 
		{
		case URI_CODE_DIR:
			SQLiteDatabase db = mDbHelper.getWritableDatabase();
			ret = db.query(PATH, projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case URI_CODE_ITEM:
			long id = ContentUris.parseId(uri);
			db = mDbHelper.getWritableDatabase();
			// For analytics/5 with selection "open IS NOT NULL" the clause becomes "_id=5 AND
			// (open IS NOT NULL)"; selectionArgs bind only to placeholders in the caller's part.
			String whereClause = AnalyticsColumns._ID + "=" + id;
			if( selection != null && selection.length() > 0 )
			{
				whereClause += " AND (" + selection + ")";
			}
			ret = db.query(PATH, projection, whereClause, selectionArgs, null, null, sortOrder);
			break;
		}
		return ret;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int affectedCount = -1;
		switch(sUriMatcher.match(uri)) 
		{
		case URI_CODE_DIR:
			affectedCount = mDbHelper.getWritableDatabase().update(PATH, values, selection, selectionArgs);
			break;
		case URI_CODE_ITEM:
			SQLiteDatabase db = mDbHelper.getWritableDatabase();
			long id = ContentUris.parseId(uri);
			String whereClause = AnalyticsColumns._ID + "=" + id;
			if( selection != null && selection.length() > 0 )
			{
				whereClause += " AND (" + selection + ")";
			}
			affectedCount = db.update(PATH, values, whereClause, selectionArgs);
			break;
		}
		return affectedCount;
	}
	
	/**
	 * Bound to analytics.db at DB_VERSION; raising DB_VERSION makes onUpgrade drop and rebuild the
	 * table, which loses every stored row.
	 */
	private class AnalyticsDatabaseHelper extends SQLiteOpenHelper 
	{
		
		public AnalyticsDatabaseHelper(Context context) {
			super(context, DB_FILE_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The table is named PATH, so the URI path and table name must stay in step; _ID and
			// _COUNT come from BaseColumns, and open/close times are stored as TEXT.
			String sqlCreate = "CREATE TABLE " + PATH + "("
					+ AnalyticsColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
					+ AnalyticsColumns._COUNT + " INTEGER, "
					+ AnalyticsColumns.OPENTIME + " TEXT, " 
					+ AnalyticsColumns.CLOSETIME + " TEXT);";
			db.execSQL(sqlCreate);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			String sql = "DROP TABLE IF EXISTS " + PATH; 
			db.execSQL(sql);
			onCreate(db);
		}
	}
	
	public static class AnalyticsUri
	{
		/**
		 * SCHEME, AUTHORITY and PATH joined give the directory URI that sUriMatcher maps to
		 * URI_CODE_DIR.
		 */
		public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + File.separator + PATH);
	}

	public static class AnalyticsColumns implements BaseColumns 
	{
		public static final String OPENTIME = "open";
		public static final String CLOSETIME = "close";
	}
}
