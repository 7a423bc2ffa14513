/*
 * Click handler that finishes the activity hosting the given LoginFragment when the view is
 * clicked.
 */
package unnamed;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
   final LoginFragment fragment;

   CloseClickListener(LoginFragment fragment) {
      this.fragment = fragment;
   }

   public final void onClick(View view) {
      this.fragment.getActivity().finish();
   }
}
