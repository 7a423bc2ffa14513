package unnamed;

import android.view.View;

import es.vellelix.ganga.activities.MainActivity;

/**
 * Handles menu option 7. Instead of navigating, the non-list path opens the confirmation dialog.
 */
final class MenuOption7Listener implements View.OnClickListener {
    final ProfileFragment fragment;
    
    MenuOption7Listener(ProfileFragment f) {
    	fragment = f;
    }

    @Override
    public final void onClick(final View v) {
    	// Stored before branching; it stays set only when proceedWithOrder runs.
    	Preferences.setSelectedMenu(fragment.getActivity(), 7);
		if (((MainActivity)fragment.getActivity()).isListShown()) {
			((MainActivity)fragment.getActivity()).proceedWithOrder();
		} else {
			((MainActivity)fragment.getActivity()).showConfirmDialog();
			// Reset to -1 once the dialog path is taken.
			Preferences.setSelectedMenu(fragment.getActivity(), -1);
		}
   }
}
