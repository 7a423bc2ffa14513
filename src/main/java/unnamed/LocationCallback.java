/*
 * Single-method listener through which a location lookup hands back its result.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLng;

/**
 * Receives the position found. Null or LocationFinder.DEFAULT_LOCATION means there was no fix.
 */
public interface LocationCallback {
	void onLocation(LatLng position);
}
