/*
 * Base for notifications about a merchant. It reads the merchant id, the merchant name and an
 * optional product id from the push extras, and a tap opens the merchant screen.
 */
package unnamed;

import es.vellelix.ganga.R;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import es.vellelix.ganga.activities.ComercianteActivity;

public abstract class MerchantNotification extends NotificationFactory {
   protected String merchantId;
   protected String merchantName;
   protected int productId;

   protected MerchantNotification(Bundle extras) {
      super(extras);
      this.merchantId = extras.getString("idComerciante");
      this.merchantName = extras.getString("nombreComerciante");
      this.productId = -1;

      // productId stays -1 when idProducto is absent or not a number, because parseInt then
      // throws.
      try {
         this.productId = Integer.parseInt(extras.getString("idProducto"));
      } catch (Exception e) {
         // keeps -1 when the product id is missing or invalid
      }

   }

   /**
    * The id is keyed on type and merchant, so equal type and merchant always give equal ids.
    * Example: type "1" and merchant "7" hash the text "1-7".
    */
   public final int getNotificationId() {
      StringBuilder key = new StringBuilder(String.valueOf(this.type));
      String id = this.merchantId;
      return key.append("-").append(id).toString().hashCode();
   }

   protected void setupBuilder(Context context, NotificationCompat.Builder builder) {
      builder.setAutoCancel(true).setSmallIcon(R.drawable.ic_launcher);
      Intent intent = ComercianteActivity.createIntent(context, this.merchantId);
      // The notification id also serves as the PendingIntent request code, which keeps the intents
      // for different merchants apart.
      builder.setContentIntent(PendingIntent.getActivity(context, getNotificationId(), intent, 0));
   }
}
