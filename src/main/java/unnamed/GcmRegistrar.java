/*
 * Registers the device with Google Cloud Messaging and caches the result in the private
 * GcmSharedPreferences file, under regId and appVersion. registerDevice checks Google Play
 * Services and reuses the stored id while the app's versionCode matches the stored one. Otherwise
 * it asks GoogleCloudMessaging for a new id and saves that id with the current versionCode.
 * GcmPreferences reads the same regId key, so both classes must agree on the file and key names.
 * Failures are logged and become a false result, not an exception.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmRegistrar {
   /**
    * Saves the id and the current versionCode, which registerDevice later compares to detect an
    * upgrade. A null id removes the regId entry, because SharedPreferences treats a null string as
    * removal.
    */
   private static void storeRegistration(Context context, String registrationId) {
      int appVersion = getAppVersion(context);
      SharedPreferences.Editor idEditor = context.getSharedPreferences("GcmSharedPreferences", Context.MODE_PRIVATE).edit();
      idEditor.putString("regId", registrationId);
      idEditor.commit();
      SharedPreferences.Editor versionEditor = context.getSharedPreferences("GcmSharedPreferences", Context.MODE_PRIVATE).edit();
      versionEditor.putInt("appVersion", appVersion);
      versionEditor.commit();
   }

   /**
    * Returns true only when a stored id is still valid or a new one was obtained and saved.
    * Unavailable services, a registration error or any exception gives false.
    */
   public static boolean registerDevice(Context context) {
      boolean registered = false;
      try {
         int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
         boolean servicesAvailable;
         // Any code other than ConnectionResult.SUCCESS stops registration. Recoverable and
         // unsupported cases are only logged.
         if(resultCode != ConnectionResult.SUCCESS) {
            if(!GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
               Logger.info(GcmRegistrar.class, "GCM: This device is not supported.");
            } else {
               Logger.error(GcmRegistrar.class, new StringBuilder("GCM: Google Play Services Check: isUserRecoverableError(...)==true. resultCode=").append(resultCode).toString());
            }

            servicesAvailable = false;
         } else {
            servicesAvailable = true;
         }

         if(servicesAvailable) {
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
            String storedId = GcmPreferences.getRegistrationId(context);
            String registrationId;
            if(storedId != null && storedId.trim().length() != 0) {
               boolean versionChanged;
               // A missing appVersion reads as Integer.MIN_VALUE, so an id saved without a version
               // counts as changed. Example: a stored 3 and a current versionCode of 4 force a new
               // registration.
               if(context.getSharedPreferences("GcmSharedPreferences", Context.MODE_PRIVATE).getInt("appVersion", Integer.MIN_VALUE) != getAppVersion(context)) {
                  versionChanged = true;
               } else {
                  versionChanged = false;
               }

               if(versionChanged) {
                  Logger.info(GcmRegistrar.class, "GCM: App version changed.");
                  registrationId = "";
               } else {
                  registrationId = storedId;
               }
            } else {
               Logger.info(GcmRegistrar.class, "GCM: Registration not found.");
               registrationId = "";
            }

            if(registrationId == null || registrationId.trim().length() == 0) {
               try {
                  // gcm.register blocks on the network, so registerDevice has to be called off the
                  // main thread.
                  String newId = gcm.register("YOUR_GCM_SENDER_ID");
                  Logger.info(GcmRegistrar.class, new StringBuilder("GCM: Dispositivo registrado correctamente. Id de registro=").append(newId).toString());
                  storeRegistration(context, newId);
                  return true;
               } catch (Exception e) {
                  // Clearing the cached id on failure makes the next call try to register again.
                  storeRegistration(context, null);
                  Logger.error(GcmRegistrar.class, "GCM: Error al registrar el dispositivo.", e);
                  return registered;
               }
            } else {
               registered = true;
            }
         } else {
            Logger.info(GcmRegistrar.class, "GCM: No valid Google Play Services APK found.");
         }
      } catch (Exception e) {
         Logger.error(GcmRegistrar.class, "GCM: Error en registrarDispositivo(...)", e);
         registered = false;
      }

      return registered;
   }

   /**
    * Reads this package's versionCode. A missing package becomes a RuntimeException, which
    * registerDevice catches and reports as false.
    */
   private static int getAppVersion(Context context) {
      try {
         int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
         return versionCode;
      } catch (PackageManager.NameNotFoundException e) {
         throw new RuntimeException(new StringBuilder("Could not get package name: ").append(e).toString());
      }
   }
}
