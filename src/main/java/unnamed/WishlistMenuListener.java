/*
 * Click handler that marks drawer item 5 as the selected menu. If MainActivity's list is shown,
 * MainActivity opens the item from that mark; otherwise the handler navigates to it directly.
 */
package unnamed;

import android.view.View;

import es.vellelix.ganga.activities.MainActivity;

/**
 * Wish list entry, handled like the subscriptions entry. openSelectedMenu runs when the list is shown;
 * otherwise it navigates to drawer item 5.
 */
final class WishlistMenuListener implements View.OnClickListener {
    final ProfileFragment fragment;
    
    WishlistMenuListener(ProfileFragment profileFragment) {
    	fragment = profileFragment;
    }

    @Override
    public final void onClick(final View v) {
    	// Stored before branching; it stays set only when openSelectedMenu runs.
    	Preferences.setSelectedMenu(fragment.getActivity(), 5);
		// Each branch casts the host to MainActivity, so any other host throws ClassCastException.
		if (((MainActivity)fragment.getActivity()).isListShown()) {
			((MainActivity)fragment.getActivity()).openSelectedMenu();
		} else {
			((MainActivity)fragment.getActivity()).onDrawerItemSelected(5);
			// Cleared to -1 after direct navigation so no menu stays marked.
			Preferences.setSelectedMenu(fragment.getActivity(), -1);
		}
   }
}
