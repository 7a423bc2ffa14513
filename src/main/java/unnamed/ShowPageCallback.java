package unnamed;

import es.vellelix.ganga.R;

final class ShowPageCallback implements OfferListener {
	
	final TabsFragment f;
	
	ShowPageCallback(final TabsFragment f) {
		this.f = f;
	}
	
	@Override
	public final void execute() {
		// Runs when the first tab notifies. Adds the second offers tab at index 1, whose own
		// callback adds the wishlist.
		f.pagerAdapter.addFragment(OfferListFragment.newInstance(f.getString(R.string.offer_list_second),
		1,new ShowSecondPageCallback(this)));
		f.pagerAdapter.notifyDataSetChanged();
	}	
}
