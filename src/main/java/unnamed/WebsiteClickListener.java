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
            String url2 = fragment.merchant.getPaginaWeb();
            if (!url2.startsWith("http://") && !url2.startsWith("https://")) {
                url2 = "http://" + url2;
            }
            intent = new Intent("android.intent.action.VIEW", Uri.parse(url2));
            context.startActivity(intent);
        }
    }

    final MerchantDetailFragment fragment;
}
