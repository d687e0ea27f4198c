/*
 * Exercises AboutActivity against the local server that TestServer.start() brings up before each
 * test. In one test the app's version, which contains 1.0, stays below ShowServer.LATEST_VERSION,
 * so tapping update shows a dialog whose acceptance queues one DownloadManager request for the
 * server's files/show.apk. In another, the installed versionName is raised to the latest, so the
 * tap ends in a toast. The third follows the welcome button into HelpActivity and clicks through
 * its pages.
 */
package com.arcsoft.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** AboutActivity shows the version, checks for an update and opens the welcome pages. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Before
	public void setUp() {
		TestServer.start();
	}

	@Test
	public void newerVersionOffersTheDownload() throws Exception {
		// Only the test that queues a download mounts external storage.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertTrue(((TextView) screen.findViewById(R.id.about_version)).getText().toString().contains("1.0"));
		screen.findViewById(R.id.about_update).performClick();
		// the update dialog names the new version first
		TestServer.until(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("v" + standin.ShowServer.LATEST_VERSION));
		android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().endsWith("\n3.Sharper photos")); // each entry's features
		dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the button's click work run before the download manager is
		// inspected.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		DownloadManager dm = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager downloads = shadowOf(dm);
		assertEquals(1, downloads.getRequestCount());
		android.database.Cursor queued = dm.query(new DownloadManager.Query());
		queued.moveToFirst();
		// The download must point at the server the test started, at files/show.apk under its base
		// URL.
		assertEquals(TestServer.url() + "files/show.apk", queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));
		queued.close();
	}

	@Test
	public void newestVersionSaysSo() throws Exception {
		PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
		// Writing versionName through the package manager's shadow before the activity is built
		// makes the app already report the newest release.
		info.versionName = standin.ShowServer.LATEST_VERSION;
		AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
		screen.findViewById(R.id.about_update).performClick();
		TestServer.until(() -> screen.getString(R.string.update_is_new_version).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void welcomeShowsThePagesUntilTheLast() {
		AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
		screen.findViewById(R.id.about_welcome).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, next).setup().get();
		android.widget.ViewFlipper pages = help.findViewById(R.id.welcome_viewpage);
		// Three clicks move the flipper to children 1, 2 and 3; the fourth click, on the last
		// page, finishes HelpActivity.
		for (int i = 0; i < 3; i++) {
			pages.performClick();
			assertEquals(i + 1, pages.getDisplayedChild());
		}
		pages.performClick();
		assertTrue(help.isFinishing());
	}
}
