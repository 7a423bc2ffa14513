/*
 * Serves both adding and removing. The one-argument constructor sets the state to true; the
 * two-argument one takes the state to apply on success. Success writes that state into
 * ProductDetailFragment's product and rebuilds the menu; failure shows a toast.
 */
package unnamed;

import android.widget.Toast;

import es.vellelix.ganga.R;

import java.util.List;

/**
 * Result of adding the shown product to the wishlist. True means the request failed.
 */
class AddToWishListCallback implements ResultCallback {
	final ProductDetailFragment fragment;

	/** The product's wishlist state once the request succeeds. */
	private final boolean inWishList;

	AddToWishListCallback(ProductDetailFragment fragment) {
		// Defaults the target state to true, the add case.
		this(fragment, true);
	}

	AddToWishListCallback(ProductDetailFragment fragment, boolean inWishList) {
		this.fragment = fragment;
		this.inWishList = inWishList;
	}

	@Override
	public final void onResultReceived(boolean failed) {
		if (!failed) {
			// The menu is rebuilt so the remove item replaces the add item, or the other way round.
			// The wishlist section drops a removed product on return.
			fragment.product.setEnListaDeseos(inWishList);
			fragment.getActivity().supportInvalidateOptionsMenu();
			return;
		}
		// On failure the product's wishlist state is left unchanged, so the menu still offers the
		// same action.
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
