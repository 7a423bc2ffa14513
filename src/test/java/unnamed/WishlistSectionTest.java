/*
 * Opens the wishlist from MainActivity's drawer under Robolectric, starting the app through
 * OffersTest.main either logged in as ProductPageTest.DEMO or logged out. One test removes a
 * product on its ProductoActivity page and checks that the list loses it once the page's result
 * reaches MainActivity. It re-adds product id 10 in finally. The other test checks the logged-out
 * empty text and its log-in button.
 */
package unnamed;

import static es.vellelix.ganga.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

import es.vellelix.ganga.R;
import es.vellelix.ganga.TestSupport;
import es.vellelix.ganga.activities.LoginRegisterActivity;
import es.vellelix.ganga.activities.MainActivity;
import es.vellelix.ganga.activities.ProductoActivity;

/** Drawer item 5: the user's wishlist. */
@RunWith(RobolectricTestRunner.class)
public class WishlistSectionTest {

	static ProductListFragment openWishlist(MainActivity a) {
		a.findViewById(R.id.menuWishlist).performClick();
		waitFor(() -> true);
		// The cast fails if content_frame holds any other fragment after the click.
		return (ProductListFragment) a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	@Test
	public void listsWishlistAndDropsProductRemovedOnItsPage() {
		MainActivity a = OffersTest.main(ProductPageTest.DEMO);
		ProductListFragment wishlist = openWishlist(a);
		waitFor(() -> wishlist.products.size() == 3);
		// Compared as sets, so the order of the rows is not checked.
		assertEquals(new HashSet<>(Arrays.asList("Aceite de oliva virgen extra 1 l", "Pulpo á feira", "Camiseta de algodón")),
				new HashSet<>(OffersTest.titles(wishlist.adapter)));
		ListView list = (ListView) a.findViewById(R.id.listProductos);
		// The adapter position is used as the ListView child index, which holds while all three
		// rows are laid out.
		int row = OffersTest.titles(wishlist.adapter).indexOf("Pulpo á feira");
		Context c = RuntimeEnvironment.getApplication();
		try {
			list.getChildAt(row).performClick();
			ProductoActivity page = (ProductoActivity) TestSupport.startNext(a);
			waitFor(() -> page.findViewById(R.id.titleView) != null);
			shadowOf(page).clickMenuItem(R.id.action_delete_wishlist);
			waitFor(() -> !ProductoActivity.getProduct().isEnListaDeseos());
			page.onBackPressed();
			Intent request = new Intent(a, ProductoActivity.class);
			shadowOf(a).receiveResult(request, shadowOf(page).getResultCode(), null);
			// Three rows before the removal, two after.
			assertEquals(2, wishlist.adapter.getCount());
			assertEquals(-1, OffersTest.titles(wishlist.adapter).indexOf("Pulpo á feira"));
		} finally {
			// Re-adds product 10 even when the test fails, restoring the wishlist for later tests.
			WishListClient.addToWishList(c, ProductPageTest.DEMO, 10);
		}
	}

	@Test
	public void loggedOutShowsEmptyTextAndLogIn() {
		MainActivity a = OffersTest.main(null);
		ProductListFragment wishlist = openWishlist(a);
		assertEquals(a.getString(R.string.empty_list_header) + " " + a.getString(R.string.empty_list_logout),
				wishlist.emptyText.getText().toString());
		assertEquals("Iniciar sesión", wishlist.retryButton.getText().toString());
		wishlist.retryButton.performClick();
		assertEquals(LoginRegisterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
