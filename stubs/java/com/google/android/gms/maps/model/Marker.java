// Stand-in for Google Play services' com.google.android.gms.maps.model.Marker (not available here):
// holds what it was added with; showInfoWindow asks the map's InfoWindowAdapter for the window, as
// the real map does.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
	private final GoogleMap map;
	private LatLng position;
	private final String title;
	private final String snippet;

	/** Made by GoogleMap.addMarker only. */
	public Marker(GoogleMap map, MarkerOptions options) {
		this.map = map;
		this.position = options.position;
		this.title = options.title;
		this.snippet = options.snippet;
	}

	public LatLng getPosition() {
		return position;
	}

	/** Also what a drag does before the map calls onMarkerDragEnd. */
	public void setPosition(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void showInfoWindow() {
		// The returned view is discarded; nothing is shown.
		map.infoWindowFor(this);
	}

	/** Nothing is drawn, so there is nothing to hide. */
	public void hideInfoWindow() {
	}
}
