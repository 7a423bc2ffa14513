/*
 * Robolectric shadow that answers Geocoder lookups from the static RESULTS list. A test sets the
 * addresses once with set, and every Geocoder sees them.
 */
package es.vellelix.ganga;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Geocoder results shared by every Geocoder the app makes (ShadowGeocoder keeps them per instance). */
@Implements(Geocoder.class)
public class Places {
	public static final List<Address> RESULTS = new ArrayList<>();

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int max) {
		// Returns a copy of at most max entries, so callers cannot change RESULTS. For example,
		// max 5 with 2 results gives both.
		return new ArrayList<>(RESULTS.subList(0, Math.min(max, RESULTS.size())));
	}

	@Implementation
	protected List<Address> getFromLocationName(String name, int max) {
		// Name lookups ignore the name and return the same list.
		return getFromLocation(0, 0, max);
	}

	/** One address per (line, latitude, longitude). */
	public static void set(Object... lineLatLng) {
		// Each call replaces the earlier results instead of adding to them.
		RESULTS.clear();
		// Arguments come in triples of line, latitude and longitude. A length that is not a
		// multiple of 3 throws ArrayIndexOutOfBoundsException, and coordinates must be boxed
		// Doubles: an int literal fails the cast.
		for (int i = 0; i < lineLatLng.length; i += 3) {
			Address a = new Address(Locale.getDefault());
			a.setAddressLine(0, (String) lineLatLng[i]);
			a.setPostalCode("36600");
			a.setLocality("Vilagarcía");
			a.setLatitude((Double) lineLatLng[i + 1]);
			a.setLongitude((Double) lineLatLng[i + 2]);
			RESULTS.add(a);
		}
	}
}
