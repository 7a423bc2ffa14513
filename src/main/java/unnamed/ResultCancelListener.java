/*
 * Dialog handler that calls LocationActivity.cancelLocation and then finishes the activity.
 * cancelLocation runs first, so its changes are made while the activity is still open.
 */
package unnamed;

import android.content.DialogInterface;

import es.vellelix.ganga.activities.LocationActivity;

/**
 * "No" to remembering the location: clears the flag and closes the picker with its result.
 */
public final class ResultCancelListener implements DialogInterface.OnClickListener {
	private final LocationActivity activity;

	public ResultCancelListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		LocationActivity.cancelLocation(activity);
		activity.finish();
	}
}
