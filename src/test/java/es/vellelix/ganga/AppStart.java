/*
 * Walks the app's screens as a single Robolectric test. It first builds BienvenidaActivity. In
 * each pass it gives the current activity a location fix and waits up to 15 seconds for it to
 * start another activity or finish. It then captures the activity's window and any dialog still
 * showing, and moves on to the activity that was started. The walk ends once an activity moves on
 * to nothing.
 */
package es.vellelix.ganga;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

import es.vellelix.ganga.activities.BienvenidaActivity;

/**
 * The start command (mvn test -Pstart): does the host's part as Android would, with the server
 * stand-in running. Robolectric creates the application Ganga, then the launcher activity; each
 * activity the app starts is started in turn. Each screen reached is saved as a PNG under target/
 * and its visible texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	/**
	 * Counter that numbers the PNG files in the order the screens were reached.
	 */
	private int screen;

	@Test
	public void start() throws Exception {
		// server() starts the shared GangaServer and sets ganga.server.url before any activity is
		// built.
		System.out.println("Server stand-in at " + TestSupport.server().getUrl());
		// Robolectric's native graphics set up their JNI class references on first use; doing that
		// here, on the main thread, keeps the app's background image decoding from failing on it.
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
		Activity activity = Robolectric.buildActivity(BienvenidaActivity.class).setup().get();
		show(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
		while (activity != null) {
			Activity current = activity;
			deviceFix(current);
			// Deadline for this screen. At 15 s it falls under waitFor's own 20 s limit, so the
			// condition normally ends the wait rather than the AssertionError.
			long end = System.currentTimeMillis() + 15000;
			// One-element array so the lambda can hand the started activity back out.
			Activity[] next = new Activity[1];
			try {
				TestSupport.waitFor(() -> (next[0] = TestSupport.startNext(current)) != null
						|| current.isFinishing() || System.currentTimeMillis() > end);
			} catch (AssertionError e) {
				// Stops the walk, keeping the screens already captured.
				break;
			}
			// An always-true wait idles the main looper once more, so work posted to the UI is
			// done before the capture.
			TestSupport.waitFor(() -> true);
			show(current.getWindow().getDecorView(), current.getClass().getSimpleName());
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				show(dialog.getWindow().getDecorView(), "dialog");
			}
			// Null when the activity finished or the deadline passed, which ends the loop.
			activity = next[0];
		}
	}

	/** The device's part: its location provider gives a fix near the shops. */
	private static void deviceFix(Activity activity) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(42.6003);
		fix.setLongitude(-8.7595);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	private void show(View view, String name) throws Exception {
		screen++;
		File file = new File("target", "screen-" + screen + "-" + name + ".png");
		// A view that has not been laid out gets no PNG, but its file name and texts are still
		// printed.
		if (view.getWidth() > 0 && view.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		System.out.println("== " + name + " (" + file + ")");
		for (String text : TestSupport.texts(view)) {
			System.out.println("   " + text);
		}
	}
}
