/*
 * Template for building a notification from push extras. The constructor keeps the tipo value as
 * type. getNotification creates a fresh NotificationCompat builder, lets the subclass fill it
 * through setupBuilder and then builds it, and subclasses also supply the id.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

public abstract class NotificationFactory {
   protected String type;

   protected NotificationFactory(Bundle extras) {
      this.type = extras.getString("tipo");
   }

   public abstract int getNotificationId();

   protected abstract void setupBuilder(Context context, NotificationCompat.Builder builder);

   public final Notification getNotification(Context context) {
      NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
      this.setupBuilder(context, builder);
      return builder.build();
   }
}
