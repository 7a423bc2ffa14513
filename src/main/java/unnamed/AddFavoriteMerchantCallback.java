/*
 * Handles the reply to a favorite request for the merchant shown in MerchantDetailFragment,
 * writing straight into that fragment's merchant, favoriteIcon and favoriteChanged fields.
 */
package unnamed;

import es.vellelix.ganga.R;
import android.view.View;
import android.widget.Toast;

import java.util.List;

/**
 * Callback for a favorite request on the shown merchant; only onResultReceived acts.
 */
final class AddFavoriteMerchantCallback implements ResultCallback {
    AddFavoriteMerchantCallback(MerchantDetailFragment merchantFragment) {
        fragment = merchantFragment;
    }

    @Override
    public final void onCodeReceived(int code) {
    }

    @Override
    public final void onListReceived(List<?> list) {
    }

    @Override
    public final void onResultReceived(boolean failed) {
        // false is the success case here: it marks the merchant favorite, shows the icon, records
        // the change and rebuilds the menu. true only shows a toast.
        if (!failed) {
            fragment.merchant.setFavorito(true);
            fragment.favoriteIcon.setVisibility(View.VISIBLE);
            fragment.favoriteChanged = true;
            // supportInvalidateOptionsMenu makes the activity rebuild its options menu, so the
            // menu can reflect the new favorite state.
            fragment.getActivity().supportInvalidateOptionsMenu();
        } else {
            // On failure the merchant, the icon and favoriteChanged are left as they were.
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.favorites_add_error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onFlagChanged(boolean flag) {
    }

    /**
     * The fragment whose fields are updated. It is set once in the constructor.
     */
    final MerchantDetailFragment fragment;
}
