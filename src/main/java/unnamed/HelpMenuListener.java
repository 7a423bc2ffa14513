/*
 * Profile menu click handler that casts the host to MainActivity and calls
 * onDrawerItemSelected(3). The host must be a MainActivity, or the cast throws.
 */
package unnamed;

import android.view.View;

import es.vellelix.ganga.activities.MainActivity;

/**
 * Navigates to drawer item 3. Unlike the other menu listeners, it records no selected menu and
 * ignores whether the list is shown.
 */
final class HelpMenuListener implements View.OnClickListener {
    final ProfileFragment fragment;
    
    HelpMenuListener(ProfileFragment profileFragment) {
    	fragment = profileFragment;
    }

    @Override
    public final void onClick(final View v) {
		((MainActivity)fragment.getActivity()).onDrawerItemSelected(3);
    }
}
