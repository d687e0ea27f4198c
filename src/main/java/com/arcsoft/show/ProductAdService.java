/*
 * Fetches the current product ad from the server and rebroadcasts it to receivers holding the
 * app's permission. onStartCommand queues the start id on a background HandlerThread, clears the
 * done flag and sends a request with the raw-resource GMID, app version and language. onRequest
 * picks the ad list matching the screen density stored in preferences, copies its last item into
 * the strAd fields and sets the flag. The handler waits on the service monitor for that flag, then
 * broadcasts the stored fields and stops this start.
 */
package com.arcsoft.show;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.preference.PreferenceManager;
import android.util.Log;

import com.arcsoft.show.server.RPCClient;
import com.arcsoft.show.server.RequestCode;
import com.arcsoft.show.server.data.ProductAdParam;
import com.arcsoft.show.server.data.ProductAdRes;

import java.io.InputStream;
import java.util.Locale;

import org.apache.http.util.EncodingUtils;

public class ProductAdService extends Service implements RPCClient.OnRequestListener{
	private static final String TAG = ProductAdService.class.getSimpleName();
	private static final String HANDLER_THREAD_NAME = "ProductAdServiceStartArguments";
	private boolean mHttpRequestSucced = false;
	private volatile Looper mServiceLooper;
	private volatile ServiceHandler mServiceHandler;
	private int mRequestId;
	/**
	 * The six strAd fields carry one ad from onRequest to HandelProdAd; they start as null and
	 * keep earlier values when a response has no usable item.
	 */
	private String strAdID;
	private String strAdTitle;
	private String strAdStartDate;
	private String strAdExpireDate;
	private String strAdUrl;
	private String strAdLinkUrl;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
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
	
