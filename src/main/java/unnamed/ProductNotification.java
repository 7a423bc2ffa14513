/*
 * Notification for a merchant's new product. The parent MerchantNotification builds from the
 * bundle and sets up the builder first, then this class replaces the title and text.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import es.vellelix.ganga.R;

/**
 * Push type "2": a merchant published a new product. Tapping opens the merchant.
 */
public final class ProductNotification extends MerchantNotification {
   public ProductNotification(Bundle extras) {
      super(extras);
   }

   protected final void setupBuilder(Context context, NotificationCompat.Builder builder) {
      super.setupBuilder(context, builder);
      String title = context.getString(R.string.app_name);
      String prefix = context.getString(R.string.notification_merchant_prefix);
      // The text is the prefix, a space, the merchant name, a space and the suffix; a null
      // merchantName shows as "null".
      String text = prefix + " " + this.merchantName + " " + context.getString(R.string.notification_product_suffix);
      builder.setContentTitle(title).setContentText(text);
   }
}
