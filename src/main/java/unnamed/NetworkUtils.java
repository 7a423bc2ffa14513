/*
 * Connectivity check: a missing ConnectivityManager and having no active network both give false.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class NetworkUtils {
	/**
	 * True when there is an active network that is connected and available.
	 */
	static boolean isOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = manager != null ? manager.getActiveNetworkInfo() : null;
		// All three conditions must hold, so a network that is available but still connecting also
		// gives false.
		return netInfo != null && netInfo.isConnected() && netInfo.isAvailable();
	}
}
