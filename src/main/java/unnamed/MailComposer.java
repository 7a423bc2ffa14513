/*
 * Builds an ACTION_SENDTO mailto: intent from the trimmed address. When no app can handle it, the
 * ActivityNotFoundException is logged and nothing opens.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a new e-mail to the given address in the user's mail app.
 */
final class MailComposer {
	static void open(Context context, String address) {
		try {
			context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address.trim())));
		} catch (ActivityNotFoundException e) {
			Logger.error(MailComposer.class, e);
		}
	}
}
