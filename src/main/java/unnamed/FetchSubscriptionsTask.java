/*
 * Loads the user's subscription list in the background behind a non-cancelable progress dialog and
 * hands it to the listener's onListReceived. onPreExecute creates and shows the dialog, and
 * doInBackground returns the list from SubscriptionClient.fetchSubscriptions. onPostExecute
 * dismisses the dialog before passing the list on.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import es.vellelix.ganga.R;
import es.vellelix.ganga.entities.Suscripcion;

import java.util.List;

final class FetchSubscriptionsTask extends ProgressDialogTask {

	private ProgressDialog dialog;
	private final Context context;
	private final String userId;
	private final ResultCallback listener;

	FetchSubscriptionsTask(Context context, String userId,
			ResultCallback listener) {
		this.context = context;
		this.userId = userId;
		this.listener = listener;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void onPostExecute(Object result) {
		List<Suscripcion> subscriptions;

		// The cast holds because doInBackground only ever returns the List<Suscripcion> from
		// loadSubscriptions, or null.
		subscriptions = (List<Suscripcion>) result;

		if (dialog != null) {
			dialog.dismiss();
		}
		if (listener != null) {
			listener.onListReceived(subscriptions);
		}
	}

	@Override
	protected final void onPreExecute() {
		dialog = new ProgressDialog(context);
		dialog.setIndeterminate(true);
		dialog.setMessage(context.getString(R.string.favorites_fetching));
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return loadSubscriptions();
	}

	@Override
	protected final ProgressDialog getProgressDialog() {
		return dialog;
	}

	/**
	 * fetchSubscriptions already turns HTTP and parse errors into an empty list, so the listener
	 * cannot tell a failure from a user with no subscriptions. The listener receives null only
	 * when that call itself throws.
	 */
	private List<Suscripcion> loadSubscriptions() {
		List<Suscripcion> subscriptions;

		try {
			subscriptions = SubscriptionClient.fetchSubscriptions(context,
					userId);
		} catch (Exception e) {
			Logger.error(e);
			subscriptions = null;
		}
		return subscriptions;
	}
}
