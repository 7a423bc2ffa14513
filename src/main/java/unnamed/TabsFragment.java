/*
 * Hosts a ViewPager whose TabPagerAdapter starts with one offers tab; that tab is given an
 * AddSecondOffersTabCallback, and further tabs are added by callbacks, with the wishlist at index
 * 2. showFirstTab and reloadWishlistTab reset a tab's list to page 1 and reload it. enableMenu
 * reveals the filter action, and onDestroy stops the activity's sync.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import es.vellelix.ganga.R;
import es.vellelix.ganga.activities.MainActivity;
import es.vellelix.ganga.entities.Producto;

import java.util.ArrayList;

/**
 * Class that represents the fragment of the tab's main section.
 */
public final class TabsFragment extends Fragment {
	
	/**
	 * Created in onActivityCreated; showFirstTab and the tab reload methods need it and the
	 * adapter to be set first.
	 */
	private ViewPager pager;
	TabPagerAdapter pagerAdapter;
	/**
	 * Filter action from the last menu inflation; MenuVisibilityRunnable shows it later.
	 */
	MenuItem menuItem;
	/**
	 * Remembers that enableMenu was called, so a menu inflated afterwards shows the filter action
	 * at once.
	 */
	private boolean menuVisible = false;
	/**
	 * Becomes true only when AddWishlistTabCallback has added the wishlist tab. Reset in
	 * onActivityCreated.
	 */
	boolean dataLoaded = false;
	
	/**
	 * Reloads the first offers tab and selects it
	 */
	public final void showFirstTab() {
		// getItem(0) is the offers tab added in onActivityCreated; if it is not an
		// OfferListFragment only the selection changes.
		Fragment tab = pagerAdapter.getItem(0);
		if (tab instanceof OfferListFragment) {
			OfferListFragment offers = (OfferListFragment) tab; 
			FragmentActivity activity = getActivity();
			// A tab whose adapter was never created gets an empty one, so the reload below has a
			// list to fill.
			if (offers.adapter != null) {
				offers.adapter.clearProducts();
			} else {
				offers.adapter = new ProductListAdapter(offers,
						new ArrayList<Producto>());
			}
			offers.adapter.notifyDataSetChanged();
			offers.page = 1;
			// With saved filters the first page is loaded filtered; otherwise the plain first
			// page.
			if (!Preferences.hasFilters(activity)) {
				offers.loadPage(offers.page);
			} else {
				offers.loadFiltered(offers.page);
			}
		}
		pager.setCurrentItem(0);
	}
	
	/**
	 * Reloads the wishlist tab
	 */
	public final void reloadWishlistTab() {
		// Index 2 is the wishlist tab, added last by AddWishlistTabCallback.
		Fragment tab = pagerAdapter.getItem(2);
		if (tab instanceof WishlistFragment) {
			WishlistFragment wishlist = (WishlistFragment)tab;
			if (wishlist.adapter != null) {
				wishlist.adapter.clearProducts();
			} else {
				wishlist.adapter = new ProductListAdapter(wishlist, new ArrayList<Producto>());
			}
			wishlist.adapter.notifyDataSetChanged();
			wishlist.page = 1;
			// The wishlist always reloads its plain first page; filters are not checked here.
			wishlist.loadPage(wishlist.page);
		}
	}

	public final void enableMenu() {
		menuVisible = true;
		// The view must exist, since the change is posted to it; the runnable runs later on the
		// main thread.
		getView().post(new MenuVisibilityRunnable(this));
	}

	public final boolean isDataLoaded() {
		return dataLoaded;
	}
	
	/**
	 * Sets up the pager with the first offers tab
	 */
	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		// Cleared before the tabs are rebuilt, so it only turns true again once the wishlist tab
		// is added anew.
		dataLoaded = false;
		super.onActivityCreated(savedInstanceState);

		pager = (ViewPager) getView().findViewById(R.id.viewPager);
		// Keeps up to three pages on each side of the current one alive, so tab fragments keep
		// their loaded lists when swiping.
		pager.setOffscreenPageLimit(3);
		
		// Child fragment manager, so the tab fragments belong to this fragment.
		pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
		pagerAdapter.addFragment(OfferListFragment.newInstance(getString(R.string.offer_list),
				0,new AddSecondOffersTabCallback(this)));
	
		pager.setAdapter(pagerAdapter);
	}
	
	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public final void onAttach(final Activity activity) {
		// The host must be an ActionBarActivity; any other activity fails this cast.
		super.onAttach((ActionBarActivity) activity);
	}
	
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}
	
	@Override
	public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		inflater.inflate(R.menu.swipe_options, menu);
		menuItem = menu.findItem(R.id.action_filter);
		// The filter action stays hidden until enableMenu has been called.
		menuItem.setVisible(menuVisible);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	/**
	 * Inflates the view
	 */
	@Override
	public final View onCreateView(final LayoutInflater inflater,final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_pager, container, false);
	}

	@Override
	public final void onDestroy() {
		// Stopping sync happens before the superclass teardown, while getActivity still returns
		// the host.
		MainActivity.stopSync(getActivity());
		super.onDestroy();
	}
}
