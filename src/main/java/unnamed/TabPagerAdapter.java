/*
 * Backs a pager with fragments added in display order; count, items and titles are all read from
 * that list by position.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class TabPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public TabPagerAdapter(FragmentManager fm) {
		super(fm);
		this.fragments = new ArrayList<Fragment>();
	}

	public final void addFragment(Fragment fragment) {
		this.fragments.add(fragment);
	}

	@Override
	public final int getCount() {
		return fragments.size();
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		// Each fragment needs an arguments Bundle holding a "TITLE" string; with no arguments this
		// throws NullPointerException.
		return fragments.get(position).getArguments().getString("TITLE");
	}

	@Override
	public final Fragment getItem(int position) {
		return fragments.get(position);
	}

}
