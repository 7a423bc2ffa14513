/*
 * LocationCallback for LocationActivity. Each reported position, or the default point when none is
 * given, goes to a new GeocodeTask started with execute.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLng;

import es.vellelix.ganga.activities.LocationActivity;

/**
 * Puts the device position found for the map picker on the map, with its address.
 */
public final class LocationHandler implements LocationCallback {
	private final LocationActivity activity;

	public LocationHandler(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLocation(LatLng position) {
		// Without a fix the default point is geocoded, so the map still shows a marker.
		new GeocodeTask(activity, position != null ? position : LocationFinder.DEFAULT_LOCATION).execute();
	}
}
