/*
 * Dialog button handler that passes the activity given at construction to the static
 * BienvenidaActivity.recheckConnectivity. The dialog is not dismissed here.
 */
package unnamed;

import android.content.DialogInterface;

import es.vellelix.ganga.activities.BienvenidaActivity;

/**
 * "Retry" button of the no-connection dialog: checks the connection again.
 */
public final class RetryClickListener implements DialogInterface.OnClickListener {
	final BienvenidaActivity activity;

	public RetryClickListener(BienvenidaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BienvenidaActivity.recheckConnectivity(activity);
	}
}
