/*
 * Receives whether the shown product is on the user's wishlist and applies it to the product and
 * to the options menu of the fragment reached through ProductInitRunnable. Only onFlagChanged
 * acts.
 */
package unnamed;

import java.util.List;

final class ProductWishListCheckCallback implements ResultCallback {
	
	/**
	 * Only its fragment field is read.
	 */
	final ProductInitRunnable initRunnable;
	
	ProductWishListCheckCallback(final ProductInitRunnable initRunnable) {
		this.initRunnable = initRunnable;
	}

	@Override
	public void onResultReceived(final boolean result) {}

	@Override
	public void onCodeReceived(final int code) {}

	@Override
	public void onListReceived(final List<?> list) {}

	@Override
	public void onFlagChanged(final boolean flag) {
		// The product and the activity may be gone when the async answer arrives, so both are
		// checked.
		if (initRunnable.fragment.product != null) {
			initRunnable.fragment.product.setEnListaDeseos(flag);
		}
		if (initRunnable.fragment.getActivity() != null) {
			// Rebuilding the menu lets onPrepareOptionsMenu swap the add and remove items to match
			// the new flag.
			initRunnable.fragment.getActivity().supportInvalidateOptionsMenu();
		}
	}
}
