package com.arcsoft.show;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.arcsoft.camera365.CameraDevice;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * The device's parts that Robolectric doesn't play by itself: storage and cameras, the audio
 * decoder's answer for the app's short clips, the display's frame rate, and the download manager
 * doing its downloads.
 */
public class Device {

	public static void install() {
		CameraDevice.install();
		// Every clip reports a 50 ms duration and no preparation delay, so players prepare and
		// complete without reading the file.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
		// the display draws a frame every 16 ms as time passes, not all at once
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
	}

	/** Fetches every queued download to its destination and tells the app it's complete. */
	public static void completeDownloads(Context context) throws Exception {
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// The query has no filter, so each call fetches every queued download again.
		// REPLACE_EXISTING lets a repeat overwrite the earlier copy.
		Cursor c = dm.query(new DownloadManager.Query());
		while (c.moveToNext()) {
			String from = c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI));
			File to = new File(Uri.parse(c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath());
			// The destination folder may not exist yet, and the copy fails without it.
			to.getParentFile().mkdirs();
			try (InputStream in = new URL(from).openStream()) {
				Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			// The broadcast carries the row's _id, the same id enqueue returned for that download.
			context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
					.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, c.getLong(c.getColumnIndex("_id"))));
		}
		c.close();
	}
}
