package unnamed;

import android.view.View;

import es.vellelix.ganga.dialogs.AboutDialog;

/**
 * Contact entry of the profile panel: opens the About dialog (rate and contact panes).
 */
final class MenuOption8Listener implements View.OnClickListener {
	final ProfileFragment fragment;

	MenuOption8Listener(ProfileFragment f) {
		fragment = f;
	}

	@Override
	public final void onClick(final View v) {
		new AboutDialog(fragment.getActivity()).show();
	}
}
