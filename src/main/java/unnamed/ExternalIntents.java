/*
 * Both helpers build an implicit intent and hand it to start, which logs ActivityNotFoundException
 * instead of letting it escape when no app can handle the intent.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * dial opens the dialer with a phone number, and openUri opens an address (the store page, to rate
 * the app).
 */
final class ExternalIntents {
	static void dial(Context context, String phone) {
		// Only leading and trailing spaces are trimmed, so " 555 1234 " becomes tel:555 1234.
		start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim())));
	}

	static void openUri(Context context, String uri) {
		start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}

	private static void start(Context context, Intent intent) {
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Logger.error(ExternalIntents.class, e);
		}
	}
}
