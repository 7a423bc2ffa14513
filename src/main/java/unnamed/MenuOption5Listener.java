package unnamed;

import android.view.View;

import es.vellelix.ganga.activities.MainActivity;

/**
 * Handles menu option 5 the same way as option 4. The order flow runs when the list is shown;
 * otherwise it navigates to drawer item 5.
 */
final class MenuOption5Listener implements View.OnClickListener {
    final ProfileFragment fragment;
    
    MenuOption5Listener(ProfileFragment f) {
    	fragment = f;
    }

    @Override
    public final void onClick(final View v) {
    	// Stored before branching; it stays set only when proceedWithOrder runs.
    	Preferences.setSelectedMenu(fragment.getActivity(), 5);
		if (((MainActivity)fragment.getActivity()).isListShown()) {
			((MainActivity)fragment.getActivity()).proceedWithOrder();
		} else {
			((MainActivity)fragment.getActivity()).onDrawerItemSelected(5);
			// Cleared to -1 after direct navigation so no menu stays marked.
			Preferences.setSelectedMenu(fragment.getActivity(), -1);
		}
   }
}
