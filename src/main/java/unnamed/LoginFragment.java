/*
 * Drives a login screen whose visible panel depends on stored login flags and on the Facebook SDK
 * session. onActivityCreated binds the views, restores the Facebook id and name, and makes sure an
 * active Session exists. It then shows one panel through showLoggedIn, showSavedUser or
 * showLoggedOut, and each of these rewires the shared buttons. Session changes arrive through
 * sessionCallback, which SessionCallbackAdapter forwards to onSessionStateChanged; that method
 * either starts a me request whose callbacks fill the profile panel or starts a logout. Lifecycle
 * methods forward to a UiLifecycleHelper created in onCreateView, so onCreateView has to run
 * first.
 */
package unnamed;

import es.vellelix.ganga.R;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;
import com.facebook.widget.ProfilePictureView;

/**
 * Login screen with a Facebook session path and a local email login path. Preferences isLoggedFb
 * and isLoggedIn decide which panel shows.
 */
public class LoginFragment extends Fragment {
   private LinearLayout accountLayout;
   private Button closeButton;
   /**
    * facebookUserId and facebookUserName come from saved state, preferences or MeRequestCallback.
    * onSaveInstanceState saves them under the same keys, and showLoggedIn displays them.
    */
   String facebookUserId;
   String facebookUserName;
   private LoginButton facebookLoginButton;
   private LinearLayout passwordLayout;
   private LinearLayout loggedInLayout;
   private Button savePasswordButton;
   private TextView welcomeText;
   private Button loginButton;
   private TextView forgotPasswordLink;
   EditText emailField;
   EditText passwordField;
   ProfilePictureView profilePictureView;
   /**
    * Created in onCreateView. onResume, onPause, onDestroy, onActivityResult and
    * onSaveInstanceState forward to it, so it must exist before any of them runs.
    */
   private UiLifecycleHelper uiLifecycleHelper;
   String password;
   /**
    * One instance is shared by the UiLifecycleHelper, restored sessions and both open paths, so
    * session changes from all of them reach onSessionStateChanged. The byte argument only selects
    * the constructor.
    */
   Session.StatusCallback sessionCallback = new SessionCallbackAdapter(this, (byte)0);

   /**
    * Local account view. It greets the stored "userName", offers logout and the password form, and
    * clears any typed password.
    */
   private void showSavedUser() {
      this.facebookLoginButton.setVisibility(View.GONE);
      this.accountLayout.setVisibility(View.GONE);
      this.welcomeText.setText(new StringBuilder(String.valueOf(PrefsStore.getOptionalString(this.getActivity(), "userName"))).append("!").toString());
      this.loggedInLayout.setVisibility(View.VISIBLE);
      this.profilePictureView.setVisibility(View.GONE);
      this.loginButton.setVisibility(View.VISIBLE);
      this.loginButton.setText(this.getString(R.string.logout));
      this.loginButton.setOnClickListener(new AccountLogoutClickListener(this));
      this.passwordField.setText(null);
      this.passwordLayout.setVisibility(View.VISIBLE);
   }

   /**
    * Both errors are set on the first field, and a mismatch overwrites an empty-field message. The
    * trimmed password is kept for SavePasswordClickListener.
    */
   boolean validateFields() {
      EditText passwordInput = (EditText)this.getView().findViewById(R.id.txtNewPassword);
      this.password = passwordInput.getText().toString().trim();
      int emptyError;
      if(this.password == null || this.password.length() == 0) {
         passwordInput.setError(this.getString(R.string.error_field_required));
         passwordInput.requestFocus();
         emptyError = 1;
      } else {
         emptyError = 0;
      }

      String confirmation = ((EditText)this.getView().findViewById(R.id.txtConfirmPassword)).getText().toString().trim();
      int anyError;
      // Example: an empty password and an empty confirmation are equal, so only the required error
      // stays and the result is false. "abc" against "abd" gives the mismatch error.
      if(!confirmation.equals(this.password)) {
         passwordInput.setError(this.getString(R.string.error_password_mismatch));
         passwordInput.requestFocus();
         anyError = 1;
      } else {
         anyError = emptyError;
      }

      boolean valid;
      if(anyError == 0) {
         valid = true;
      } else {
         valid = false;
      }

      return valid;
   }

   /**
    * An opened or closed session cannot be opened again, so openActiveSession builds a new active
    * session and may show the login UI (true). A session still in its created state is opened for
    * read in place, with the shared callback.
    */
   void openFacebookSession() {
      Session session = Session.getActiveSession();
      if(session.isOpened() || session.isClosed()) {
         Session.openActiveSession(this.getActivity(), this, true, this.sessionCallback);
      } else {
         session.openForRead((new Session.OpenRequest(this)).setCallback(this.sessionCallback));
      }

   }

