package unnamed;

import es.vellelix.ganga.entities.Suscripcion;

import java.util.List;

/**
 * Only list results matter here. The other callbacks are left empty.
 */
final class SubscriptionsCallback implements ResultCallback {
	
	final SubscriptionsFragment f; // Reference to fragment
	
	// Constructor
	SubscriptionsCallback(final SubscriptionsFragment f) {
		this.f = f;
	}
	
	// Result callback implementation
	@Override public void onResultReceived(final boolean result) {}
	@Override public void onCodeReceived(final int code) {}
	@SuppressWarnings("unchecked")
	@Override public void onListReceived(final List<?> list) {
		// Appends rather than replaces, so the caller must reset f.subscriptions before each
		// fetch, as reload() does. The elements are assumed to be Suscripcion. A fragment the
		// user has already left gets nothing.
		if (!f.isAdded()) return;
		f.subscriptions.addAll((List<Suscripcion>)list);
		f.updateView();
	}
	@Override public void onFlagChanged(final boolean flag) {}
	
}
