/*
 * Uploads recorded app open and close times as a started, unbound service. Each start resets
 * mHttpRequestSucced and builds an AnalyticsParam from the device, user, software and system info
 * plus the AnalyticsProvider rows. It then sends the param through RPCClient, or marks the round
 * done at once when there are no launch records. The start is also queued to a background
 * HandlerThread, whose handler waits on the service's monitor until onRequest sets the flag and
 * calls notify, and then stops the service with that start id. After a 200 reply every row is
 * deleted, and at most one still-open row is written back so the session in progress is kept.
 */
package com.arcsoft.show;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.preference.PreferenceManager;
import android.util.Log;

import com.arcsoft.provider.AnalyticsProvider;
import com.arcsoft.show.server.RPCClient;
import com.arcsoft.show.server.data.AnalyticsParam;
import com.arcsoft.show.server.data.UserInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.util.EncodingUtils;

public class AnalyticsService extends Service implements RPCClient.OnRequestListener  {
	// Handler thread name
	private static final String HANDLER_THREAD_NAME = "AnalyticsServiceStartArguments";
	// Tag for LOG
	private static final String AnalyticsServiceTAG = AnalyticsService.class.getSimpleName();
	
	// HTTP request ID
	private int mRequestId;
	
	// HTTP request is succeed?
	private boolean mHttpRequestSucced = false;
	
	// Records time cache
	private long lNotClosedOpenTime = -1;
	
	@Override
	public IBinder onBind(Intent arg0) {
		// Only started, never bound.
		return null;
	}
	
