/*
 * Background request that resets one user's password, run behind a progress dialog the user cannot
 * cancel. The result code travels through the static DeviceManager.passwordResetCode:
 * doInBackground writes it, and onPostExecute reads it and passes it to the callback's
 * onCodeReceived.
 */
package unnamed;

import es.vellelix.ganga.R;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Tarea asíncrona que pide al servidor de Ganga un código numérico para el
 * usuario.
 */
final class PasswordResetTask extends ProgressDialogTask
{
  private final Context context;
  private final ResultCallback callback;
  /**
   * Created in onPreExecute and dismissed in onPostExecute; handed to ProgressDialogTask through
   * getProgressDialog.
   */
  private ProgressDialog progressDialog;
  private final String userId;

  PasswordResetTask(Context context, String userId, ResultCallback callback)
  {
    this.context = context;
    this.userId = userId;
    this.callback = callback;
  }

  private Void requestPasswordReset()
  {
    try
    {
      DeviceManager.passwordResetCode = UsuarioClient.resetPassword(context, this.userId);
    } catch (Exception e) {
      Logger.error(e);
      // Any failure becomes code -1, so the callback always receives a code.
      DeviceManager.passwordResetCode = -1;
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
    // Always returns null; the outcome is kept in DeviceManager.passwordResetCode.
    return requestPasswordReset();
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
    if (this.progressDialog != null)
      this.progressDialog.dismiss();
    if (this.callback != null)
      this.callback.onCodeReceived(DeviceManager.passwordResetCode);
  }

  @Override
  protected final void onPreExecute()
  {
    this.progressDialog = new ProgressDialog(this.context);
    this.progressDialog.setIndeterminate(true);
    this.progressDialog.setMessage(this.context.getString(R.string.password_recovering));
    this.progressDialog.setCancelable(false);
    this.progressDialog.show();
  }
}
