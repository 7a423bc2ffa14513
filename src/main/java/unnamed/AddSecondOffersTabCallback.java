/*
 * Second link of TabsFragment's tab-loading chain. When the first offers tab reports, it adds the
 * next tab and passes itself along, so AddWishlistTabCallback can reach the same tabs.
 */
package unnamed;

import es.vellelix.ganga.R;

final class AddSecondOffersTabCallback implements FirstResultListener {
	
	final TabsFragment tabs;
	
	AddSecondOffersTabCallback(final TabsFragment tabs) {
		this.tabs = tabs;
	}
	
	@Override
	public final void execute() {
		// Runs when the first tab notifies. Adds the second offers tab at index 1, whose own
		// callback adds the wishlist.
		tabs.pagerAdapter.addFragment(OfferListFragment.newInstance(tabs.getString(R.string.offer_list_second),
		1,new AddWishlistTabCallback(this)));
		// The pager shows the added page only after notifyDataSetChanged.
		tabs.pagerAdapter.notifyDataSetChanged();
	}	
}
