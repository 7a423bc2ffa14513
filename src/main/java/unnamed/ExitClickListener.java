/*
 * Dialog button handler that finishes the welcome activity it holds, whichever button index
 * arrives in which.
 */
package unnamed;

import android.content.DialogInterface;

import es.vellelix.ganga.activities.BienvenidaActivity;

/**
 * "Close" button of the no-connection dialog: ends the welcome screen.
 */
public final class ExitClickListener implements DialogInterface.OnClickListener {
	final BienvenidaActivity activity;

	public ExitClickListener(BienvenidaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
