/*
 * Dialog button handler that stores 0 as the saved-user-location preference for the callback's
 * activity and closes the dialog; EnableLocationListener is the counterpart that stores 1.
 */
package unnamed;

import android.content.DialogInterface;

final class DisableLocationListener implements DialogInterface.OnClickListener {
    DisableLocationListener(CheckLocationCallback checkLocationCallback) {
        callback = checkLocationCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Preferences.setSavedUserLocation(callback.activity, 0);
        dialog.dismiss();
    }

    final CheckLocationCallback callback;
}
