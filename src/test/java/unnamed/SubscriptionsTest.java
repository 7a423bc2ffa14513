/*
 * Drives MainActivity under Robolectric to the favourite merchants list and checks it against the
 * subscriptions the server holds for one user. Before the activity is built, each test starts the
 * server and stores a returning user with a saved location. Afterwards restoreSeed subscribes that
 * user to com02 again, since two tests remove it. The helpers find the SubscriptionsFragment in
 * content_frame and read its rows by merchant name. Tests poll with TestSupport.waitFor until the
 * expected row count appears before reading the rows.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import es.vellelix.ganga.R;
import es.vellelix.ganga.TestSupport;
import es.vellelix.ganga.activities.ComercianteActivity;
import es.vellelix.ganga.activities.LoginRegisterActivity;
import es.vellelix.ganga.activities.MainActivity;
import es.vellelix.ganga.activities.MainActivityTest;
import es.vellelix.ganga.entities.LatitudLongitud;

/** Favourite merchants: drawer item 4 of MainActivity (SubscriptionsFragment, SuscripcionAdapter). */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionsTest {

	/**
	 * The user logged in with MerchantPageTest.logIn; the seed gives this user two favourites.
	 */
	private static final String USER = "demo@example.com";
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestSupport.server();
		// a returning user with a saved location: the app opens on the product list
		Preferences.markNotFirstTime(app);
		Preferences.setSavedUserLocation(app, 1);
		Preferences.setUserLocation(app, new LatitudLongitud(42.597182, -8.763623));
	}

	@After
	public void restoreSeed() {
		// Runs after every test, so a test that removed com02 leaves the seed as it found it.
		SubscriptionClient.addSubscription(app, USER, "com02");
	}

	/** Starts the app and opens drawer item 4 as the user does. */
	private MainActivity openFavourites() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.menuSubscriptions).performClick();
		// fragment(main) is called twice because it stays null until the click has put the
		// fragment in place.
		TestSupport.waitFor(() -> fragment(main) != null && fragment(main).listView != null);
		return main;
	}

	private static SubscriptionsFragment fragment(MainActivity main) {
		Object f = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// Gives null rather than failing a cast while content_frame still holds another fragment,
		// so callers can poll.
		return f instanceof SubscriptionsFragment ? (SubscriptionsFragment) f : null;
	}

	private static List<String> rows(ListView list) {
		List<String> names = new ArrayList<>();
		// Only laid-out children are read, so rows off screen would be missing from the names.
		for (int i = 0; i < list.getChildCount(); i++)
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.nombreComercianteSuscripcion)).getText().toString());
		return names;
	}

	private static View row(ListView list, String name) {
		for (int i = 0; i < list.getChildCount(); i++)
			if (rows(list).get(i).equals(name))
				return list.getChildAt(i).findViewById(R.id.layoutSuscripcion);
		// Lists the names that are present when the row is absent.
		throw new AssertionError(name + " not in " + rows(list));
	}

	@Test
	public void favouritesComeFromTheServerAndUnfavouritingOnThePageDropsTheRow() {
		MerchantPageTest.logIn(USER);
		MainActivity main = openFavourites();
		ListView list = fragment(main).listView;
		TestSupport.waitFor(() -> list.getChildCount() == 2);
		assertEquals(List.of("Restaurante O Peirao", "Ultramarinos A Ribeira"), rows(list));

		row(list, "Restaurante O Peirao").performClick();
		// Peeked, not taken, before startNext consumes it, so the same request can later be
		// answered with the page's result.
		Intent opened = shadowOf(main).peekNextStartedActivity();
		ComercianteActivity page = (ComercianteActivity) TestSupport.startNext(main);
		page.findViewById(R.id.menu_delete).performClick();
		// menu_add appearing shows the page has finished removing the favourite.
		TestSupport.waitFor(() -> page.findViewById(R.id.menu_add) != null);
		page.onBackPressed();
		// Once the page's result code reaches MainActivity, the list must drop the removed row.
		shadowOf(main).receiveResult(opened, shadowOf(page).getResultCode(), null);
		TestSupport.waitFor(() -> list.getChildCount() == 1);
		assertEquals(List.of("Ultramarinos A Ribeira"), rows(list));
		assertFalse(SubscriptionClient.isFavorite(app, USER, "com02"));
	}

	/** The screen is turned while the favourites load: the list that was left gets nothing. */
	@Test
	public void favouritesArrivingAfterTheScreenWasLeftAreDropped() {
		MerchantPageTest.logIn(USER);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Waits for the tabs' data first, so the hold set next applies only to the favourites
		// request.
		TestSupport.waitFor(() -> ((TabsFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.content_frame)).isDataLoaded());
		CountDownLatch hold = MainActivityTest.holdLoading();
		try {
			controller.get().findViewById(R.id.menuSubscriptions).performClick();
			TestSupport.waitFor(() -> fragment(controller.get()) != null);
			Dialog fetching = ShadowDialog.getLatestDialog();
			assertEquals(controller.get().getString(R.string.favorites_fetching), shadowOf((ProgressDialog) fetching).getMessage().toString());
			// The activity is rebuilt while the favourites request is held; after the release the
			// old progress dialog must close.
			controller.recreate();
			hold.countDown();
			TestSupport.waitFor(() -> !fetching.isShowing());
		} finally {
			// Releases loading even when an assertion fails earlier; counting down a latch already
			// at zero does nothing.
			hold.countDown();
		}
	}

	@Test
	public void loggedOutShowsTheEmptyTextAndALogInButton() {
		MainActivity main = openFavourites();
		SubscriptionsFragment fragment = fragment(main);
		// The two strings are joined with one space.
		assertEquals(main.getString(R.string.empty_subscriptions) + " " + main.getString(R.string.empty_subscriptions_notlogged),
				fragment.emptyText.getText().toString());
		assertEquals(main.getString(R.string.login), fragment.actionButton.getText().toString());
		fragment.actionButton.performClick();
		assertEquals(LoginRegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void longPressDeletesAfterConfirmation() {
		MerchantPageTest.logIn(USER);
		MainActivity main = openFavourites();
		ListView list = fragment(main).listView;
		TestSupport.waitFor(() -> list.getChildCount() == 2);
		row(list, "Restaurante O Peirao").performLongClick();
		TestSupport.waitFor(() -> main.findViewById(R.id.suscripcion_eliminar) != null);
		main.findViewById(R.id.suscripcion_eliminar).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.suscripcion_eliminar_pregunta), shadowOf(dialog).getMessage().toString());
		// Still a favourite after the menu click: only the dialog's positive button deletes.
		assertTrue(SubscriptionClient.isFavorite(app, USER, "com02"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> list.getChildCount() == 1);
		assertEquals(List.of("Ultramarinos A Ribeira"), rows(list));
		assertFalse(SubscriptionClient.isFavorite(app, USER, "com02"));
	}
}
