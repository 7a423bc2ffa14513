/*
 * Dialog button handler that opens the system location-source settings screen from the stored
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system location settings from the "location not found" dialog.
 */
final class SettingsClickListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	SettingsClickListener(CancelLocationListener cancelLocationListener, Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// A device may have no activity for this intent. The exception is then logged and the
		// click does nothing.
		try {
			activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		} catch (Exception ex) {
			Logger.error(SettingsClickListener.class, ex);
		}
	}
}
