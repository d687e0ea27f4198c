/*
 * Asks the system media scanner to index one file and calls back when it finishes. The constructor
 * opens the connection, connection triggers a scan of the stored path and MIME type, and
 * completion runs the callback and disconnects.
 */
package com.arcsoft.camera.systemmgr;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScannerNotifier implements MediaScannerConnection.MediaScannerConnectionClient 
{
    private MediaScannerConnection mConnection;
    private String mPath;
    private String mMimeType;

	private ScanCompletedAction mAction = null;
    
    public MediaScannerNotifier(Context context, String path, String mimeType, ScanCompletedAction action) {
        mPath = path;
        mMimeType = mimeType;
        mConnection = new MediaScannerConnection(context, this);
		mConnection.connect();
        mAction = action;
    }

    public void onMediaScannerConnected() {
        mConnection.scanFile(mPath, mMimeType);
    }

    public void onScanCompleted(String path, Uri uri) {
        try {
            mPath = path;
            // Disconnect is in finally so the connection is released even if the callback throws.
            mAction.Action(mPath, uri);
        } finally {
            mConnection.disconnect();
        }
    }

    public interface ScanCompletedAction {
		void Action(String path, Uri uri); 
	}
}
