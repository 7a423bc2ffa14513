/*
 * Gets one device position for a caller, with a fixed default coordinate as fallback.
 * requestLocation shows a non-cancelable progress dialog with a cancel button, arms a timeout task
 * on a Timer and registers one LocationUpdateListener with both the GPS and network providers. The
 * listener, the cancel button and the timeout share the same manager, listener, Timer and dialog,
 * so whichever acts first can tear down the others.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;

import es.vellelix.ganga.R;

import java.util.Timer;

public final class LocationFinder {

	/**
	 * Sent to the callback when there is no location service, or when setup fails before the wait
	 * begins.
	 */
	public static final LatLng DEFAULT_LOCATION = new LatLng(42.597182, -8.763623);

	public static final void requestLocation(Activity activity,
			LocationCallback locationCallback) {
		LocationTimeoutTask timeout = null;
		try {
			Timer timer = new Timer();
			ProgressDialog progressDialog = new ProgressDialog(activity);
			LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
			if (locationManager == null) {
				if (locationCallback != null)
					locationCallback.onLocation(DEFAULT_LOCATION);
			} else {
				LocationListener locationListener = new LocationUpdateListener(
						locationManager, timer, progressDialog,
						locationCallback, activity);
				progressDialog.setMessage(activity.getString(R.string.map_progress_dialog));
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.setButton(Dialog.BUTTON_NEUTRAL,activity.getString(R.string.alert_btn_cancel),
						new CancelLocationListener(locationManager,
								locationListener, timer, activity));
				progressDialog.show();
				timeout = new LocationTimeoutTask(activity,
						locationManager, locationListener, timer,
						progressDialog, locationCallback);
				// 1000*60*2 is 120000 ms, so the timeout task runs after two minutes unless its
				// Timer was cancelled first.
				timer.schedule(timeout, 1000*60*2);
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
			}
		} catch (Exception ex) {
			Logger.error(ex);
			// Once the wait has begun, giving up as the timeout does also closes the dialog and
			// stops the timer, so the default location is sent once.
			if (timeout != null)
				timeout.run();
			else if (locationCallback != null)
				locationCallback.onLocation(DEFAULT_LOCATION);
		}
	}

}
