// Stand-in for Google Play services' com.google.android.gms.maps.SupportMapFragment (not available
// here): an XML-inflatable support fragment whose view is a blank View and whose map is a GoogleMap
// stand-in.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	public SupportMapFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new View(inflater.getContext());
	}

	public GoogleMap getMap() {
		// Never null here; the real getMap can return null.
		return map;
	}
}
