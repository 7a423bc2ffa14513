/*
 * Static helpers that store and read int and string values by key in one private SharedPreferences
 * file. Readers return the caller's fallback when the key is absent, or null in the case of
 * getOptionalString.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    public static void putInt(Context c, String key, int val) {
        // All methods share the same preferences file.
        SharedPreferences.Editor prefsPrivateEditor = c.getSharedPreferences("SharedPreferencesStore", Context.MODE_PRIVATE).edit();
        prefsPrivateEditor.putInt(key, val);
        // commit() writes synchronously before returning; its success flag is discarded.
        prefsPrivateEditor.commit();
    }

    public static void putString(Context c, String key, String val) {
        SharedPreferences.Editor prefsPrivateEditor = c.getSharedPreferences("SharedPreferencesStore", Context.MODE_PRIVATE).edit();
        prefsPrivateEditor.putString(key, val);
        prefsPrivateEditor.commit();
    }

    public static int getInt(Context c, String key, int ifEmpty) {
        // A key stored with another type makes SharedPreferences throw ClassCastException instead
        // of returning the fallback.
        return c.getSharedPreferences("SharedPreferencesStore", Context.MODE_PRIVATE).getInt(key, ifEmpty);
    }

    public static String getString(Context c, String key, String ifEmpty) {
        return c.getSharedPreferences("SharedPreferencesStore", Context.MODE_PRIVATE).getString(key, ifEmpty);
    }

    public static String getOptionalString(Context c, String key) {
        return c.getSharedPreferences("SharedPreferencesStore", Context.MODE_PRIVATE).getString(key, null);
    }
}
