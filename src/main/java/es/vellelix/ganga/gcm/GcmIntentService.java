/*
 * Turns each incoming cloud message into a system notification on the service's worker thread. The
 * tipo extra picks the notification class: "1" purchase, "2" product, "3" reservation. Any other
 * value posts nothing. The id taken from the notification object is passed to notify, so a later
 * message with the same id replaces the earlier notification.
 */
package es.vellelix.ganga.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import unnamed.Logger;
import unnamed.NotificationFactory;
import unnamed.ProductNotification;
import unnamed.PurchaseNotification;
import unnamed.ReservationNotification;

public class GcmIntentService extends IntentService {
	public GcmIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			Bundle extras = intent.getExtras();
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
			String messageType = gcm.getMessageType(intent);
			// Only ordinary messages that carry extras are handled; other message types are
			// skipped.
			if (extras != null && !extras.isEmpty() && "gcm".equals(messageType)) {
				String tipo = extras.getString("tipo");
				NotificationFactory notification = null;
				if (tipo.equals("1")) {
					notification = new PurchaseNotification(extras);
				} else if (tipo.equals("2")) {
					notification = new ProductNotification(extras);
				} else if (tipo.equals("3")) {
					notification = new ReservationNotification(extras);
				}
				if (notification != null) {
					NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
					notificationManager.notify(notification.getNotificationId(), notification.getNotification(this));
				}
			}
		} catch (Exception e) {
			Logger.error(GcmIntentService.class, e.getMessage(), e);
		}
		// Runs after success and after any caught exception, so the intent is handed back to
		// GcmBroadcastReceiver in both cases.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
}
