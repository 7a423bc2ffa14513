/*
 * Handles results of the filtered product search exactly as the plain load callback does, updating
 * the same fragment state and adapter.
 */
package unnamed;

import android.view.View;

import es.vellelix.ganga.entities.Producto;

import java.util.List;

final class OfferListRefreshCallback implements ResultCallback {
	final OfferListFragment fragment;

	OfferListRefreshCallback(OfferListFragment fragment) {
		this.fragment = fragment;
	}

	public final void onResultReceived(boolean result) {
	}

	public final void onListReceived(List<?> list) {
		// The list is cast unchecked to Producto items; an empty or null list only ends the
		// loading state and may reveal the empty view.
		if ((list != null) && (list.size() > 0)) {
			fragment.adapter.addItems((List<Producto>) list);
			fragment.adapter.notifyDataSetChanged();
		}
		fragment.progressLayout.setVisibility(View.GONE);
		if (fragment.adapter.getCount() == 0)
			fragment.emptyView.setVisibility(View.VISIBLE);
		fragment.loading = false;
		// Adds the item count rather than one, so with page 1 and 15 results the next request uses
		// 16.
		if (list != null)
			fragment.page += list.size();
		// firstResultPending is shared with the plain load callback, so the listener fires once across both.
		if (fragment.firstResultPending) {
			fragment.firstResultPending = false;
			fragment.notifyListener();
		}
	}

	@Override
	public final void onCodeReceived(int code) {
	}

	@Override
	public final void onFlagChanged(boolean flag) {
	}
}
