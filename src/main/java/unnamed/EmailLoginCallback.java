/*
 * ResultCallback for the e-mail login started from LoginFragment. Only onResultReceived acts; the
 * other three callbacks do nothing.
 */
package unnamed;

import es.vellelix.ganga.R;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;

import java.util.List;

/**
 * Handles the e-mail login result. The flag is true on failure.
 */
final class EmailLoginCallback implements ResultCallback {
   final LoginFragment fragment;
   /**
    * The e-mail address that was entered, stored as the user name on success.
    */
   private final String username;

   EmailLoginCallback(LoginFragment fragment, String username) {
      this.fragment = fragment;
      this.username = username;
   }

   public final void onCodeReceived(int code) {
   }

   public final void onFlagChanged(boolean flag) {
   }

   public final void onListReceived(List<?> list) {
   }

   public final void onResultReceived(boolean failed) {
      // Marks a local, non-Facebook login and stores the email as both user name and surname. It
      // then shows the saved user and closes the screen.
      if(!failed) {
         Preferences.setLoggedIn(this.fragment.getActivity(), true);
         Preferences.setLoggedFb(this.fragment.getActivity(), false);
         PrefsStore.putString(this.fragment.getActivity(), "userName", this.username);
         Preferences.setUserSurname(this.fragment.getActivity(), this.username);
         // Runs after the preference writes above, so the fragment sees the stored login when it
         // refreshes.
         this.fragment.onSessionStateChanged((Session)null, (SessionState)null);
         // The login screen closes only on success. On failure it stays open behind the toast for
         // another try.
         this.fragment.getActivity().finish();
      } else {
         Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.error_login), Toast.LENGTH_LONG).show();
      }

   }
}
