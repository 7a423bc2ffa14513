/*
 * ResultCallback for the login that follows account creation, reaching the fragment and the typed
 * user name through the AccountSaveCallback it wraps. Success ends the activity, while failure
 * shows a long error toast and leaves the screen open.
 */
package unnamed;

import es.vellelix.ganga.R;
import android.widget.Toast;

import java.util.List;

/**
 * Second step after registration. It records the login and closes the screen.
 */
final class NewAccountLoginCallback implements ResultCallback {
	final AccountSaveCallback parent;

	NewAccountLoginCallback(AccountSaveCallback accountCallback) {
		this.parent = accountCallback;
	}

	@Override
	public final void onResultReceived(boolean failed) {
		// The logged-in flag and userName are stored only after registration succeeds, then the
		// activity finishes. On failure nothing is stored.
		if (!failed) {
			Preferences.setLoggedIn(this.parent.fragment.getActivity(), true);
			PrefsStore.putString(this.parent.fragment.getActivity(),
					"userName", this.parent.fragment.userName);
			this.parent.fragment.getActivity().finish();
			// The return keeps the error toast from showing after a successful finish.
			return;
		}
		Toast.makeText(this.parent.fragment.getActivity(),
				this.parent.fragment.getString(R.string.error_login), Toast.LENGTH_LONG).show();
	}

	/**
	 * This callback and the next two do nothing in this flow.
	 */
	@Override
	public final void onCodeReceived(int code) {
	}

	@Override
	public final void onListReceived(List<?> list) {
	}

	@Override
	public final void onFlagChanged(boolean flag) {
	}
}
