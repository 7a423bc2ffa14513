/*
 * Background task that tells the server this user and device are logging out, behind a
 * non-cancelable progress dialog. The outcome travels through the static DeviceManager.loggedOut
 * flag: logout sets it, and onPostExecute reads it and passes its inverse to the callback as
 * failed.
 */
package unnamed;

import es.vellelix.ganga.R;
import android.app.ProgressDialog;
import android.content.Context;

final class LogoutTask extends ProgressDialogTask
{
  private final Context context;
  private final ResultCallback callback;
  private ProgressDialog progressDialog;
  private final String userId;

  LogoutTask(Context context, String userId, ResultCallback callback)
  {
    this.context = context;
    this.userId = userId;
    this.callback = callback;
  }

  private Void logout()
  {
    try
    {
      UsuarioClient.logout(this.context, this.userId, Preferences.getAndroidId(this.context));
      // Set only after UsuarioClient.logout returns; any exception clears it instead.
      DeviceManager.loggedOut = true;
    }
    catch (Exception localException)
    {
      Logger.error(localException);
      DeviceManager.loggedOut = false;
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
    return logout();
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
    if (this.progressDialog != null)
      this.progressDialog.dismiss();
    if (this.callback != null)
      this.callback.onResultReceived(!DeviceManager.loggedOut);
  }

  @Override
  protected final void onPreExecute()
  {
    this.progressDialog = new ProgressDialog(this.context);
    this.progressDialog.setIndeterminate(true);
    this.progressDialog.setMessage(this.context.getString(R.string.logging_out));
    this.progressDialog.setCancelable(false);
    this.progressDialog.show();
  }
}
