package unnamed;

import android.view.View;

import es.vellelix.ganga.activities.MainActivity;

final class OpenSection7Listener implements android.view.View.OnClickListener {
    OpenSection7Listener(ProfileFragment profileFragment) {
        fragment = profileFragment;
    }

    /**
     * Opens drawer section 7; the host must be MainActivity.
     */
    @Override
    public final void onClick(View view) {
        ((MainActivity)fragment.getActivity()).onDrawerItemSelected(7);
    }

    final ProfileFragment fragment;
}
