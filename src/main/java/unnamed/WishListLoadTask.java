/*
 * Loads the user's wish list on a background thread through WishListClient.fetchWishList. A
 * non-cancelable progress dialog is shown from onPreExecute until onPostExecute. onPostExecute
 * dismisses the dialog and passes the list to the callback's onListReceived. fetchWishList catches
 * its own errors, so a failed load usually arrives as an empty list.
 */
package unnamed;

import es.vellelix.ganga.R;
import android.app.ProgressDialog;
import android.content.Context;

import es.vellelix.ganga.entities.Producto;

import java.util.List;

final class WishListLoadTask extends ProgressDialogTask
{
  private final Context context;
  private final ResultCallback callback;
  private ProgressDialog progressDialog;
  private final String userId;

  WishListLoadTask(Context paramContext, String paramString, ResultCallback paramResultCallback)
  {
    this.context = paramContext;
    this.userId = paramString;
    this.callback = paramResultCallback;
  }

  private List<Producto> loadWishList()
  {
    List<Producto> localList;
    try
    {
      localList = WishListClient.fetchWishList(this.context, this.userId);
    }
    catch (Exception localException)
    {
      Logger.error(localException);
      // Null reaches the callback only if fetchWishList throws despite its own catch-all.
      // Callbacks should still accept null.
      localList = null;
    }
    return localList;
  }

  @Override
  protected final ProgressDialog getProgressDialog()
  {
    return this.progressDialog;
  }

  @Override
  protected final Object doInBackground(Object... paramArrayOfObject)
  {
    return loadWishList();
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
    // Unchecked cast of the value returned by loadWishList; it is either a Producto list or null.
    List localList = (List)paramObject;
    if (this.progressDialog != null)
      this.progressDialog.dismiss();
    if (this.callback != null)
      this.callback.onListReceived(localList);
  }

  @Override
  protected final void onPreExecute()
  {
    this.progressDialog = new ProgressDialog(this.context);
    this.progressDialog.setIndeterminate(true);
    this.progressDialog.setMessage(this.context.getString(R.string.wishlist_fetching));
    this.progressDialog.setCancelable(false);
    this.progressDialog.show();
  }
}
