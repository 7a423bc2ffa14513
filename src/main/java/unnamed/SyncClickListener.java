package unnamed;

import android.view.View;

/**
 * Starts a device sync, which ends by clearing the stored login.
 */
final class SyncClickListener implements View.OnClickListener {
   final LoginFragment fragment;

   SyncClickListener(LoginFragment fragment) {
      this.fragment = fragment;
   }

   public final void onClick(View view) {
      this.fragment.syncAccount();
   }
}
