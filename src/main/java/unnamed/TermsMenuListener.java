/*
 * Click handler created by ProfileFragment that switches the hosting MainActivity to drawer item
 * 7.
 */
package unnamed;

import android.view.View;

import es.vellelix.ganga.activities.MainActivity;

final class TermsMenuListener implements android.view.View.OnClickListener {
    TermsMenuListener(ProfileFragment profileFragment) {
        fragment = profileFragment;
    }

    /**
     * Opens drawer section 7; the host must be MainActivity.
     */
    @Override
    public final void onClick(View view) {
        ((MainActivity)fragment.getActivity()).onDrawerItemSelected(7);
    }

    /**
     * The host is cast to MainActivity, so any other host type makes onClick throw
     * ClassCastException.
     */
    final ProfileFragment fragment;
}
