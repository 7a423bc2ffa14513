/*
 * Click handler on the profile panel that marks menu 1 in the selected-menu preference, then
 * either lets MainActivity open that stored choice or navigates straight to drawer item 1.
 */
package unnamed;

import android.view.View;

import es.vellelix.ganga.activities.MainActivity;

final class OffersMenuClickListener implements View.OnClickListener {
    OffersMenuClickListener(ProfileFragment profileFragment) {
        fragment = profileFragment;
    }

    @Override
    public final void onClick(View view) {
        // Menu 1 is marked selected first. If the list is shown, the saved menu choice opens.
        // Otherwise section 1 opens and the mark is reset to -1.
        Preferences.setSelectedMenu(fragment.getActivity(), 1);
        if (((MainActivity)fragment.getActivity()).isListShown() ) {
            ((MainActivity)fragment.getActivity()).openSelectedMenu();
        } else {
            ((MainActivity)fragment.getActivity()).onDrawerItemSelected(1);
            Preferences.setSelectedMenu(fragment.getActivity(), -1);
        }
    }

    /**
     * Host fragment. Its activity must be a MainActivity, otherwise every cast in onClick throws
     * ClassCastException.
     */
    final ProfileFragment fragment;
}
