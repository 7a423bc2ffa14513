/*
 * Click handler that turns the merchant's Twitter field into a URL and opens it with an
 * ACTION_VIEW intent.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the merchant's Twitter page. A bare user name, with or without @, is put after the
 * Twitter address.
 */
final class TwitterClickListener implements View.OnClickListener {
	final MerchantDetailFragment fragment;

	TwitterClickListener(MerchantDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		String url = fragment.merchant.getTwitter();
		// A null or blank field opens nothing.
		if (url == null || url.trim().length() == 0)
			return;
		url = url.trim();
		if (!url.startsWith("http://") && !url.startsWith("https://"))
			url = url.contains("twitter.com") ? "http://" + url
					: "https://twitter.com/" + (url.startsWith("@") ? url.substring(1) : url);
		fragment.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
