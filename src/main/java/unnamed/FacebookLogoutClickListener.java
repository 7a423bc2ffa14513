/*
 * Click handler that only delegates to LoginFragment.closeFacebookSession; the session handling
 * itself lives in that method.
 */
package unnamed;

import android.view.View;

/**
 * Logs out of Facebook by closing the active session and clearing its token.
 */
final class FacebookLogoutClickListener implements View.OnClickListener {
   final LoginFragment fragment;

   FacebookLogoutClickListener(LoginFragment fragment) {
      this.fragment = fragment;
   }

   public final void onClick(View view) {
      this.fragment.closeFacebookSession();
   }
}
