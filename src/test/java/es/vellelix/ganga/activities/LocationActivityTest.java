/*
 * Robolectric tests for the location picker. Each test builds a host activity and starts
 * LocationActivity through its static start methods, then takes the started activity with
 * TestSupport.startNext. It then waits for the map's single marker to reach a given point and
 * checks the marker's text, which comes from the places given to the Places shadow. setUp resets
 * the server and sets one known place. It also clears the picker's static position, so each test
 * starts from the point it passes in. The helpers reach the marker by reflection on GoogleMap's
 * private list, and reach the search view by walking the window's view tree.
 */
package es.vellelix.ganga.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import es.vellelix.ganga.Places;
import es.vellelix.ganga.R;
import es.vellelix.ganga.TestSupport;
import unnamed.Preferences;

/**
 * With Places installed as a shadow, geocoding answers in these tests are the places last given to
 * Places.set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Places.class)
public class LocationActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		// One known place, so every reverse lookup in these tests gives the snippet "Rúa do Castro
		// 1\n", whatever the marker's coordinates (42.58, 42.61 or 42.4 below).
		Places.set("Rúa do Castro 1", 42.6, -8.77);
		// The picker keeps its point in a static field, which outlives a test.
		Field position = LocationActivity.class.getDeclaredField("position");
		position.setAccessible(true);
		// The field is static, so the target object is null; clearing it keeps one test's chosen
		// point from reaching the next.
		position.set(null, null);
	}

	/**
	 * This overload hosts the picker in a plain Activity, for tests that never hand its result to
	 * MainActivity.
	 */
	static LocationActivity picker(Double lat, Double lng) {
		return picker(Robolectric.buildActivity(Activity.class).setup().get(), lat, lng);
	}

	/**
	 * The final true is the flag that backWithoutAResultLeavesAndMainShowsTheList passes as false;
	 * with true, back returns RESULT_OK (see backReturnsOne).
	 */
	static LocationActivity picker(Activity from, Double lat, Double lng) {
		LocationActivity.startFromActivity(from, null, lat, lng, null, true);
		// startNext turns the host's next started intent into the running picker; the cast holds
		// because startFromActivity's intent names LocationActivity.
		return (LocationActivity) TestSupport.startNext(from);
	}

	/** The one marker on the map stand-in, or null. */
	@SuppressWarnings("unchecked")
	static Marker marker(LocationActivity a) {
		try {
			Field f = GoogleMap.class.getDeclaredField("markers");
			f.setAccessible(true);
			// Reads the private markers list of the GoogleMap returned by the map fragment's
			// getMap, the fragment being found by its R.id.map id.
			List<Marker> markers = (List<Marker>) f.get(((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMap());
			// The picker must move or replace its marker, never add a second one; more than one
			// marker fails the test here.
			assertTrue(markers.size() <= 1);
			return markers.isEmpty() ? null : markers.get(0);
		} catch (ReflectiveOperationException e) {
			// Reflection failures become an AssertionError, so the helper fails the test without
			// adding a throws clause to every caller.
			throw new AssertionError(e);
		}
	}

	static Marker markerAt(LocationActivity a, double lat, double lng) {
		LatLng at = new LatLng(lat, lng);
		// LatLng equality compares the exact doubles, so the wait ends only when the marker sits
		// at the very coordinates the test passed in, for example 42.61 and -8.78.
		TestSupport.waitFor(() -> marker(a) != null && marker(a).getPosition().equals(at));
		return marker(a);
	}

	static SearchView search(LocationActivity a) {
		a.findViewById(R.id.action_search).performClick();
		// The condition is already true, so the wait ends at its first check; it is called to let
		// the click on the search action settle before the view tree is searched.
		TestSupport.waitFor(() -> true);
		return searchView(a.getWindow().getDecorView());
	}

	/**
	 * Depth-first search returning the first SearchView in child order, or null when the tree has
	 * none.
	 */
	static SearchView searchView(View view) {
		if (view instanceof SearchView)
			return (SearchView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				SearchView found = searchView(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void withoutAPointTheDeviceLocationIsShown() {
		// With no point given, the picker follows the device, so the marker appears only after the
		// simulated fix below.
		LocationActivity a = picker(null, null);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(42.58);
		fix.setLongitude(-8.75);
		// simulateLocation delivers the fix to the picker's registered listeners, and the marker
		// is expected at exactly 42.58, -8.75.
		shadowOf(a.getSystemService(LocationManager.class)).simulateLocation(fix);
		assertEquals("Rúa do Castro 1\n", markerAt(a, 42.58, -8.75).getSnippet());
	}

	@Test
	public void acceptedPointReachesMainActivityAndTheDrawer() {
		// withList(false) does not wait for the offers to load; this test only needs MainActivity
		// as the receiver of the picker's result.
		MainActivity main = MainActivityTest.withList(false);
		LocationActivity a = picker(main, 42.61, -8.78);
		assertEquals("Rúa do Castro 1\n", markerAt(a, 42.61, -8.78).getSnippet());
		// Accepting asks a question first; the result is set only after the dialog is answered.
		shadowOf(a).clickMenuItem(R.id.action_accept);
		// Both answers use the point: the question is whether to remember it.
		String question = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(question, question.contains("recordar esta ubicación"));
		// The positive answer remembers the point, which shows as saved location 1 in Preferences.
		MainActivityTest.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
		assertEquals(1, Preferences.getSavedUserLocation(a));
		// The request intent names LocationActivity, so Robolectric matches it to MainActivity's
		// pending request and passes the picker's code and data back.
		shadowOf(main).receiveResult(new Intent(main, LocationActivity.class), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		TestSupport.waitFor(() -> true);
		// 42.61 is the picker's point, not the 42.6 that withList stored, so the result replaced
		// the stored location.
		assertEquals(42.61, Preferences.getUserLocation(main).getLatitud(), 1e-9);
		assertEquals("Rúa do Castro 1\n", ((TextView) main.findViewById(R.id.lblSavedAddress)).getText().toString());
		assertTrue(main.isListShown());
	}

	@Test
	public void searchShowsTheOnlyPlaceOrAPickList() {
		LocationActivity a = picker(42.61, -8.78);
		markerAt(a, 42.61, -8.78);
		SearchView search = search(a);
		// "Castro" matches the single known place, so the marker moves straight to it (42.6,
		// -8.77) with no list shown.
		search.setQuery("Castro", true);
		markerAt(a, 42.6, -8.77);
		// Two places now match "Nova", which makes the picker show a pick list instead of moving.
		Places.set("Rúa Nova 3", 42.5, -8.7, "Praza Nova 9", 42.4, -8.6);
		search.setQuery("Nova", true);
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		// Renders row 1 to read its label; the rows follow the order given to Places.set, so row 1
		// is the second place, at 42.4, -8.6.
		assertEquals("Praza Nova 9", ((TextView) list.getListView().getAdapter().getView(1, null, list.getListView())).getText().toString());
		shadowOf(list).clickOnItem(1);
		assertEquals("Praza Nova 9\n", markerAt(a, 42.4, -8.6).getSnippet());
	}

	@Test
	public void mapTapAndMarkerDragMoveTheMarker() {
		LocationActivity a = picker(42.61, -8.78);
		markerAt(a, 42.61, -8.78);
		// Calls the map callback directly, as a tap would, and the marker must follow to 42.5,
		// -8.7.
		a.onMapClick(new LatLng(42.5, -8.7));
		Marker marker = markerAt(a, 42.5, -8.7);
		marker.setPosition(new LatLng(42.4, -8.6));
		// setPosition followed by onMarkerDragEnd mirrors the end of a drag; the picker must keep
		// the new point and look its address up again.
		a.onMarkerDragEnd(marker);
		assertEquals("Rúa do Castro 1\n", markerAt(a, 42.4, -8.6).getSnippet());
	}

	@Test
	public void unknownPlacesAreReported() {
		// With no places, reverse lookup yields geocode_unknown_address as the snippet and a
		// search ends in the geocode_not_found toast.
		Places.set();
		LocationActivity a = picker(42.61, -8.78);
		assertEquals(a.getString(R.string.geocode_unknown_address), markerAt(a, 42.61, -8.78).getSnippet());
		search(a).setQuery("Nowhere", true);
		TestSupport.waitFor(() -> a.getString(R.string.geocode_not_found).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void backReturnsOne() {
		LocationActivity a = picker(42.61, -8.78);
		markerAt(a, 42.61, -8.78);
		// Back is pressed only after the marker is at the given point, so there is a point to
		// return.
		a.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The result intent carries "1" under the extra key "0".
		assertEquals("1", shadowOf(a).getResultIntent().getStringExtra("0"));
		assertTrue(a.isFinishing());
	}

	/** Opened with no known location: back leaves without a result, and the list is shown. */
	@Test
	public void backWithoutAResultLeavesAndMainShowsTheList() {
		MainActivity main = MainActivityTest.withList(false);
		// Opened with the final flag false and a point given; back must still leave without a
		// result.
		LocationActivity.startFromActivity(main, null, 42.61, -8.78, null, false);
		LocationActivity a = (LocationActivity) TestSupport.startNext(main);
		a.onBackPressed();
		assertTrue(a.isFinishing());
		shadowOf(main).receiveResult(new Intent(main, LocationActivity.class), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		TestSupport.waitFor(() -> true);
		// RESULT_CANCELED comes back, yet MainActivity still shows the list because withList
		// stored a location.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		assertTrue(main.isListShown());
	}

	@Test
	public void readOnlyShowsTheGivenMarkerOnly() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Fragment fragment = new Fragment();
		// commitNow attaches the fragment at once, so it is attached to the host when
		// startFromFragment starts the picker from it.
		host.getSupportFragmentManager().beginTransaction().add(fragment, "merchant").commitNow();
		// The read-only start passes an address and a title; the snippet is then the given address
		// as is, without the trailing newline that a lookup adds.
		LocationActivity.startFromFragment(fragment, "Rúa Nova 3", 42.5, -8.7, "Tienda");
		LocationActivity a = (LocationActivity) TestSupport.startNext(host);
		TestSupport.waitFor(() -> true);
		Marker marker = markerAt(a, 42.5, -8.7);
		assertEquals("Rúa Nova 3", marker.getSnippet());
		assertEquals("Tienda", marker.getTitle());
		// In this mode the menu has no search action, so the view lookup finds nothing.
		assertNull(a.findViewById(R.id.action_search));
	}
}
