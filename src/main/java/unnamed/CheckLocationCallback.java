/*
 * Receives the position from MainActivity's location lookup. A usable position opens a
 * non-cancellable dialog whose buttons go to EnableLocationListener and DisableLocationListener,
 * and it also stores the position and refreshes the product list right away. No position opens a
 * non-cancellable dialog whose only button is ChooseOnMapListener.
 */
package unnamed;

import es.vellelix.ganga.R;
import android.app.AlertDialog;

import com.google.android.gms.maps.model.LatLng;

import es.vellelix.ganga.activities.MainActivity;
import es.vellelix.ganga.entities.LatitudLongitud;

/**
 * Handles the device position found by MainActivity.checkLocation.
 */
public final class CheckLocationCallback implements LocationCallback {
    public CheckLocationCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onLocation(LatLng position) {
        // Null, or exactly the fixed coordinate that ChooseOnMapListener falls back to, counts
        // as no position. The check uses exact equality, so any nearby point is accepted.
        if (position != null && !position.equals(new LatLng(42.597182, -8.763623))) {
            AlertDialog.Builder builder = (new AlertDialog.Builder(activity))
                    .setTitle(activity.getString(R.string.location_found_title))
                    .setMessage(activity.getString(R.string.location_found_message))
                    .setCancelable(false);
            builder.setPositiveButton(activity.getString(R.string.alert_btn_accept), new EnableLocationListener(this));
            builder.setNegativeButton(activity.getString(R.string.dialog_cancel), new DisableLocationListener(this));
            builder.create().show();
            // The position is saved and the list refreshed at once, while the dialog is still
            // open. The dialog answer only sets the saved-location flag.
            LatitudLongitud latlon = new LatitudLongitud(position.latitude, position.longitude);
            Preferences.setUserLocation(activity, latlon);
            activity.showProductList();
        } else {
            // This dialog has no cancel button, so choosing on the map is the only way out.
            AlertDialog.Builder builder = (new AlertDialog.Builder(activity))
                    .setTitle(activity.getString(R.string.location_not_found_title))
                    .setCancelable(false);
            builder.setPositiveButton(activity.getString(R.string.location_choose_on_map), new ChooseOnMapListener(this));
            builder.create().show();
        }
    }

    /**
     * Package-visible so the listeners built here can reach the activity, as ChooseOnMapListener
     * does.
     */
    final MainActivity activity;
}
