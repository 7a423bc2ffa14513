/*
 * Dialog button that opens LocationActivity for picking a position on the map, starting from the
 * last known location when there is one.
 */
package unnamed;

import android.content.DialogInterface;

import es.vellelix.ganga.activities.LocationActivity;
import es.vellelix.ganga.entities.LatitudLongitud;

final class ChooseOnMapListener implements DialogInterface.OnClickListener {
    ChooseOnMapListener(CheckLocationCallback checkLocationCallback) {
        callback = checkLocationCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Uses the last known location if one exists, passing true as the final flag. Otherwise it
        // passes the fixed coordinate that CheckLocationCallback treats as no position, with false.
        LatitudLongitud lastPosition = LocationHelper.getLastLocation(callback.activity, true);
        // Null means no last location is known.
        if (lastPosition != null) {
            LocationActivity.startFromActivity(
                    callback.activity,
                    null,
                    Double.valueOf(lastPosition.getLatitud()),
                    Double.valueOf(lastPosition.getLongitud()),
                    null,
                    true);
        } else {
            LocationActivity.startFromActivity(
                    callback.activity,
                    null,
                    Double.valueOf(42.597182),
                    Double.valueOf(-8.763623),
                    null,
                    false);
        }
    }

    /**
     * The callback that built the dialog. Only its activity is used, both for the lookup and as
     * the starting context.
     */
    final CheckLocationCallback callback;
}
