/*
 * Static wrapper that reads a menu item's action view through the support library's
 * MenuItemCompat.
 */
package unnamed;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;
import android.view.View;

public final class ViewHelper {

	/**
	 * The action view of a menu item, e.g. its SearchView.
	 */
	public static View getActionView(MenuItem item) {
		return MenuItemCompat.getActionView(item);
	}
}
