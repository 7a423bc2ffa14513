/*
 * Works out a device identifier and keeps it in Preferences. It also starts the background tasks
 * for email login, Facebook login, password-reset requests and logout. Each start method only
 * builds its task and calls execute, so it returns at once, and its ResultCallback is called later
 * when the task finishes. getDeviceId needs no setup, but the first call may query
 * TelephonyManager.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Administra el estado del dispositivo y el usuario que se conecta al servidor
 * desde el dispositivo.
 */
public class DeviceManager
{
  static boolean registered = false;
  static int passwordResetCode = -1;
  static boolean loggedOut = false;

  /**
   * Devuelve el identificador de este dispositivo.
   */
  public static final String getDeviceId(Context context) {
	// A stored id is reused, so the telephony lookup runs only when Preferences has none.
	String deviceId = Preferences.getAndroidId(context);
    if (deviceId == null) {
      // obtener el Id del dispositivo y guardarlo
      try {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = telephonyManager.getDeviceId();
        // An empty or whitespace-only telephony id, such as "  ", is treated like null and
        // replaced by ANDROID_ID.
        if (deviceId == null || deviceId.trim().length() == 0) {
          deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
      } catch (Exception e) {
        // Any failure falls back to ANDROID_ID and is logged. Examples are a missing permission,
        // or a null service causing a NullPointerException.
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Logger.error(e);
      }
      // guardar el identificador del dispositivo
      Preferences.setAndroidId(context, deviceId);
    }
    // The value is read back from Preferences instead of the local variable, so every call returns
    // what is stored.
    return Preferences.getAndroidId(context);
  }

  /**
   * Inicia una tarea asíncrona que registra al usuario en el servidor de Ganga.
   */
  public static void loginAsync(Context context, String userId, String password, ResultCallback callback)
  {
    // Returns before the network call finishes; the outcome arrives through the callback.
    new EmailLoginTask(context, userId, password, callback).execute();
  }

  /**
   * Inicia una tarea asíncrona que envía la información sobre el dispositivo al
   * servidor de Ganga.
   */
  public static void loginWithFacebookAsync(Context context, String userId, ResultCallback callback)
  {
    new FacebookLoginTask(context, userId, callback).execute();
  }

  /**
   * Inicia una tarea asíncrona que pide al servidor de Ganga un código numérico
   * para el usuario.
   */
  public static void requestPasswordResetAsync(Context context, String userId, ResultCallback callback)
  {
    new PasswordResetTask(context, userId, callback).execute();
  }

  /**
   * Inicia una tarea asíncrona que registra que el usuario ha cerrado sesión.
   */
  public static void logoutAsync(Context context, String userId, ResultCallback callback)
  {
    new LogoutTask(context, userId, callback).execute();
  }
}
