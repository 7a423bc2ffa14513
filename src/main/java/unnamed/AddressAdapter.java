/*
 * Shows each geocoded Address as one line in the stock simple_list_item_1 row.
 */
package unnamed;

import android.location.Address;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.vellelix.ganga.activities.LocationActivity;

import java.util.List;

/**
 * One row per address found, for GeocodeTask's pick list.
 */
final class AddressAdapter extends ArrayAdapter<Address> {

	AddressAdapter(LocationActivity activity, List<Address> addresses) {
		super(activity, android.R.layout.simple_list_item_1, addresses);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The stock row is a TextView, so the view super returns is reused and only its text is
		// replaced with the formatted, trimmed address.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(LocationHelper.formatAddress(getItem(position)).trim());
		return view;
	}
}
