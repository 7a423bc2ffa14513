/*
 * Click handler that builds a new PasswordResetDialog from the fragment's activity and the current
 * email field text on every click, then shows it.
 */
package unnamed;

import android.view.View;

/**
 * Opens a PasswordResetDialog seeded with the email text as typed.
 */
final class ForgotPasswordClickListener implements View.OnClickListener {
   final LoginFragment fragment;

   ForgotPasswordClickListener(LoginFragment fragment) {
      this.fragment = fragment;
   }

   /**
    * The email is passed untrimmed.
    */
   public final void onClick(View view) {
      (new PasswordResetDialog(this.fragment.getActivity(), this.fragment.emailField.getText().toString())).show();
   }
}
