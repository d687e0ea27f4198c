/*
 * Exposes one SQLite table of message rows through Android's ContentProvider interface. Each CRUD
 * method first checks the URI against the static UriMatcher. On a mismatch it returns -1, null or
 * a null cursor without opening the database. The helper built in onCreate is shared by all
 * operations and creates the table the first time the database is opened. Only insert posts a
 * change notification, on the URI of the new row.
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

import com.arcsoft.provider.MessageProviderMetaData.MessageColumns;

public class MessageContentProvider extends ContentProvider {
	
	/**
	 * Matches only the bare authority/path URI, so a URI with an appended row id such as
	 * .../messsage/7 falls through to NO_MATCH in every method.
	 */
	private static UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	private static final int URI_CODE = 1;
	private static final String DB_FILE_NAME = "msgs.db"; 
	private static final int DB_VERSION = 1;
	/**
	 * Created in onCreate; the database itself is opened lazily on the first getWritableDatabase
	 * call.
	 */
	MessageDatabaseHelper mDbHelper;
	
	static {
		sUriMatcher.addURI(
				MessageProviderMetaData.AUTHORTY, 
				MessageProviderMetaData.PATH, 
				URI_CODE);
	}
	
	@Override
	public int delete(Uri uri, String where, String[] selectionArgs) {
		
		int ret = -1;
		if(sUriMatcher.match(uri) == URI_CODE) {
			SQLiteDatabase db = mDbHelper.getWritableDatabase();
			// SQLiteDatabase.delete returns the number of rows removed; a null where removes every
			// row.
			ret = db.delete(MessageProviderMetaData.PATH, where, selectionArgs);
		}
		
		return ret;
	}
	
	@Override
	public String getType(Uri uri) {
		return null;
	}
	
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		
		Uri ret = null;
		if(sUriMatcher.match(uri) == URI_CODE) {
			SQLiteDatabase db = mDbHelper.getWritableDatabase();
			// Returns -1 on failure. With a null nullColumnHack, an empty ContentValues cannot be
			// inserted, so ret stays null.
			long id = db.insert(MessageProviderMetaData.PATH, null, values);
			if(id != -1){
				ret = ContentUris.withAppendedId(MessageProviderMetaData.MessageUri.CONTENT_URI, id);
				getContext().getContentResolver().notifyChange(ret, null);
				
			}
		}
		
		return ret;
	}
	
	@Override
	public boolean onCreate() {
		
		mDbHelper = new MessageDatabaseHelper(getContext());
		
		return true;
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String where,
			String[] selectionArgs, String sortOrder) {
		
		Cursor cursor = null;
		if(sUriMatcher.match(uri) == URI_CODE) {
			SQLiteDatabase db = mDbHelper.getWritableDatabase();
			// No grouping or having clause is applied; the caller owns the returned cursor and
			// must close it.
			cursor = db.query(MessageProviderMetaData.PATH, projection, where, selectionArgs, null, null, sortOrder);
		}

		return cursor;
	}
	
	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] selectionArgs) {
		
		int ret = -1;
			
		if(sUriMatcher.match(uri) == URI_CODE) {
			SQLiteDatabase db = mDbHelper.getWritableDatabase();
			ret = db.update(MessageProviderMetaData.PATH, values, where, selectionArgs);
		}
		
		return ret;
		
	}

	/**
	 * Raising DB_VERSION makes SQLiteOpenHelper call onUpgrade on the next open.
	 */
	private class MessageDatabaseHelper extends SQLiteOpenHelper{

		public MessageDatabaseHelper(Context context) {
			super(context, DB_FILE_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// _COUNT, inherited from BaseColumns, is stored here as an ordinary integer column;
			// _ID autoincrements, so deleted ids are not reused.
			db.execSQL("CREATE TABLE " 
					+ MessageProviderMetaData.PATH+ "(" 
						+ MessageColumns._ID 	 	+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ MessageColumns._COUNT		+ " INTEGER, "
						+ MessageColumns.MSGID		+ " TEXT, " 
						+ MessageColumns.AUTHOR	 	+ " TEXT, " 
						+ MessageColumns.REFRESHTIME	+ " TEXT, " 
						+ MessageColumns.EXPIRED	+ " TEXT, " 
						+ MessageColumns.CONTENT	+ " TEXT, " 
						+ MessageColumns.URL		+ " TEXT, " 
						+ MessageColumns.SOURCE		+ " TEXT, "
						+ MessageColumns.CLEARTAG	+ " TEXT, "	
						+ MessageColumns.READTAG	+ " TEXT);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
			// Every stored message is discarded before the table is rebuilt with the current
			// schema.
			db.execSQL("DROP TABLE IF EXISTS " + MessageProviderMetaData.PATH);
            onCreate(db);
		}
		
	}


}
