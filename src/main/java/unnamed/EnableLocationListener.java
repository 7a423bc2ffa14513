/*
 * Dialog button handler that stores 1 as the saved-user-location preference for the callback's
 * activity and closes the dialog; DisableLocationListener is the counterpart that stores 0.
 */
package unnamed;

import android.content.DialogInterface;

final class EnableLocationListener implements DialogInterface.OnClickListener {
    EnableLocationListener(CheckLocationCallback checkLocationCallback) {
        callback = checkLocationCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Preferences.setSavedUserLocation(callback.activity, 1);
        dialog.dismiss();
    }

    final CheckLocationCallback callback;
}