   /**
    * Skips a session that is already closed. Closing also clears the cached token, so a later open
    * starts without it.
    */
   void closeFacebookSession() {
      Session session = Session.getActiveSession();
      if(!session.isClosed()) {
         session.closeAndClearTokenInformation();
      }

   }

   /**
    * Facebook panel that shows the name, profile picture and close button and hides both login
    * forms. It reads facebookUserName and facebookUserId, so these must be set before the call;
    * onActivityCreated fills them from preferences first.
    */
   void showLoggedIn() {
      this.welcomeText.setText(new StringBuilder(String.valueOf(this.facebookUserName)).append("!").toString());
      this.profilePictureView.setProfileId(this.facebookUserId);
      this.profilePictureView.setVisibility(View.VISIBLE);
      this.closeButton.setVisibility(View.VISIBLE);
      this.loggedInLayout.setVisibility(View.VISIBLE);
      this.accountLayout.setVisibility(View.GONE);
      this.loginButton.setVisibility(View.GONE);
      this.passwordLayout.setVisibility(View.GONE);
   }

   /**
    * Logged-out panel. It puts back the login listeners that onSessionStateChanged and
    * showSavedUser replace with logout listeners, so the buttons log in again after a logout.
    */
   final void showLoggedOut() {
      this.facebookLoginButton.setVisibility(View.VISIBLE);
      this.facebookLoginButton.setText(R.string.login_facebook);
      this.facebookLoginButton.setOnClickListener(new FacebookLoginClickListener(this));
      this.accountLayout.setVisibility(View.VISIBLE);
      this.loginButton.setVisibility(View.VISIBLE);
      this.loginButton.setText(this.getString(R.string.login_enter));
      this.loginButton.setOnClickListener(new EmailLoginClickListener(this));
      this.loggedInLayout.setVisibility(View.GONE);
      this.profilePictureView.setVisibility(View.GONE);
      this.closeButton.setVisibility(View.GONE);
      this.passwordLayout.setVisibility(View.GONE);
   }

   /**
    * A null state comes from EmailLoginCallback after an email login and shows the saved user. A
    * closed session with a Facebook login stored triggers a logout. States that are neither opened
    * nor closed change nothing.
    */
   final void onSessionStateChanged(Session session, SessionState state) {
      if(state != null) {
         if(state.isOpened()) {
            // While the session is open, the Facebook button turns into a logout button and the
            // email form is hidden.
            this.facebookLoginButton.setText(R.string.logout);
            this.facebookLoginButton.setOnClickListener(new FacebookLogoutClickListener(this));
            this.accountLayout.setVisibility(View.GONE);
            this.loginButton.setVisibility(View.GONE);
            // The profile panel is filled later by MeRequestCallback and FacebookLoginCallback.
            Request.newMeRequest(session, new MeRequestCallback(this)).executeAsync();
            return;
         }

         if(state.isClosed() && Preferences.isLoggedFb(this.getActivity())) {
            this.logout();
            return;
         }
      } else {
         this.showSavedUser();
      }
   }

   /**
    * Sends the stored userName to DeviceManager.logoutAsync; for a Facebook login this value is
    * the Facebook id.
    */
   void logout() {
      // LogoutFinishedCallback clears the stored login whatever the logout result.
      DeviceManager.logoutAsync(this.getActivity(), PrefsStore.getOptionalString(this.getActivity(), "userName"), new LogoutFinishedCallback(this));
   }

   /**
    * The email is trimmed but the password is sent as typed, so a password of spaces passes. Each
    * empty field gets an error, and focus goes to the first field that accepts it because focused
    * holds the result of requestFocus. Example: with both fields empty, both get errors, focus
    * lands on the email field, one toast shows and no request is sent.
    */
   void loginWithEmail() {
      boolean hasError = false;
      boolean focused = false;
      String email = this.emailField.getText().toString().trim();
      String loginPassword = this.passwordField.getText().toString();
      if(email.length() == 0) {
         this.emailField.setError(this.getString(R.string.error_field_required));
         focused = this.emailField.requestFocus();
         hasError = true;
      }

      if(loginPassword.length() == 0) {
         this.passwordField.setError(this.getString(R.string.error_field_required));
         if(!focused) {
            this.passwordField.requestFocus();
         }

         hasError = true;
      }

      if(hasError) {
         Toast.makeText(this.getActivity(), this.getString(R.string.error_check_fields), Toast.LENGTH_LONG).show();
      } else {
         DeviceManager.loginAsync(this.getActivity(), email, loginPassword, new EmailLoginCallback(this, email));
      }
   }