	/**
	 * Sends the ad as string extras with the action "com.arcsoft.show.productad.receiver"; only
	 * receivers holding StartActivity.RECEIVER_PERMISSION get it.
	 */
	private void HandelProdAd() {
		
		Intent intent = new Intent("com.arcsoft.show.productad.receiver");
		intent.putExtra("id", strAdID);
		intent.putExtra("title", strAdTitle);
		intent.putExtra("startdate", strAdStartDate);
		intent.putExtra("expiredate", strAdExpireDate);
		intent.putExtra("url", strAdUrl);
		intent.putExtra("linkurl", strAdLinkUrl);
		sendBroadcast(intent, StartActivity.RECEIVER_PERMISSION);
		
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	
	/**
	 * START_REDELIVER_INTENT restarts the service with the same intent if it is killed before
	 * stopSelf.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Message msg = mServiceHandler.obtainMessage();
		msg.arg1 = startId;
		msg.arg2 = flags;
		msg.obj = intent.getExtras();
		mServiceHandler.sendMessage(msg);
		
		// Reset under the service lock, which is also the monitor the handler waits on.
		synchronized (this) {
			mHttpRequestSucced = false;
		}
		SetHttpRequestForProductAd();
		
		Log.i(TAG, "onStartCommand - startId = " + startId + ", flags = " + flags + ", intent = " + intent.toString());
		return START_REDELIVER_INTENT;
	}
	
	/**
	 * Reads the whole gmid raw resource in one call, sized by available(), and decodes it as
	 * UTF-8; any exception is printed and null returned.
	 */
	private String getGmidFromRaw() {
		String strGMID = null;
		
		InputStream ins = null;
		try {
			ins = this.getResources().openRawResource(R.raw.gmid);
			int lenght = ins.available();
			byte[] bufer = new byte[lenght];
			ins.read(bufer);
			strGMID = EncodingUtils.getString(bufer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return strGMID;
	}
	
	private void SetHttpRequestForProductAd() {
		ProductAdParam param = new ProductAdParam();
		String strGmid = getGmidFromRaw();
		// Without a GMID the request is still sent, just without that field.
		if (strGmid != null) {
			param.setGmid(strGmid);
		} else {
			Log.e(TAG, "[SetHttpRequestForProductAd] - GMID is NULL");
		}
		
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			param.setVersion(pInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// The country is only logged; the request carries the language code, such as "en".
		String strCountry = Locale.getDefault().getCountry();
		String strLan = Locale.getDefault().getLanguage();
		Log.i(TAG, "[SetHttpRequestForProductAd] - strCountry = " + strCountry + ", strLan = " + strLan);
		param.setLan(strLan);
		
		mRequestId = RPCClient.getInstance().productAd(param, this);
	}

	/**
	 * Ignores a zero result or a non-matching id; for the matching one the id is reset to -1 so
	 * repeats are dropped. The fields change only for a 200 response to PRODUCT_AD, but the flag
	 * is set either way, so the handler still broadcasts.
	 */
	@Override
	public void onRequest(int result, int code, int requestId, Object obj) {
		if (result == 0) return;
		
		if (mRequestId == requestId) {
			mRequestId = -1;
			if (obj == null) {
				Log.e(TAG, "[onRequest] - obj = null with result = " + result);
			}
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// The density comes from the "dpi" preference, with 160 used when none is stored.
			int dpi = 160;
			if (prefs != null) {
				dpi = prefs.getInt("dpi", -1);
				if (dpi == -1) {
					dpi = 160;
				}
			}
			
			if (result == 200 && code == RequestCode.PRODUCT_AD) {
				synchronized (this) {
					ProductAdRes producAdRes = (ProductAdRes)obj;
					producAdRes.URLDecode();
					
					// Density picks the list: up to 160 uses the low list, 320 and above the high
					// list, and a value such as 240 falls to the mid list.
					if (dpi <= 160) {	// POP_Push_Low
						// Each non-null item overwrites the fields, so the last one wins: with
						// three items, the third is broadcast.
						for (ProductAdRes.PopPushItemLow popPushLow : producAdRes.getListPOPPushLow()) {
							if (popPushLow != null) {
								Log.d(TAG, "POP_Push_Low id = " + popPushLow.getId() + ", title = " + popPushLow.getTitle() + ", startdate = " +
										popPushLow.getStartdate() + ", expiredate = " + popPushLow.getExpiredate() + ", url = " + popPushLow.getUrl() + ", linkurl = " + popPushLow.getLinkurl());
								strAdID = popPushLow.getId();
								strAdTitle = popPushLow.getTitle();
								strAdStartDate = popPushLow.getStartdate();
								strAdExpireDate = popPushLow.getExpiredate();
								strAdUrl = popPushLow.getUrl();
								strAdLinkUrl = popPushLow.getLinkurl();
							}
						}
					} else if (dpi >= 320) { // POP_Push_High
						for (ProductAdRes.PopPushItemHigh popPushHigh : producAdRes.getListPOPPushHigh()) {
							if (popPushHigh != null) {
								Log.d(TAG, "POP_Push_High id = " + popPushHigh.getId() + ", title = " + popPushHigh.getTitle() + ", startdate = " +
										popPushHigh.getStartdate() + ", expiredate = " + popPushHigh.getExpiredate() + ", url = " + popPushHigh.getUrl() + ", linkurl = " + popPushHigh.getLinkurl());
								strAdID = popPushHigh.getId();
								strAdTitle = popPushHigh.getTitle();
								strAdStartDate = popPushHigh.getStartdate();
								strAdExpireDate = popPushHigh.getExpiredate();
								strAdUrl = popPushHigh.getUrl();
								strAdLinkUrl = popPushHigh.getLinkurl();
							}
						}
					} else {	// POP_Push_Mid
						for (ProductAdRes.PopPushItemMid popPushMid : producAdRes.getListPOPPushMid()) {
							if (popPushMid != null) {
								Log.d(TAG, "POP_Push_Mid id = " + popPushMid.getId() + ", title = " + popPushMid.getTitle() + ", startdate = " +
										popPushMid.getStartdate() + ", expiredate = " + popPushMid.getExpiredate() + ", url = " + popPushMid.getUrl() + ", linkurl = " + popPushMid.getLinkurl());
								strAdID = popPushMid.getId();
								strAdTitle = popPushMid.getTitle();
								strAdStartDate = popPushMid.getStartdate();
								strAdExpireDate = popPushMid.getExpiredate();
								strAdUrl = popPushMid.getUrl();
								strAdLinkUrl = popPushMid.getLinkurl();
							}
						}
					}
				}
			} else {
				Log.e(TAG, "[onRequest] - result error code = " + result);
			}
			
			// Wakes the handler waiting in ServiceHandler; it re-checks the flag under this lock.
			synchronized (this) {
				mHttpRequestSucced = true;
				notify();
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	private final class ServiceHandler extends Handler {
		public ServiceHandler(Looper looper) {
			super(looper);
		}

		/**
		 * Waits, releasing the lock during wait, until onRequest sets the flag, re-checking after
		 * each wake-up or interrupt. It then broadcasts the ad and calls stopSelf with this start
		 * id, which stops the service only if no newer start arrived.
		 */
		@Override
		public void handleMessage(Message msg) {
			if ((msg.arg2 & Service.START_FLAG_REDELIVERY) == 0) {
				Log.i(TAG, "Message New ID = " + msg.arg1);
			} else {
				Log.i(TAG, "Message Re-delivered ID = " + msg.arg1);
			}

			synchronized (ProductAdService.this) {
				while (!mHttpRequestSucced) {
					try {
						ProductAdService.this.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			HandelProdAd();
			stopSelf(msg.arg1);
			super.handleMessage(msg);
		}
	}

}
