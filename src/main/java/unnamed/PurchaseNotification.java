/*
 * Purchase notification for a merchant. After the base setup (auto-cancel, icon, and a tap that
 * opens the merchant), it sets the app name as title. The text joins the prefix, the merchant name
 * and the purchase suffix with spaces, so P, N and S give "P N S".
 */
package unnamed;

import es.vellelix.ganga.R;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

public final class PurchaseNotification extends MerchantNotification {
   public PurchaseNotification(Bundle extras) {
      super(extras);
   }

   protected final void setupBuilder(Context context, NotificationCompat.Builder builder) {
      super.setupBuilder(context, builder);
      String title = context.getString(R.string.app_name);
      String prefix = context.getString(R.string.notification_merchant_prefix);
      StringBuilder text = (new StringBuilder(String.valueOf(prefix))).append(" ").append(this.merchantName).append(" ");
      String suffix = context.getString(R.string.notification_purchase_suffix);
      builder.setContentTitle(title).setContentText(text.append(suffix).toString());
   }
}
