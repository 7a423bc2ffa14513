/*
 * Dialog button that only dismisses the dialog. The MainActivity it holds is not used in onClick,
 * so the activity stays open.
 */
package unnamed;

import android.content.DialogInterface;

import es.vellelix.ganga.activities.MainActivity;

/**
 * "Cancel" of MainActivity's exit confirmation: only closes the dialog.
 */
public final class CancelExitListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	public CancelExitListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
