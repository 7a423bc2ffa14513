/*
 * Task posted by TabsFragment.enableMenu that shows the fragment's filter action and, when the
 * host is a MainActivity, asks it to show the filter fragment.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import es.vellelix.ganga.activities.MainActivity;

final class MenuVisibilityRunnable implements Runnable {
	
	final TabsFragment fragment;
	
	MenuVisibilityRunnable(final TabsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// menuItem is null until onCreateOptionsMenu has run; in that case the menuVisible flag
		// set by enableMenu makes the later menu show the item.
		if (fragment.menuItem != null) {
			fragment.menuItem.setVisible(true);
		}
		
		FragmentActivity activity = fragment.getActivity();
		// A detached fragment has no activity, so only the menu item is updated then.
		if (activity != null) {
			if (activity instanceof MainActivity) {
				((MainActivity) activity).showFilterFragment();
			}
		}
	}
}
