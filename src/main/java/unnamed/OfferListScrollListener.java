/*
 * Requests the next page when the user scrolls down to the last row, choosing the filtered or
 * plain search from the stored preferences.
 */
package unnamed;

import android.widget.AbsListView;

final class OfferListScrollListener implements AbsListView.OnScrollListener {
	final OfferListFragment fragment;
	/**
	 * Starts at -1 so the first non-empty scroll event counts as moving down.
	 */
	private int lastFirstVisible;

	OfferListScrollListener(OfferListFragment fragment) {
		this.fragment = fragment;
		this.lastFirstVisible = -1;
	}

	public final void onScroll(AbsListView view,
			int firstVisible, int visibleCount, int totalCount) {
		// An empty list triggers nothing and leaves the remembered position untouched.
		if (totalCount == 0)
			return;
		// Only a strictly larger first index counts as scrolling down; on an unchanged or smaller
		// index the else branch just records the position.
		if ((firstVisible != this.lastFirstVisible)
				&& (firstVisible >= this.lastFirstVisible)) {
			this.lastFirstVisible = firstVisible;
			// Reached the end of the list while scrolling down
			if (firstVisible + visibleCount == totalCount) {
				if (!Preferences.hasFilters(this.fragment.getActivity())) {
					this.fragment.loadPage(this.fragment.page);
					return;
				}
				this.fragment.loadFiltered(this.fragment.page);
				return;
			}
		} else {
			this.lastFirstVisible = firstVisible;
		}
	}

	public final void onScrollStateChanged(AbsListView view,
			int scrollState) {
	}
}