	@Override
	public void onCreate() {
		// Runs at background priority, so the handler's blocking wait stays off the main thread.
		HandlerThread thread = new HandlerThread(HANDLER_THREAD_NAME, Process.THREAD_PRIORITY_BACKGROUND);
    	thread.start();
    	
    	mServiceLooper = thread.getLooper();
    	mServiceHandler = new ServiceHandler(mServiceLooper);
    	
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		mServiceLooper.quit();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {		
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
    	// arg1 carries the start id later given to stopSelf, and arg2 carries the start flags the
    	// handler logs.
    	Message msg = mServiceHandler.obtainMessage();
        msg.arg1 = startId;
        msg.arg2 = flags;
        msg.obj = intent.getExtras();
        
        // Reset under the monitor so the handler waits for this round's reply rather than an
        // earlier one.
        synchronized (this) {
            mHttpRequestSucced = false;
        }
        // The request is built and sent before the message is queued, so a round with nothing to
        // send has already set the flag when the handler checks it.
        SetHttpRequestForAnalytics();
        
        mServiceHandler.sendMessage(msg);
 
        Log.i(AnalyticsServiceTAG, "onStartCommand - startId = " + startId + ", flags = " + flags + ", intent = " + intent.toString());
		// If the process dies before stopSelf, the intent is redelivered with
		// START_FLAG_REDELIVERY, which the handler logs.
		return START_REDELIVER_INTENT;
	}
	
	private String getGmidFromRaw(){
		// Config caches the gmid, so the raw resource is read only until a value has been stored
		// there.
		String result = Config.getInstance().getGmid();
		if(result == null) {
			try {
				InputStream in = getResources().openRawResource(R.raw.gmid);
				int lenght = in.available();
				byte[] buffer = new byte[lenght];
				in.read(buffer);
				result = EncodingUtils.getString(buffer, "UTF-8");
				Config.getInstance().setGmid(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		return result;
	}
	
	/**
	 * Set HTTP analytics request parameter
	 */
	private void SetHttpRequestForAnalytics() {
		AnalyticsParam param = new AnalyticsParam();
		
		AnalyticsParam.UserInfo user_info = new AnalyticsParam.UserInfo();
		String strUUID = new DeviceUUIDFactory(getApplicationContext()).GetDeviceUUID().toString();
		user_info.setDevicetoken(strUUID);
		UserInfo userInfo = Config.getInstance().getUserInfo();
		// The user id is sent only for a user with a positive id and an access token.
		if (userInfo != null && userInfo.mUserID > 0 && userInfo.mAccessToken != null) {
			user_info.setUserid(String.valueOf(userInfo.mUserID));
		}
		param.setUser_info(user_info);
		
		AnalyticsParam.SoftwareInfo software_info = new AnalyticsParam.SoftwareInfo();
		String strGmid = getGmidFromRaw();
		if (strGmid != null) {
			software_info.setGmid(strGmid);
		}
		try {
			PackageInfo info;
			PackageManager pm = getPackageManager();
			info = pm.getPackageInfo(getPackageName(), 0);
			software_info.setVersion(info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		param.setSoftware_info(software_info);
		
		AnalyticsParam.SystemInfo system_info = new AnalyticsParam.SystemInfo();
		String strAndroidOS = "ANDROID " + Build.VERSION.RELEASE;
		system_info.setOs(strAndroidOS);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String[] cpuinfo = getCpuInfo();
		// The CPU string is sent and saved under "cpu".
		if (cpuinfo.length == 2 && cpuinfo[0] != null) {
			system_info.setCpu(cpuinfo[0]);
			sp.edit().putString("cpu", cpuinfo[0]).commit();
		} else {
			String cpu = sp.getString("cpu", null);
			if (cpu != null) {
				system_info.setCpu(cpu);
			}
		}
		
		String language = Locale.getDefault().getLanguage();
		if (language != null) {
			system_info.setLanguage(language);
			sp.edit().putString("language", language).commit();
		} else {
			String savedLanguage = sp.getString("language", null);
			if (savedLanguage != null) {
				system_info.setLanguage(savedLanguage);
			} 
		}
		
		// Resolution is taken only from the "resolution" preference; if it is absent the field
		// stays unset.
		String resolution = sp.getString("resolution", null);
		if (resolution != null) {
			system_info.setResolution(resolution);
		}
		param.setSystem_info(system_info);
		
		// Reset before scanning, so only this scan can set it.
		lNotClosedOpenTime = -1;
		ContentResolver cr = getApplicationContext().getContentResolver();
		// Rows come oldest first by _id.
		Cursor c = cr.query(AnalyticsProvider.AnalyticsUri.CONTENT_URI, null, null, null, "_id ASC");
		if(c != null) {
			if (c.moveToFirst()) {
				List<AnalyticsParam.RecordTime> launch_info = new ArrayList<AnalyticsParam.RecordTime>();
				// Declared outside the loop, so a row lacking a column keeps the previous row's
				// value.
				long lOpenTime = -1;
				long lCloseTime = -1;
				while(!c.isAfterLast()) {
					int columnIndex = c.getColumnIndex("open");
					if (columnIndex != -1) {
						lOpenTime = c.getLong(columnIndex);
					}
					columnIndex = c.getColumnIndex("close");
					if (columnIndex != -1) {
						lCloseTime = c.getLong(columnIndex);
					}
					// Rows with no positive open time are skipped.
					if (lOpenTime <= 0) {
						c.moveToNext();
						continue;
					}
					// A close of -1 means the session is still open. On the last row its open time
					// is held back in lNotClosedOpenTime and not sent. On an earlier row it is
					// sent as a zero-length session; for example open 5000 gives 5000/5000.
					if (lCloseTime == -1) {
						if (c.isLast()) {
							lNotClosedOpenTime = lOpenTime;
							c.moveToNext();
							continue;
						}
						lCloseTime = lOpenTime;
					}
					else if (lCloseTime <= lOpenTime) {
						// A close at or before the open is clamped to the open time; for example
						// open 7000 with close 6000 is sent as 7000/7000.
						lCloseTime = lOpenTime;
					}
					
					AnalyticsParam.RecordTime time = new AnalyticsParam.RecordTime();
					time.setOpen_launched_time(String.valueOf(lOpenTime));
					time.setClose_launched_time(String.valueOf(lCloseTime));
					launch_info.add(time);

					c.moveToNext();
				}
				
				if (!launch_info.isEmpty()) {
					param.setLaunch_info(launch_info);
				}
			}

			// Close and release the cursor
			c.close();
		}
		
		if (param.getLaunch_info() == null || param.getLaunch_info().isEmpty()) {
			// With nothing to send the round ends here, and the handler's while check lets it skip
			// waiting.
			mHttpRequestSucced = true;
		}
		else {
			mRequestId = RPCClient.getInstance().sendAnalytics(param, this);
		}
	}

	@Override
	public void onRequest(final int result, final int requestCode, int requestId, Object obj) {
		if (result != 0) {
			if (mRequestId == requestId ) {
				mRequestId = -1;
				if(obj == null){
					Log.e(AnalyticsServiceTAG, "[onRequest] - obj = null with result = " + result);
				}
				// Delete all records
				if (result == 200) {
					Log.i(AnalyticsServiceTAG, "[onRequest] - send Analytics succeed with result = 200");
					
					long lOpenTime = -1;
					long lCloseTime = -1;
					synchronized (AnalyticsService.this) {
						ContentResolver cr = getApplicationContext().getContentResolver();
						// Reads the newest row as it is now, which may be newer than the rows that
						// were sent.
						Cursor c = getContentResolver().query(AnalyticsProvider.AnalyticsUri.CONTENT_URI, null, null, null, "_id DESC LIMIT 1");
						if(c != null && c.getCount() == 1 && c.moveToFirst()) {
							int indexOpen = c.getColumnIndex("open");
							if (indexOpen != -1) {
								lOpenTime = c.getLong(indexOpen);
							}
							int indexClose = c.getColumnIndex("close");
							if (indexClose != -1) {
								lCloseTime = c.getLong(indexClose);
							}
						}
						if (c != null) {
							c.close();
						}
						// Deletes every row, including rows added after the request was built.
						cr.delete(AnalyticsProvider.AnalyticsUri.CONTENT_URI, null, null);
						
						ContentValues values = null;
						// The newest row is still open, so it is written back to keep the current
						// session; for example (9000, -1) is re-inserted.
						if (lOpenTime > 0 && lCloseTime == -1) {
							values = new ContentValues();
							values.put("open", lOpenTime);
							values.put("close", -1);
							cr.insert(AnalyticsProvider.AnalyticsUri.CONTENT_URI, values);
						}
						else if (lOpenTime > 0 && lCloseTime > 0 && lCloseTime > lOpenTime && lNotClosedOpenTime > 0) {
							values = new ContentValues();
							values.put("open", lNotClosedOpenTime);
							values.put("close", -1);
							cr.insert(AnalyticsProvider.AnalyticsUri.CONTENT_URI, values);
						}
					}
				}
				else {
					Log.e(AnalyticsServiceTAG, "[onRequest] - result error code = " + result);
				}
				
				synchronized (AnalyticsService.this) {
					// Wakes the handler thread blocked in wait.
					lNotClosedOpenTime = -1;
					mHttpRequestSucced = true;
					AnalyticsService.this.notify();
				}
			}
		}
	}
	
	private static String[] getCpuInfo() {
		String cpuInfoPath = "/proc/cpuinfo";
		String[] cpuInfo = { "", "" };
		String[] fields;
		try {
			FileReader fr = new FileReader(cpuInfoPath);
			BufferedReader reader = new BufferedReader(fr, 8192);
			fields = reader.readLine().split("\\s+");
			for (int i = 2; i < fields.length; i++) {
				cpuInfo[0] = cpuInfo[0] + fields[i] + " ";
			}
			fields = reader.readLine().split("\\s+");
			cpuInfo[1] += fields[2];

			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return cpuInfo;
	}
	
    // Fields of HandlerThread
	private volatile Looper mServiceLooper;
	/**
	 * Both fields are created in onCreate before any start command can use them.
	 */
	private volatile ServiceHandler mServiceHandler;

	@SuppressLint("HandlerLeak")
	private final class ServiceHandler extends Handler {
		public ServiceHandler(Looper looper) {
            super(looper);
        }

		@Override
        public void handleMessage(Message msg) {
			if ((msg.arg2&Service.START_FLAG_REDELIVERY) == 0) {
				Log.i(AnalyticsServiceTAG, "Message New ID = " + msg.arg1);
			}
			else {
				Log.i(AnalyticsServiceTAG, "Message Re-delivered ID = " + msg.arg1);
			}
        	// Blocks until the round is marked done; an interrupt is only logged and the wait
        	// resumes.
        	synchronized (AnalyticsService.this) {
				while (!mHttpRequestSucced) {
					try {
						AnalyticsService.this.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
        	
        	// stop this service
        	AnalyticsService.this.stopSelf(msg.arg1);
        	
            super.handleMessage(msg);
        }
	}
}
