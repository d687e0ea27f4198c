/*
 * Robolectric tests of StartActivity launched exactly as the launcher does, through the package's
 * launch intent, with Device and TestServer prepared before each test. They follow each home
 * button to the activity it starts, including the front camera's fix screen on first use, and the
 * double back press timed on the wall clock. They also check the dialogs built from the services'
 * data: an update offered once a day, a pushed product offered only when it changes, and an ad
 * shown only from the app's own broadcast. Dialogs are found by the start of their message among
 * the shown dialogs, so each check can run after a fresh launch.
 */
package com.arcsoft.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.arcsoft.camera365.ArcCamera;
import com.arcsoft.camera365.CameraDevice;
import com.arcsoft.show.photopicker.PhotoPickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import standin.ShowServer;

/** The home screen as the launcher starts it, and what it offers from the services' data. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { CameraDevice.ShadowCameraProfile.class, CameraDevice.DeviceCamera.class })
public class StartActivityTest {

	// The application context, shared by the launch helper and the checks on alarms, preferences
	// and started activities.
	private Application app;

	@Before
	public void setUp() {
		// Runs before every test, ahead of any launch.
		Device.install();
		TestServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	/** The user taps the app's icon: the launcher starts the manifest's launcher activity. */
	private ActivityController<StartActivity> launch() {
		// Taking the intent from the package manager checks that the manifest makes StartActivity
		// the launcher activity, not only that it can be built.
		Intent icon = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(StartActivity.class.getName(), icon.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, as a real launch does.
		return Robolectric.buildActivity(StartActivity.class, icon).setup();
	}

	private static String next(StartActivity home, int button) {
		// Clicks the button and returns the class of the activity it started; if the click starts
		// nothing, getComponent fails with a NullPointerException.
		home.findViewById(button).performClick();
		return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void homeArmsTheServicesAndItsButtonsLeadOn() {
		StartActivity home = launch().get();
		// The launch schedules four alarms for the services.
		assertEquals(4, shadowOf((AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE)).getScheduledAlarms().size());
		assertEquals(View.VISIBLE, home.findViewById(R.id.ivLogo).getVisibility());
		assertEquals(SettingActivity.class.getName(), next(home, R.id.ibtnSetting));
		assertEquals(FeedbackActivity.class.getName(), next(home, R.id.ibtnFeedback));
		assertEquals(PhotoPickerActivity.class.getName(), next(home, R.id.ibtnPhotoMakeup));

		// a front camera's first use goes through the fix, then to the camera
		home.findViewById(R.id.ibtnSelfsnap).performClick();
		// The fix screen is started for a result.
		ShadowActivity.IntentForResult fix = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(CameraFixActivity.class.getName(), fix.intent.getComponent().getClassName());
		// Even a cancelled result leads on, to the camera with the auto-save and fix extras.
		shadowOf(home).receiveResult(fix.intent, android.app.Activity.RESULT_CANCELED, null);
		Intent camera = shadowOf(home).getNextStartedActivity();
		assertEquals(ArcCamera.class.getName(), camera.getComponent().getClassName());
		assertTrue(camera.hasExtra("need_auto_save") && camera.hasExtra("preview_fix") && camera.hasExtra("capture_fix"));
		// The second tap goes straight to the camera, so the fix is asked for only once.
		assertEquals(ArcCamera.class.getName(), next(home, R.id.ibtnSelfsnap));
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws Exception {
		StartActivity home = launch().get();
		// The first press only shows the confirm toast.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(home.getString(R.string.start_page_back_confirm), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		// the home screen reads the wall clock
		Thread.sleep(2100);
		// 2100 ms later the first press has expired, so this press counts as a new first press.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(home.isFinishing());
		// Only 500 ms after the last press, well inside two seconds, so this one finishes the
		// activity.
		Thread.sleep(500);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}

	/** The shown dialog whose message starts with start, if any. */
	private static AlertDialog shown(String start) {
		// The shown list keeps dialogs that were since dismissed, so isShowing filters them;
		// String.valueOf turns a null message into "null" instead of failing.
		for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && dialog.isShowing()
					&& String.valueOf(shadowOf((AlertDialog) dialog).getMessage()).startsWith(start)) {
				return (AlertDialog) dialog;
			}
		}
		return null;
	}

	private AlertDialog updateDialog() {
		// The update dialog's message starts with "v" and the latest version.
		return shown("v" + ShowServer.LATEST_VERSION);
	}

	@Test
	public void storedUpdateIsOfferedOnceADayAndItsDownloadOpens() throws Exception {
		// Running the update service before the launch stores the update that the home screen then
		// offers.
		TestServer.runService(UpdateService.class);
		ActivityController<StartActivity> first = launch();
		AlertDialog dialog = updateDialog();
		assertNotNull(dialog);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		CameraDevice.idle(100);
		// Confirming the dialog starts the download; once it completes, the apk is opened for
		// install.
		Device.completeDownloads(first.get());
		CameraDevice.idle(100);
		Intent open = shadowOf(app).getNextStartedActivity();
		// Other activities may be started first, so the loop skips to the first ACTION_VIEW; if
		// none comes, open is null and the next line fails.
		while (open != null && !Intent.ACTION_VIEW.equals(open.getAction())) {
			open = shadowOf(app).getNextStartedActivity();
		}
		assertEquals("application/vnd.android.package-archive", open.getType());
		assertTrue(open.getData().getPath().endsWith("show.apk"));
		first.pause().stop().destroy();

		// Clearing the shown dialogs keeps the first launch's dialog from satisfying the later
		// checks.
		ShadowDialog.reset();
		launch();
		// A second launch on the same day offers nothing.
		assertNull(updateDialog());
		// shown a day ago: offered again
		android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// The stored check time moves back 25 * 3600 * 1000 = 90,000,000 ms, more than a day, so
		// the next launch offers again.
		prefs.edit().putLong("check_update_time", prefs.getLong("check_update_time", 0) - 25 * 3600 * 1000L).commit();
		launch();
		assertNotNull(updateDialog());
	}

	private AlertDialog pushDialog() {
		return shown(ShowServer.PRODUCT_DESCRIPTION);
	}

	@Test
	public void pushedProductIsOfferedOnlyWhenItChanges() throws Exception {
		final StartActivity home = launch().get();
		// Waits for the pushed product's dialog; its md5 must already be stored.
		TestServer.until(() -> pushDialog() != null);
		assertNotNull(PreferenceManager.getDefaultSharedPreferences(app).getString("push_md5", null));
		pushDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		CameraDevice.idle(100);
		// Confirming it queues a download whose uri ends in product.apk.
		android.database.Cursor queued = ((android.app.DownloadManager) home.getSystemService(android.content.Context.DOWNLOAD_SERVICE))
				.query(new android.app.DownloadManager.Query());
		assertTrue(queued.moveToFirst());
		assertTrue(queued.getString(queued.getColumnIndex(android.app.DownloadManager.COLUMN_URI)).endsWith("product.apk"));
		queued.close();

		ShadowDialog.reset();
		// A new launch gets the same product, so its md5 matches the stored one and no dialog
		// shows; the sleep and idle give the check time to run.
		launch();
		Thread.sleep(500);
		CameraDevice.idle(100);
		assertNull(pushDialog());
	}

	@Test
	public void adFromTheServiceShowsAndOpensItsPage() throws Exception {
		final StartActivity home = launch().get();
		// another app's broadcast of the same action, without the app's permission, is not taken
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.other";
		shadowOf(app.getPackageManager()).installPackage(other);
		app.createPackageContext(other.packageName, 0).sendBroadcast(new Intent(StartActivity.RECEIVER_PRODUCTAD_ACTION).putExtra("id", "other")
				.putExtra("url", TestServer.url() + "files/ad_low.png").putExtra("linkurl", "http://other.example/"));
		Display.pass(100);
		// The ad id is still unset, so the other app's broadcast was dropped.
		assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("ad_id", null));
		// The app's own ad service is started directly, and what it sends must reach the home
		// screen.
		Robolectric.buildService(ProductAdService.class, new Intent()).create().startCommand(0, 1);
		final ImageView ad = home.findViewById(R.id.ivAd);
		// Waits until the ad's image view is shown.
		TestServer.until(() -> ad.getVisibility() == View.VISIBLE);
		assertNotNull(ad.getDrawable());
		ad.performClick();
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		// A tap opens the ad's page in WebActivity.
		assertEquals(TestServer.url() + "pages/ad.html", web.getStringExtra("URL"));
	}
}
