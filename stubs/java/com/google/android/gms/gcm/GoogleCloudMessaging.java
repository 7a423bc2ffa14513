// Stand-in for Google Play services' com.google.android.gms.gcm.GoogleCloudMessaging (not available
// here): registration is local, no message ever arrives from Google.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	private final String packageName;

	private GoogleCloudMessaging(String packageName) {
		this.packageName = packageName;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context.getPackageName());
	}

	/** "gcm" for a data message, else the intent's "message_type" extra (e.g. "deleted_messages"). */
	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type == null ? "gcm" : type;
	}

	/** The same sender ids and package always give the same registration id. */
	public String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0)
			throw new IOException("MISSING_SENDER");
		String key = packageName + ":" + String.join(",", senderIds);
		// Derived locally from the package and senders, so it never fails with
		// SERVICE_NOT_AVAILABLE as the real call can.
		return "APA91b" + UUID.nameUUIDFromBytes(key.getBytes("UTF-8")).toString().replace("-", "");
	}
}
