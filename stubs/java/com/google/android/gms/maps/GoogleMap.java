// Stand-in for Google Play services' com.google.android.gms.maps.GoogleMap (not available here): no
// tiles are drawn; the map keeps its markers, camera, settings and listeners. Tests drive it through
// the listeners the activity registers (they are the activity itself).
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	public interface OnMyLocationButtonClickListener {
		boolean onMyLocationButtonClick();
	}

	final List<Marker> markers = new ArrayList<Marker>();
	LatLng cameraTarget;
	float cameraZoom = 2;
	boolean myLocationEnabled;
	InfoWindowAdapter infoWindowAdapter;
	OnMapClickListener mapClickListener;
	OnMarkerClickListener markerClickListener;
	OnInfoWindowClickListener infoWindowClickListener;
	OnMyLocationButtonClickListener myLocationButtonClickListener;
	OnMarkerDragListener markerDragListener;

	public void clear() {
		markers.clear();
	}

	public Marker addMarker(MarkerOptions options) {
		// Only position, title and snippet reach the Marker; icon, draggable and alpha are
		// dropped.
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null)
			cameraTarget = update.target;
		if (update.zoom != null)
			cameraZoom = update.zoom;
	}

	public void setMyLocationEnabled(boolean enabled) {
		// Stores the flag with no permission check; the real map throws SecurityException without
		// location permission.
		myLocationEnabled = enabled;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
		myLocationButtonClickListener = listener;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		markerDragListener = listener;
	}

	/** Stand-in only (Marker.showInfoWindow): the adapter's own window, else its contents. */
	public View infoWindowFor(Marker marker) {
		if (infoWindowAdapter == null)
			return null;
		View view = infoWindowAdapter.getInfoWindow(marker);
		return view != null ? view : infoWindowAdapter.getInfoContents(marker);
	}
}
