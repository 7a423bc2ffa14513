package unnamed;

import android.widget.Toast;

import es.vellelix.ganga.R;

import java.util.List;

/**
 * Result of removing the shown product from the wishlist. True means the request failed.
 */
final class RemoveFromWishListCallback implements ResultCallback {
	final ProductDetailFragment fragment;

	RemoveFromWishListCallback(ProductDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResultReceived(boolean failed) {
		if (!failed) {
			// The menu is rebuilt so the add item replaces the remove item. The wishlist section
			// drops the product on return.
			fragment.product.setEnListaDeseos(false);
			fragment.getActivity().supportInvalidateOptionsMenu();
			return;
		}
		Toast.makeText(fragment.getActivity(),
				fragment.getString(R.string.error_repeat_api22_registration), Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onListReceived(List<?> list) {
	}

	@Override
	public final void onFlagChanged(boolean flag) {
	}

	@Override
	public final void onCodeReceived(int code) {
	}
}
