/*
 * Dialog handler that calls LocationActivity.rememberLocation and then finishes the activity.
 * rememberLocation runs first, so the location is stored while the activity is still open.
 */
package unnamed;

import android.content.DialogInterface;

import es.vellelix.ganga.activities.LocationActivity;

/**
 * "Sí" to remembering the location: stores it and closes the picker with its result.
 */
public final class ResultConfirmListener implements DialogInterface.OnClickListener {
	private final LocationActivity activity;

	public ResultConfirmListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		LocationActivity.rememberLocation(activity);
		activity.finish();
	}
}
