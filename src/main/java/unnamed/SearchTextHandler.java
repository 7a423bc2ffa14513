/*
 * Search-box listener for LocationActivity; each submit starts a new GeocodeTask with the query.
 */
package unnamed;

import es.vellelix.ganga.activities.LocationActivity;

/**
 * Looks up the place name typed in the search box once it is submitted.
 */
public final class SearchTextHandler implements SearchTextListener {
	private final LocationActivity activity;

	public SearchTextHandler(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onQueryTextSubmit(String query) {
		new GeocodeTask(activity, query).execute();
		// Returning true tells the search view that this listener handled the submit.
		return true;
	}

	@Override
	public final boolean onQueryTextChange(String newText) {
		// Returning false lets the search view apply its default handling to each change in the
		// text.
		return false;
	}
}
