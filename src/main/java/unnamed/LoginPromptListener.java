/*
 * Dialog button handler that starts LoginRegisterActivity for a result from the product fragment's
 * activity through the static launchForResult; the button index is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import es.vellelix.ganga.activities.LoginRegisterActivity;

/**
 * Opens the login screen from the "log in to use the wishlist?" dialog.
 */
final class LoginPromptListener implements DialogInterface.OnClickListener {
	final ProductDetailFragment fragment;

	LoginPromptListener(ProductDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		LoginRegisterActivity.launchForResult(fragment.getActivity());
	}
}
