/*
 * Profile-panel handler that stores 4 as the selected menu, then lets MainActivity either open
 * that stored choice or navigate directly and clear it.
 */
package unnamed;

import android.view.View;

import es.vellelix.ganga.activities.MainActivity;

/**
 * Subscriptions entry of the profile panel. If the list is shown, openSelectedMenu runs;
 * otherwise it navigates straight to drawer item 4.
 */
final class SubscriptionsMenuListener implements View.OnClickListener {
    /**
     * Its activity must be a MainActivity, because every branch casts to it.
     */
    final ProfileFragment fragment;
    
    SubscriptionsMenuListener(ProfileFragment profileFragment) {
    	fragment = profileFragment;
    }

    @Override
    public final void onClick(final View v) {
    	// The index is stored before branching. It stays set only on the openSelectedMenu path.
    	Preferences.setSelectedMenu(fragment.getActivity(), 4);
		if (((MainActivity)fragment.getActivity()).isListShown()) {
			((MainActivity)fragment.getActivity()).openSelectedMenu();
		} else {
			((MainActivity)fragment.getActivity()).onDrawerItemSelected(4);
			// On direct navigation, reset to -1 so no menu remains marked as selected.
			Preferences.setSelectedMenu(fragment.getActivity(), -1);
		}
   }
}
