package unnamed;

import es.vellelix.ganga.R;
import android.view.View;
import android.widget.Toast;

import java.util.List;

/**
 * Handles the result of removing a favorite. True means the request failed.
 */
final class FavoriteCallback implements ResultCallback {
	final MerchantDetailFragment fragment;

	FavoriteCallback(MerchantDetailFragment fragment) {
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
			this.fragment.getActivity().supportInvalidateOptionsMenu();
			return;
		}
		// Duration 1 is Toast.LENGTH_LONG.
		Toast.makeText(this.fragment.getActivity(),
				this.fragment.getString(R.string.favorites_remove_error), 1).show();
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
