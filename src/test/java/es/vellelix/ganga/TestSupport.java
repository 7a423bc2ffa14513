/*
 * Static helpers shared by the tests and AppStart. server() starts one GangaServer per JVM and
 * keeps ganga.server.url pointing at it. waitFor pumps the main looper while background threads
 * finish. startNext builds the activity that an intent asked for, and texts gathers visible text
 * depth first.
 */
package es.vellelix.ganga;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import es.vellelix.ganga.stub.GangaServer;

/** Shared by the tests and the start: the server stand-in, and waiting for the app's background work. */
public final class TestSupport {

	/**
	 * Shared by every caller in the JVM; created on first use and never stopped here.
	 */
	private static GangaServer server;

	private TestSupport() {
	}

	/** Starts the server stand-in once, on a free local port, and points the app at it. */
	public static synchronized GangaServer server() {
		if (server == null) {
			server = GangaServer.start(0);
		}
		// Set on every call, not just the first, so a test that pointed the property at its own
		// server can point it back.
		System.setProperty("ganga.server.url", server.getUrl());
		return server;
	}

	/** Runs the main looper until the condition holds (AsyncTasks and AQuery work on real threads). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			// Checked right after each idle, so a condition that already holds returns after one
			// pass without sleeping.
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				// The short sleep lets the background threads make progress between passes of the
				// looper.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The activity that the given one started, created and resumed as Android would. */
	public static Activity startNext(Activity from) {
		// Takes the next recorded intent off the queue, so successive calls see different intents
		// and null once all are used.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			return null;
		}
		try {
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			// The intent is passed so the activity sees its extras, and setup takes it through
			// create, start and resume as Android would.
			return Robolectric.buildActivity(type, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The texts of the shown text views under the given view. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		// A hidden view is skipped together with all of its children.
		if (!view.isShown()) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				out.addAll(texts(group.getChildAt(i)));
			}
		}
		return out;
	}
}
