/*
 * Handles results of the plain product search: appends items to the adapter, updates progress and
 * empty views, and advances the page counter.
 */
package unnamed;

import android.view.View;

import es.vellelix.ganga.entities.Producto;

import java.util.List;

final class OfferListLoadCallback implements ResultCallback {
	final OfferListFragment fragment;

	OfferListLoadCallback(OfferListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResultReceived(boolean result) {
	}

	@Override
	public final void onListReceived(List<?> list) {
		// A null or empty list adds nothing but still ends the load, hides the progress view and
		// shows the empty view if the adapter has no items.
		if ((list != null) && (list.size() > 0)) {
			fragment.adapter.addItems((List<Producto>) list);
			fragment.adapter.notifyDataSetChanged();
		}
		fragment.progressLayout.setVisibility(View.GONE);
		if (fragment.adapter.getCount() == 0)
			fragment.emptyView.setVisibility(View.VISIBLE);
		fragment.loading = false;
		// A null result leaves page unchanged, so the next scroll repeats the same request.
		if (list != null)
			fragment.page += list.size();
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
