/*
 * Opens the merchant's web page in whatever app handles a view intent, doing nothing when the
 * address is null or blank.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class WebsiteClickListener implements View.OnClickListener {
    WebsiteClickListener(MerchantDetailFragment merchantFragment) {
        fragment = merchantFragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        if (fragment.merchant.getPaginaWeb() != null && fragment.merchant.getPaginaWeb().trim().length() > 0) {
            Context context = fragment.getActivity();
            String url = fragment.merchant.getPaginaWeb();
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        }
    }

    final MerchantDetailFragment fragment;
}
