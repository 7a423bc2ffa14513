/*
 * Adds a product to the user's wish list on a background thread. A non-cancelable progress dialog
 * is shown on the UI thread in onPreExecute. The task waits one second and then calls
 * WishListClient.addToWishList. onPostExecute dismisses the dialog and passes the failure flag to
 * the callback.
 */
package unnamed;

import es.vellelix.ganga.R;
import android.app.ProgressDialog;
import android.content.Context;

final class WishListAddTask extends ProgressDialogTask
{
  private final Context context;
  private final ResultCallback callback;
  /**
   * Written on the background thread and read in onPostExecute after doInBackground returns.
   */
  private boolean failed = false;
  private ProgressDialog progressDialog;
  private final String userId;
  private final int productId;

  WishListAddTask(Context paramContext, String paramString, int paramInt, ResultCallback paramResultCallback)
  {
    this.context = paramContext;
    this.userId = paramString;
    this.productId = paramInt;
    this.callback = paramResultCallback;
  }

  private Void addToWishList()
  {
    try
    {
      // Delays the request by one second. An interruption is only logged, and the request still
      // goes ahead.
      Thread.sleep(1000L);
    }
    catch (InterruptedException localInterruptedException)
    {
      Logger.error(localInterruptedException);
    }
    try
    {
      boolean bool = WishListClient.addToWishList(this.context, this.userId, this.productId);
      // True when the server answered with anything other than HTTP 200, since addToWishList then
      // returns false.
      this.failed = (!bool);
    }
    catch (Exception localException)
    {
      Logger.error(localException);
      this.failed = true;
    }
    return null;
  }

  @Override
  protected final ProgressDialog getProgressDialog()
  {
    return this.progressDialog;
  }

  @Override
  protected final Object doInBackground(Object... paramArrayOfObject)
  {
    return addToWishList();
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
    if (this.progressDialog != null)
      this.progressDialog.dismiss();
    if (this.callback != null)
      this.callback.onResultReceived(this.failed);
  }

  @Override
  protected final void onPreExecute()
  {
    this.progressDialog = new ProgressDialog(this.context);
    this.progressDialog.setIndeterminate(true);
    this.progressDialog.setMessage(this.context.getString(R.string.wishlist_adding));
    this.progressDialog.setCancelable(false);
    this.progressDialog.show();
  }
}
