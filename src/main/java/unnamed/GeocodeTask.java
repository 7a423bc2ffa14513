/*
 * Looks up addresses on a background thread, either from a place name or from coordinates, and
 * hands the outcome to LocationActivity. onPreExecute shows the info window and a non-cancelable
 * progress dialog, doInBackground runs the Geocoder, and onPostExecute closes the dialog and picks
 * what to do by result count. The location field is shared with AddressPickListener, which fills
 * it when the user chooses among several matches.
 */
package unnamed;

import es.vellelix.ganga.R;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import es.vellelix.ganga.activities.LocationActivity;

import java.util.List;

 public final class GeocodeTask extends AsyncTask {
     private ProgressDialog dialog;
     LatLng location;
 
     /**
      * This constructor allows to specify a location name to geocode
      */
     public GeocodeTask(LocationActivity activity, String query) {
         this.activity = activity;
         this.query = query;
     }
 
     /**
      * This constructor allows to specify a set of coordinates to reverse geocode (get a name from them)
      */
     public GeocodeTask(LocationActivity activity, LatLng location) {
         this.activity = activity;
         this.location = location;
     }
     
     /**
      * Forward lookup asks for up to 5 matches, reverse lookup for 1; a failing call is logged and
      * leaves the list null, and when both inputs are set the reverse lookup runs last and its
      * result is returned.
      */
     private List<Address> geocode() {
         List<Address> addresses = null;
         Geocoder coder = new Geocoder(activity);
         if (query != null) {
             try {
                 addresses = coder.getFromLocationName(query, 5);
             } catch (Exception e) {
                 Logger.error(e);
             }
         }
         if (location != null) {
             try {
                 addresses = coder.getFromLocation(location.latitude, location.longitude, 1);
             } catch (Exception e) {
                 Logger.error(e);
             }
         }
         return addresses;
     }
     
     @Override
     protected final Object doInBackground(Object... params) {
         return geocode();
     }
     
     @Override
     protected final void onPostExecute(Object result) {
         List<Address> addresses = (List<Address>) result;
         // Dismissal errors are swallowed so the result is still handled.
         if (dialog != null) {
             try {
                 dialog.dismiss();
             } catch (Exception e) {
             }
         }
         // No result: a name search shows a toast, a coordinate search keeps its point with an
         // unknown-address label, and with neither the default location is used.
         if (addresses == null || addresses.size() == 0) {
             if (query != null) {
                 Toast.makeText(activity, activity.getString(R.string.geocode_not_found), Toast.LENGTH_LONG).show();
             } else if (location != null) {
                 LocationActivity.updateLocation(activity, activity.getString(R.string.geocode_unknown_address), location, LocationActivity.getLocationTitle());
             } else {
                 LocationActivity.updateLocation(activity, activity.getString(R.string.geocode_unknown_address), LocationFinder.DEFAULT_LOCATION, LocationActivity.getLocationTitle());
             }
         } else if (addresses.size() == 1) {
             Address first = addresses.get(0);
             // A name search has no coordinates yet, so they come from the match; a reverse lookup
             // keeps the point it was given.
             if (location == null) {
                 location = new LatLng(first.getLatitude(), first.getLongitude());
             }
             LocationActivity.updateFromAddress(activity, first, location, LocationActivity.getLocationTitle());
         } else {
             // Several matches: the user picks one from a dialog whose rows come from the same
             // list, so the clicked index selects the matching Address.
             AlertDialog.Builder builder = new AlertDialog.Builder(activity);
             AddressAdapter adapter = new AddressAdapter(activity, addresses);
             builder.setAdapter(adapter, new AddressPickListener(this, addresses));
             builder.show();
         }
     }
 
     @Override
     protected final void onPreExecute() {
         LocationActivity.setInfoWindowVisible(activity, true);
         dialog = new ProgressDialog(activity);
         dialog.setIndeterminate(true);
         dialog.setMessage(activity.getString(R.string.geocode_searching));
         dialog.setCancelable(false);
         dialog.show();
     }
 
     final LocationActivity activity;
 
     private String query;
 }
