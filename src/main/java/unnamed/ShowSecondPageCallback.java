package unnamed;

import android.support.v4.app.FragmentActivity;

import es.vellelix.ganga.R;
import es.vellelix.ganga.activities.MainActivity;

final class ShowSecondPageCallback implements OfferListener {
	
	final ShowPageCallback f;
	
	ShowSecondPageCallback(final ShowPageCallback f) {
		this.f = f;
	}

	@Override
	public void execute() {
		// Runs when the second offers tab notifies. The wishlist is added with no listener, which
		// ends the chain.
		f.f.enableMenu();
		f.f.pagerAdapter.addFragment(WishlistFragment.newInstance(f.f.getString(R.string.wishlist),2, null));
		f.f.pagerAdapter.notifyDataSetChanged();
		f.f.dataLoaded = true;
	  
		final FragmentActivity a = f.f.getActivity();
		
		if (a instanceof MainActivity) {
			MainActivity acca = (MainActivity) a;
			if (acca.isProgressShowing()) {
				// -1 means no pending selection, and the method returns early. 0 finishes the
				// activity, 7 shows the confirm dialog, and any other value opens that drawer
				// item.
				int selected = Preferences.getSelectedMenu(f.f.getActivity());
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
						Preferences.setSelectedMenu(f.f.getActivity(),
								-1);

					} else {
						acca.finish();
					}
				} else {
					return;
				}
			}
		}
		// Reset preference
		Preferences.setSelectedMenu(f.f.getActivity(),
				-1);
	}
}
