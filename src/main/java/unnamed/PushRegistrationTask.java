/*
 * Background job that first registers the device for push messages through GcmRegistrar. Only if
 * that succeeds does it send the user name, device id, device name, OS release and registration id
 * to UsuarioClient.saveUserDevice. The outcome returns as a Boolean to the RegistrationListener on
 * the UI thread, where true means failure.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;

/**
 * Registers with GCM, then saves this device for the stored user.
 */
public class PushRegistrationTask extends AsyncTask {
   private Activity activity;
   private RegistrationListener listener;

   public PushRegistrationTask(Activity activity, RegistrationListener registrationListener) {
      this.activity = activity;
      this.listener = registrationListener;
   }

   // Returns true when registration failed.
   private Boolean doRegistration() {
      // Both failure paths use this true value; only a completed save sets false.
      boolean failed = true;
      boolean result;
      // The device is saved only after GCM registration succeeds, because the saved registration
      // id is read from GcmPreferences.
      if(!GcmRegistrar.registerDevice(this.activity)) {
         result = failed;
      } else {
         try {
            String userName = PrefsStore.getOptionalString(this.activity, "userName");
            String deviceId = DeviceManager.getDeviceId(this.activity);
            // The device name is MANUFACTURER, a space, then MODEL.
            StringBuilder nameBuilder = new StringBuilder(String.valueOf(Build.MANUFACTURER));
            String model = Build.MODEL;
            String deviceName = nameBuilder.append(" ").append(model).toString();
            String osVersion = Build.VERSION.RELEASE;
            String registrationId = GcmPreferences.getRegistrationId(this.activity);
            UsuarioClient.saveUserDevice(this.activity, userName, deviceId, deviceName, osVersion, registrationId);
            result = false;
         } catch (Exception e) {
            Logger.error(PushRegistrationTask.class, e);
            result = failed;
         }
      }

      return Boolean.valueOf(result);
   }

   /**
    * Runs on the background thread because registration blocks on the network.
    */
   protected Object doInBackground(Object ... params) {
      return this.doRegistration();
   }

   protected void onPostExecute(Object result) {
      if(this.listener != null) {
         RegistrationListener registrationListener = this.listener;
         // The unboxing relies on doInBackground, which always returns a Boolean.
         registrationListener.onRegistrationFinished((Boolean) result);
      }
   }

   protected void onPreExecute() {
   }
}
