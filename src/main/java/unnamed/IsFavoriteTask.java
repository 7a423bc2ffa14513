/*
 * Asks the server whether a merchant is one of the user's favorites, shows no dialog, and passes
 * the answer to the listener's onFlagChanged.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

final class IsFavoriteTask extends AsyncTask {

	private final Context context;
	private final String userId, merchantId;
	private final ResultCallback listener;

	IsFavoriteTask(Context context, String userId, String merchantId,
			ResultCallback listener) {
		this.context = context;
		this.userId = userId;
		this.merchantId = merchantId;
		this.listener = listener;
	}

	@Override
	protected final void onPostExecute(Object o) {
		Boolean isFavorite;

		// doInBackground returns the boxed primitive from SubscriptionClient.isFavorite, so this
		// is never null, and any failed request arrives as false.
		isFavorite = (Boolean) o;

		if (listener != null) {
			listener.onFlagChanged(isFavorite);
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return SubscriptionClient.isFavorite(context, userId, merchantId);
	}
}
