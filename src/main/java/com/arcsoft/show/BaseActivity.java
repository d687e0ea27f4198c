/*
 * Base activity that adds slide transitions whenever an activity is started or finished, turns off
 * the search key, and opens and closes a FlurryAgent session in onStart and onStop. It also
 * records foreground sessions as open and close times in the analytics content provider. onPause
 * saves the current time as a string in the private "analytics" preferences, and onResume reads it
 * back. Missing means the first run, so it inserts an open row. A gap under 60 seconds is dropped
 * as a short pause. A longer gap closes the newest open row at the saved time and inserts a new
 * open row.
 */
package com.arcsoft.show;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.arcsoft.provider.AnalyticsProvider;
import com.flurry.android.FlurryAgent;

public class BaseActivity extends Activity {
	private static final String TAG = BaseActivity.class.getSimpleName();
	private static final String SP_ANALTYTICS_LAST_OUT_TIME = "analytics_last_time";
	/**
	 * Threshold in milliseconds: a resume within one minute of the last pause counts as the same
	 * session.
	 */
	private static final long MAX_TIME_DURATION = 60*1000L;
	/**
	 * Created in onCreate; the lifecycle methods check it for null before they read or write the
	 * last close time.
	 */
	private SharedPreferences sp;
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		sp = getSharedPreferences("analytics", Context.MODE_PRIVATE);
	}
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		// The forward transition is applied after the start call so it overrides the default
		// animation for this launch; finish uses the mirrored pair.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	@Override
	public boolean onSearchRequested() {
		return false;
	}
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(null != sp) {
			String strAnalytics = sp.getString(SP_ANALTYTICS_LAST_OUT_TIME, null);
			// No stored close time means no earlier pause has been recorded, so only an open row
			// is written, with close -1 marking it as still open.
			if(null == strAnalytics) {
				/* Insert Currnet Open Time */
				long lCurrent = System.currentTimeMillis();
				ContentValues values = new ContentValues();
				values.put("open", lCurrent);
				values.put("close", -1);
				Uri uri = getContentResolver().insert(AnalyticsProvider.AnalyticsUri.CONTENT_URI, values);
				if(null != uri) {
					Log.i(TAG, 
							  "[onResume] - Insert New Time : "
							+ "Open = " + lCurrent + ", Close = -1; "
							+ "DB URI = " + uri.toString());
				}
			} else {
				/* Insert Currnet Open Time & Last Close Time */
				long lCurrent = System.currentTimeMillis();
				// The string was written by onPause with String.valueOf, so it parses back to
				// epoch milliseconds.
				long lLastTime = Long.valueOf(strAnalytics);
				Log.i(TAG, "[onResume] - Last Close Time = " + lLastTime + ", Current Open Time = " + lCurrent);
				// Example: last close 1,000,000 and current 1,030,000 give a gap of 30,000 ms,
				// under 60,000, so the stored time is removed and the still-open row stays open.
				if(lCurrent - lLastTime < MAX_TIME_DURATION) {
					sp.edit().remove(SP_ANALTYTICS_LAST_OUT_TIME).commit();
					Log.i(TAG, 
							  "[onResume] - Current Open Time is too close to Last Close Time, Remove them");
				} else {
					// The LIMIT is put inside the sort-order argument, so the query returns only
					// the row with the highest _id, which is the latest session.
					Cursor cursor = getContentResolver().query(AnalyticsProvider.AnalyticsUri.CONTENT_URI, null, null, null, "_id DESC LIMIT 1");
					if(null != cursor && cursor.moveToFirst()) {
						int indexID = cursor.getColumnIndex("_id");
						int indexOpenTime = cursor.getColumnIndex("open");
						int indexCloseTime = cursor.getColumnIndex("close");
						if(indexID != -1 && indexCloseTime != -1 && indexCloseTime != -1) {
							long _id = cursor.getLong(indexID);
							long lOpenTime = cursor.getLong(indexOpenTime);
							long lCloseTime = cursor.getLong(indexCloseTime);
							cursor.close();
							// Only a row that is still open (close == -1) is closed here. If the
							// latest row is already closed, no new open row is inserted either.
							if((_id > 0) && (lOpenTime > 0) && (-1 == lCloseTime)) {
								Uri uri = ContentUris.withAppendedId(AnalyticsProvider.AnalyticsUri.CONTENT_URI, _id);
								/* Update Last Time */
								ContentValues values = new ContentValues();
								// The close time is the moment of the last pause, not now, so time
								// spent away is not counted in the old session.
								values.put("close", lLastTime);
								getContentResolver().update(uri, values, null, null);
								// Clearing lets the same ContentValues be reused without the close
								// field of the update leaking into the insert.
								values.clear();
								/* Insert Current Time */
								values.put("open", lCurrent);
								values.put("close", -1);
								getContentResolver().insert(AnalyticsProvider.AnalyticsUri.CONTENT_URI, values);
							}
						} else {
							cursor.close();
						}
					}
				}
			}
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onPause() {
		super.onPause();
		long lCurrent = System.currentTimeMillis();
		if(null != sp && null != sp.edit()) {
			// Written on every pause; the next onResume compares it with the resume time.
			sp.edit().putString(SP_ANALTYTICS_LAST_OUT_TIME, String.valueOf(lCurrent)).commit();
		}
		Log.i(TAG, "[onPause] - SharedPreferences put Close Time = " + lCurrent);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// The session opened here with Common.FLURRY_KEY is paired with onEndSession in onStop.
		FlurryAgent.onStartSession(this, Common.FLURRY_KEY);		
	}
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
