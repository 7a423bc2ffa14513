package unnamed;

import android.view.View;

import es.vellelix.ganga.activities.MainActivity;

/**
 * Click listener for the subscriptions login button 
 */
final class LoginClickListener2 implements View.OnClickListener {

	final SubscriptionsFragment f; // Reference to fragment
	
	// Constructor...
	LoginClickListener2(final SubscriptionsFragment f) {
		this.f = f;
	}
	
	// Opens the drawer section that fits the login state
	@Override
	public final void onClick(final View v) {
		// Logged-in users go to drawer item 1 and others to item 2. The host must be MainActivity
		// or the cast fails.
		if (Preferences.isLoggedIn(f.getActivity())) {
			((MainActivity)f.getActivity()).onDrawerItemSelected(1);
		} else {
			((MainActivity)f.getActivity()).onDrawerItemSelected(2);
		}
	}
}
