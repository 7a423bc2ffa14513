/*
 * Shows a paged list of products for one tab, chosen through the "TAB" argument, with a summary of
 * the current ordering and filters. onActivityCreated sets up the list and loads the first page,
 * either plain or with the stored filters. OfferListScrollListener requests the next page on
 * reaching the end. The two search paths report to OfferListLoadCallback and
 * OfferListRefreshCallback, which append results, clear the loading flag, advance page and notify
 * the listener once on the first result. The loading flag is the only guard against overlapping
 * requests.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import es.vellelix.ganga.R;
import es.vellelix.ganga.activities.MainActivity;
import es.vellelix.ganga.entities.Producto;
import es.vellelix.utils.widget.CustomTextView;

import java.util.ArrayList;

public final class OfferListFragment extends CallbackFragment {
	ProductListAdapter adapter;
	private CustomTextView summaryView;
	private ListView listView;
	LinearLayout progressLayout;
	CustomTextView emptyView;
	boolean loading = false;
	/**
	 * Sent as the page argument of each search; both callbacks add the number of returned items to
	 * it, so starting at 1 and receiving 20 items makes it 21.
	 */
	int page = 1;
	/**
	 * Shared by both result callbacks so the first-result listener fires only once, whichever
	 * search answers first.
	 */
	boolean firstResultPending = true;

	/**
	 * Creates a new instance for the given title and tab.
	 */
	public static final OfferListFragment newInstance(String title,
			int tab, FirstResultListener listener) {
		OfferListFragment fragment = new OfferListFragment();
		// The bundle capacity of 2 matches the two arguments stored.
		Bundle args = new Bundle(2);
		args.putString("TITLE", title);
		args.putInt("TAB", tab);
		fragment.setArguments(args);
		fragment.setListener(listener);
		return fragment;
	}

	/**
	 * Rebuilds the summary from scratch, replacing any filter text appended earlier. An order
	 * value of 2 or 1 selects its own label, and any other value falls back to the third.
	 */
	private void showSummary() {
		int lOrder = Preferences.getOrderBy(getActivity());
		StringBuilder lSummary = new StringBuilder();
		lSummary.append(getString(R.string.summary_ordered_by) + " ");
		if (lOrder == 2)
			lSummary.append(getString(R.string.order_option_one));
		else if (lOrder == 1)
			lSummary.append(getString(R.string.order_option_two));
		else
			lSummary.append(getString(R.string.order_option_three));
		this.summaryView.setText(lSummary);
	}

	/**
	 * Load a new page
	 */
	void loadPage(int requestedPage) {
		// Returns without doing anything while a request is outstanding; the flag is cleared only
		// by the result callbacks.
		if (this.loading)
			return;
		// Flag the loader as busy
		this.loading = true;
		this.progressLayout.setVisibility(View.VISIBLE);
		this.emptyView.setVisibility(View.GONE);
		this.summaryView.setVisibility(View.GONE);
		// The summary is shown only for tabs other than 1; tab 1 is also passed to the search as a
		// boolean flag.
		if (getArguments().getInt("TAB") != 1) {
			this.summaryView.setVisibility(View.VISIBLE);
			showSummary();
		}
		// The plain load passes -1 or null for every filter and only supplies location, tab flag,
		// page and ordering.
		ProductSearchTask lTask = new ProductSearchTask(getActivity(),
				Preferences.getUserLocation(getActivity()), null, -1, -1, -1,
				null, getArguments().getInt("TAB") == 1, -1,
				requestedPage, Preferences.getOrderBy(getActivity()),
				new OfferListLoadCallback(this));
		lTask.execute();
	}

	void loadFiltered(int requestedPage) {
		if (this.loading)
			return;
		// Flag the loader as busy
		this.loading = true;
		this.progressLayout.setVisibility(View.VISIBLE);
		this.emptyView.setVisibility(View.GONE);
		if (getArguments().getInt("TAB") != 1)
			this.summaryView.setVisibility(View.VISIBLE);
		String lText = Preferences.getSearchText(getActivity());
		int lDistance = Preferences.getDistanceFilter(getActivity());
		int lMinPrice = Preferences.getPriceRange1(getActivity());
		int lMaxPrice = Preferences.getPriceRange2(getActivity());
		boolean lGangas = Preferences.getGangasOnly(getActivity());
		int lCategory = Preferences.getCategory(getActivity());
		String lCategoryText = Preferences.getCategoryName(getActivity());
		showSummary();
		// The stored distance value is halved for display, so 10 is shown as 5.0 km.
		float lFixedDistance = lDistance / 2.0F;
		StringBuilder lAppend = new StringBuilder();
		boolean lAppended = false;
		// Each filter below adds ", " before itself when an earlier one was already written, so
		// the parts read as a comma-separated list.
		lAppend.append("; " + getString(R.string.summary_filtered_by) + " ");
		if (lGangas) {
			lAppend.append(getString(R.string.summary_gangas_only));
			lAppended = true;
		}
		if ((lText != null) && (lText.length() > 0)) {
			if (lAppended) {
				lAppend.append(", ");
			} else {
				lAppended = true;
			}
			lAppend.append(" \"").append(lText).append("\"");
		}
		if ((lCategoryText != null) && (lCategoryText.length() > 0)) {
			if (lAppended) {
				lAppend.append(", ");
			} else {
				lAppended = true;
			}
			lAppend.append(" ").append(lCategoryText);
		}
		if ((lDistance != -1) && (lDistance != 21)) {
			if (lAppended) {
				lAppend.append(", ");
			} else {
				lAppended = true;
			}
			lAppend.append(getString(R.string.summary_distance)).append(" ")
					.append(getString(R.string.filter_to)).append(" ")
					.append(lFixedDistance).append(" ")
					.append(getString(R.string.unit_km));
		}
		if ((lMinPrice != -1) && (lMinPrice != 0)) {
			if (lAppended) {
				lAppend.append(", ");
			} else {
				lAppended = false;
			}
			lAppend.append(getString(R.string.summary_price)).append(" ")
					.append(getString(R.string.filter_from)).append(" ").append(lMinPrice)
					.append(" ").append(getString(R.string.unit_euro));
		}
		if ((lMaxPrice != -1) && (lMaxPrice != 100)) {
			if (lAppended) {
				lAppend.append(", ");
			}
			// The price label is added only if the minimum-price part has not already written it,
			// so a range reads as one price phrase.
			if (lAppend.indexOf(getString(R.string.summary_price)) == -1) {
				lAppend.append(getString(R.string.summary_price));
			}
			lAppend.append(" ").append(getString(R.string.filter_to)).append(" ")
					.append(lMaxPrice).append(" ")
					.append(getString(R.string.unit_euro));
		}
		// showSummary above has just reset the text, so the filter suffix is appended to a fresh
		// ordering summary rather than to an earlier suffix.
		String lSummary = this.summaryView.getText().toString().trim();
		this.summaryView.setText(lSummary + lAppend.toString());
		// Values at the end of their range are sent as -1 (no filter)
		ProductSearchTask lTask = new ProductSearchTask(getActivity(),
				Preferences.getUserLocation(getActivity()), lText,
				((lDistance == -1) || (lDistance == 21) ? -1 : lDistance),
				lMinPrice, ((lMaxPrice == -1) || (lMaxPrice == 100) ? -1
						: lMaxPrice),
				(lGangas ? true : null),
				getArguments().getInt("TAB") == 1, lCategory, requestedPage,
				Preferences.getOrderBy(getActivity()),
				new OfferListRefreshCallback(this));
		lTask.execute();
	}

	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.progressLayout = ((LinearLayout) getView().findViewById(
				R.id.progressLay));
		this.emptyView = ((CustomTextView) getView().findViewById(
				R.id.emptyView));
		this.summaryView = ((CustomTextView) getView().findViewById(
				R.id.summaryView));
		showSummary();
		this.listView = ((ListView) getView().findViewById(R.id.listView));
		this.adapter = new ProductListAdapter(this,
				new ArrayList<Producto>());
		this.listView.setAdapter(this.adapter);
		this.listView.setOnScrollListener(new OfferListScrollListener(this));
		this.listView.setRecyclerListener(new OfferImageRecycler(this));
		// Every recreation restarts from page 1 with an empty adapter and picks the filtered or
		// plain search from the stored preferences.
		this.page = 1;
		if (!Preferences.hasFilters(getActivity())) {
			loadPage(this.page);
			return;
		}
		loadFiltered(this.page);
	}

	public final void onAttach(Activity activity) {
		// The cast requires the host to be an ActionBarActivity; any other activity throws
		// ClassCastException here.
		super.onAttach((ActionBarActivity) activity);
	}

	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_news_list,
				container, false);
	}

	public final void onDestroy() {
		// The MainActivity sync is stopped before the fragment goes away.
		MainActivity.stopSync(getActivity());
		super.onDestroy();
	}
}
