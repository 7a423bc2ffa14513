/*
 * Keeps one fragment per action-bar tab in R.id.content_frame. The first select builds the
 * fragment from the class name and adds it under the tag. Later selects reattach that same
 * instance and unselects detach it, so its state survives tab switches.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

import es.vellelix.ganga.R;

/**
 * Shows the fragment of an action-bar tab: created on first select, then attached and detached.
 */
public class TabListener<T extends Fragment> implements ActionBar.TabListener {
	private final Activity activity;
	private final String tag;
	private final Class<T> clazz;
	/**
	 * Null until the first select, so an unselect that comes before any select does nothing. After
	 * that the same instance is reused for every attach and detach.
	 */
	private Fragment fragment;

	public TabListener(Activity activity, String tag, Class<T> clazz) {
		this.activity = activity;
		this.tag = tag;
		this.clazz = clazz;
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		if (fragment == null) {
			fragment = Fragment.instantiate(activity, clazz.getName());
			ft.add(R.id.content_frame, fragment, tag);
		} else {
			ft.attach(fragment);
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		if (fragment != null) {
			ft.detach(fragment);
		}
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
}
