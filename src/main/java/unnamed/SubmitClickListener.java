/*
 * Submit handler for AccountFragment that saves the account when the fragment's static input check
 * passes, and otherwise shows a long toast asking the user to check the fields.
 */
package unnamed;

import es.vellelix.ganga.R;
import android.view.View;
import android.widget.Toast;

final class SubmitClickListener implements View.OnClickListener {
	final AccountFragment fragment;

	SubmitClickListener(AccountFragment accountFragment) {
		this.fragment = accountFragment;
	}

	public final void onClick(View view) {
		if (AccountFragment.isInputValid(this.fragment)) {
			this.fragment.saveAccount();
			return;
		}
		Toast.makeText(this.fragment.getActivity(),
				this.fragment.getString(R.string.error_check_fields), Toast.LENGTH_LONG).show();
	}
}
