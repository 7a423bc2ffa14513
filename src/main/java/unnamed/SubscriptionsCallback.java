package unnamed;

import es.vellelix.ganga.entities.Suscripcion;

import java.util.List;

/**
 * Only list results matter here. The other callbacks are left empty.
 */
final class SubscriptionsCallback implements ResultCallback {
	
	final SubscriptionsFragment fragment;
	
	SubscriptionsCallback(final SubscriptionsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override public void onResultReceived(final boolean result) {}
	@Override public void onCodeReceived(final int code) {}
	@SuppressWarnings("unchecked")
	@Override public void onListReceived(final List<?> list) {
		// Appends rather than replaces, so the caller must reset fragment.subscriptions before each
		// fetch, as reload() does. The elements are assumed to be Suscripcion. A fragment the
		// user has already left gets nothing.
		if (!fragment.isAdded()) return;
		fragment.subscriptions.addAll((List<Suscripcion>)list);
		fragment.updateView();
	}
	@Override public void onFlagChanged(final boolean flag) {}
	
}
