/*
 * Static helper that sets or cancels a repeating broadcast to this app's es.vellelix.ganga.SYNC
 * action.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Schedules the periodic sync alarm. An interval of 0 cancels it.
 */
public final class SyncAlarmScheduler {

	public static void schedule(Context context, long delay, long interval) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("es.vellelix.ganga.SYNC").setPackage(context.getPackageName());
		// Request code 0 and the same intent give the same PendingIntent on every call, so a new
		// schedule replaces the old alarm and cancel finds it.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		if (interval > 0) {
			// Uses wall-clock time and does not wake the device. Delay and interval are in
			// milliseconds, so a delay of 60000 fires about a minute from now.
			alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + delay, interval, pendingIntent);
		} else {
			alarmManager.cancel(pendingIntent);
			pendingIntent.cancel();
		}
	}
}
