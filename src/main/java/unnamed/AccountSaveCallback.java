/*
 * ResultCallback for the save started by AccountFragment.saveAccount. Only onResultReceived acts;
 * the other three callbacks do nothing.
 */
package unnamed;

import es.vellelix.ganga.R;
import android.widget.Toast;

import java.util.List;

final class AccountSaveCallback implements ResultCallback {
	final AccountFragment fragment;

	AccountSaveCallback(AccountFragment accountFragment) {
		this.fragment = accountFragment;
	}

	/**
	 * First step of the account flow. On success it registers the user with the fragment's
	 * userName and password, and NewAccountLoginCallback handles that second result.
	 */
	@Override
	public final void onResultReceived(boolean failed) {
		// True means the save failed. A toast shows error_register and no login is tried.
		if (failed) {
			Toast.makeText(this.fragment.getActivity(),
					this.fragment.getString(R.string.error_register), Toast.LENGTH_LONG).show();
			return;
		}
		// Uses the userName and password that isInputValid stored on the fragment, so those must
		// still hold the submitted values.
		DeviceManager.loginAsync(this.fragment.getActivity(),
				this.fragment.userName, this.fragment.password, new NewAccountLoginCallback(this));
	}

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
