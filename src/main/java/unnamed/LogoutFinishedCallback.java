/*
 * ResultCallback run after LogoutTask. Only onResultReceived acts: it wipes the stored account in
 * preferences and switches the login fragment to its logged-out view.
 */
package unnamed;

import java.util.List;

/**
 * Ends a logout by clearing the stored account.
 */
final class LogoutFinishedCallback implements ResultCallback {
   final LoginFragment fragment;

   LogoutFinishedCallback(LoginFragment fragment) {
      this.fragment = fragment;
   }

   /**
    * This callback and the next two do nothing here.
    */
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
      PrefsStore.putString(this.fragment.getActivity(), "userName", null);
      Preferences.setLoggedFb(this.fragment.getActivity(), false);
      Preferences.setUserSurname(this.fragment.getActivity(), null);
      this.fragment.showLoggedOut();
   }
}
