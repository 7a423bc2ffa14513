/*
 * Robolectric tests for MainActivity: the first-run location fix and its dialogs, drawer
 * navigation, FAQ loading, drawer toggles, press-back-twice to leave, and the exit confirmation.
 * withList seeds Preferences as after an earlier run with a saved location, so the activity loads
 * the list at once. holdLoading blocks AsyncTask's serial executor, so a test can act while
 * loading is pending and then release it. click and tap perform a click and then wait once, so the
 * click's work has run before the test checks. settle drives DrawerLayout's slide by advancing the
 * main looper and calling computeScroll.
 */
package es.vellelix.ganga.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import es.vellelix.ganga.Places;
import es.vellelix.ganga.R;
import es.vellelix.ganga.TestSupport;
import es.vellelix.ganga.dialogs.AboutDialog;
import es.vellelix.ganga.dialogs.TermsOfServiceDialog;
import es.vellelix.ganga.entities.LatitudLongitud;
import unnamed.FaqFragment;
import unnamed.HelpDialog;
import unnamed.Preferences;
import unnamed.ProductListFragment;
import unnamed.SubscriptionsFragment;
import unnamed.TabsFragment;

/**
 * The Places shadow gives reverse geocoding the single address set in setUp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Places.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		TestSupport.server();
		Places.set("Rúa do Castro 1", 42.6, -8.77);
	}

	static void click(AlertDialog dialog, int which) {
		// which is one of DialogInterface's BUTTON_ constants; getButton returns the dialog's own
		// button, so the click runs its real listener.
		dialog.getButton(which).performClick();
		TestSupport.waitFor(() -> true);
	}

	static void tap(MainActivity main, int id) {
		main.findViewById(id).performClick();
		TestSupport.waitFor(() -> true);
	}

	static Fragment content(MainActivity main) {
		// The fragment now in content_frame; tests check its class to tell which section the
		// drawer opened.
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** A later start: the location is known, so the list loads at once. */
	static MainActivity withList(boolean loaded) {
		// Preferences are written to the application context before the activity is built, so
		// onCreate already sees a later start.
		android.content.Context c = RuntimeEnvironment.getApplication();
		Preferences.markNotFirstTime(c);
		// 1 is the same saved state the picker's "remember" answer stores, and 42.6, -8.77 is the
		// known place's point.
		Preferences.setSavedUserLocation(c, 1);
		Preferences.setUserLocation(c, new LatitudLongitud(42.6, -8.77));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		if (loaded) {
			// The cast assumes the first content after startup is the offers TabsFragment; the
			// wait ends once its data has loaded.
			TestSupport.waitFor(() -> ((TabsFragment) content(main)).isDataLoaded());
		}
		return main;
	}

	/** Keeps the list's load tasks waiting until the latch opens. */
	public static CountDownLatch holdLoading() {
		CountDownLatch hold = new CountDownLatch(1);
		// AsyncTask.execute runs its tasks on SERIAL_EXECUTOR by default, so every task queued
		// after this blocking one waits for the latch. The test must call countDown, or later
		// tasks never run.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				hold.await();
			} catch (InterruptedException e) {
			}
		});
		return hold;
	}

	@Test
	public void firstRunFixStoresLocationAndAsksToRemember() {
		// No Preferences are seeded, so this is a first run: a progress dialog waits for a fix,
		// and the first-time flag is already set.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertTrue(Preferences.isNotFirstTime(main));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(42.6);
		fix.setLongitude(-8.77);
		// A GPS fix at the known place's point; receiving it closes the progress dialog and stores
		// the location.
		shadowOf(main.getSystemService(LocationManager.class)).simulateLocation(fix);
		TestSupport.waitFor(() -> !progress.isShowing());
		assertEquals(42.6, Preferences.getUserLocation(main).getLatitud(), 1e-9);
		assertTrue(main.isListShown());
		// The stored address joins its parts with \r, while the picker's marker snippet uses \n.
		assertEquals("Rúa do Castro 1\r36600\rVilagarcía", Preferences.getSaveAddress(main));
		assertEquals(View.VISIBLE, main.findViewById(R.id.savedAddressLay).getVisibility());
		// The remember question is answered yes, which stores saved location 1.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, Preferences.getSavedUserLocation(main));
	}

	@Test
	public void cancelOffersTheLocationSettings() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Before any fix, the latest dialog is the progress dialog; its neutral button cancels the
		// wait.
		click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEUTRAL);
		// Cancelling removes every location listener, so a late fix can no longer arrive.
		assertTrue(shadowOf(main.getSystemService(LocationManager.class)).getLocationUpdateListeners().isEmpty());
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(TestSupport.texts(error.getWindow().getDecorView()).contains(main.getString(R.string.map_location_error)));
		click(error, DialogInterface.BUTTON_POSITIVE);
		// The error dialog's positive button opens the system location settings.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void drawerEntriesOpenTheirSections() {
		MainActivity main = withList(true);
		assertEquals(main.getString(2131099777), ((TextView) main.findViewById(R.id.lblUserName)).getText().toString());
		// Each drawer entry either replaces content_frame with its fragment or shows its dialog;
		// ShadowDialog reports the latest dialog shown.
		tap(main, R.id.menuSubscriptions);
		assertTrue(content(main) instanceof SubscriptionsFragment);
		tap(main, R.id.menuWishlist);
		assertTrue(content(main) instanceof ProductListFragment);
		tap(main, R.id.menuOffers);
		assertTrue(content(main) instanceof TabsFragment);
		tap(main, R.id.menuHelp);
		assertTrue(ShadowDialog.getLatestDialog() instanceof HelpDialog);
		tap(main, R.id.menuTerms);
		assertTrue(ShadowDialog.getLatestDialog() instanceof TermsOfServiceDialog);
		tap(main, R.id.menuContact);
		assertTrue(ShadowDialog.getLatestDialog() instanceof AboutDialog);
		tap(main, R.id.userLay);
		// Tapping the user header starts the login screen.
		assertEquals(LoginRegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		tap(main, R.id.menuShare);
		Intent share = shadowOf(main).getNextStartedActivity();
		assertEquals("text/plain", share.getType());
		// The share text ends with the share_app string, and the intent has type text/plain.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(main.getString(R.string.share_app)));
	}

	@Test
	public void faqEntryWaitsForTheListThenShowsTheServersFaqs() {
		// The hold is taken before the activity is built, so its first list load is still waiting
		// when FAQ is tapped.
		CountDownLatch hold = holdLoading();
		MainActivity main = withList(false);
		tap(main, R.id.menuFaq);
		// While the list is loading, the FAQ entry only shows progress; the FAQ fragment appears
		// after the load is released.
		assertTrue(main.isProgressShowing());
		hold.countDown();
		TestSupport.waitFor(() -> content(main) instanceof FaqFragment);
		ListView list = (ListView) main.findViewById(R.id.listFaq);
		TestSupport.waitFor(() -> list.getAdapter() != null);
		// The test server answers with five FAQs, so the empty text stays hidden.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals(View.GONE, main.findViewById(R.id.emptyFaq).getVisibility());
		assertEquals(-1, Preferences.getSelectedMenu(main));
	}

	@Test
	public void faqShowsTheEmptyTextWhenTheServerGivesNone() {
		MainActivity main = withList(true);
		// The list has already loaded, so only the FAQ request goes to the server's "/none" path,
		// which answers with no entries.
		System.setProperty("ganga.server.url", TestSupport.server().getUrl() + "/none");
		tap(main, R.id.menuFaq);
		TestSupport.waitFor(() -> content(main) instanceof FaqFragment);
		ListView list = (ListView) main.findViewById(R.id.listFaq);
		TestSupport.waitFor(() -> list.getAdapter() != null);
		assertEquals(0, list.getAdapter().getCount());
		TextView empty = (TextView) main.findViewById(R.id.emptyFaq);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(main.getString(R.string.faq_empty), empty.getText().toString());
	}

	@Test
	public void homeAndFilterToggleTheirDrawers() {
		MainActivity main = withList(true);
		DrawerLayout drawers = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		View left = main.findViewById(R.id.navigation_frame), right = main.findViewById(R.id.filter_frame);
		// A RoboMenuItem with android.R.id.home stands for the action bar's home button.
		main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		settle(drawers);
		assertTrue(drawers.isDrawerOpen(left));
		// The filter action opens the right drawer and closes the left one; a second filter action
		// closes the right one again.
		main.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
		settle(drawers);
		assertFalse(drawers.isDrawerOpen(left));
		assertTrue(drawers.isDrawerOpen(right));
		main.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
		settle(drawers);
		assertFalse(drawers.isDrawerOpen(right));
	}

	/** Runs the drawers' slide as drawing frames would (Robolectric draws none). */
	private static void settle(DrawerLayout drawers) {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			drawers.computeScroll();
		}
	}

	@Test
	public void backTwiceLeavesAndTheExitToastResets() {
		MainActivity main = withList(true);
		main.onBackPressed();
		// The first back only warns with the exit toast.
		assertEquals(main.getString(R.string.exit_message), ShadowToast.getTextOfLatestToast());
		// After 2100 ms the warning no longer counts, so the next back warns again instead of
		// leaving; the third back follows at once and leaves.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void backTwiceWhileLoadingLeavesOnceLoaded() {
		CountDownLatch hold = holdLoading();
		MainActivity main = withList(false);
		// Both presses come while the held load is pending: the activity keeps its progress
		// showing and finishes only once the load is released.
		main.onBackPressed();
		main.onBackPressed();
		assertTrue(main.isProgressShowing());
		assertFalse(main.isFinishing());
		hold.countDown();
		TestSupport.waitFor(main::isFinishing);
	}

	@Test
	public void exitEntryConfirmsBeforeLeaving() {
		MainActivity main = withList(true);
		tap(main, R.id.menuExit);
		// The negative answer keeps the activity; tapping the exit entry again and answering yes
		// finishes it.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());
		tap(main, R.id.menuExit);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}
}
