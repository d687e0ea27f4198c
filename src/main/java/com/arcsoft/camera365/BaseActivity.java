/*
 * Adds slide transitions to every start and finish, and records app usage sessions as rows in the
 * AnalyticsProvider table. onPause stores the pause time in SharedPreferences. The next onResume
 * reads it and either inserts a first row, treats a gap under 60 seconds as the same session, or
 * closes the newest open row with the stored time and inserts a new open row. Rows hold open and
 * close times in milliseconds, with close -1 while the session is open. sp is set in onCreate,
 * which the lifecycle runs before onResume and onPause.
 */
package com.arcsoft.camera365;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class BaseActivity extends Activity {
	
	private static final String TAG = "BaseActivity";
	/**
	 * 60000 ms; a pause shorter than this does not end the session.
	 */
	private static final long MAX_TIME_DURATION = 1 * 60 * 1000;  // 60s
	private static final String SP_ANALTYTICS_LAST_OUT_TIME = "analytics_last_time";
	private SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		sp = getSharedPreferences("analytics", MODE_PRIVATE);
	}
	
	//add fly in out transition when activity start or finish
	@Override
	public void startActivityForResult(Intent intent, int requestCode){
		super.startActivityForResult(intent, requestCode);
		// overridePendingTransition only takes effect when called right after the start or finish
		// call it should animate.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	@Override
    protected void onResume() {
	    super.onResume();
	    if (sp != null) {
		    String analytics_time = sp.getString(SP_ANALTYTICS_LAST_OUT_TIME, null);
		    if (analytics_time == null) { // No last close time recorded
			    long currentTime = System.currentTimeMillis();
			    ContentValues value = new ContentValues();
			    value.put("open", currentTime);
			    value.put("close", -1);
			    Uri ret = getContentResolver().insert(AnalyticsProvider.AnalyticsUri.CONTENT_URI, value);
			    if (ret != null) {
			    	Log.i(TAG, "[onResume] - Insert New Time : Open = " + currentTime + ", Close = -1; DB URI = " + ret.toString());
			    }
		    } else { // Last close time recorded
		    	long currentTime = System.currentTimeMillis();
		    	long analytics_last_time = Long.valueOf(analytics_time);
		    	Log.i(TAG, "[onResume] - Last Close Time = " + analytics_last_time + ", Current Open Time = " + currentTime);
		    	long timeDuration = currentTime - analytics_last_time;
		    	
		    	// Example: paused at 1000000 and resumed at 1030000 gives 30000 < 60000. The
		    	// stored time is dropped and the newest row keeps close -1, so the two visits
		    	// count as one session.
		    	if (timeDuration < MAX_TIME_DURATION) { // Time duration is too small
		    		sp.edit().remove(SP_ANALTYTICS_LAST_OUT_TIME).commit();
		    		Log.i(TAG, "[onResume] - Current Open Time is too close to Last Close Time, Remove them");
		    	} else {  // Time duration satisfy MIN requirement, search db recent row
		    		// The sort string carries LIMIT 1, so the cursor holds only the row with the
		    		// highest _id.
		    		Cursor cursor = getContentResolver().query(
		    			AnalyticsProvider.AnalyticsUri.CONTENT_URI, null, null, null, "_id DESC LIMIT 1");
		    		if (cursor != null && cursor.moveToFirst()) {
		    			int _id_index = cursor.getColumnIndex("_id");
		    			int openColumn_index = cursor.getColumnIndex("open");
		    			int closeColumn_index = cursor.getColumnIndex("close");
		    			
		    			if (_id_index == -1 || closeColumn_index == -1) {
		    				cursor.close();
		    			} else {
		    				long _id = cursor.getLong(_id_index);
		    				long openTime = cursor.getLong(openColumn_index);
		    				long closeTime = cursor.getLong(closeColumn_index);
		    				
		    				cursor.close();
		    				
		    				// Only a row that is still open is closed, using the stored pause
		    				// time. A new open row then starts at the current time.
		    				if (_id > 0 && openTime > 0 && closeTime == -1) {
		    					Uri ret_uri = ContentUris.withAppendedId(AnalyticsProvider.AnalyticsUri.CONTENT_URI, _id);
		    					ContentValues value = new ContentValues();
		    					value.put("close", analytics_last_time);
		    					getContentResolver().update(ret_uri, value, null, null);
		    					value.clear();
		    					
		    					value.put("open", currentTime);
		    					value.put("close", -1);
		    					getContentResolver().insert(AnalyticsProvider.AnalyticsUri.CONTENT_URI, value);
		    				}
		    			}
		    		}
		    	}
		    }
	    }
    }
	
	@Override
    protected void onPause() {
	    super.onPause();
	    long time = System.currentTimeMillis();
	    if (sp != null && sp.edit() != null) {
	    	// commit writes synchronously instead of deferring the write.
	    	sp.edit().putString(SP_ANALTYTICS_LAST_OUT_TIME, String.valueOf(time)).commit();
	    }
	    Log.i(TAG, "[onPause] - SharedPreferences put Close Time = " + time);
    }
	
    @Override
    protected void onStart() {
    	super.onStart();
    }

    @Override
    protected void onStop() {
    	super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public boolean onSearchRequested() {
    	// Returning false without calling super starts no search UI.
    	return false;
    }
    
    @Override
    protected void onRestart() {
    	super.onRestart();
    }
}
