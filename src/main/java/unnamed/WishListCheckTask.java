/*
 * Checks on a background thread whether the product is in the user's wish list. The answer goes to
 * the callback's onFlagChanged on the UI thread. No progress dialog is shown.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

final class WishListCheckTask extends AsyncTask<Object, Object, Object>
{
  private final Context context;
  private final ResultCallback callback;
  private final String userId;
  private final int productId;

  WishListCheckTask(Context paramContext, String paramString, int paramInt, ResultCallback paramResultCallback)
  {
    this.context = paramContext;
    this.userId = paramString;
    this.productId = paramInt;
    this.callback = paramResultCallback;
  }

  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    boolean bool = WishListClient.isInWishList(this.context, this.userId, this.productId);
    // Never null: isInWishList returns false on any error, so the unboxing in onPostExecute cannot
    // fail.
    return Boolean.valueOf(bool);
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
    Boolean localBoolean = (Boolean)paramObject;
    if (this.callback != null)
      this.callback.onFlagChanged(localBoolean.booleanValue());
  }
}
