package unnamed;

import android.content.Context;

import java.util.List;

/**
 * Ends a sync by clearing the stored account.
 */
final class LogoutCallback2 implements ResultCallback {
   final LoginFragment fragment;

   LogoutCallback2(LoginFragment fragment) {
      this.fragment = fragment;
   }

   public final void onCodeReceived(int code) {
   }

   public final void onFlagChanged(boolean flag) {
   }

   public final void onListReceived(List<?> list) {
   }

   /**
    * Runs whatever the result: login flags, user name and surname are all reset before the
    * logged-out view is shown.
    */
   public final void onResultReceived(boolean result) {
      Preferences.setLoggedIn(this.fragment.getActivity(), false);
      PrefsStore.putString(this.fragment.getActivity(), "userName", (String)null);
      Preferences.setLoggedFb(this.fragment.getActivity(), false);
      Preferences.setUserSurname((Context)this.fragment.getActivity(), (String)null);
      this.fragment.showLoggedOut();
   }
}
