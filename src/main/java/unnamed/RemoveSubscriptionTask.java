/*
 * Removes a merchant from the user's subscriptions in the background behind a non-cancelable
 * progress dialog. onPreExecute shows the dialog, and doRemove calls
 * SubscriptionClient.removeSubscription and stores the outcome in failed. onPostExecute then
 * dismisses the dialog and reports that flag through onResultReceived.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import es.vellelix.ganga.R;

final class RemoveSubscriptionTask extends ProgressDialogTask {

	private ProgressDialog dialog;
	/**
	 * Set in doRemove on the worker thread and read in onPostExecute afterwards; true means the
	 * removal did not succeed.
	 */
	private boolean failed = false;
	private final Context context;
	private final String userId, merchantId;
	private final ResultCallback listener;

	RemoveSubscriptionTask(Context context, String userId, String merchantId, ResultCallback listener) {
		this.context = context;
		this.userId = userId;
		this.merchantId = merchantId;
		this.listener = listener;
	}

	@Override
	protected final void onPostExecute(Object o) {
		if (dialog != null) {
			dialog.dismiss();
		}
		if (listener != null) {
			listener.onResultReceived(failed);
		}
	}

	@Override
	protected final void onPreExecute() {
		dialog = new ProgressDialog(context);
		dialog.setIndeterminate(true);
		dialog.setMessage(context.getString(R.string.favorites_removing));
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return doRemove();
	}

	@Override
	protected final ProgressDialog getProgressDialog() {
		return dialog;
	}

	/**
	 * Unlike the add task, there is no delay before the request. A false return and an exception
	 * both set failed, and null is returned because the outcome travels in the field.
	 */
	private Void doRemove() {
		try {
			failed = !SubscriptionClient.removeSubscription(context, userId,
					merchantId);
		} catch (Exception e) {
			Logger.error(e);
			failed = true;
		}
		return null;
	}
}
