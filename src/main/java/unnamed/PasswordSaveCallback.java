/*
 * Callback that SavePasswordClickListener hands to UserSaveTask. Only onResultReceived acts, by
 * showing a long toast over the login fragment's activity; the other ResultCallback methods ignore
 * their input.
 */
package unnamed;

import es.vellelix.ganga.R;
import android.widget.Toast;

import java.util.List;

/**
 * Reports the outcome of the password save.
 */
final class PasswordSaveCallback implements ResultCallback {
   /**
    * Gives access to the fragment whose activity hosts the toast.
    */
   final SavePasswordClickListener listener;

   PasswordSaveCallback(SavePasswordClickListener listener) {
      this.listener = listener;
   }

   public final void onCodeReceived(int code) {
   }

   public final void onFlagChanged(boolean flag) {
   }

   public final void onListReceived(List<?> list) {
   }

   public final void onResultReceived(boolean result) {
      // Only a true result shows a toast; false is silent.
      if(result) {
         Toast.makeText(this.listener.fragment.getActivity(), this.listener.fragment.getString(R.string.error_register), Toast.LENGTH_LONG).show();
      }

   }
}
