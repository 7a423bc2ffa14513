/*
 * Drives BienvenidaActivity against GangaServer instances in Robolectric. The tests cover a normal
 * start, the no-connection dialog with and without network, and the optional and mandatory update
 * dialogs. Tests that need different server data copy the seed JSON with one substring replaced
 * and start a private server. tearDown stops that server and points the app back at the shared
 * one.
 */
package es.vellelix.ganga.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import es.vellelix.ganga.R;
import es.vellelix.ganga.TestSupport;
import es.vellelix.ganga.stub.GangaServer;
import unnamed.AppUpdateDialog;
import unnamed.Preferences;

@RunWith(RobolectricTestRunner.class)
public class BienvenidaActivityTest {

	/**
	 * The seed's only version entry. updateDialog searches for this text and puts newer entries in
	 * front of it.
	 */
	private static final String VERSION = "{\"codigo\":1,\"obligatoria\":false,\"mensaje\":\"1.0\",\"cambios\":\"Primera versión; Filtro por categoría\"}";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private GangaServer own;

	/** A stand-in of its own, seeded from the seed file with one piece of text replaced. */
	private void serve(String from, String to) throws Exception {
		// The seed path comes from the ganga.seed property when it is set.
		File seed = new File(System.getProperty("ganga.seed", "stubs/ganga-seed.json")), copy = tmp.newFile();
		String text = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8);
		// Fails early if the seed no longer contains the text, rather than silently serving
		// unchanged data.
		assertTrue(text.contains(from));
		Files.write(copy.toPath(), text.replace(from, to).getBytes(StandardCharsets.UTF_8));
		// Port 0 lets a free port be chosen; the app is then pointed at this private server.
		own = GangaServer.start(0, copy);
		System.setProperty("ganga.server.url", own.getUrl());
	}

	@After
	public void tearDown() {
		if (own != null)
			own.stop();
		// Resets ganga.server.url to the shared server so later tests do not reach a stopped one.
		TestSupport.server();
	}

	private static BienvenidaActivity start() {
		return Robolectric.buildActivity(BienvenidaActivity.class).setup().get();
	}

	private static Intent next(BienvenidaActivity act) {
		Intent[] next = new Intent[1];
		// Polls until the activity has started something. The intent is taken off the queue, so a
		// later call does not see it again.
		TestSupport.waitFor(() -> (next[0] = shadowOf(act).getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void upToDateStoresGangaPercentagesAndOpensMain() throws Exception {
		// The seed's -50 and -70 become -40 and -65, so the assertions below prove the percentages
		// came from the server.
		serve("\"porcentajeGanga\":-50,\"porcentajeMegaGanga\":-70", "\"porcentajeGanga\":-40,\"porcentajeMegaGanga\":-65");
		BienvenidaActivity act = start();
		TestSupport.waitFor(act::isFinishing);
		assertTrue(TestSupport.startNext(act) instanceof MainActivity);
		// The welcome progress dialog must be hidden once the activity has moved on.
		assertFalse(BienvenidaActivity.getProgressDialog(act).isShowing());
		assertEquals(-40, Preferences.getProductGanga(act));
		assertEquals(-65, Preferences.getProductMegaganga(act));
	}

	@Test
	public void noConnectionDialogRetriesAndCloses() throws Exception {
		// Makes sure the shared server runs and the property points at it, since another test may
		// have changed it.
		TestSupport.server();
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager cm = shadowOf(manager);
		// Kept so the network can be restored before the second retry.
		NetworkInfo network = manager.getActiveNetworkInfo();
		// With no active network, setup shows the non-cancelable dialog at once.
		cm.setActiveNetworkInfo(null);
		BienvenidaActivity act = start();
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(act.getString(R.string.dialog_no_connectivity_msg), shadowOf(first).getMessage());
		assertFalse(shadowOf(first).isCancelable());
		// Retry while offline asks again; retry once online goes on.
		first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A retry while offline shows a new dialog, so the wait is for a different instance rather
		// than for the first one to hide.
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(second.isShowing());
		// Network back, so the next retry must lead to MainActivity.
		cm.setActiveNetworkInfo(network);
		second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(MainActivity.class.getName(), next(act).getComponent().getClassName());
		// Network up but the server does not answer: the same dialog, whose close ends the app.
		GangaServer dead = GangaServer.start(0);
		System.setProperty("ganga.server.url", dead.getUrl());
		dead.stop();
		BienvenidaActivity closed = start();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != second);
		AlertDialog third = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(act.getString(R.string.dialog_no_connectivity_msg), shadowOf(third).getMessage());
		// The negative button finishes the activity without starting another one.
		third.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestSupport.waitFor(closed::isFinishing);
		assertNull(shadowOf(closed).getNextStartedActivity());
	}

	private AppUpdateDialog updateDialog(String versions) throws Exception {
		// The given entries are inserted before the seed's version, so the newest comes first in
		// the list.
		serve(VERSION, versions + "," + VERSION);
		BienvenidaActivity act = start();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
		return (AppUpdateDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void optionalUpdateShowsOneLinePerChangeAndGoesOnWhenClosed() throws Exception {
		// The expected lines show that the blank middle part gives no line, and that each kept
		// part is trimmed and written as "- " plus the text plus a period.
		AppUpdateDialog dialog = updateDialog("{\"codigo\":3,\"obligatoria\":false,\"mensaje\":\"3.0\",\"cambios\":\"Mapa de ofertas; ;Favoritos \"}");
		// The message must end with the newest entry's text, "3.0".
		assertTrue(dialog.messageView.getText().toString().endsWith(" 3.0"));
		List<String> texts = TestSupport.texts(dialog.getWindow().getDecorView());
		assertEquals(List.of("- Mapa de ofertas.", "- Favoritos."), texts.stream().filter(t -> t.startsWith("- ")).toList());
		dialog.closeButton.performClick();
		BienvenidaActivity act = (BienvenidaActivity) dialog.activity;
		assertEquals(MainActivity.class.getName(), next(act).getComponent().getClassName());
	}

	@Test
	public void mandatoryUpdateCanOnlyBeUpdated() throws Exception {
		// An older newer entry that is mandatory makes the newest one mandatory too.
		AppUpdateDialog dialog = updateDialog("{\"codigo\":3,\"obligatoria\":false,\"mensaje\":\"3.0\",\"cambios\":\"a\"},"
				+ "{\"codigo\":2,\"obligatoria\":true,\"mensaje\":\"2.0\",\"cambios\":\"b\"}");
		BienvenidaActivity act = (BienvenidaActivity) dialog.activity;
		// Closing a mandatory update must not go on: an alert with the mandatory message appears,
		// the update dialog stays, and no activity starts.
		dialog.closeButton.performClick();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(act.getString(R.string.dialog_new_version_mandatory), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(dialog.isShowing());
		assertNull(shadowOf(act).getNextStartedActivity());
		// Updating opens the store page for the package and finishes the activity.
		dialog.updateButton.performClick();
		assertEquals("market://details?id=es.commerce.ganga.shopping", next(act).getDataString());
		assertTrue(act.isFinishing());
	}
}
