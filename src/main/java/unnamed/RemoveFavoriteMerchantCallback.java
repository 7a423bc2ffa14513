/*
 * Applies the result of removing a merchant from favorites to MerchantDetailFragment. On success
 * it updates the merchant, the icon, the change flag and the menu; on failure it shows a long
 * error toast. Only onResultReceived acts.
 */
package unnamed;

import es.vellelix.ganga.R;
import android.view.View;
import android.widget.Toast;

import java.util.List;

/**
 * Handles the result of removing a favorite. True means the request failed.
 */
final class RemoveFavoriteMerchantCallback implements ResultCallback {
	final MerchantDetailFragment fragment;

	RemoveFavoriteMerchantCallback(MerchantDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResultReceived(boolean failed) {
		if (!failed) {
			// On success the favorite mark is cleared and favoriteChanged is flagged. The menu is
			// rebuilt so the add item returns.
			this.fragment.merchant.setFavorito(false);
			this.fragment.favoriteIcon.setVisibility(View.GONE);
			this.fragment.favoriteChanged = true;
			// getActivity is not checked for null here, so the fragment must still be attached
			// when the result arrives.
			this.fragment.getActivity().supportInvalidateOptionsMenu();
			return;
		}
		Toast.makeText(this.fragment.getActivity(),
				this.fragment.getString(R.string.favorites_remove_error), Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onCodeReceived(int code) {
	}

	@Override
	public final void onListReceived(List<?> list) {
	}

	@Override
	public final void onFlagChanged(boolean flag) {
	}
}
