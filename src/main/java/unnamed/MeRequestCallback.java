/*
 * Receives the Graph me request result for LoginFragment. It stores the user's id and name on the
 * fragment and registers them with DeviceManager only when no Facebook login is stored yet. A null
 * user changes nothing.
 */
package unnamed;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

final class MeRequestCallback implements Request.GraphUserCallback {
   final LoginFragment fragment;

   MeRequestCallback(LoginFragment fragment) {
      this.fragment = fragment;
   }

   public final void onCompleted(GraphUser user, Response response) {
      if(user != null) {
         this.fragment.facebookUserId = user.getId();
         this.fragment.facebookUserName = user.getName();
         if(!Preferences.isLoggedFb(this.fragment.getActivity())) {
            DeviceManager.loginWithFacebookAsync(this.fragment.getActivity(), this.fragment.facebookUserId, new FacebookLoginCallback(this));
         }
      }

   }
}
