/*
 * Click listener that only forwards to loginWithEmail on the LoginFragment given at construction.
 */
package unnamed;

import android.view.View;

/**
 * Validates the email and password fields and submits the e-mail login.
 */
final class EmailLoginClickListener implements View.OnClickListener {
   final LoginFragment fragment;

   EmailLoginClickListener(LoginFragment fragment) {
      this.fragment = fragment;
   }

   public final void onClick(View view) {
      this.fragment.loginWithEmail();
   }
}
