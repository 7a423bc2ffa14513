/*
 * Click handler that starts a plain-text ACTION_SEND intent whose text is the app name, two fixed
 * links and the share_app message, titled with the app name.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import es.vellelix.ganga.R;

final class ShareAppListener implements View.OnClickListener {
    final ProfileFragment fragment;
    
    ShareAppListener(ProfileFragment profileFragment) {
    	fragment = profileFragment;
    }

    @Override
    public final void onClick(final View v) {
        Intent shareInt = new Intent(Intent.ACTION_SEND);
        shareInt.setType("text/plain");

        shareInt.putExtra(Intent.EXTRA_TEXT, 
        				          new StringBuilder(fragment.getActivity().getString(R.string.app_name)).append(
							      "\nhttp://shop.example/").append(
								  "\nhttp://play.google.com/store/apps/details?id=YOUR_APP_ID").append(
								  "\n").append(fragment.getActivity().getString(R.string.share_app)).toString());

        shareInt.putExtra(Intent.EXTRA_TITLE, fragment.getActivity().getString(R.string.app_name));

        // A failure to start, such as no app handling ACTION_SEND, is logged instead of
        // propagated, so the click has no visible effect.
        try {
            fragment.getActivity().startActivity(shareInt);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Fallo en compratir app", e.toString());
        }
    }
}
