/*
 * Last link of the tab-loading chain. When the second offers tab reports, it enables the menu,
 * adds the wishlist tab and marks the data loaded. It then acts on a drawer choice stored while
 * MainActivity showed its progress, and clears that choice.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import es.vellelix.ganga.R;
import es.vellelix.ganga.activities.MainActivity;

final class AddWishlistTabCallback implements FirstResultListener {
	
	final AddSecondOffersTabCallback parent;
	
	AddWishlistTabCallback(final AddSecondOffersTabCallback parent) {
		this.parent = parent;
	}

	@Override
	public void execute() {
		// Runs when the second offers tab notifies. The wishlist is added with no listener, which
		// ends the chain.
		parent.tabs.enableMenu();
		parent.tabs.pagerAdapter.addFragment(WishlistFragment.newInstance(parent.tabs.getString(R.string.wishlist),2, null));
		parent.tabs.pagerAdapter.notifyDataSetChanged();
		parent.tabs.dataLoaded = true;
	  
		final FragmentActivity a = parent.tabs.getActivity();
		
		// Hosts other than MainActivity, or a MainActivity without progress showing, skip straight
		// to the final reset to -1.
		if (a instanceof MainActivity) {
			MainActivity acca = (MainActivity) a;
			if (acca.isProgressShowing()) {
				// -1 means no pending selection, and the method returns early. 0 finishes the
				// activity, 7 shows the confirm dialog, and any other value opens that drawer
				// item.
				int selected = Preferences.getSelectedMenu(parent.tabs.getActivity());
				// Trace: a stored 3 hides the progress, opens item 3 and resets to -1. A stored 0
				// finishes the activity, and the final reset after the block still runs.
				if (selected != -1) {
					if (selected != 0) {
						acca.hideProgress();
						if (selected != 7) {
							acca
							.onDrawerItemSelected(selected);
						} else if (selected == 7) {
							acca.showExitConfirmDialog();
						}
						// Reset preference
						Preferences.setSelectedMenu(parent.tabs.getActivity(),
								-1);

					} else {
						acca.finish();
					}
				} else {
					// Returning here skips the final reset, since -1 is already stored.
					return;
				}
			}
		}
		// Reset preference
		Preferences.setSelectedMenu(parent.tabs.getActivity(),
				-1);
	}
}
