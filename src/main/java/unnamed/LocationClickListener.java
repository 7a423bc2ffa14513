/*
 * Address row handler that starts LocationActivity from the fragment with the current merchant's
 * address, coordinates and name, read at click time.
 */
package unnamed;

import android.view.View;

import es.vellelix.ganga.activities.LocationActivity;

final class LocationClickListener implements View.OnClickListener {
	final MerchantDetailFragment fragment;

	LocationClickListener(MerchantDetailFragment merchantDetailFragment) {
		this.fragment = merchantDetailFragment;
	}

	/**
	 * Reads the merchant at click time, so it uses whatever merchant the fragment holds when the
	 * row is tapped. No field is checked for null or emptiness here.
	 */
	public final void onClick(View view) {
		LocationActivity.startFromFragment(this.fragment, this.fragment.merchant.getDireccion(),
				this.fragment.merchant.getLatitud(), this.fragment.merchant.getLongitud(), this.fragment.merchant.getNombre());
	}
}
