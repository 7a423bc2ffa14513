/*
 * Email login with a progress dialog. onPreExecute shows a non-cancellable dialog, doInBackground
 * runs login, and onPostExecute dismisses the dialog and reports. The outcome travels through the
 * static DeviceManager.registered flag, not through the task's result, which is always null.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import es.vellelix.ganga.R;

/**
 * Tarea en segundo plano que registra al usuario en el servidor.
 */
final class EmailLoginTask extends ProgressDialogTask
{
  private final Context context;
  private final ResultCallback callback;
  /**
   * Created in onPreExecute and handed to ProgressDialogTask through getProgressDialog.
   */
  private ProgressDialog progressDialog;
  private final String userId;
  private final String password;

  EmailLoginTask(Context context, String userId, String password, ResultCallback callback)
  {
    this.context = context;
    this.userId = userId;
    this.password = password;
    this.callback = callback;
  }

  private Void login()
  {
    try
    {
      // codificar la contraseña
      String encodedPassword = DigestUtil.hexDigest(this.password, "SHA-512");
      String androidId = DeviceManager.getDeviceId(this.context);
      // For example, manufacturer and model joined by one space.
      String deviceModel = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
      String androidVersion = android.os.Build.VERSION.RELEASE;
      String registrationId = GcmPreferences.getRegistrationId(this.context);

      // registered is set true only if this call returns. If it throws, the catch below sets it
      // false.
      UsuarioClient.login(this.context, userId, encodedPassword, androidId, deviceModel, androidVersion, registrationId);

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
    // The value is always null. The result is read from DeviceManager.registered.
    return login();
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
    // The dialog is null only if onPreExecute did not run, so this check avoids dismissing
    // nothing.
    if ((this.context.getApplicationContext() != null) && (this.progressDialog != null)) {
      this.progressDialog.dismiss();
    }
    if (this.callback != null) {
      // Passes !registered, so true means failure, which is the convention EmailLoginCallback
      // expects.
      this.callback.onResultReceived(!DeviceManager.registered);
    }
  }

  @Override
  protected final void onPreExecute()
  {
    this.progressDialog = new ProgressDialog(this.context);
    this.progressDialog.setIndeterminate(true);
    this.progressDialog.setMessage(this.context.getString(R.string.message_registering));
    // Not cancellable, so the user cannot dismiss it while the login is still running.
    this.progressDialog.setCancelable(false);
    this.progressDialog.show();
  }
}
