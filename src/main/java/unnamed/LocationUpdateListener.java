/*
 * Receives position updates for a LocationFinder request and acts on the first one only: it
 * unregisters itself, cancels the shared timeout Timer, closes the progress dialog, passes the
 * coordinate to the callback and then reverse-geocodes it into an address saved in Preferences and
 * shown by ProfileFragment. The provider status callbacks do nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

final class LocationUpdateListener implements LocationListener {

	private final LocationCallback locationCallback;
	private final ProgressDialog progressDialog;
	private final Activity activity;
	private final Timer timer;
	private final LocationManager locationManager;
	/**
	 * Set by the first update so later ones, such as a reading from the second provider that
	 * arrives before removeUpdates takes effect, are ignored.
	 */
	boolean done;

	LocationUpdateListener(LocationManager locationManager, Timer timer,
			ProgressDialog progressDialog, LocationCallback locationCallback,
			Activity activity) {
		this.locationManager = locationManager;
		this.timer = timer;
		this.progressDialog = progressDialog;
		this.locationCallback = locationCallback;
		this.activity = activity;
		this.done = false;
	}

	@Override
	public final void onLocationChanged(Location location) {
		if (!done) {
			done = true;
			// Each teardown step has its own try so one failure cannot skip the others or the
			// callback.
			try {
				// Detenemos las actualizaciones de posicion.
				locationManager.removeUpdates(this);
			} catch (Exception ignore) {
			}
			try {
				// Cancelamos el temporizador de espera.
				timer.cancel();
			} catch (Exception ignore) {
			}
			try {
				// Cerramos el dialogo de espera.
				progressDialog.dismiss();
			} catch (Exception ignore) {
			}
			// Si el callback es distinto de NULL, devolvemos la ubicacion a la
			// actividad que solicito la posicion.
			if (locationCallback != null) {
				locationCallback.onLocation(new LatLng(location.getLatitude(),
						location.getLongitude()));

				Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
				//translate latitude and longitude for get street
				try {
					// Asks for at most one result; the saved text is its first address line,
					// postal code and locality joined by carriage returns, for example "L\rP\rC".
					List<Address> address = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
					if (address != null && !address.isEmpty()) {
						String direccion;
						direccion = address.get(0).getAddressLine(0);
						direccion += "\r"+address.get(0).getPostalCode();
						direccion += "\r"+address.get(0).getLocality();
						Preferences.setSaveAddress(activity, direccion);
						ProfileFragment.showSavedAddress(activity);
					}
				} catch (IOException e) {
					
					// A geocoder IOException only prints a trace; nothing is saved, and the
					// callback has already run.
					e.printStackTrace();
				}

			}
		}

	}

	@Override
	public final void onProviderDisabled(String provider) {
	}

	@Override
	public final void onProviderEnabled(String provider) {
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}

}
