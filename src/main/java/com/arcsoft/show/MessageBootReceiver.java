/*
 * On boot completion, schedules four repeating alarms that start the message, update, analytics
 * and product-ad services at staggered offsets from the current uptime. ELAPSED_REALTIME alarms
 * follow the uptime clock and do not wake a sleeping device.
 */
package com.arcsoft.show;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class MessageBootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent receivedIntent) {
		// Only the boot broadcast schedules anything; any other action is ignored.
		if (receivedIntent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
			
			long firstTime = SystemClock.elapsedRealtime();
			Intent i = new Intent(context, MessageService.class);
			// Each PendingIntent uses request code 0 but targets a different service class, so
			// they stay distinct; FLAG_CANCEL_CURRENT replaces any existing one for that service.
			PendingIntent pendingIntent = PendingIntent.getService(context, 0, (i), PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			am.setRepeating(AlarmManager.ELAPSED_REALTIME, firstTime + 5000, AlarmManager.INTERVAL_DAY, pendingIntent);
			
			i = new Intent(context, UpdateService.class);
			pendingIntent = PendingIntent.getService(context, 0, (i), PendingIntent.FLAG_CANCEL_CURRENT);
			am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			am.setRepeating(AlarmManager.ELAPSED_REALTIME, firstTime + 2000, AlarmManager.INTERVAL_DAY, pendingIntent);
			
			i = new Intent(context, AnalyticsService.class);
			pendingIntent = PendingIntent.getService(context, 0, (i), PendingIntent.FLAG_CANCEL_CURRENT);
			am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// Analytics starts a minute after boot and repeats every two hours; ads (1 s), updates
			// (2 s) and messages (5 s) repeat daily.
			am.setRepeating(AlarmManager.ELAPSED_REALTIME, firstTime + 60000, 2 * AlarmManager.INTERVAL_HOUR, pendingIntent);
			
			i = new Intent(context, ProductAdService.class);
			pendingIntent = PendingIntent.getService(context, 0, (i), PendingIntent.FLAG_CANCEL_CURRENT);
			am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			am.setRepeating(AlarmManager.ELAPSED_REALTIME, firstTime + 1000, AlarmManager.INTERVAL_DAY, pendingIntent);
		}
	}
}
