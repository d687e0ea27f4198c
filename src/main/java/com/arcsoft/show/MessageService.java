/*
 * Fetches the server message list each time the service is started and turns the returned messages
 * into status-bar notifications. onStartCommand clears the done flag, queues the start id to a
 * background HandlerThread and issues the RPC request. The handler blocks on the service's monitor
 * until onRequest fills msgHash and sets the flag, then posts notifications and calls stopSelf
 * with that start id. The flag, msgHash and the request id are shared between the RPC callback and
 * the handler thread, with the service object itself as lock and wait/notify monitor.
 */
package com.arcsoft.show;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.preference.PreferenceManager;
import android.util.Log;

import com.arcsoft.provider.MessageProviderMetaData;
import com.arcsoft.show.server.RPCClient;
import com.arcsoft.show.server.RequestCode;
import com.arcsoft.show.server.data.GetMessageParam;
import com.arcsoft.show.server.data.GetMessageRes;
import com.arcsoft.show.server.data.MessageInfo;
import com.arcsoft.show.server.data.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MessageService extends Service implements RPCClient.OnRequestListener {
	private static final String MessageServiceTAG = MessageService.class.getSimpleName();
	private static final String HANDLER_THREAD_NAME = "MessageServiceStartArguments";
	public static final String MSG_ARGUMENTS_PARAMS_USER_ID = "MsgParamsUserID";
	public static final String MSG_ARGUMENTS_PARAMS_USER_TOKEN = "MsgParamsUserToken";
	public static final int NOTIFICATION_NEW_MESSAGE = 0;

	private static final int MAX_MSG_DB_ROWS = 300;
	private NotificationManager mNM;
	/**
	 * Looper of the background thread created in onCreate; onDestroy quits it to end that thread.
	 */
	private volatile Looper mServiceLooper;
	private volatile ServiceHandler mServiceHandler;
	/**
	 * Set false at each start and true by onRequest; the handler waits for it while holding the
	 * service's lock.
	 */
	private boolean mHttpRequestSucced = false;
	/**
	 * Id returned by the last getMessageList call; onRequest handles only a callback with this id
	 * and then resets it to -1 so repeats are ignored.
	 */
	private int mRequestId;
	private int mNotReadMessageCont = 0;
	/**
	 * Message id to text from the latest successful response; the keys later become notification
	 * ids.
	 */
	private HashMap<String, String> msgHash = new HashMap<String, String>();
	private ArrayList<String> msgList = new ArrayList<String>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The handler waits for the network reply, so it runs on its own thread rather than the
		// main looper.
		HandlerThread thread = new HandlerThread(HANDLER_THREAD_NAME, Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();

		mServiceLooper = thread.getLooper();
		mServiceHandler = new ServiceHandler(mServiceLooper);
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Quitting the looper ends the handler thread; messages still queued are not handled.
		mServiceLooper.quit();

		super.onDestroy();
	}

	private void hideNotification() {
		mNM.cancel(NOTIFICATION_NEW_MESSAGE);
	}

	private void showNotification() {
		int nNotifID = NOTIFICATION_NEW_MESSAGE;
		String tickerText = getResources().getString(R.string.msg_notification_new_default_message);
		
		Intent intent = new Intent(this, StartActivity.class);
		Bundle b = new Bundle();
		b.putBoolean("FromNotif", true);
		intent.putExtras(b);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		if (mNotReadMessageCont <= 0   ||
			msgList == null     ||
			msgList.size() <= 0 ||
			msgList.size() != mNotReadMessageCont )
			return;
		else
		{
			tickerText = String.format(getResources().getString(R.string.msg_notification_new_message),mNotReadMessageCont);
			intent.putExtra("NewMessage", msgList);
		}
		
		Notification notification = new Notification(R.drawable.ic_launcher,
				tickerText,
				System.currentTimeMillis());

		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		if (nNotifID == NOTIFICATION_NEW_MESSAGE) {
			notification.setLatestEventInfo(this, getString(R.string.msg_notification_title), String.format(getString(R.string.msg_notification_new_message), mNotReadMessageCont), contentIntent);
		} else {
			String strContent = null;
			ContentResolver cr = getApplicationContext().getContentResolver();
			Cursor cursor;
			cursor = cr.query(MessageProviderMetaData.MessageUri.CONTENT_URI, null, "_id=?", new String[] { String.valueOf(nNotifID) }, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int nColumnIndex = cursor.getColumnIndex("content");
					if (nColumnIndex != -1) {
						strContent = cursor.getString(nColumnIndex);
						if (strContent.length() > 10) {
							strContent = strContent.substring(0, 10);
							strContent += "...";
						}
					}
				}
				cursor.close();
			}

			if (strContent == null || strContent.length() <= 0) {
				notification.setLatestEventInfo(this, getString(R.string.msg_notification_title), String.format(getString(R.string.msg_notification_new_message), mNotReadMessageCont), contentIntent);
			} else {
				notification.setLatestEventInfo(this, getString(R.string.msg_notification_title), strContent, contentIntent);
			}
		}
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		mNM.notify(nNotifID, notification);
	}
	
	/**
	 * Posts one notification per cached message whose id differs from the stored "last_msg_ad_id",
	 * then stores that id. The stored value is read once before the loop, so each entry is
	 * compared with the id saved by an earlier run: with 42 stored and entries 41 and 42, only 41
	 * is posted and 41 becomes the stored id. Keys must be decimal integers, since they are parsed
	 * as notification ids.
	 */
	private void showNotification2() {
		if (!msgHash.isEmpty()) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			int nLastMsgId = prefs.getInt("last_msg_ad_id", -1);
			
			Set<Map.Entry<String, String>> set = msgHash.entrySet();
			Iterator<Map.Entry<String, String>> iter = set.iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				String strKey = entry.getKey();
				String strValue = entry.getValue();
				if (strKey != null && strValue != null) {
					Intent intent = new Intent(this, StartActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					String tickerText = getResources().getString(R.string.msg_notification_new_default_message);
					Notification notification = new Notification(R.drawable.ic_launcher,	tickerText,	System.currentTimeMillis());
					PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					notification.setLatestEventInfo(this, getString(R.string.msg_notification_title), strValue, contentIntent);
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					// With no stored id (-1) every entry is posted; HashMap iteration order
					// decides which id ends up stored when several are posted.
					if (nLastMsgId == -1) {
						mNM.notify(Integer.parseInt(strKey), notification);
						prefs.edit().putInt("last_msg_ad_id", Integer.parseInt(strKey)).commit();
					}
					else if (nLastMsgId != Integer.parseInt(strKey)) {
						mNM.notify(Integer.parseInt(strKey), notification);
						prefs.edit().putInt("last_msg_ad_id", Integer.parseInt(strKey)).commit();
					}
				}
			}
		}
	}
	
	/**
	 * Called by the handler once the reply has arrived; it only posts the notifications.
	 */
	private void UpdateSharedPreferences() {
		showNotification2();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	/**
	 * Resets the flag before queuing the start, so the handler waits for this start's reply, then
	 * sends the request whose callback releases it. START_REDELIVER_INTENT makes the system
	 * restart the service with the same intent if it is killed before stopSelf.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		synchronized (this) {
			mHttpRequestSucced = false;
		}
		Message msg = mServiceHandler.obtainMessage();
		msg.arg1 = startId;
		msg.arg2 = flags;
		msg.obj = intent.getExtras();
		mServiceHandler.sendMessage(msg);
		
		SetHttpRequestForMessage(intent);
		
		Log.i(MessageServiceTAG, "onStartCommand - startId = " + startId + ", flags = " + flags + ", intent = " + intent.toString());
		return START_REDELIVER_INTENT;
	}

	/**
	 * Builds a GetMessageParam with this device's UUID as its token and "0" as the is-all value
	 * whether or not Config holds a signed-in user, then stores the returned request id for
	 * matching in onRequest.
	 */
	private void SetHttpRequestForMessage(Intent intent) {
		GetMessageParam param = new GetMessageParam();
		String strUUID =new DeviceUUIDFactory(getApplicationContext()).GetDeviceUUID().toString();
		param.setDevicetoken(strUUID);
		
		int userid = -1;
		String usertoken = null;
		
		// The token itself is not logged; only "***" or null shows whether one was passed.
		Log.i(MessageServiceTAG, "onStartCommand - MSG_ARGUMENTS_PARAMS_USER_ID = " + intent.getIntExtra(MSG_ARGUMENTS_PARAMS_USER_ID, -1) + ", MSG_ARGUMENTS_PARAMS_USER_TOKEN = " +
				(intent.getStringExtra(MSG_ARGUMENTS_PARAMS_USER_TOKEN) != null ? "***" : null) + ", intent = " + intent.toString());
		
		UserInfo info = Config.getInstance().getUserInfo();
		
		if (info != null && info.mUserID>0 && info.mAccessToken!=null) {
			userid = info.mUserID;
			usertoken = info.mAccessToken;
			
			if (userid >= 0 && usertoken != null && usertoken.length() > 0) {
				param.setIsAll(String.valueOf(0));
			} else {
				param.setIsAll(String.valueOf(0));
			}
		} else {
			param.setIsAll(String.valueOf(0));
		}
		
		mRequestId = RPCClient.getInstance().getMessageList(param, this);
	}
	
	/**
	 * A zero result is ignored and does not release the handler. Any other result with the
	 * matching id clears msgHash, refills it only for a 200 response to GET_MESSAGE, then sets the
	 * flag and wakes the handler; on failure msgHash stays empty, so no notification is posted.
	 */
	@Override
	public void onRequest(int result, int code, int requestId, Object obj) {
		if (result == 0) return;
		
		if (mRequestId == requestId) {
			mRequestId = -1;
			if (obj == null) {
				Log.e(MessageServiceTAG, "[onRequest] - obj = null with result = " + result);
			}
			msgHash.clear();
			
			if (result == 200 && code == RequestCode.GET_MESSAGE) {
				synchronized (this) {
					GetMessageRes msgResult = (GetMessageRes) obj;
					msgResult.URLDecode();
					// Null entries are skipped; a repeated message id keeps the text of the later
					// entry.
					for (MessageInfo msg : msgResult.getLists()) {
						if (msg != null) {
							msgHash.put(msg.getMsgID(), msg.getMs());
						} 
					}
				}
			} else {
				Log.e(MessageServiceTAG, "[onRequest] - result error code = " + result);
			}
			
			// notify wakes the handler thread waiting on this monitor; it re-checks the flag under
			// the same lock before going on.
			synchronized (this) {
				mHttpRequestSucced = true;
				notify();
			}
		}
	}
	
	private void CleanupMsgDB() {
		ContentResolver cr = getApplicationContext().getContentResolver();
		Cursor cursor = cr.query(MessageProviderMetaData.MessageUri.CONTENT_URI, null, null, null, "_id ASC");
		if (cursor != null) {
			int nCurrentCont = cursor.getCount();
			if (nCurrentCont > MAX_MSG_DB_ROWS) {
				int nShouldDeleteRows = nCurrentCont - MAX_MSG_DB_ROWS;
				int[] arrayDeleteID = new int[nShouldDeleteRows];
				for (int i = 0; i < nShouldDeleteRows; i++) {
					if (!cursor.moveToPosition(i)) {
						arrayDeleteID[i] = -1;
					} else {
						arrayDeleteID[i] = cursor.getInt(cursor.getColumnIndex("_id"));
					}
				}
				cursor.close();
				
				for (int j = 0; j < nShouldDeleteRows; j++) {
					int _id = arrayDeleteID[j];
					if (_id != -1) {
						cr.delete(MessageProviderMetaData.MessageUri.CONTENT_URI, "_id=?", new String[] { Integer.toString(_id) });
					}
				}
				Cursor c = cr.query(MessageProviderMetaData.MessageUri.CONTENT_URI, null, null, null, null);
				if (c != null && c.getCount() > MAX_MSG_DB_ROWS) {
					Log.e(MessageServiceTAG, "Cleanup DB failed there is still more MAX_MSG_DB_ROWS rows in DB");
					c.close();
				}
			} else {
				cursor.close();
			}
		}
	}
	
	private int CheckNotReadMessages() {
		int nNotRead = 0;
		
		if (msgList != null && !msgList.isEmpty() ) msgList.clear();
		
		ContentResolver cr = getApplicationContext().getContentResolver();
		Cursor cursor = cr.query(MessageProviderMetaData.MessageUri.CONTENT_URI,
				null, 
				"read_tag=? AND clear_tag =?",
				new String[] { Integer.toString(0), Integer.toString(0) },
				"_id DESC");
		if (cursor != null) {
			nNotRead = cursor.getCount();
			if (nNotRead > 0) {
				if (cursor.moveToFirst()) {
					while (cursor.isAfterLast() == false) {
						int nColumnIndex = cursor.getColumnIndex("_id");
						if (nColumnIndex != -1) {
							msgList.add(String.valueOf(cursor.getInt(nColumnIndex)));
						}
						cursor.moveToNext();
					}
				}
			}
			cursor.close();
		}
		mNotReadMessageCont = nNotRead;
		return nNotRead;
	}

	@SuppressLint("HandlerLeak")
	private final class ServiceHandler extends Handler {
		public ServiceHandler(Looper looper) {
			super(looper);
		}

		/**
		 * The while loop re-checks the flag after each wake-up, including an interrupted wait, so
		 * the handler goes on only once onRequest has set it; wait releases the service's lock so
		 * onRequest can take it.
		 */
		@Override
		public void handleMessage(Message msg) {
			if ((msg.arg2 & Service.START_FLAG_REDELIVERY) == 0) {
				Log.i(MessageServiceTAG, "Message New ID = " + msg.arg1);
			} else {
				Log.i(MessageServiceTAG, "Message Re-delivered ID = " + msg.arg1);
			}
			
			synchronized (MessageService.this) {
				while (!mHttpRequestSucced) {
					try {
						MessageService.this.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			UpdateSharedPreferences();
			// stopSelf with this start id stops the service only if no newer start has arrived; a
			// later start keeps it running for its own request.
			stopSelf(msg.arg1);
			super.handleMessage(msg);
		}
	}
}
