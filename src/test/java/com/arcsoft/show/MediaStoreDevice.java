/*
 * Registers itself as the content provider for the media authority and answers images URIs from an
 * in-memory SQLite table; other URIs get null or 0. query narrows an item URI to the id at its
 * end, and insert returns the collection URI with the new row id appended. addPicture draws a
 * 480×640 picture, writes it as JPEG and then inserts its row through the content resolver, so
 * install must run first for that row to land here.
 */
package com.arcsoft.show;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The device's media store, which Robolectric doesn't have: the images table the picker and the
 * gallery read, kept in memory, and pictures a run puts into it.
 */
public class MediaStoreDevice extends ContentProvider {

	/**
	 * Created in onCreate and used by every table method.
	 */
	private SQLiteDatabase db;

	public static void install() {
		Robolectric.setupContentProvider(MediaStoreDevice.class, MediaStore.AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		// A null path gives an in-memory database, which goes away with the provider.
		db = SQLiteDatabase.create(null);
		// The columns carry the images names that addPicture fills in and that callers query.
		db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, mime_type TEXT,"
				+ " datetaken INTEGER, date_added INTEGER, date_modified INTEGER, title TEXT, _display_name TEXT,"
				+ " orientation INTEGER DEFAULT 0, bucket_id TEXT, bucket_display_name TEXT, latitude REAL, longitude REAL,"
				+ " _size INTEGER, width INTEGER, height INTEGER)");
		return true;
	}

	private static boolean images(Uri uri) {
		// True for the collection path ending in media and for an item path with an id after it.
		return uri.getPath() != null && uri.getPath().contains("/images/media");
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		if (!images(uri)) {
			return null;
		}
		// For an item URI ending in /media/7 the selection becomes "_id = 7", ANDed with any
		// caller selection in parentheses.
		if (!"media".equals(uri.getLastPathSegment())) {
			selection = "_id = " + ContentUris.parseId(uri) + (selection == null ? "" : " AND (" + selection + ")");
		}
		return db.query("images", projection, selection, args, null, null, sort);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// db.insert returns the new row id, or -1 if the row fails, and that number is appended to
		// the URI.
		return images(uri) ? ContentUris.withAppendedId(uri, db.insert("images", null, values)) : null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return images(uri) ? db.delete("images", selection, args) : 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return images(uri) ? db.update("images", values, selection, args) : 0;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI reports JPEG, including ones the other methods refuse.
		return "image/jpeg";
	}

	/** Takes a picture of a face (or of one plain colour) into folder and adds it to the media store. */
	public static File addPicture(Context context, File folder, String name, boolean face) throws Exception {
		folder.mkdirs();
		File file = new File(folder, name + ".jpg");
		Bitmap b = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		// Blue-grey background; with face set, a skin-toned oval, two dark circles at eye height
		// and a red bar below them.
		c.drawColor(Color.rgb(60, 90, 120));
		if (face) {
			Paint p = new Paint();
			p.setColor(Color.rgb(235, 195, 165));
			c.drawOval(120, 160, 360, 480, p);
			p.setColor(Color.rgb(40, 30, 30));
			c.drawCircle(190, 290, 14, p);
			c.drawCircle(290, 290, 14, p);
			p.setColor(Color.rgb(200, 60, 80));
			c.drawRect(200, 400, 280, 420, p);
		}
		FileOutputStream out = new FileOutputStream(file);
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		ContentValues v = new ContentValues();
		v.put("_data", file.getPath());
		v.put("mime_type", "image/jpeg");
		v.put("datetaken", System.currentTimeMillis());
		// datetaken is in milliseconds and date_added in seconds.
		v.put("date_added", System.currentTimeMillis() / 1000);
		v.put("title", name);
		v.put("_display_name", file.getName());
		// The hash of the lower-cased folder path, so pictures in the same folder share a bucket.
		v.put("bucket_id", String.valueOf(folder.getPath().toLowerCase().hashCode()));
		v.put("bucket_display_name", folder.getName());
		v.put("width", 480);
		v.put("height", 640);
		// Read after the stream is closed, so it is the full written length.
		v.put("_size", file.length());
		context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		return file;
	}
}
