/*
 * Click handler that turns the merchant's stored Facebook value into a full address and opens it
 * with an ACTION_VIEW intent; a null or blank value does nothing.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the merchant's Facebook page. A bare page name is put after the Facebook address.
 */
final class FacebookClickListener implements View.OnClickListener {
	final MerchantDetailFragment fragment;

	FacebookClickListener(MerchantDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		String url = fragment.merchant.getFacebook();
		if (url == null || url.trim().length() == 0)
			return;
		url = url.trim();
		if (!url.startsWith("http://") && !url.startsWith("https://"))
			url = url.contains("facebook.com") ? "http://" + url : "https://www.facebook.com/" + url;
		fragment.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
