/*
 * Click handler on the login fragment. It validates the fields, hashes fragment.password, and
 * saves through UserSaveTask a Usuario that carries only the stored user id and the hash.
 * PasswordSaveCallback then reports the result.
 */
package unnamed;

import android.view.View;

import es.vellelix.ganga.entities.Usuario;

import java.security.NoSuchAlgorithmException;

/**
 * Sends only the hex SHA-512 digest of the trimmed password, never the plain text. The user id
 * comes from the stored "userName".
 */
final class SavePasswordClickListener implements View.OnClickListener {
   final LoginFragment fragment;

   SavePasswordClickListener(LoginFragment fragment) {
      this.fragment = fragment;
   }

   public final void onClick(View view) {
      // Nothing is sent unless both password fields pass validation.
      if(this.fragment.validateFields()) {
         String passwordHash;
         try {
            passwordHash = DigestUtil.hexDigest(this.fragment.password, "SHA-512");
         } catch (NoSuchAlgorithmException e) {
            Logger.error(AccountFragment.class, e);
            // If SHA-512 is not available, the empty string is sent as the password and the save
            // still runs.
            passwordHash = "";
         }

         Usuario usuario = new Usuario();
         usuario.setIdUsuario(PrefsStore.getOptionalString(this.fragment.getActivity(), "userName"));
         usuario.setPassword(passwordHash);
         (new UserSaveTask(this.fragment.getActivity(), usuario, new PasswordSaveCallback(this))).execute();
      }
   }
}
