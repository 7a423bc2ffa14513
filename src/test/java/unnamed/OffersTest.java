/*
 * Runs the main screen's offer tabs and filter drawer for a returning user with a saved location,
 * logged in or not. The main helper writes a returning user's preferences, builds MainActivity and
 * waits until the tabs fragment reports its data loaded; tabs and titles read the current tabs
 * fragment and an adapter's product titles. One test checks the tab titles, the first offers,
 * opening a product and loading the next rows. The other sets every filter, checks the filtered
 * list and the stored preferences, then restarts the activity and resets the filters.
 */
package unnamed;

import static es.vellelix.ganga.TestSupport.texts;
import static es.vellelix.ganga.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import es.vellelix.ganga.R;
import es.vellelix.ganga.TestSupport;
import es.vellelix.ganga.activities.MainActivity;
import es.vellelix.ganga.activities.ProductoActivity;
import es.vellelix.ganga.entities.CategoriaComerciante;
import es.vellelix.ganga.entities.LatitudLongitud;
import es.vellelix.ganga.entities.Producto;

/** The offer tabs and the filter drawer, run against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest {

	/**
	 * The saved user location for every test here; distances such as the first offer's 0.30 km are
	 * measured from it, and ProductPageTest queries its products from the same point.
	 */
	static final LatitudLongitud HOME = new LatitudLongitud(42.597182, -8.763623);

	/** A returning user with a saved location (logged in as user unless null): the tabs, loaded. */
	static MainActivity main(String user) {
		TestSupport.server();
		Context c = RuntimeEnvironment.getApplication();
		// These preferences are written before the activity is built, so its setup already reads
		// them.
		Preferences.markNotFirstTime(c);
		Preferences.setSavedUserLocation(c, 1);
		Preferences.setUserLocation(c, HOME);
		if (user != null) {
			Preferences.setLoggedIn(c, true);
			PrefsStore.putString(c, "userName", user);
		}
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// tabs(a) is null until the content frame holds a TabsFragment, so it is checked before
		// isDataLoaded.
		waitFor(() -> tabs(a) != null && tabs(a).isDataLoaded());
		return a;
	}

	static TabsFragment tabs(MainActivity a) {
		Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// null while the content frame holds another fragment or none.
		return f instanceof TabsFragment ? (TabsFragment) f : null;
	}

	static List<String> titles(ProductListAdapter adapter) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++)
			out.add(((Producto) adapter.getItem(i)).getTitulo());
		return out;
	}

	@Test
	public void offerTabsLoadPageAndOpenProducts() {
		MainActivity a = main("demo@example.com");
		TabsFragment tabs = tabs(a);
		assertEquals(3, tabs.pagerAdapter.getCount());
		assertEquals(Arrays.asList("Ofertas", "Bares y restaurantes", "Lista de deseos"), Arrays.asList(
				tabs.pagerAdapter.getPageTitle(0), tabs.pagerAdapter.getPageTitle(1), tabs.pagerAdapter.getPageTitle(2)));
		assertTrue(tabs.menuItem.isVisible());
		OfferListFragment first = (OfferListFragment) tabs.pagerAdapter.getItem(0);
		// The first texts are the sort label, then the first row's price, title, distance,
		// merchant name and address.
		assertEquals(Arrays.asList("Ordenado por distancia", "4.50€", "Aceite de oliva virgen extra 1 l", "0.30 km",
				"Ultramarinos A Ribeira", "Rúa da Ribeira 4"), texts(first.getView()).subList(0, 6));
		// page is one more than the rows loaded, 21 after 20 and 33 after 32 below.
		assertEquals(20, first.adapter.getCount());
		assertEquals(21, first.page);
		ListView list = (ListView) first.getView().findViewById(R.id.listView);
		list.getChildAt(1).performClick();
		assertTrue(TestSupport.startNext(a) instanceof ProductoActivity);
		assertEquals("Queso tetilla", ProductoActivity.getProduct().getTitulo());
		// Selecting the last loaded row makes the list fetch more; 12 rows arrive, bringing the
		// count to 32.
		list.setSelection(19);
		waitFor(() -> first.page == 33);
		assertEquals(32, first.adapter.getCount());
		// Second tab: bars and restaurants only; wishlist tab: the favourite merchants' products.
		OfferListFragment second = (OfferListFragment) tabs.pagerAdapter.getItem(1);
		for (int i = 0; i < second.adapter.getCount(); i++)
			assertTrue(((Producto) second.adapter.getItem(i)).getComerciante().getCategoria() <= 2);
		WishlistFragment wishes = (WishlistFragment) tabs.pagerAdapter.getItem(2);
		// The wishlist loads on its own and holds 16 products; the TreeSet sorts and drops
		// repeated merchant ids, so exactly com01 and com02 remain.
		waitFor(() -> wishes.adapter.getCount() == 16);
		TreeSet<String> merchants = new TreeSet<>();
		for (int i = 0; i < 16; i++)
			merchants.add(((Producto) wishes.adapter.getItem(i)).getIdComerciante());
		assertEquals("[com01, com02]", merchants.toString());
	}

	@Test
	public void filtersApplyStoreReloadAndReset() {
		MainActivity a = main(null);
		FilterFragment filter = (FilterFragment) a.getSupportFragmentManager().findFragmentById(R.id.filter_frame);
		waitFor(() -> filter.categorySpinner.getCount() > 0);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < filter.categorySpinner.getCount(); i++)
			names.add(filter.categorySpinner.getItemAtPosition(i).toString());
		// Position 0 is the catch-all entry with id -1, followed by the categories in alphabetical
		// order, so position 5 is Moda.
		assertEquals(-1, ((CategoriaComerciante) filter.categorySpinner.getItemAtPosition(0)).getIdCategoria());
		assertEquals(Arrays.asList("Alimentación", "Deportes", "Electrónica", "Hogar", "Moda"), names.subList(1, 6));
		filter.categorySpinner.setSelection(5);
		// Progress 4 is stored as distance filter 4 and shows as 2.0 km after the restart.
		filter.distanceSeekBar.setProgress(4);
		filter.gangasOnlyCheck.setChecked(true);
		filter.showFiltersAtStartCheck.setChecked(true);
		// radioOptionOne is stored as order 2, as the preference check below shows; reset selects
		// radioOptionTwo again.
		filter.radioOptionOne.performClick();
		// Drags the price bar's upper thumb to about 30 %.
		int w = filter.priceRange.getWidth();
		// ACTION_DOWN at the right edge grabs the upper thumb and ACTION_UP at 30 % of the width
		// drops it there, at the bar's vertical middle; with a width of 1000 that is down at x 999
		// and up at x 300.
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, w - 1}, {MotionEvent.ACTION_UP, w * 3 / 10}})
			filter.priceRange.onTouchEvent(MotionEvent.obtain(0, 0, e[0], e[1], filter.priceRange.getHeight() / 2, 0));
		int max = filter.maxValue;
		// The value depends on the bar's width and scale, so only a range is checked, and the
		// value is given as the failure message.
		assertTrue(max + "", max > 6 && max < 35);
		filter.applyButton.performClick();
		OfferListFragment first = (OfferListFragment) tabs(a).pagerAdapter.getItem(0);
		waitFor(() -> !first.loading);
		// Only one product passes all filters together.
		assertEquals(Arrays.asList("Camiseta de algodón"), titles(first.adapter));
		assertTrue(texts(first.getView()).get(0), texts(first.getView()).get(0).contains("Moda"));
		Context c = a;
		// Stored in order: category id 4 for Moda, distance 4, order 2, gangas only, the dragged
		// price maximum and showing the filters at start.
		assertEquals(Arrays.asList(4, 4, 2, true, max, true), Arrays.asList(Preferences.getCategory(c), Preferences.getDistanceFilter(c),
				Preferences.getOrderBy(c), Preferences.getGangasOnly(c), Preferences.getPriceRange2(c), Preferences.getShowHome(c)));
		// A new start shows the saved controls and loads the filtered list.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A fresh activity on the same preferences must restore every control and load the one
		// filtered product.
		waitFor(() -> tabs(again) != null && tabs(again).isDataLoaded());
		FilterFragment saved = (FilterFragment) again.getSupportFragmentManager().findFragmentById(R.id.filter_frame);
		waitFor(() -> saved.categorySpinner.getCount() > 0);
		assertEquals("Moda", saved.categorySpinner.getSelectedItem().toString());
		assertEquals("2.0 km|" + max + " €", saved.distanceLabel.getText() + "|" + saved.maxLabel.getText());
		assertTrue(saved.gangasOnlyCheck.isChecked() && saved.radioOptionOne.isChecked() && saved.showFiltersAtStartCheck.isChecked());
		assertEquals(1, ((OfferListFragment) tabs(again).pagerAdapter.getItem(0)).adapter.getCount());
		// Reset brings back the catch-all category, distance progress 21, gangas-only off, the
		// second order option and a maximum of 100, and writes -1 back as the stored category.
		saved.resetButton.performClick();
		assertEquals(0, saved.categorySpinner.getSelectedItemPosition());
		assertEquals(21, saved.distanceSeekBar.getProgress());
		assertTrue(!saved.gangasOnlyCheck.isChecked() && saved.radioOptionTwo.isChecked() && saved.maxValue == 100);
		assertEquals(-1, Preferences.getCategory(c));
	}
}
