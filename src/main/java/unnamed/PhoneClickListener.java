/*
 * Phone row handler: it ignores clicks when the merchant has no phone or one made only of
 * whitespace, and otherwise passes the number to ExternalIntents.dial.
 */
package unnamed;

import android.view.View;

final class PhoneClickListener implements View.OnClickListener {
	final MerchantDetailFragment fragment;

	PhoneClickListener(MerchantDetailFragment merchantDetailFragment) {
		this.fragment = merchantDetailFragment;
	}

	public final void onClick(View view) {
		if ((this.fragment.merchant.getTelefono() == null)
				|| (this.fragment.merchant.getTelefono().trim().length() <= 0))
			return;
		ExternalIntents.dial(this.fragment
				.getActivity(), this.fragment.merchant.getTelefono());
	}
}
