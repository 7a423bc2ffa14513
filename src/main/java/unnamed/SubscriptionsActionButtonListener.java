/*
 * Button handler on the subscriptions screen that picks a MainActivity drawer item from
 * Preferences.isLoggedIn.
 */
package unnamed;

import android.view.View;

import es.vellelix.ganga.activities.MainActivity;

/**
 * Click listener for the subscriptions login button 
 */
final class SubscriptionsActionButtonListener implements View.OnClickListener {

	/**
	 * Supplies both the context for the login check and the MainActivity used to navigate.
	 */
	final SubscriptionsFragment fragment;
	
	SubscriptionsActionButtonListener(final SubscriptionsFragment fragment) {
		this.fragment = fragment;
	}
	
	// Opens the drawer section that fits the login state
	@Override
	public final void onClick(final View v) {
		// Logged-in users go to drawer item 1 and others to item 2. The host must be MainActivity
		// or the cast fails.
		if (Preferences.isLoggedIn(fragment.getActivity())) {
			((MainActivity)fragment.getActivity()).onDrawerItemSelected(1);
		} else {
			((MainActivity)fragment.getActivity()).onDrawerItemSelected(2);
		}
	}
}
