/*
 * ResultCallback used after the Facebook server login. Only onResultReceived acts, and it reaches
 * the fragment, the Facebook user id and the name through the MeRequestCallback it wraps. Success
 * writes the login flags and profile strings into preferences before the view switches, while
 * failure closes the active Facebook session instead.
 */
package unnamed;

import com.facebook.Session;

import java.util.List;

/**
 * Finishes a Facebook login once the server accepts the device.
 */
final class FacebookLoginCallback implements ResultCallback {
   final MeRequestCallback requestCallback;

   FacebookLoginCallback(MeRequestCallback requestCallback) {
      this.requestCallback = requestCallback;
   }

   /**
    * This callback and the next two do nothing in this flow.
    */
   public final void onCodeReceived(int code) {
   }

   public final void onFlagChanged(boolean flag) {
   }

   public final void onListReceived(List<?> list) {
   }

   public final void onResultReceived(boolean failed) {
      // Stores the Facebook id under "userName" and the display name as surname, then switches to
      // the logged-in view.
      if(!failed) {
         // All four values are written before showLoggedIn is called, so the logged-in view can
         // read them.
         Preferences.setLoggedIn(this.requestCallback.fragment.getActivity(), true);
         Preferences.setLoggedFb(this.requestCallback.fragment.getActivity(), true);
         PrefsStore.putString(this.requestCallback.fragment.getActivity(), "userName", this.requestCallback.fragment.facebookUserId);
         Preferences.setUserSurname(this.requestCallback.fragment.getActivity(), this.requestCallback.fragment.facebookUserName);
         this.requestCallback.fragment.showLoggedIn();
      } else {
         // On failure the session is closed and its token cleared. isLoggedFb is still false here,
         // so a closed state reported back starts no logout.
         Session session = Session.getActiveSession();
         // Only a session that is still open gets closed, which keeps an already closed session
         // from being closed a second time.
         if(!session.isClosed()) {
            session.closeAndClearTokenInformation();
         }
      }

   }
}
