/*
 * Adds a merchant to a user's subscriptions on a background thread while a non-cancelable progress
 * dialog covers the screen. onPreExecute shows the dialog. doInBackground calls
 * SubscriptionClient.addSubscription and stores the outcome in failed. onPostExecute then
 * dismisses the dialog and passes that flag to the listener's onResultReceived.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import es.vellelix.ganga.R;

final class AddSubscriptionTask extends ProgressDialogTask {

	private ProgressDialog dialog;
	/**
	 * Written only on the worker thread in doAdd and read in onPostExecute, which runs after
	 * doInBackground has finished; true means the add did not succeed.
	 */
	private boolean failed = false;
	private final Context context;
	private final String userId, merchantId;
	private final ResultCallback listener;

	AddSubscriptionTask(Context context, String userId, String merchantId,
			ResultCallback listener) {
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
		dialog.setMessage(context.getString(R.string.favorites_adding));
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return doAdd();
	}

	@Override
	protected final ProgressDialog getProgressDialog() {
		return dialog;
	}

	/**
	 * Waits one second before the request; an interrupt is only logged and the request still goes
	 * ahead. A false return and a thrown exception both end as failed = true, so the listener gets
	 * one flag for every kind of failure.
	 */
	private Void doAdd() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			Logger.error(e);
		}
		try {
			failed = !SubscriptionClient.addSubscription(context, userId,
					merchantId);
		} catch (Exception e) {
			Logger.error(e);
			failed = true;
		}
		// The outcome travels through the failed field, so the task result itself is always null.
		return null;
	}
}
