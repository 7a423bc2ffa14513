/*
 * Button handler for the mandatory-update alert that cancels only the alert it is attached to,
 * leaving the update dialog open.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final AppUpdateDialog appUpdateDialog;

	CancelClickListener(AppUpdateDialog appUpdateDialog) {
		this.appUpdateDialog = appUpdateDialog;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		dialog.cancel();
	}
}
