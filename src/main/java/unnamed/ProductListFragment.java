/*
 * Fragment that shows a user's wish list in a ListView, with an empty-state message and retry
 * button when the list has no items. loadProducts starts WishListClient.loadWishListAsync for the
 * stored userName with a ProductListCallback, which appends results to products and calls
 * updateView; with no user name it shows the empty state directly. onActivityResult removes a
 * product from the adapter when the product screen reports it left the wish list.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import es.vellelix.ganga.R;
import es.vellelix.ganga.activities.MainActivity;
import es.vellelix.ganga.activities.ProductoActivity;
import es.vellelix.ganga.entities.Producto;

import java.util.ArrayList;
import java.util.List;

public final class ProductListFragment extends Fragment {
	/**
	 * The only request code onActivityResult handles.
	 */
	final static int REQUEST_PRODUCTO = 6;
	List<Producto> products;
	ProductListAdapter adapter;
	ListView productList;
	TextView emptyText;
	Button retryButton;
	String userName;
	
	/**
	 * Shows or hides the empty state by list size; for an empty list the message is a header plus
	 * a login- or logout-specific line. The adapter is reused when it exists and pointed at the
	 * current products list.
	 */
	final void updateView() {
		if (products != null && products.size() > 0) {
			emptyText.setVisibility(View.GONE);
			retryButton.setVisibility(View.GONE);
		} else {
			boolean isLoggedIn = Preferences.isLoggedIn(getActivity());
			emptyText.setText(
					new StringBuilder(getString(R.string.empty_list_header)).append(" ").append(
					isLoggedIn ? getString(R.string.empty_list_login) : getString(R.string.empty_list_logout)).toString());
			retryButton.setText(isLoggedIn ? getString(R.string.loged_empty_list_retry) : getString(R.string.empty_list_retry));
			emptyText.setVisibility(View.VISIBLE);
			retryButton.setVisibility(View.VISIBLE);
		}
		if (products != null) {
				if (adapter == null) {
					adapter = new ProductListAdapter(this, products);
				} else {
					adapter.setProducts(products);
				}
				productList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// Asks the host to rebuild its options menu after each update.
				getActivity().supportInvalidateOptionsMenu();
		}
	}

	private void loadProducts() {
		// Without a stored user name there is nothing to fetch, so the empty state is shown at
		// once.
		if (userName != null) {
			WishListClient.loadWishListAsync(
					getActivity(),
					userName,
					new ProductListCallback(this));
		} else {
			products = new ArrayList<Producto>();
			updateView();
		}
	}

	public final void refresh() {
		// Re-reads the user name so a change since onCreate is used for this load.
		userName = PrefsStore.getOptionalString(getActivity(), "userName");
		products = new ArrayList<Producto>();
		loadProducts();
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		FragmentActivity activity = getActivity();
		ActionBar actionBar = ((MainActivity)getActivity()).getSupportActionBar();
		getString(R.string.product_list_title);
		ActionBarHelper.setupActionBarView(activity, actionBar);
		// Views are found through the activity; by onActivityCreated the layout from onCreateView
		// is already in the activity's view hierarchy.
		productList = (ListView)getActivity().findViewById(R.id.listProductos);
		emptyText = (TextView)getActivity().findViewById(R.id.loading_list_text);
		retryButton = (Button)getActivity().findViewById(R.id.loading_list_button);
		retryButton.setOnClickListener(new EmptyListButtonListener(this));
		// A new list, as in refresh, since the callback appends.
		products = new ArrayList<Producto>();
		loadProducts();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_PRODUCTO:
				// ProductoActivity.getProduct() is read statically, so it is the product last
				// shown on that screen; if it is no longer in the wish list it is removed from the
				// adapter.
				if (!ProductoActivity.getProduct().isEnListaDeseos()) {
					adapter.removeProduct(ProductoActivity.getProduct());
					adapter.notifyDataSetChanged();
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onAttach(Activity activity) {
		// The cast throws ClassCastException if the host is not an ActionBarActivity;
		// onActivityCreated further needs it to be a MainActivity.
		super.onAttach((ActionBarActivity)activity);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed for the framework to call the options-menu methods below.
		setHasOptionsMenu(true);
		userName = PrefsStore.getOptionalString(getActivity(), "userName");
		products = new ArrayList<Producto>();
		// Created here so onActivityResult has an adapter; onActivityCreated later replaces
		// products, and updateView points the adapter at the new list.
		adapter = new ProductListAdapter(this, products);
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_product_list, container, false);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}
}
