/*
 * Shows a paged product list. onActivityCreated builds an empty adapter and loads from row 1.
 * onScroll asks for more rows when the end of the list comes into view. Each ProductosLoadTask
 * reply arrives at onListReceived, which appends the rows and advances page. The loading flag lets
 * only one request run at a time, and the other ResultCallback methods do nothing.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import es.vellelix.ganga.R;
import es.vellelix.ganga.entities.Producto;

import java.util.ArrayList;
import java.util.List;

/**
 * Third tab: the products of the user's favourite merchants (ProductosLoadTask), paged like the
 * offers tabs. MainActivity reloads it after a login and after a favourite merchant changes.
 */
public final class WishlistFragment extends CallbackFragment implements ResultCallback,
		AbsListView.OnScrollListener {
	/**
	 * Holds every row received so far. A new, empty one is made each time the activity is created.
	 */
	ProductListAdapter adapter;
	/**
	 * Row offset of the next request. It starts at 1 and grows by the size of each reply, so after
	 * replies of 10 and 10 rows it is 21.
	 */
	int page = 1;
	private boolean loading = false;
	/**
	 * Last scroll position seen, so only downward scrolling can trigger a load. The value -1 lets
	 * the first call at position 0 pass.
	 */
	private int lastFirstVisible = -1;
	private View progressLayout;
	private View emptyView;

	public static WishlistFragment newInstance(String title, int tab, FirstResultListener listener) {
		WishlistFragment fragment = new WishlistFragment();
		Bundle args = new Bundle(2);
		args.putString("TITLE", title);
		args.putInt("TAB", tab);
		fragment.setArguments(args);
		fragment.setListener(listener);
		return fragment;
	}

	/**
	 * Loads the page that starts at row requestedPage. Calls made while a page loads are dropped.
	 */
	void loadPage(int requestedPage) {
		if (loading)
			return;
		loading = true;
		progressLayout.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		new ProductosLoadTask(getActivity(), requestedPage, this).execute();
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		progressLayout = getView().findViewById(R.id.progressLay);
		emptyView = getView().findViewById(R.id.emptyView);
		// No order or filter applies to this tab, so the summary stays hidden.
		getView().findViewById(R.id.summaryView).setVisibility(View.GONE);
		ListView listView = (ListView) getView().findViewById(R.id.listView);
		adapter = new ProductListAdapter(this, new ArrayList<Producto>());
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		// Reset so that a recreated view starts again from row 1 with its new, empty adapter.
		page = 1;
		loadPage(page);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_news_list, container, false);
	}

	/**
	 * Appends the page and moves page on by the number of rows received.
	 */
	@Override
	public final void onListReceived(List<?> list) {
		// A null or empty reply adds nothing. An empty reply also leaves page unchanged, so
		// reaching the end again requests the same offset.
		if (list != null && list.size() > 0) {
			adapter.addItems((List<Producto>) list);
			adapter.notifyDataSetChanged();
		}
		progressLayout.setVisibility(View.GONE);
		// The empty view shows only when no rows at all have arrived, because loadPage hid it
		// before the request.
		if (adapter.getCount() == 0)
			emptyView.setVisibility(View.VISIBLE);
		loading = false;
		// Checked before page grows, so the listener hears about the first reply. It hears again
		// after each later reply as long as every reply so far has been empty.
		if (page == 1)
			notifyListener();
		if (list != null)
			page += list.size();
	}

	/**
	 * Asks for the next page when the last row comes into view while scrolling down.
	 */
	@Override
	public final void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
		// For example, with 10 rows and rows 5 to 9 visible, 5 + 5 == 10 triggers a load if
		// firstVisible has grown. totalCount 0 skips the empty list.
		if (totalCount > 0 && firstVisible > lastFirstVisible && firstVisible + visibleCount == totalCount)
			loadPage(page);
		lastFirstVisible = firstVisible;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final void onResultReceived(boolean result) {
	}

	@Override
	public final void onFlagChanged(boolean flag) {
	}

	@Override
	public final void onCodeReceived(int code) {
	}
}
