package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import es.vellelix.ganga.R;

/**
 * Fills the default info-window frame with a custom layout of title and snippet.
 */
public final class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    /** Usado para inflar el layout del InfoWindow */
    LayoutInflater inflater = null;

    /**
     * Constructor de la clase
     * @param inflater usado para inflar el layout 
     */
    public MapInfoWindowAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null makes the map use its own frame and call getInfoContents.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Get view from layout file, info_window_layout.xml
        View v = this.inflater.inflate(R.layout.info_window_layout, null);

        // Set the title
        TextView title = (TextView) v.findViewById(R.id.mapComercianteTitle);

        // Null or empty titles fall back to the app name. Example: a marker with title "" shows
        // the app name.
        if (marker.getTitle() != null && !marker.getTitle().equals(""))
            title.setText(marker.getTitle());
        else
            title.setText(inflater.getContext().getString(R.string.app_name));

        // Set the snippet
        TextView snippet = (TextView) v.findViewById(R.id.mapComercianteSnippet);
        // A null snippet leaves the text view empty.
        snippet.setText(marker.getSnippet());

        return v;
    }
}
