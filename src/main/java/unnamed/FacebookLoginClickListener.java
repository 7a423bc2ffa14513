/*
 * Click handler that starts the Facebook login of the given LoginFragment by calling its
 * openFacebookSession.
 */
package unnamed;

import android.view.View;

final class FacebookLoginClickListener implements View.OnClickListener {
   final LoginFragment fragment;

   FacebookLoginClickListener(LoginFragment fragment) {
      this.fragment = fragment;
   }

   public final void onClick(View view) {
      this.fragment.openFacebookSession();
   }
}
