/*
 * Click handler for the profile menu's exit entry. It writes 7 as the selected menu, then either
 * lets MainActivity open that stored menu from the list or asks for exit confirmation and clears
 * the choice.
 */
package unnamed;

import android.view.View;

import es.vellelix.ganga.activities.MainActivity;

/**
 * Handles menu option 7. Instead of navigating, the non-list path opens the confirmation dialog.
 */
final class ExitMenuListener implements View.OnClickListener {
    final ProfileFragment fragment;
    
    ExitMenuListener(ProfileFragment profileFragment) {
    	fragment = profileFragment;
    }

    @Override
    public final void onClick(final View v) {
    	// Stored before branching; it stays set only when openSelectedMenu runs.
    	Preferences.setSelectedMenu(fragment.getActivity(), 7);
		// The host activity must be a MainActivity, or each cast here throws ClassCastException.
		if (((MainActivity)fragment.getActivity()).isListShown()) {
			((MainActivity)fragment.getActivity()).openSelectedMenu();
		} else {
			((MainActivity)fragment.getActivity()).showExitConfirmDialog();
			// Reset to -1 once the dialog path is taken.
			Preferences.setSelectedMenu(fragment.getActivity(), -1);
		}
   }
}
