/*
 * Dialog button handler that starts LoginRegisterActivity for a result from the activity hosting
 * the merchant detail fragment.
 */
package unnamed;

import android.content.DialogInterface;

import es.vellelix.ganga.activities.LoginRegisterActivity;

final class LoginDialogListener implements DialogInterface.OnClickListener {
    LoginDialogListener(MerchantDetailFragment merchantFragment) {
        fragment = merchantFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LoginRegisterActivity.launchForResult(fragment.getActivity());
    }

    final MerchantDetailFragment fragment;
}
