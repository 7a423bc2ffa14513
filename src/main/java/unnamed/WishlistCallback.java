package unnamed;

import java.util.List;

final class WishlistCallback implements ResultCallback {
	
	final ProductInitRunnable s;
	
	WishlistCallback(final ProductInitRunnable s) {
		this.s = s;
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
		if (s.f.product != null) {
			s.f.product.setEnListaDeseos(flag);
		}
		if (s.f.getActivity() != null) {
			// Rebuilding the menu lets onPrepareOptionsMenu swap the add and remove items to match
			// the new flag.
			s.f.getActivity().supportInvalidateOptionsMenu();
		}
	}
}
