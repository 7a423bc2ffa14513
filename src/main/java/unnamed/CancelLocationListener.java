/*
 * Handles the cancel button of the location wait dialog: it unregisters the location listener,
 * cancels the timeout timer, closes the dialog and then shows an alert reporting the location
 * error. LocationFinder passes in the same manager, listener and Timer it uses, so cancelling
 * stops exactly that request.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.LocationListener;
import android.location.LocationManager;

import es.vellelix.ganga.R;

import java.util.Timer;

final class CancelLocationListener implements DialogInterface.OnClickListener {

	private final Timer timer;
	private final LocationListener listener;
	private final LocationManager locationManager;
	private final Activity activity;

	CancelLocationListener(LocationManager locationManager,
			LocationListener listener, Timer timer, Activity activity) {
		this.locationManager = locationManager;
		this.listener = listener;
		this.timer = timer;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Each step has its own try so that one failure cannot skip the rest or the alert.
		try {
			// Detenemos el servicio de localizacion.
			locationManager.removeUpdates(listener);
		} catch (Exception ignore) {
		}
		try {
			// Detenemos el temporizador de espera.
			timer.cancel();
		} catch (Exception ignore) {
		}
		try {
			dialog.dismiss();
		} catch (Exception ignore) {
		}
		// Abrimos un dialogo informativo.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(
				activity.getString(R.string.map_location_error))
				.setCancelable(false);

		// The alert is not cancelable, so this settings button is the only control it offers.
		builder.setPositiveButton(
				activity.getString(R.string.alert_btn_settings),
				new SettingsClickListener(this, activity));
		builder.create().show();
	}

}
