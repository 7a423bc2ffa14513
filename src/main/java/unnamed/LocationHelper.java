/*
 * Reads a position without waiting for a new reading, and turns a geocoded Address into text.
 */
package unnamed;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import es.vellelix.ganga.entities.LatitudLongitud;

public final class LocationHelper {

	/**
	 * Prefers the location saved in Preferences; only when none is saved does it ask the
	 * LocationManager for last known positions in the order GPS, network, passive, returning null
	 * when all three are empty.
	 */
	public static LatitudLongitud getLastLocation(Context context, boolean a)
	{
		LatitudLongitud lastLocation = Preferences.getUserLocation(context);
		if (lastLocation == null) 
		{
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE); 
			Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER); 
			if (location == null) 
			{
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER); 
				if (location == null)
					location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER); 
			}
			if (location != null)
				lastLocation = new LatitudLongitud(location.getLatitude(), location.getLongitude());
		}
		return lastLocation;
	}
	
	public static String formatAddress(Address address)
    {
        // Every line from index 0 through getMaxAddressLineIndex is appended with a trailing
        // newline, so lines A and B give "A\nB\n"; a null address adds nothing.
        String dir = "";
        if(address != null)
        {
            for(int j = 0; j <= address.getMaxAddressLineIndex(); j++)
                dir += address.getAddressLine(j) + "\n";
        }
        return dir;
    }
	
}
