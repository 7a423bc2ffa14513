/*
 * Click listener that builds and shows a new AboutDialog on the profile fragment's activity on
 * every click.
 */
package unnamed;

import android.view.View;

import es.vellelix.ganga.dialogs.AboutDialog;

/**
 * Contact entry of the profile panel: opens the About dialog (rate and contact panes).
 */
final class ContactMenuListener implements View.OnClickListener {
	final ProfileFragment fragment;

	ContactMenuListener(ProfileFragment profileFragment) {
		fragment = profileFragment;
	}

	@Override
	public final void onClick(final View v) {
		new AboutDialog(fragment.getActivity()).show();
	}
}
