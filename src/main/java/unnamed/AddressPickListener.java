/*
 * Handles a choice from the address list that GeocodeTask shows when a lookup returns several
 * matches: it closes the list, resolves the tapped row to an Address and passes it, with the
 * task's coordinates, to LocationActivity.
 */
package unnamed;

import android.content.DialogInterface;
import android.location.Address;

import com.google.android.gms.maps.model.LatLng;

import es.vellelix.ganga.activities.LocationActivity;

import java.util.List;

 final class AddressPickListener implements DialogInterface.OnClickListener {
     AddressPickListener(GeocodeTask task, List addresses) {
         this.task = task;
         this.addresses = addresses;
     }
 
     @Override
     public final void onClick(DialogInterface dialog, int which) {
         dialog.dismiss();
         Address address = (Address)addresses.get(which);
         // Coordinates come from the chosen address only when the task had none, so a reverse
         // lookup keeps the point it started from.
         if (task.location == null) {
             task.location = new LatLng(address.getLatitude(), address.getLongitude());
         }
         LocationActivity.updateFromAddress(task.activity, address, task.location, LocationActivity.getLocationTitle());
     }
     
     final GeocodeTask task;
 
     private final List addresses;
 }
