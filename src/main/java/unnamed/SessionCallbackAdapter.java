/*
 * Passes each Facebook session status change to LoginFragment.onSessionStateChanged and drops the
 * exception argument.
 */
package unnamed;

import com.facebook.Session;
import com.facebook.SessionState;

final class SessionCallbackAdapter implements Session.StatusCallback {
   final LoginFragment fragment;

   private SessionCallbackAdapter(LoginFragment fragment) {
      this.fragment = fragment;
   }

   /**
    * The byte argument is ignored; it only selects this package-visible constructor.
    */
   SessionCallbackAdapter(LoginFragment fragment, byte unused) {
      this(fragment);
   }

   public final void call(Session session, SessionState state, Exception exception) {
      this.fragment.onSessionStateChanged(session, state);
   }
}
