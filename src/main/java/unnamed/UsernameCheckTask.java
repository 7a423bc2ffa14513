/*
 * Checks in the background whether the username typed in an AccountFragment is free, showing a
 * non-cancelable progress dialog meanwhile. onPreExecute opens the dialog, doInBackground asks
 * UsuarioClient, and onPostExecute closes the dialog and marks the field.
 */
package unnamed;

import es.vellelix.ganga.R;
import android.app.ProgressDialog;
import android.os.AsyncTask;

final class UsernameCheckTask extends AsyncTask {
   private ProgressDialog progressDialog;
   final AccountFragment fragment;

   UsernameCheckTask(AccountFragment fragment) {
      this.fragment = fragment;
   }

   protected final Object doInBackground(Object ... params) {
      // True means available, since the result is the negation of exists for the field's current
      // text.
      return Boolean.valueOf(!UsuarioClient.exists(this.fragment.getActivity(), this.fragment.usernameField.getText().toString()));
   }

   protected final void onPostExecute(Object result) {
      Boolean available = (Boolean)result;
      if(this.progressDialog != null) {
         this.progressDialog.dismiss();
      }

      // An available name adds the ok icon at the field's end beside the user icon. A taken name
      // sets the error message instead.
      if(available.booleanValue()) {
         this.fragment.usernameField.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_user, 0, R.drawable.ic_ok, 0);
      } else {
         this.fragment.usernameField.setError(this.fragment.getActivity().getString(R.string.error_username_taken));
      }

      super.onPostExecute(available);
   }

   protected final void onPreExecute() {
      this.progressDialog = new ProgressDialog(this.fragment.getActivity());
      this.progressDialog.setIndeterminate(true);
      this.progressDialog.setMessage(this.fragment.getString(R.string.username_checking));
      this.progressDialog.setCancelable(false);
      this.progressDialog.show();
   }
}
