/*
 * Drives the main screen's location lookup under Robolectric, with Places shadowed in every test,
 * to check two ways a wait for a fix can end without one. The first test fires a
 * LocationTimeoutTask directly against the listener the activity registered, then feeds that same
 * listener a late fix. The second swaps in a location manager shadow whose update request throws.
 * Both expect the same not-found alert and no progress dialog left showing; the first also follows
 * the alert's positive button to LocationActivity.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.Timer;

import es.vellelix.ganga.Places;
import es.vellelix.ganga.TestSupport;
import es.vellelix.ganga.activities.LocationActivity;
import es.vellelix.ganga.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Places.class)
public class LocationFinderTest {

	/** The two-minute timeout, run at once from a timer thread: no fix, so the map picker is offered. */
	@Test
	public void timeoutOffersTheMapPickerAndLateFixesAreIgnored() {
		// Called before the activity is built, so the lookup that setup starts already runs with
		// it in place.
		TestSupport.server();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		LocationManager manager = main.getSystemService(LocationManager.class);
		// The first registered listener is taken as the one the activity's request installed; the
		// test reuses it for the timeout task and again for the late fix.
		LocationListener listener = shadowOf(manager).getLocationUpdateListeners().get(0);
		// Read right after setup, so the latest dialog is the progress shown while waiting; the
		// wait below ends once it hides.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// A delay of 0 runs the task at once on the outer Timer's thread instead of after the real
		// wait; a separate fresh Timer is passed as the task's own timer argument.
		new Timer().schedule(new LocationTimeoutTask(main, manager, listener, new Timer(), progress, new CheckLocationCallback(main)), 0);
		// Polled, because the task runs on another thread and its effects reach the dialog later.
		TestSupport.waitFor(() -> !progress.isShowing());
		// The timeout must unregister the listener, so the manager no longer holds any update
		// listener.
		assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
		AlertDialog notFound = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(TestSupport.texts(notFound.getWindow().getDecorView()).contains(main.getString(2131099992)));
		Location late = new Location(LocationManager.GPS_PROVIDER);
		// Delivered straight to the old listener object, bypassing the manager, so this checks
		// that the listener itself ignores a fix that comes after the timeout.
		listener.onLocationChanged(late);
		// No new alert may replace the not-found one, and no user location may be stored.
		assertSame(notFound, ShadowAlertDialog.getLatestAlertDialog());
		assertNull(Preferences.getUserLocation(main));
		notFound.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> true);
		assertEquals(LocationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** A device without a GPS provider, where asking it for updates throws. */
	@Implements(LocationManager.class)
	public static class NoGps extends ShadowLocationManager {
		/**
		 * Replaces the shadow's four-argument request with one that always throws, so the
		 * activity's request fails as soon as it is made.
		 */
		@Implementation
		protected void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener) {
			throw new IllegalArgumentException("provider doesn't exist: " + provider);
		}
	}

	/** The request fails: no fix, so the map picker is offered and the wait ends at once. */
	@Test
	@Config(shadows = {Places.class, NoGps.class})
	public void failedRequestEndsTheWaitAndOffersTheMapPicker() {
		TestSupport.server();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.waitFor(() -> true);
		AlertDialog notFound = ShadowAlertDialog.getLatestAlertDialog();
		// The same string resource as in the timeout test: both failure paths end in the same
		// not-found alert.
		assertTrue(TestSupport.texts(notFound.getWindow().getDecorView()).contains(main.getString(2131099992)));
		// Every shown dialog is scanned, not only the latest, because the latest is the not-found
		// alert; no progress dialog may still be showing.
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
	}
}
