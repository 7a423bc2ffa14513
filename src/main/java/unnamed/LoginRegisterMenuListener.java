/*
 * Profile menu click handler for the login and register entry. It goes straight to drawer section
 * 2, records no selected menu and does not check whether the list is shown.
 */
package unnamed;

import android.view.View;

import es.vellelix.ganga.activities.MainActivity;

final class LoginRegisterMenuListener implements android.view.View.OnClickListener {
    LoginRegisterMenuListener(ProfileFragment profileFragment) {
        fragment = profileFragment;
    }

    /**
     * Opens drawer section 2; the host must be MainActivity.
     */
    @Override
    public final void onClick(View view) {
        ((MainActivity)fragment.getActivity()).onDrawerItemSelected(2);
    }

    final ProfileFragment fragment;
}
