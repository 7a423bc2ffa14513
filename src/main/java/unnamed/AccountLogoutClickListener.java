/*
 * Click listener that only forwards to logout on the LoginFragment given at construction.
 */
package unnamed;

import android.view.View;

/**
 * Starts the logout, which ends by clearing the stored login.
 */
final class AccountLogoutClickListener implements View.OnClickListener {
   final LoginFragment fragment;

   AccountLogoutClickListener(LoginFragment fragment) {
      this.fragment = fragment;
   }

   public final void onClick(View view) {
      this.fragment.logout();
   }
}
