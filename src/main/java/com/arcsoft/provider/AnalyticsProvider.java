/*
 * Exposes one SQLite table, analytics, with _id, _count, open and close columns, through a
 * ContentProvider at the authority com.arcsoft.show.analytics. A static UriMatcher maps the bare
 * path to the whole table and path/<number> to a single row. Each CRUD method switches on that
 * code; for a single row it builds an "_id=<n>" clause and ANDs any caller selection onto it.
 * onCreate only builds the helper, and each call opens the database through getWritableDatabase.
 * Insert notifies observers of the new row's URI.
 */
package com.arcsoft.provider;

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
	/**
	 * OPENTIME and CLOSETIME hold the same column names that onCreate creates, and _ID and _COUNT
	 * come from android.provider.BaseColumns.
	 */
	public static class AnalyticsColumns implements BaseColumns {
		public static final String OPENTIME = "open";
		public static final String CLOSETIME = "close";
	}
	
	private class AnalyticsDatabaseHelper extends SQLiteOpenHelper {
		
		public AnalyticsDatabaseHelper(Context context) {
			// DB_FILE_NAME and DB_VERSION are static fields of the outer class, so the helper
			// needs no arguments beyond the context.
			super(context, DB_FILE_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE analytics(_id INTEGER PRIMARY KEY AUTOINCREMENT, _count INTEGER, "
					+ "open TEXT, close TEXT);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// On any version change the table is dropped and rebuilt, so every stored row is lost.
			db.execSQL("DROP TABLE IF EXISTS analytics");
			onCreate(db);
		}
	}

	public static class AnalyticsUri {
		public static final Uri CONTENT_URI = Uri
				.parse(SCHEME + AUTHORITY + File.separator + PATH);
	}

	private static final int DB_VERSION = 1;
	private static final String DB_FILE_NAME = "analytics.db";
	private static final String SCHEME = "content://";
	private static final String AUTHORITY = "com.arcsoft.show.analytics";
	private static final String PATH = "analytics";
	private static UriMatcher sUriMatcher;

	private static final int URI_CODE_DIR = 1;
	private static final int URI_CODE_ITEM = 2;

	static {
		// NO_MATCH makes match return -1 for any URI not added below, which each switch sends to
		// its default or leaves unhandled.
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sUriMatcher.addURI(AUTHORITY, PATH, URI_CODE_DIR);
		// "#" matches only a numeric segment, so analytics/12 gets URI_CODE_ITEM while
		// analytics/abc matches nothing.
		sUriMatcher.addURI(AUTHORITY, PATH + File.separator + "#",
				URI_CODE_ITEM);
	}
	AnalyticsDatabaseHelper mDbHelper;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// -1 marks an unmatched URI, which keeps it apart from a matched delete that removed 0
		// rows.
		int count = -1;
		switch (sUriMatcher.match(uri)) {
		case URI_CODE_DIR:
			SQLiteDatabase db = mDbHelper.getWritableDatabase();
			count = db.delete(PATH, selection, selectionArgs);
			break;
		case URI_CODE_ITEM:
			db = mDbHelper.getWritableDatabase();
			long id = ContentUris.parseId(uri);
			// For analytics/7 with selection "open IS NULL" the clause becomes "_id=7 AND (open IS
			// NULL)"; the parentheses stop an OR in the selection from widening past row 7.
			String where = AnalyticsColumns._ID + "=" + id;
			if (selection != null && selection.length() > 0) {
				where = where + " AND (" + selection + ")";
			}
			count = db.delete(PATH, where, selectionArgs);
			break;
		default:
			break;
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// Stays null for a URI that matches neither pattern.
		String type = null;
		switch (sUriMatcher.match(uri)) {
		case URI_CODE_DIR:
			type = "vnd.android.cursor.dir/analytics";
			break;
		case URI_CODE_ITEM:
			type = "vnd.android.cursor.item/analytics";
			break;
		default:
			break;
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri resultUri = null;
		// Both patterns are accepted, but the row id always comes from SQLite; any number in an
		// item URI is ignored.
		if (sUriMatcher.match(uri) == URI_CODE_ITEM
				|| sUriMatcher.match(uri) == URI_CODE_DIR) {
			SQLiteDatabase db = mDbHelper.getWritableDatabase();
			long rowId = db.insert(PATH, null, values);
			// SQLiteDatabase.insert returns -1 on failure, in which case null is returned and no
			// change is announced.
			if (rowId != -1) {
				resultUri = ContentUris.withAppendedId(
						AnalyticsUri.CONTENT_URI, rowId);
				getContext().getContentResolver().notifyChange(resultUri, null);
			}
		}
		return resultUri;
	}

	@Override
	public boolean onCreate() {
		// Constructing the helper does not open the database; analytics.db is created on the first
		// getWritableDatabase call.
		mDbHelper = new AnalyticsDatabaseHelper(getContext());
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Stays null when the URI matches neither pattern, because the switch has no default.
		Cursor cursor = null;
		long id = -1;
		switch (sUriMatcher.match(uri)) {
		case URI_CODE_DIR:
			SQLiteDatabase db = mDbHelper.getWritableDatabase();
			cursor = db.query(PATH, projection, selection, selectionArgs, null,
					null, sortOrder);
			break;
		case URI_CODE_ITEM:
			id = ContentUris.parseId(uri);
			db = mDbHelper.getWritableDatabase();
			// The single-row clause is built the same way as in delete, with the caller's
			// selection ANDed in parentheses.
			String where = AnalyticsColumns._ID + "=" + id;
			if (selection != null && selection.length() > 0) {
				where = where + " AND (" + selection + ")";
			}
			cursor = db.query(PATH, projection, where, selectionArgs, null,
					null, sortOrder);
			break;
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// -1 is returned for an unmatched URI, as in delete.
		int count = -1;
		switch (sUriMatcher.match(uri)) {
		case URI_CODE_DIR:
			SQLiteDatabase db = mDbHelper.getWritableDatabase();
			count = db.update(PATH, values, selection, selectionArgs);
			break;
		case URI_CODE_ITEM:
			db = mDbHelper.getWritableDatabase();
			long id = ContentUris.parseId(uri);
			String where = AnalyticsColumns._ID + "=" + id;
			if (selection != null && selection.length() > 0) {
				where = where + " AND (" + selection + ")";
			}
			count = db.update(PATH, values, where, selectionArgs);
		default:
			break;
		}
		return count;
	}
}
