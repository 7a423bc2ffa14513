/*
 * Email row handler: it ignores clicks when the merchant has no email or one made only of
 * whitespace, and otherwise passes the address to MailComposer.open.
 */
package unnamed;

import android.view.View;

final class EmailClickListener implements View.OnClickListener {
	final MerchantDetailFragment fragment;

	EmailClickListener(MerchantDetailFragment merchantDetailFragment) {
		this.fragment = merchantDetailFragment;
	}

	public final void onClick(View view) {
		if ((this.fragment.merchant.getEmail() == null)
				|| (this.fragment.merchant.getEmail().trim().length() <= 0))
			return;
		MailComposer.open(this.fragment.getActivity(), this.fragment.merchant.getEmail());
	}
}
