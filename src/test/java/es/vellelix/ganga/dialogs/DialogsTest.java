/*
 * Tests that the help and about dialogs load their bundled HTML pages and that their rows start
 * view and mail intents. assertLoads checks the URL the dialog's WebView loaded last and that the
 * asset exists and holds at least one byte. tap clicks a view and returns the next activity the
 * host started.
 */
package es.vellelix.ganga.dialogs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import es.vellelix.ganga.R;
import unnamed.AppInfo;
import unnamed.HelpDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets its own host activity.
	 */
	private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

	private void assertLoads(Dialog dialog, int webView, String asset) throws Exception {
		assertTrue(dialog.isShowing());
		assertEquals("file:///android_asset/" + asset, shadowOf((WebView) dialog.findViewById(webView)).getLastLoadedUrl());
		// open throws when the asset is missing, and read returns -1 for an empty one, so this
		// also proves the page has content.
		assertTrue(host.getAssets().open(asset).read() >= 0);
	}

	private Intent tap(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		// getNextStartedActivity removes the intent it returns, so each tap sees only the start
		// that its own click caused.
		return shadowOf(host).getNextStartedActivity();
	}

	@Test
	public void helpLoadsItsPageAndItsRowsRateAndMail() throws Exception {
		HelpDialog help = new HelpDialog(host);
		help.show();
		assertLoads(help, R.id.help_view, "AyudaGanga.html");
		Intent rate = tap(help, R.id.help_web_pane);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The rate intent's data is the rate_app_parameters string itself.
		assertEquals(host.getString(R.string.rate_app_parameters), rate.getDataString());
		Intent mail = tap(help, R.id.help_email_pane);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:" + host.getString(R.string.email_ganga_contact), mail.getDataString());
	}

	@Test
	public void aboutShowsTheVersionAndOpensItsRowsAndDialogs() throws Exception {
		AboutDialog about = new AboutDialog(host);
		about.show();
		assertEquals(AppInfo.getVersionText(host).toString(), ((TextView) about.findViewById(R.id.versionTextView)).getText().toString());
		assertEquals(Intent.ACTION_VIEW, tap(about, R.id.firstClickableLayout).getAction());
		assertEquals(Intent.ACTION_SENDTO, tap(about, R.id.secondClickableLayout).getAction());
		about.findViewById(R.id.terms_of_service_id).performClick();
		// The terms row opens a new dialog, which becomes the latest one and loads ToS.html into
		// webview_tos.
		assertLoads(ShadowDialog.getLatestDialog(), R.id.webview_tos, "ToS.html");
		about.findViewById(R.id.help_license_id).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof HelpDialog);
	}
}
