/*
 * Process-wide typeface cache keyed by asset file name. Every lookup locks on the map itself.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Typefaces loaded from the assets, one per file name. A missing file gives null, which keeps the
 * default typeface.
 */
public final class FontCache {
	private static final HashMap<String, Typeface> cache = new HashMap<String, Typeface>();

	public static Typeface getTypeface(Context context, String name) {
		synchronized (cache) {
			// The check uses containsKey rather than a null get, so a failed load is cached as
			// null and never tried again.
			if (!cache.containsKey(name)) {
				Typeface typeface = null;
				try {
					typeface = Typeface.createFromAsset(context.getAssets(), name);
				} catch (Exception e) {
					Logger.error(FontCache.class, e);
				}
				cache.put(name, typeface);
			}
			return cache.get(name);
		}
	}
}
