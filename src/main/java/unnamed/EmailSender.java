package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Despite its name: open dials a phone number, and send opens an address (the store page, to rate
 * the app).
 */
final class EmailSender {
	static void open(Context context, String phone) {
		start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim())));
	}

	static void send(Context context, String uri) {
		start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}

	private static void start(Context context, Intent intent) {
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Logger.error(EmailSender.class, e);
		}
	}
}
