/*
 * Checks a server for a newer app version and saves the result into the app's default
 * SharedPreferences. Each start command resets mHttpRequestSucced, builds an update request from
 * the app's version name, an id read from a raw resource and a language code, and sends it through
 * RPCClient with this service as the listener. The onRequest callback copies the reply into fields
 * and then sets the flag and notifies under the service's monitor. A background HandlerThread
 * handler waits on that monitor until the flag is set, writes the fields to preferences and stops
 * the service for that start id.
 */
package com.arcsoft.show;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.arcsoft.show.server.RPCClient;
import com.arcsoft.show.server.RequestCode;
import com.arcsoft.show.server.data.UpdateParam;
import com.arcsoft.show.server.data.UpdateRes;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.util.EncodingUtils;

public class UpdateService extends Service implements RPCClient.OnRequestListener {

    /**
     * Looper of the background thread made in onCreate; onDestroy quits it, which ends that
     * thread's message loop.
     */
    private volatile Looper mServiceLooper;
    private volatile ServiceHandler mServiceHandler;
    private static final String HANDLER_THREAD_NAME = "UpdateServiceStartArguments";
    private static final String UpdateServiceTAG = UpdateService.class.getSimpleName();

    /**
     * Handshake flag between onRequest and the handler thread, guarded by the service's monitor:
     * cleared before each request and set once an accepted reply has been handled, whether it
     * succeeded or not.
     */
    private boolean mHttpRequestSucced = false;
    /**
     * Id that checkUpdate returned for the pending request; onRequest handles only a reply
     * carrying this id and then sets it to -1.
     */
    private int mRequestId;
    /**
     * Results of the last successful check, written in onRequest under the monitor and read by
     * StoreUpdateMessage on the handler thread.
     */
    private String strUpdateURL = null;
    private String strVersion = null;
    private ArrayList<String> listFun = new ArrayList<String>();
    /**
     * True when the reply's isnew value is "yes" in any case; it keeps its old value when a reply
     * is an error, and it decides whether StoreUpdateMessage saves or removes the update keys.
     */
    private boolean bIsNew = false;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        // Background priority thread, so the blocking wait in ServiceHandler never holds up the
        // main thread.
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
        // Start id and flags go to the handler in arg1 and arg2, so it can log a redelivery and
        // call stopSelf for this start.
        Message msg = mServiceHandler.obtainMessage();
        msg.arg1 = startId;
        msg.arg2 = flags;
        msg.obj = intent.getExtras();
        // Clearing the flag before sending makes the handler wait for this request's reply, not an
        // earlier one.
        synchronized (this) {
            mHttpRequestSucced = false;
        }
        // The request goes out on the calling thread before the message is queued; if the reply
        // comes first, the flag is already set and the handler does not wait.
        SetHttpRequestForCheckUpdate();
        mServiceHandler.sendMessage(msg);
        // If the process dies before stopSelf, the system restarts the service and redelivers the
        // intent with START_FLAG_REDELIVERY set.
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * Reads the raw gmid resource into a buffer sized by available() and decodes it as UTF-8; any
     * exception is printed and null returned, and the request then goes out without a gmid.
     */
    private String getGmidFromRaw() {
        String result = null;
        try {
            InputStream in = getResources().openRawResource(R.raw.gmid);
            int lenght = in.available();

            byte[] buffer = new byte[lenght];
            in.read(buffer);
            result = EncodingUtils.getString(buffer, "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Fills an UpdateParam and keeps the request id that checkUpdate returns for onRequest to
     * match; if the package lookup fails, the version stays unset.
     */
    private void SetHttpRequestForCheckUpdate() {
        UpdateParam param = new UpdateParam();
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            param.setVersion(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String strGmid = getGmidFromRaw();
        if (strGmid != null) {
            param.setGmid(strGmid);
        }

        String strCountry = java.util.Locale.getDefault().getCountry();
        String strLan = java.util.Locale.getDefault().getLanguage();
        Log.i(UpdateServiceTAG, "strCountry = " + strCountry + ", strLan = " + strLan);
        // Only country TW changes the language sent: language zh with country TW is sent as "ch",
        // while zh with CN stays "zh".
        if (strCountry.equals("TW")) {
            strLan = "ch";
        }
        param.setLan(strLan);
        mRequestId = RPCClient.getInstance().checkUpdate(param, this);
    }

    /**
     * An accepted reply, success or error, always ends by setting the flag and notifying, which
     * releases the waiting handler; only a 200 reply to CHECK_UPDATE changes the stored fields.
     */
    @Override
    public void onRequest(int result, int requestCode, int requestId, Object obj) {
        // Ignores callbacks with result 0 and replies to any other request; resetting mRequestId to -1
        // makes a second reply for the same request ignored as well.
        if (result == 0 || mRequestId != requestId)
            return;
        mRequestId = -1;

        if (obj == null) {
            Log.e(UpdateServiceTAG, "[onRequest] - obj = null with result = " + result);
        }

        /* 102 is the update check method */
        if (result == 200 && requestCode == RequestCode.CHECK_UPDATE) {
            Log.i(UpdateServiceTAG, "[onRequest] - check update succeed with result = 200");
            // The fields are written under the same monitor the handler waits on, so they are in
            // place before it reads them after seeing the flag.
            synchronized (this) {
                UpdateRes msgResult = (UpdateRes) obj;
                msgResult.URLDecode();
                // Clearing first makes each successful reply replace the feature names rather than
                // add to them; null items are skipped.
                listFun.clear();
                strVersion = msgResult.getVersion();
                String strSize = msgResult.getSize();
                String strInstallSize = msgResult.getInstallsize();
                strUpdateURL = msgResult.getUpdateurl();
                String strDetailURL = msgResult.getDetailurl();
                String strReleaseDate = msgResult.getReleasedate();
                String strMD5 = msgResult.getMd5();
                if (msgResult.getLists() != null) {
                    for (UpdateRes.FunListItem item : msgResult.getLists()) {
                        if (item != null) {
                            listFun.add(item.getFun());
                        }
                    }
                }
                String strIsNew = msgResult.getIsnew();
                if (strIsNew.compareToIgnoreCase("yes") == 0) {
                    bIsNew = true;
                } else {
                    bIsNew = false;
                }

                Log.d(UpdateServiceTAG, "[onRequest] - Version = " + strVersion + ", Size = "
                        + strSize + ", strInstallSize = " + strInstallSize + ", strUpdateURL = "
                        + strUpdateURL + ", strDetailURL = " + strDetailURL + ", strReleaseDate = "
                        + strReleaseDate + ", strMD5 = " + strMD5 + ", strIsNew = " + strIsNew);
            }
        } else {
            Log.e(UpdateServiceTAG, "[onRequest] - result error code = " + result);
        }

        // The handler checks the flag in a loop, so a wake-up while the flag is still false only
        // sends it back to waiting.
        synchronized (this) {
            mHttpRequestSucced = true;
            notify();
        }
    }

    @SuppressLint("HandlerLeak")
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // START_FLAG_REDELIVERY in arg2 marks a start that was restarted because of
            // START_REDELIVER_INTENT; it changes only the log text.
            if ((msg.arg2 & Service.START_FLAG_REDELIVERY) == 0) {
                Log.i("Service", "Message New ID = " + msg.arg1);
            } else {
                Log.i("Service", "Message Re-delivered ID = " + msg.arg1);
            }

            // Blocks this background thread until onRequest sets the flag; an interrupt is printed
            // and the loop waits again.
            synchronized (UpdateService.this) {
                while (!mHttpRequestSucced) {
                    try {
                        UpdateService.this.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Runs only after the reply was handled, so it reads this check's result, or the
            // earlier values if the reply was an error.
            StoreUpdateMessage();

            // stopSelf with this start id stops the service only when no later start has arrived,
            // so a newer check is not cut short.
            stopSelf(msg.arg1);
            super.handleMessage(msg);
        }
    }

    /**
     * Id for the update notification; posting again with the same id replaces the earlier notice.
     */
    public static final int NOTIFICATION_UPDATE = -1;

    /**
     * Posts a notice only when an update URL is known; tapping it opens that URL with ACTION_VIEW,
     * and FLAG_AUTO_CANCEL removes the notice after the tap.
     */
    private void showNotification() {

        if ((strUpdateURL != null) && (strUpdateURL.length() != 0)) {
            Notification notification = new Notification(R.drawable.ic_launcher,
                    this.getResources().getString(R.string.update_notif_title), System.currentTimeMillis());

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUpdateURL));

            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            notification.setLatestEventInfo(this,
                    this.getResources().getString(R.string.update_notif_event_title), this.getResources()
                            .getString(R.string.update_notif_event_content), contentIntent);

            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;

            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(NOTIFICATION_UPDATE, notification);
        }

    }

    /**
     * Copies the last check into default SharedPreferences. When no newer version is reported, all
     * four update keys are removed. Otherwise each value is written when present and its key
     * removed when it is empty. Each change is committed on its own, so the keys are updated one
     * by one and not together.
     */
    private void StoreUpdateMessage() {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        /* if this is latest version remove all the update information */
        if (!bIsNew) {
            sp.edit().remove("update_new_version").commit();
            sp.edit().remove("update_apk_url").commit();

            sp.edit().remove("update_fun_cont").commit();
            sp.edit().remove("update_fun_list").commit();
        } else {
            if ((strVersion != null) && (strVersion.length() != 0)) {
                sp.edit().putString("update_new_version", strVersion).commit();
            } else {
                sp.edit().remove("update_new_version").commit();
            }

            if ((strUpdateURL != null) && (strUpdateURL.length() != 0)) {
                sp.edit().putString("update_apk_url", strUpdateURL).commit();
            } else {
                sp.edit().remove("update_apk_url").commit();
            }
            if ((listFun != null) && (!listFun.isEmpty())) {
                String strUpdateMsg = "";
                // The entries are joined and split on ";", then joined with "&". E.g. "a;b" and
                // "c" store count 3 and "a&b&c".
                String strFun = TextUtils.join(";", listFun);
                // String.split drops trailing empty pieces: entries "a" and "" join to "a;", which
                // stores count 1 and "a".
                String[] FunList = strFun.split(";");
                if ((FunList != null) && (FunList.length != 0)) {
                    sp.edit().putInt("update_fun_cont", FunList.length).commit();
                    for (int i = 0; i < FunList.length; i++) {
                        strUpdateMsg = strUpdateMsg + FunList[i];
                        if (i != (FunList.length - 1)) {
                            strUpdateMsg = strUpdateMsg + "&";
                        }
                    }
                }

                // When the joined text is empty, this write is skipped and update_fun_list keeps
                // its earlier value, while update_fun_cont has already been set.
                if ((strUpdateMsg != null) && (strUpdateMsg.length() != 0)) {
                    sp.edit().putString("update_fun_list", strUpdateMsg).commit();
                }

            } else {
                sp.edit().remove("update_fun_cont").commit();
                sp.edit().remove("update_fun_list").commit();
            }
        }
    }

}
