/*
 * Reads the saved GCM registration id from private preferences and returns null when none is
 * stored.
 */
package unnamed;

import android.content.Context;

public final class GcmPreferences {
   public static String getRegistrationId(Context context) {
      return context.getSharedPreferences("GcmSharedPreferences", Context.MODE_PRIVATE).getString("regId", null);
   }
}
