package unnamed;

import android.content.DialogInterface;

final class EnableLocationListener implements DialogInterface.OnClickListener {
    EnableLocationListener(MapTapListener mapTapListener) {
        picker = mapTapListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Positive answer: stores 1 as the saved-location flag, then closes.
        Preferences.setSavedUserLocation(picker.activity, 1);
        dialog.dismiss();
    }

    final MapTapListener picker;
}