   /**
    * Runs after onCreateView, so getView() returns the inflated layout. All view fields are bound
    * here, before any show method uses them.
    */
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      this.welcomeText = (TextView)this.getView().findViewById(R.id.lblWelcome);
      this.loggedInLayout = (LinearLayout)this.getView().findViewById(R.id.loggedLay);
      this.closeButton = (Button)this.getView().findViewById(R.id.btnLoginClose);
      this.closeButton.setOnClickListener(new CloseClickListener(this));
      this.emailField = (EditText)this.getView().findViewById(R.id.txtEmail);
      this.passwordField = (EditText)this.getView().findViewById(R.id.txtPassword);
      this.forgotPasswordLink = (TextView)this.getView().findViewById(R.id.lblForgotPassword);
      this.forgotPasswordLink.setOnTouchListener(new ButtonTouchListener(this.getActivity(), 1));
      this.forgotPasswordLink.setOnClickListener(new ForgotPasswordClickListener(this));
      this.loginButton = (Button)this.getView().findViewById(R.id.btnLogin);
      this.facebookLoginButton = (LoginButton)this.getView().findViewById(R.id.btnFacebook);
      // setFragment lets the Facebook LoginButton return its login result through this fragment's
      // onActivityResult.
      this.facebookLoginButton.setFragment(this);
      this.accountLayout = (LinearLayout)this.getView().findViewById(R.id.accountLay);
      this.passwordLayout = (LinearLayout)this.getView().findViewById(R.id.passwordLay);
      this.savePasswordButton = (Button)this.getView().findViewById(R.id.btnSavePassword);
      this.savePasswordButton.setOnClickListener(new SavePasswordClickListener(this));
      this.profilePictureView = (ProfilePictureView)this.getView().findViewById(R.id.profilePicture);
      boolean shownLoggedIn;
      // Saved-state values take precedence, and preferences only fill what is still null. For a
      // Facebook login, "userName" holds the Facebook user id stored by FacebookLoginCallback.
      if(savedInstanceState != null) {
         if(savedInstanceState.containsKey("facebookUserName")) {
            this.facebookUserName = savedInstanceState.getString("facebookUserName");
         }

         if(savedInstanceState.containsKey("facebookUserId")) {
            this.facebookUserId = savedInstanceState.getString("facebookUserId");
         }
      } else if(Preferences.isLoggedFb(this.getActivity())) {
         this.facebookUserId = PrefsStore.getOptionalString(this.getActivity(), "userName");
         this.facebookUserName = Preferences.getUserSurname(this.getActivity());
      }

      // Makes sure an active session exists so later getActiveSession calls in this class find
      // one. A session restored from the bundle is preferred over a new one.
      Session session = Session.getActiveSession();
      if(session == null) {
         if(savedInstanceState != null) {
            session = Session.restoreSession(this.getActivity(), null, this.sessionCallback, savedInstanceState);
         }

         if(session == null) {
            session = new Session(this.getActivity());
         }

         Session.setActiveSession(session);
      }

      // Precedence: a stored Facebook login wins over a stored email login, and a stored email
      // login wins over the logged-out panel. Example: isLoggedFb false and isLoggedIn true leads
      // to showSavedUser.
      if(Preferences.isLoggedFb(this.getActivity())) {
         // After a restore that saved no id or name, the values fall back to preferences, as on a
         // fresh start.
         if(this.facebookUserId == null) {
            this.facebookUserId = PrefsStore.getOptionalString(this.getActivity(), "userName");
         }

         if(this.facebookUserName == null) {
            this.facebookUserName = Preferences.getUserSurname(this.getActivity());
         }

         this.showLoggedIn();
         shownLoggedIn = true;
      } else {
         shownLoggedIn = false;
      }

      if(!shownLoggedIn) {
         if(Preferences.isLoggedIn(this.getActivity())) {
            this.showSavedUser();
         } else {
            this.showLoggedOut();
         }
      }

   }

   /**
    * Passes Facebook login results to the helper, which updates the session and so triggers
    * sessionCallback.
    */
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      this.uiLifecycleHelper.onActivityResult(requestCode, resultCode, data);
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_login, container, false);
      this.uiLifecycleHelper = new UiLifecycleHelper(this.getActivity(), this.sessionCallback);
      this.uiLifecycleHelper.onCreate(savedInstanceState);
      return view;
   }

   public void onDestroy() {
      super.onDestroy();
      this.uiLifecycleHelper.onDestroy();
   }

   public void onPause() {
      super.onPause();
      this.uiLifecycleHelper.onPause();
   }

   public void onResume() {
      super.onResume();
      Session session = Session.getActiveSession();
      // Replays the state of an opened or closed session so the panel matches changes made while
      // paused. An opened session therefore starts a new me request on each resume.
      if(session != null && (session.isOpened() || session.isClosed())) {
         this.onSessionStateChanged(session, session.getState());
      }

      this.uiLifecycleHelper.onResume();
   }

   /**
    * These keys match the ones onActivityCreated reads. Null values are saved too, and
    * onActivityCreated then refills them from preferences when a Facebook login is stored.
    */
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      this.uiLifecycleHelper.onSaveInstanceState(outState);
      outState.putString("facebookUserName", this.facebookUserName);
      outState.putString("facebookUserId", this.facebookUserId);
   }
}
