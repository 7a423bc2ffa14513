/*
 * Robolectric tests for the account screen, LoginRegisterActivity: sign-up with its name check,
 * log in, password change, the reset-code dialog, log out, the panel shown for each stored login
 * state, and Facebook login. Requests go to the test server, and UsuarioClient is called directly
 * to create users or to check results. openAs writes the login state to Preferences and PrefsStore
 * before building the activity, so the screen opens in that state. setUp clears Facebook's active
 * session and sets the device's Android id, and restoreServer calls TestSupport.server() again
 * after every test, including those that point ganga.server.url at DEAD.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Session;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Date;

import es.vellelix.ganga.R;
import es.vellelix.ganga.TestSupport;
import es.vellelix.ganga.activities.LoginRegisterActivity;
import es.vellelix.ganga.activities.MainActivity;
import es.vellelix.ganga.entities.Usuario;

/** Sign up, log in, change password, reset code, log out and Facebook login. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Tests point ganga.server.url at this value so that requests fail and the error paths run.
	 */
	private static final String DEAD = "http://127.0.0.1:1";

	@Before
	public void setUp() {
		TestSupport.server();
		// Facebook's active Session is static, so a session opened in one test would otherwise
		// still be active in the next.
		Session.setActiveSession(null);
		// A device has an Android id; the login binds it on the server.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
	}

	@After
	public void restoreServer() {
		TestSupport.server();
	}

	private static LoginRegisterActivity open() {
		return Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
	}

	private static LoginRegisterActivity openAs(String user, boolean facebook) {
		Context context = RuntimeEnvironment.getApplication();
		// userName is written straight to PrefsStore under the key the assertions read; the
		// surname is the display name for Facebook users and the user id otherwise.
		Preferences.setLoggedIn(context, true);
		Preferences.setLoggedFb(context, facebook);
		PrefsStore.putString(context, "userName", user);
		Preferences.setUserSurname(context, facebook ? "Ana Pérez" : user);
		return open();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String error(Activity a, int id) {
		CharSequence error = ((TextView) a.findViewById(id)).getError();
		// Returns null when the field has no error, so assertNull can check that a field passed.
		return error == null ? null : error.toString();
	}

	private static void createUser(String id, String password) throws Exception {
		Usuario usuario = new Usuario();
		usuario.setIdUsuario(id);
		// Hashes the password the way login expects, as lowercase SHA-512 hex, and registers the
		// user directly, so the test has a known account.
		usuario.setPassword(DigestUtil.hexDigest(password, "SHA-512"));
		UsuarioClient.register(RuntimeEnvironment.getApplication(), usuario);
	}

	@Test
	public void passwordIsSentAsLowercaseSha512Hex() throws Exception {
		// The seed's hash of "demo": it holds bytes below 0x10 and above 0x7f.
		assertEquals("26c669cd0814ac40e5328752b21c4aa6450d16295e4eec30356a06a911c23983aaebe12d5da38eee"
				+ "bfc1b213be650498df8419194d5a26c7e0a50af156853c79", DigestUtil.hexDigest("demo", "SHA-512"));
	}

	@Test
	public void registerChecksTheNameSavesLogsInAndCloses() {
		LoginRegisterActivity a = open();
		// The login tab's fragment is found by a tag equal to the tab's label string.
		assertTrue(a.getSupportFragmentManager().findFragmentByTag(a.getString(R.string.action_iniciar_sesion)) instanceof LoginFragment);
		// Tab 1 is registration; its fields replace the login fields, so txtEmail is no longer
		// found.
		a.getSupportActionBar().selectTab(a.getSupportActionBar().getTabAt(1));
		TestSupport.waitFor(() -> a.findViewById(R.id.txtUsername) != null);
		assertNull(a.findViewById(R.id.txtEmail));
		EditText name = (EditText) a.findViewById(R.id.txtUsername);
		name.requestFocus();
		name.setText("demo@example.com");
		a.findViewById(R.id.txtAccountPassword).requestFocus();
		TestSupport.waitFor(() -> name.getError() != null);
		assertEquals(a.getString(R.string.error_username_taken), name.getError().toString());
		type(a, R.id.txtAccountPassword, "secreto");
		type(a, R.id.txtAccountConfirm, "secreto");
		a.findViewById(R.id.btnSubmit).performClick();
		// Submitting while a field shows an error only shows a long check_fields toast and sends
		// nothing.
		assertEquals(a.getString(R.string.error_check_fields), ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

		name.requestFocus();
		name.setText("ana@example.com");
		a.findViewById(R.id.txtAccountPassword).requestFocus();
		// A free name shows a drawable at index 2, the right side, and clears the error.
		TestSupport.waitFor(() -> name.getCompoundDrawables()[2] != null);
		assertNull(name.getError());
		a.findViewById(R.id.btnSubmit).performClick();
		// A successful sign-up logs the user in, stores the name, creates the account on the
		// server, and closes the screen.
		TestSupport.waitFor(a::isFinishing);
		assertTrue(Preferences.isLoggedIn(a));
		assertEquals("ana@example.com", PrefsStore.getOptionalString(a, "userName"));
		assertTrue(UsuarioClient.exists(a, "ana@example.com"));
	}

	@Test
	public void registerThatCannotSaveShowsItsToast() {
		LoginRegisterActivity a = open();
		a.getSupportActionBar().selectTab(a.getSupportActionBar().getTabAt(1));
		TestSupport.waitFor(() -> a.findViewById(R.id.txtUsername) != null);
		type(a, R.id.txtUsername, "caido@example.com");
		type(a, R.id.txtAccountPassword, "x");
		type(a, R.id.txtAccountConfirm, "x");
		// The URL is switched only after the fields are filled, so only the submit request fails;
		// the screen stays open and the user stays logged out.
		System.setProperty("ganga.server.url", DEAD);
		a.findViewById(R.id.btnSubmit).performClick();
		TestSupport.waitFor(() -> a.getString(R.string.error_register).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		assertFalse(Preferences.isLoggedIn(a));
	}

	@Test
	public void registerFormMarksMissingAndMismatchedFields() {
		LoginRegisterActivity a = open();
		a.getSupportActionBar().selectTab(a.getSupportActionBar().getTabAt(1));
		TestSupport.waitFor(() -> a.findViewById(R.id.txtUsername) != null);
		// An empty submit marks the name and password as required; a mismatched confirmation is
		// marked on the confirm field, and no progress dialog appears because no request is sent.
		a.findViewById(R.id.btnSubmit).performClick();
		assertEquals(a.getString(R.string.error_field_required), error(a, R.id.txtUsername));
		assertEquals(a.getString(R.string.error_field_required), error(a, R.id.txtAccountPassword));
		type(a, R.id.txtUsername, "luis@example.com");
		type(a, R.id.txtAccountPassword, "uno");
		type(a, R.id.txtAccountConfirm, "dos");
		a.findViewById(R.id.btnSubmit).performClick();
		assertEquals(a.getString(R.string.error_password_mismatch), error(a, R.id.txtAccountConfirm));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void logInFromTheDrawerStoresTheUserAndTheHeaderShowsIt() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.userLay).performClick();
		// peek keeps the request in the queue, so startNext can still start it and the kept intent
		// can be used later in receiveResult.
		Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
		Activity a = TestSupport.startNext(main);
		a.findViewById(R.id.btnLogin).performClick();
		assertEquals(a.getString(R.string.error_field_required), error(a, R.id.txtEmail));
		assertEquals(a.getString(R.string.error_field_required), error(a, R.id.txtPassword));
		assertEquals(a.getString(R.string.error_check_fields), ShadowToast.getTextOfLatestToast());
		// The spaces around the e-mail are trimmed: the login at 810 works with them, and the
		// stored userName has none.
		type(a, R.id.txtEmail, " demo@example.com ");
		type(a, R.id.txtPassword, "mal");
		a.findViewById(R.id.btnLogin).performClick();
		TestSupport.waitFor(() -> a.getString(R.string.error_login).equals(ShadowToast.getTextOfLatestToast()));
		// An unknown e-mail is refused the same way.
		ShadowToast.reset();
		type(a, R.id.txtEmail, "nadie@example.com");
		type(a, R.id.txtPassword, "demo");
		a.findViewById(R.id.btnLogin).performClick();
		TestSupport.waitFor(() -> a.getString(R.string.error_login).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(Preferences.isLoggedIn(a));
		type(a, R.id.txtEmail, " demo@example.com ");
		a.findViewById(R.id.btnLogin).performClick();
		TestSupport.waitFor(a::isFinishing);
		assertTrue(Preferences.isLoggedIn(a));
		assertFalse(Preferences.isLoggedFb(a));
		assertEquals("demo@example.com", PrefsStore.getOptionalString(a, "userName"));
		assertTrue(shown(a, R.id.loggedLay));
		// The welcome line is the user name followed by "!".
		assertEquals("demo@example.com!", text(a, R.id.lblWelcome));
		// Even with RESULT_CANCELED and no data, MainActivity's header shows the user who just
		// logged in.
		shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
		assertEquals("demo@example.com", text(main, R.id.lblUserName));
	}

	@Test
	public void changePasswordSavesItOnTheServer() throws Exception {
		createUser("clave@example.com", "vieja");
		LoginRegisterActivity a = openAs("clave@example.com", false);
		assertTrue(shown(a, R.id.passwordLay));
		type(a, R.id.txtNewPassword, "nueva");
		type(a, R.id.txtConfirmPassword, "otra");
		a.findViewById(R.id.btnSavePassword).performClick();
		// The mismatch is marked on the new-password field, and no request is sent.
		assertEquals(a.getString(R.string.error_password_mismatch), error(a, R.id.txtNewPassword));
		assertNull(ShadowDialog.getLatestDialog());
		// The confirmation "nueva " with a trailing space is accepted, and the password saved is
		// "nueva", as the login with its hash below shows.
		type(a, R.id.txtConfirmPassword, "nueva ");
		a.findViewById(R.id.btnSavePassword).performClick();
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(ShadowToast.getLatestToast());
		// Success is shown by the progress dialog closing with no toast, and by a login with the
		// new hash returning a result.
		assertNotNull(UsuarioClient.login(a, "clave@example.com", DigestUtil.hexDigest("nueva", "SHA-512"), "d", "m", "v", null));
	}

	@Test
	public void resetCodeShowsTheConfirmationPaneAndItsCloseEndsTheScreen() throws Exception {
		createUser("olvido@example.com", "vieja");
		LoginRegisterActivity a = open();
		type(a, R.id.txtEmail, "olvido@example.com");
		// The forgot-password link opens the reset dialog, already filled with the e-mail typed on
		// the screen.
		a.findViewById(R.id.lblForgotPassword).performClick();
		PasswordResetDialog dialog = (PasswordResetDialog) ShadowDialog.getLatestDialog();
		assertEquals("olvido@example.com", dialog.emailInput.getText().toString());
		dialog.acceptButton.performClick();
		// On success the confirmation pane replaces the input pane, and its button ends the whole
		// screen.
		TestSupport.waitFor(() -> dialog.findViewById(R.id.confirm_message_pane).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, dialog.findViewById(R.id.input_text_pane).getVisibility());
		dialog.findViewById(R.id.confirm_message_button).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void resetCodeMarksBlankInputAndShowsErrorsForTwoAndMinusOne() {
		LoginRegisterActivity a = open();
		a.findViewById(R.id.lblForgotPassword).performClick();
		PasswordResetDialog dialog = (PasswordResetDialog) ShadowDialog.getLatestDialog();
		// Input of only spaces counts as blank and is marked on the field before any request is
		// sent.
		dialog.emailInput.setText("  ");
		dialog.acceptButton.performClick();
		assertEquals(a.getString(R.string.error_payment_code), dialog.emailInput.getError().toString());
		dialog.emailInput.setText("nadie@example.com");
		dialog.acceptButton.performClick();
		// An unknown e-mail is answered with confirm_api22_registration shown in errorText.
		TestSupport.waitFor(() -> dialog.errorText.getVisibility() == View.VISIBLE);
		assertEquals(a.getString(R.string.confirm_api22_registration), dialog.errorText.getText().toString());
		// With the server unreachable, errorText changes to error_repeat_api22_registration and
		// the confirmation pane stays hidden.
		System.setProperty("ganga.server.url", DEAD);
		dialog.acceptButton.performClick();
		TestSupport.waitFor(() -> dialog.errorText.getText().toString().equals(a.getString(R.string.error_repeat_api22_registration)));
		assertEquals(View.GONE, dialog.findViewById(R.id.confirm_message_pane).getVisibility());
	}

	@Test
	public void logOutClearsTheStoredLoginAndShowsTheLoggedOutPanel() {
		LoginRegisterActivity a = openAs("demo@example.com", false);
		// When logged in, btnLogin shows the logout label, and clicking it logs out.
		assertEquals(a.getString(R.string.logout), text(a, R.id.btnLogin));
		a.findViewById(R.id.btnLogin).performClick();
		TestSupport.waitFor(() -> !Preferences.isLoggedIn(a));
		// Logging out removes the stored userName and shows the account panel with the login label
		// again.
		assertNull(PrefsStore.getOptionalString(a, "userName"));
		assertTrue(shown(a, R.id.accountLay));
		assertFalse(shown(a, R.id.loggedLay));
		assertEquals(a.getString(R.string.login_enter), text(a, R.id.btnLogin));
	}

	@Test
	public void eachStoredStateShowsItsPanel() {
		// Logged out shows the account panel and the Facebook button; a local login shows the
		// logged-in and password panels; a Facebook login shows the picture and the close button,
		// but no password panel and no login button.
		LoginRegisterActivity out = open();
		assertTrue(shown(out, R.id.accountLay) && shown(out, R.id.btnFacebook));
		assertFalse(shown(out, R.id.loggedLay) || shown(out, R.id.passwordLay));
		LoginRegisterActivity local = openAs("demo@example.com", false);
		assertFalse(shown(local, R.id.accountLay) || shown(local, R.id.btnFacebook) || shown(local, R.id.profilePicture));
		assertTrue(shown(local, R.id.loggedLay) && shown(local, R.id.passwordLay));
		assertEquals("demo@example.com!", text(local, R.id.lblWelcome));
		LoginRegisterActivity fb = openAs("100000000000001", true);
		assertFalse(shown(fb, R.id.accountLay) || shown(fb, R.id.passwordLay) || shown(fb, R.id.btnLogin));
		assertTrue(shown(fb, R.id.loggedLay) && shown(fb, R.id.profilePicture) && shown(fb, R.id.btnLoginClose));
		assertEquals("Ana Pérez!", text(fb, R.id.lblWelcome));
	}

	@Test
	public void facebookLoginStoresTheFacebookUserAndClosingTheSessionLogsOut() {
		LoginRegisterActivity a = open();
		LoginFragment fragment = (LoginFragment) a.getSupportFragmentManager().findFragmentByTag(a.getString(R.string.action_iniciar_sesion));
		// The token expires an hour after now (3600000 ms) and was issued now, so the SDK treats
		// it as valid when opening the session.
		AccessToken token = AccessToken.createFromExistingAccessToken("token-de-prueba", new Date(System.currentTimeMillis() + 3600000),
				new Date(), AccessTokenSource.FACEBOOK_APPLICATION_NATIVE, Arrays.asList("public_profile"));
		// Facebook's servers can't be reached: the session is opened from a token with the SDK's own
		// API; the fragment's UiLifecycleHelper hands its state changes to the fragment.
		Session.openActiveSessionWithAccessToken(a, token, null);
		// Opening the session alone already hides the account panel, before any user data arrives.
		TestSupport.waitFor(() -> !shown(a, R.id.accountLay));
		// The Me request's answer, as Facebook would send it, reaches the app's callback.
		GraphUser user = GraphObject.Factory.create(GraphUser.class);
		user.setId("100000000000002");
		user.setName("Ana Pérez");
		// The callback gets the user with a null response, as a successful request would deliver
		// it.
		new MeRequestCallback(fragment).onCompleted(user, null);
		TestSupport.waitFor(() -> Preferences.isLoggedFb(a));
		assertEquals("100000000000002", PrefsStore.getOptionalString(a, "userName"));
		assertEquals("Ana Pérez", Preferences.getUserSurname(a));
		assertEquals("Ana Pérez!", text(a, R.id.lblWelcome));
		// The Facebook id becomes the stored userName and is also registered as a user on the
		// server.
		assertTrue(UsuarioClient.exists(a, "100000000000002"));
		// While logged in with Facebook, this button closes the session, and closing it logs the
		// user out.
		a.findViewById(R.id.btnFacebook).performClick();
		TestSupport.waitFor(() -> !Preferences.isLoggedIn(a));
		assertTrue(Session.getActiveSession().isClosed());
		assertTrue(shown(a, R.id.accountLay));
	}
}
