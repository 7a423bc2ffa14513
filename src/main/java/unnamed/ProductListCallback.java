package unnamed;

import es.vellelix.ganga.entities.Producto;

import java.util.Collection;
import java.util.List;

/**
 * Only the list result is used; the other callbacks are deliberately empty.
 */
final class ProductListCallback implements ResultCallback {
	final ProductListFragment fragment;
    
    ProductListCallback(ProductListFragment fragment) {
    	this.fragment = fragment;
    }

	@Override
	public final void onCodeReceived(int code) {
	}

	@Override
	public final void onFlagChanged(boolean flag) {
	}

	@Override
	public final void onListReceived(List<?> result) {
		// Appends rather than replaces, so the fragment must clear products before each load. The
		// cast is unchecked, so non-Producto elements fail only when read. A fragment the user has
		// already left gets nothing.
		if (!fragment.isAdded()) return;
		fragment.products.addAll((Collection<? extends Producto>)result);
		fragment.updateView();
	}

	@Override
	public final void onResultReceived(boolean success) {
	}
}
