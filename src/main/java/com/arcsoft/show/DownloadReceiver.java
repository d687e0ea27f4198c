/*
 * Reacts to a download broadcast by looking up the download's local file in DownloadManager and
 * opening it with the APK MIME type.
 */
package com.arcsoft.show;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

public class DownloadReceiver extends BroadcastReceiver {
    
    /**
     * Last download id handled by this receiver instance; a repeated broadcast for the same id is
     * ignored.
     */
    private long mLastDownId = -1;
    
    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {
        
        long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if(downId == mLastDownId) {
            return;
        }
        mLastDownId = downId;
        
        DownloadManager dm = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor c = dm.query(new DownloadManager.Query().setFilterById(downId));
        // Nothing happens when the id is unknown or the download has no local URI.
        if(!c.moveToFirst()) {
            return;
        }
        String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
        if(uriString == null) {
            return;
        }
        Intent it = new Intent();
        it.setAction(Intent.ACTION_VIEW);
        it.addCategory(Intent.CATEGORY_DEFAULT);
        it.setDataAndType(Uri.parse(uriString), "application/vnd.android.package-archive");
        // A receiver context has no task of its own
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }
}
