/*
 * Exercises the merchant page, ComercianteActivity with its MerchantDetailFragment, opened either
 * through ComercianteActivity.launch from a fragment or by id through createIntent. Helpers fetch
 * a merchant from the server or build one from local JSON, and log a user in by writing the same
 * preferences a login writes. The tests cover shown fields and separators, products loaded at the
 * bottom, contact rows and the map, the favourite menu with its result code 4 handed back to a
 * product page, and an unknown id. Every test begins with setUp, which calls TestSupport.server()
 * and cancels pending image requests.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.androidquery.callback.AjaxCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import es.vellelix.ganga.R;
import es.vellelix.ganga.TestSupport;
import es.vellelix.ganga.activities.ComercianteActivity;
import es.vellelix.ganga.activities.LocationActivity;
import es.vellelix.ganga.activities.LoginRegisterActivity;
import es.vellelix.ganga.activities.ProductoActivity;
import es.vellelix.ganga.entities.Comerciante;
import es.vellelix.utils.widget.ObservableScrollView;

/** The merchant page (ComercianteActivity + MerchantDetailFragment) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MerchantPageTest {

	/**
	 * Runs before each test, so every page opens with TestSupport.server() called and no image
	 * request left over from an earlier test.
	 */
	@Before
	public void setUp() {
		TestSupport.server();
		// AQuery joins a request to a pending one for the same image; one left by an earlier test never ends
		AjaxCallback.cancel();
	}

	/** Opens the page as the favourites list does: ComercianteActivity.launch from a fragment. */
	static ComercianteActivity open(Comerciante merchant) {
		// A plain FragmentActivity hosts a bare fragment so that launch can be given a fragment;
		// commitNow attaches it synchronously, before launch needs it.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Fragment opener = new Fragment();
		host.getSupportFragmentManager().beginTransaction().add(opener, "opener").commitNow();
		ComercianteActivity.launch(opener, merchant);
		ComercianteActivity page = (ComercianteActivity) TestSupport.startNext(host);
		TestSupport.waitFor(() -> true);
		return page;
	}

	static Comerciante fromServer(String id) throws Exception {
		// Fetched through ComercianteService, the same call the app uses, so the fields match what
		// the server holds for the id.
		return ComercianteService.getComerciante(RuntimeEnvironment.getApplication(), id);
	}

	/** A merchant the server does not know (so it has no products), with only the given fields. */
	static Comerciante local(String extra) throws Exception {
		// extra is pasted just before the closing brace, so it must be empty or begin with a comma
		// followed by more name:value pairs; org.json accepts the unquoted names and single-quoted
		// strings. The id com99 is the one unknownIdShowsTheErrorAndCloses expects the server to
		// reject.
		return Comerciante.fromJSONObject(new JSONObject("{idComerciante:'com99',password:'',cif:'X',nombre:'Tienda Local',"
				+ "categoria:3,direccion:'Rúa Longa 1',latitud:42.6,longitud:-8.76,telefono:'986 000 199',email:'tienda@local.example'" + extra + "}"));
	}

	/**
	 * Later favourite calls pass the same user name to SubscriptionClient, so the stored name must
	 * match it.
	 */
	static void logIn(String user) {
		// as NewAccountLoginCallback / EmailLoginCallback store a login
		Preferences.setLoggedIn(RuntimeEnvironment.getApplication(), true);
		PrefsStore.putString(RuntimeEnvironment.getApplication(), "userName", user);
	}

	@Test
	public void pageShowsTheMerchantAndLoadsItsProductsAtTheBottom() throws Exception {
		ComercianteActivity page = open(fromServer("com01"));
		MerchantDetailFragment fragment = ComercianteActivity.getMerchantFragment(page);
		List<String> texts = TestSupport.texts(page.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(List.of("Ultramarinos A Ribeira", "Rúa da Ribeira 4", "986 000 101",
				"info@com01.example", "de 09:30 a 14:00 y de 17:00 a 20:30\nSábados solo por la mañana.",
				"https://facebook.example/ultramarinosribeira", "@ribeira_example", "http://ultramarinos-ribeira.example",
				"Productos de la tierra.")));
		// topSep4 is left out of this list; the short-page test checks that topSep5 to topSep7
		// hide when their rows are empty.
		for (int separator : new int[] {R.id.topSep1, R.id.topSep2, R.id.topSep3, R.id.topSep5, R.id.topSep6, R.id.topSep7})
			assertEquals(View.VISIBLE, page.findViewById(separator).getVisibility());
		// The check requires a BitmapDrawable exactly 400 pixels wide, the size this test expects
		// once com01's avatar has loaded.
		TestSupport.waitFor(() -> fragment.avatarView.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) fragment.avatarView.getDrawable()).getBitmap().getWidth() == 400);

		// Products are not loaded yet: the list stays empty until the scroll view reaches its
		// bottom.
		assertEquals(0, fragment.productList.getCount());
		ObservableScrollView scroll = fragment.scrollView;
		// Scrolling to the bottom edge of the scroll view's single child reaches the end of the
		// page, which starts the load; com01 then lists 8 products and the no-products label stays
		// hidden.
		scroll.scrollTo(0, scroll.getChildAt(0).getBottom());
		TestSupport.waitFor(() -> fragment.productList.getCount() == 8);
		assertEquals(View.GONE, page.findViewById(R.id.lblNoProducts).getVisibility());
	}

	/** On a tablet the page fits on screen and cannot scroll: its products load at once. */
	@Test
	@Config(qualifiers = "w800dp-h1280dp")
	public void shortPageWithoutProductsShowsTheLabelAndNoSeparatorsForEmptyRows() throws Exception {
		// On this tall screen the page fits without scrolling, so the load starts on its own; the
		// local merchant has no products, so the label becomes visible.
		ComercianteActivity page = open(local(""));
		TestSupport.waitFor(() -> page.findViewById(R.id.lblNoProducts).getVisibility() == View.VISIBLE);
		for (int separator : new int[] {R.id.topSep5, R.id.topSep6, R.id.topSep7})
			assertEquals(View.GONE, page.findViewById(separator).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.topSep1).getVisibility());
	}

	@Test
	public void contactRowsOpenTheirApps() throws Exception {
		ComercianteActivity page = open(local(",paginaWeb:'www.tienda.example',facebook:'https://facebook.example/tienda',twitter:'@tienda'"));
		String[][] expected = {{"phoneLay", Intent.ACTION_DIAL, "tel:986 000 199"},
				{"emailLay", Intent.ACTION_SENDTO, "mailto:tienda@local.example"},
				{"webLay", Intent.ACTION_VIEW, "http://www.tienda.example"},
				{"facebookLay", Intent.ACTION_VIEW, "https://facebook.example/tienda"},
				{"twitterLay", Intent.ACTION_VIEW, "https://twitter.com/tienda"}};
		for (String[] row : expected) {
			// Rows are looked up by resource name with getIdentifier so the table can name them as
			// strings; each click must start exactly one activity, read with
			// getNextStartedActivity.
			page.findViewById(page.getResources().getIdentifier(row[0], "id", page.getPackageName())).performClick();
			Intent intent = shadowOf(page).getNextStartedActivity();
			// The row name is the failure message, so a mismatch names the row that failed.
			assertEquals(row[0], row[1] + " " + row[2], intent.getAction() + " " + intent.getDataString());
		}
		// The address row opens LocationActivity instead of an outside app; the address and title
		// it shows are read back from LocationActivity's static getters.
		page.findViewById(R.id.addressLay).performClick();
		LocationActivity map = (LocationActivity) TestSupport.startNext(page);
		assertEquals("Rúa Longa 1", LocationActivity.getAddress());
		assertEquals("Tienda Local", LocationActivity.getLocationTitle());
		TestSupport.waitFor(() -> true);
		assertNull(map.findViewById(R.id.action_accept)); // read-only: no accept action
	}

	@Test
	public void favouriteMenuFollowsTheServerAndReportsResult4() throws Exception {
		// Logged in first, so the add action goes to the server instead of the login prompt.
		logIn("demo@example.com");
		ComercianteActivity page = open(fromServer("com03"));
		MerchantDetailFragment fragment = ComercianteActivity.getMerchantFragment(page);
		// com03 starts out as no favourite, so only the add item is in the menu.
		assertNull(page.findViewById(R.id.menu_delete));
		page.findViewById(R.id.menu_add).performClick();
		// The menu swaps add for delete once the change is done, so the wait polls for the delete
		// item.
		TestSupport.waitFor(() -> page.findViewById(R.id.menu_delete) != null);
		assertTrue(SubscriptionClient.isFavorite(page, "demo@example.com", "com03"));
		assertEquals(View.VISIBLE, fragment.favoriteIcon.getVisibility());
		page.onBackPressed();
		// Back after a favourite change finishes with result code 4, the code the product page
		// tests below expect to be reported.
		assertEquals(4, shadowOf(page).getResultCode());

		// A second page on the same merchant reads the favourite state from the server, so it
		// offers delete; deleting puts com03 back in its starting state.
		ComercianteActivity again = open(fromServer("com03"));
		again.findViewById(R.id.menu_delete).performClick();
		TestSupport.waitFor(() -> again.findViewById(R.id.menu_add) != null);
		assertFalse(SubscriptionClient.isFavorite(page, "demo@example.com", "com03"));
	}

	@Test
	public void addingWhileLoggedOutAsksToLogIn() throws Exception {
		ComercianteActivity page = open(fromServer("com03"));
		// With no login, the add action shows a prompt instead of calling the server.
		page.findViewById(R.id.menu_add).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(page.getString(R.string.favorites_login_required), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> true);
		assertEquals(LoginRegisterActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		page.onBackPressed();
		// Nothing changed, so back leaves result code 0.
		assertEquals(0, shadowOf(page).getResultCode());
	}

	/** Product page, its merchant (a favourite) through launch(), then a notification's merchant by id; back, back. */
	@Test
	public void merchantOpenedByIdIsLoadedWithItsFavouriteStateAndKeepsTheLaunchedOne() throws Exception {
		logIn("demo@example.com");
		// Product 1's merchant is one of this user's favourites, hence the favourite icon the wait
		// looks for.
		ProductoActivity product = ProductPageTest.open(ProductPageTest.product(1));
		TestSupport.waitFor(() -> product.findViewById(R.id.favoriteIcon).getVisibility() == View.VISIBLE);
		product.findViewById(R.id.merchantBox).performClick();
		// The request intent is kept so the launched page's result can be handed back later with
		// receiveResult.
		Intent request = shadowOf(product).peekNextStartedActivityForResult().intent;
		ComercianteActivity launched = (ComercianteActivity) TestSupport.startNext(product);
		// A second merchant page opened by id while the launched one is still open; it must load
		// com03 and its favourite state on its own.
		ComercianteActivity page = Robolectric.buildActivity(ComercianteActivity.class,
				ComercianteActivity.createIntent(RuntimeEnvironment.getApplication(), "com03")).setup().get();
		TestSupport.waitFor(() -> TestSupport.texts(page.getWindow().getDecorView()).contains("Moda Alameda"));
		TestSupport.waitFor(() -> page.findViewById(R.id.menu_add) != null);
		page.onBackPressed();
		launched.onBackPressed();
		// The launched page's result code goes back to the product page, whose favourite icon must
		// still be visible afterwards.
		shadowOf(product).receiveResult(request, shadowOf(launched).getResultCode(), null);
		assertEquals(View.VISIBLE, product.findViewById(R.id.favoriteIcon).getVisibility());
	}

	/** The product page is recreated while its merchant is made a favourite: it still asks for a refresh. */
	@Test
	public void recreatedProductPageStillReportsTheFavouriteChange() throws Exception {
		logIn("demo@example.com");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ProductoActivity.start(host, ProductPageTest.product(17), false);
		// The controller is kept so the product page can be recreated later, as on a configuration
		// change.
		ActivityController<ProductoActivity> controller = Robolectric.buildActivity(ProductoActivity.class, shadowOf(host).getNextStartedActivity()).setup();
		ProductoActivity product = controller.get();
		TestSupport.waitFor(() -> ProductPageTest.text(product, R.id.titleView).length() > 0);
		product.findViewById(R.id.merchantBox).performClick();
		Intent request = shadowOf(product).peekNextStartedActivityForResult().intent;
		ComercianteActivity page = (ComercianteActivity) TestSupport.startNext(product);
		try {
			TestSupport.waitFor(() -> page.findViewById(R.id.menu_add) != null);
			page.findViewById(R.id.menu_add).performClick();
			TestSupport.waitFor(() -> page.findViewById(R.id.menu_delete) != null);
			page.onBackPressed();
			// Recreated after the merchant page has finished but before its result arrives; the
			// new instance must still finish with result code 4.
			ProductoActivity recreated = controller.recreate().get();
			shadowOf(recreated).receiveResult(request, shadowOf(page).getResultCode(), null);
			recreated.onBackPressed();
			assertEquals(4, shadowOf(recreated).getResultCode());
		} finally {
			// Removes the favourite in finally, so com03 is no favourite again for other tests
			// even when an assertion failed.
			SubscriptionClient.removeSubscription(page, "demo@example.com", "com03");
		}
	}

	@Test
	public void unknownIdShowsTheErrorAndCloses() {
		// com99 is unknown to the server, so the load fails; the page shows the error toast and
		// finishes, which the wait detects through isFinishing.
		ComercianteActivity page = Robolectric.buildActivity(ComercianteActivity.class,
				ComercianteActivity.createIntent(RuntimeEnvironment.getApplication(), "com99")).setup().get();
		TestSupport.waitFor(page::isFinishing);
		assertEquals(page.getString(R.string.error_recuperar_comerciante), ShadowToast.getTextOfLatestToast());
	}
}
