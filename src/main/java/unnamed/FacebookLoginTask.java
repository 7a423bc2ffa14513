/*
 * Background task that registers the Facebook user and this device with the server while a
 * non-cancelable progress dialog is shown. onPreExecute builds and shows the dialog on the UI
 * thread, doInBackground runs sendDeviceInfo, and onPostExecute dismisses the dialog and reports
 * through the callback. The outcome travels through the shared static DeviceManager.registered
 * flag rather than the return value, which is always null.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import es.vellelix.ganga.R;

/**
 * Tarea en segundo plano que envía al servidor información sobre el dispositivo.
 */
final class FacebookLoginTask extends ProgressDialogTask
{
  private final Context context;
  private final ResultCallback callback;
  private ProgressDialog progressDialog;
  private final String userId;

  FacebookLoginTask(Context context, String userId, ResultCallback callback)
  {
    this.context = context;
    this.userId = userId;
    this.callback = callback;
  }

  private Void sendDeviceInfo()
  {
    try
    {
      String androidId = DeviceManager.getDeviceId(context);
      String deviceModel = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
      String androidVersion = android.os.Build.VERSION.RELEASE;
      String registrationId = GcmPreferences.getRegistrationId(context);

      // registrar el usuario en el servidor
      UsuarioClient.loginWithFacebook(this.context, userId, androidId, deviceModel, androidVersion, registrationId);

      // Set as soon as the server login returns. A failing saveUserDevice below is caught and only
      // logged, so it leaves this flag true.
      DeviceManager.registered = true;

      // conectar al servicio GCM
      if (GcmRegistrar.registerDevice(context)) {
        try {
          UsuarioClient.saveUserDevice(context, userId, DeviceManager.getDeviceId(context), deviceModel, androidVersion, GcmPreferences.getRegistrationId(context));
        } catch (Exception e) {
          Logger.error(DeviceManager.class, e);
        }
      }
    } catch (Exception e) {
      // A failure in the login, or in reading the device data before it, lands here and marks the
      // device unregistered, which onPostExecute reports as failed=true.
      Logger.error(e);
      DeviceManager.registered = false;
    }
    return null;
  }

  @Override
  protected final ProgressDialog getProgressDialog()
  {
    return this.progressDialog;
  }

  @Override
  protected final Object doInBackground(Object... params)
  {
    return sendDeviceInfo();
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
    if (this.progressDialog != null) {
      this.progressDialog.dismiss();
    }
    if (this.callback != null) {
      // The argument is the inverse of the flag: registered true gives failed false.
      this.callback.onResultReceived(!DeviceManager.registered);
    }
  }

  @Override
  protected final void onPreExecute()
  {
    progressDialog = new ProgressDialog(context);
    progressDialog.setIndeterminate(true);
    progressDialog.setMessage(context.getString(R.string.message_registering));
    progressDialog.setCancelable(false);
    progressDialog.show();
  }
}
