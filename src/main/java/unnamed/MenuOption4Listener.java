package unnamed;

import android.view.View;

import es.vellelix.ganga.activities.MainActivity;

/**
 * Handles menu option 4 from the profile screen. If the list is shown, the order flow runs;
 * otherwise it navigates straight to drawer item 4.
 */
final class MenuOption4Listener implements View.OnClickListener {
    final ProfileFragment fragment;
    
    MenuOption4Listener(ProfileFragment f) {
    	fragment = f;
    }

    @Override
    public final void onClick(final View v) {
    	// The index is stored before branching. It stays set only on the proceedWithOrder path.
    	Preferences.setSelectedMenu(fragment.getActivity(), 4);
		if (((MainActivity)fragment.getActivity()).isListShown()) {
			((MainActivity)fragment.getActivity()).proceedWithOrder();
		} else {
			((MainActivity)fragment.getActivity()).onDrawerItemSelected(4);
			// On direct navigation, reset to -1 so no menu remains marked as selected.
			Preferences.setSelectedMenu(fragment.getActivity(), -1);
		}
   }
}
