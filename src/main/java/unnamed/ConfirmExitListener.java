/*
 * Dialog button that dismisses the dialog and then finishes MainActivity. Dismissing first keeps
 * the dialog's window from staying attached when the activity ends.
 */
package unnamed;

import android.content.DialogInterface;

import es.vellelix.ganga.activities.MainActivity;

/**
 * "Accept" of MainActivity's exit confirmation: leaves the main screen.
 */
public final class ConfirmExitListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	public ConfirmExitListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
