/*
 * Starts downloading a URL after checking for external storage, and tells the user the file name,
 * which is taken from the URL's last path segment.
 */
package com.arcsoft.show;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class DownloadUtils {

    public static void download(Context context, String urlString) {
        
        if(!Utils.isSDCardAvailable()) {
            Utils.showTipInfo(context, context.getString(R.string.err_no_sdcard));
            return;
        }
        
        Uri uri = Uri.parse(urlString);
        String apkName = uri.getLastPathSegment();
        Utils.showTipInfo(context, context.getString(R.string.start_download) + apkName);
        
        // From API 9, DownloadManager saves the file under that name in the public Downloads
        // directory, over Wi-Fi or mobile data but not while roaming. Older devices hand the URL
        // to whatever activity views it.
        if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {//9
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // Creates the Downloads directory if it is absent, since the request targets it.
            path.mkdirs();
            
            DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI|DownloadManager.Request.NETWORK_MOBILE);
            request.setAllowedOverRoaming(false);
            request.setTitle(apkName);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);
            // 设置为可见和可管理
            if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {//11
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }
            downloadManager.enqueue(request);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
    }
}
