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
  static int serverCount = -1;
  static boolean updated = false;

  /**
   * Devuelve el identificador de este dispositivo.
   */
  public static final String getDeviceId(Context context) {
	String deviceId = Preferences.getAndroidId(context);
    if (deviceId == null) {
      // obtener el Id del dispositivo y guardarlo
      try {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = telephonyManager.getDeviceId();
        if (deviceId == null || deviceId.trim().length() == 0) {
          deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
      } catch (Exception e) {
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Logger.error(e);
      }
      // guardar el identificador del dispositivo
      Preferences.setAndroidId(context, deviceId);
    }
    return Preferences.getAndroidId(context);
  }

  /**
   * Inicia una tarea asíncrona que registra al usuario en el servidor de Ganga.
   */
  public static void registerUserAsync(Context context, String userId, String password, ResultCallback callback)
  {
    new DeviceRegisterTask(context, userId, password, callback).execute(new Void[0]);
  }

  /**
   * Inicia una tarea asíncrona que envía la información sobre el dispositivo al
   * servidor de Ganga.
   */
  public static void sendDeviceInfoAsync(Context context, String userId, ResultCallback callback)
  {
    new DeviceInfoSendTask(context, userId, callback).execute(new Void[0]);
  }

  /**
   * Inicia una tarea asíncrona que pide al servidor de Ganga un código numérico
   * para el usuario.
   */
  public static void fetchServerCountAsync(Context context, String userId, ResultCallback callback)
  {
    new ServerCountFetchTask(context, userId, callback).execute(new Void[0]);
  }

  /**
   * Inicia una tarea asíncrona que registra que el usuario ha cerrado sesión.
   */
  public static void syncDeviceAsync(Context context, String userId, ResultCallback callback)
  {
    new DeviceSyncTask(context, userId, callback).execute(new Void[0]);
  }
}
