/*
 * Two independent tests on the application Robolectric provides. One runs MessageService against
 * the server and checks the notifications it posts and where tapping one leads. The other sends
 * the boot broadcast and checks the alarms it schedules.
 */
package com.arcsoft.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Messages become notifications that open the app; boot re-arms the services. */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {

	@Test
	public void eachMessageIsANotificationThatOpensTheHomeScreen() throws Exception {
		// The server must be running before the service runs; two notifications are expected from
		// it.
		TestServer.start();
		TestServer.runService(MessageService.class);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(2, shadowOf(nm).size());
		Notification first = shadowOf(nm).getAllNotifications().get(0);
		// The PendingIntent is read through its shadow to get the intent it would start.
		Intent tap = shadowOf(first.contentIntent).getSavedIntent();
		assertEquals(StartActivity.class.getName(), tap.getComponent().getClassName());
	}

	@Test
	public void bootArmsTheFourServices() {
		Context app = RuntimeEnvironment.getApplication();
		// setPackage limits the broadcast to the app's own receivers; idling the main looper then
		// runs them before the alarms are read.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertEquals(4, shadowOf(am).getScheduledAlarms().size());
		// Set to true once any alarm targets AnalyticsService; |= keeps it true.
		boolean analytics = false;
		for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
			analytics |= shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(AnalyticsService.class.getName());
		}
		assertTrue(analytics);
	}
}
