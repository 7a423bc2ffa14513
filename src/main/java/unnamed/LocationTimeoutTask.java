/*
 * TimerTask scheduled alongside a location request. When it fires, it moves to the UI thread,
 * marks the shared LocationUpdateListener as done, stops the location updates, the timer and the
 * progress dialog, and then reports DEFAULT_LOCATION to the callback.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Gives up the location request when no position arrived in time, and reports no fix.
 */
final class LocationTimeoutTask extends TimerTask {
	private final Activity activity;
	private final LocationManager locationManager;
	private final LocationListener listener;
	private final Timer timer;
	private final ProgressDialog progressDialog;
	private final LocationCallback locationCallback;

	LocationTimeoutTask(Activity activity, LocationManager locationManager,
			LocationListener listener, Timer timer,
			ProgressDialog progressDialog, LocationCallback locationCallback) {
		this.activity = activity;
		this.locationManager = locationManager;
		this.listener = listener;
		this.timer = timer;
		this.progressDialog = progressDialog;
		this.locationCallback = locationCallback;
	}

	@Override
	public final void run() {
		// The timer thread hands over to the UI thread, where the listener delivers too, so only
		// one of them reports.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			activity.runOnUiThread(this);
			return;
		}
		// The listener must be a LocationUpdateListener, because its done flag is the guard shared
		// between the timeout and delivery.
		LocationUpdateListener updateListener = (LocationUpdateListener) listener;
		// A position that was already delivered, or a second run, returns here without touching
		// anything.
		if (updateListener.done) {
			return;
		}
		updateListener.done = true;
		// Each cleanup step is wrapped on its own, so one that fails, such as a dialog whose
		// window is gone, does not skip the rest or the callback.
		try {
			locationManager.removeUpdates(listener);
		} catch (Exception ignore) {
		}
		try {
			timer.cancel();
		} catch (Exception ignore) {
		}
		try {
			progressDialog.dismiss();
		} catch (Exception ignore) {
		}
		if (locationCallback != null) {
			locationCallback.onLocation(LocationFinder.DEFAULT_LOCATION);
		}
	}
}
