/*
 * Sets up a support ActionBar to show a custom header, inflated from the action_bar_title layout,
 * in place of the plain title, with the home button enabled. Both public methods run identical
 * steps, so either gives the same result.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;

import es.vellelix.ganga.R;

public final class ActionBarHelper {

	public static void setupActionBar(Activity activity, ActionBar actionBar) {
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setHomeButtonEnabled(true);
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a new header with no parent and replaces any custom view already set
		// on the bar.
		View headerView = inflater.inflate(R.layout.action_bar_title, null);
		actionBar.setCustomView(headerView);
	}

	public static void setupActionBarView(Activity activity, ActionBar actionBar) {
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setHomeButtonEnabled(true);
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headerView = inflater.inflate(R.layout.action_bar_title, null);
		actionBar.setCustomView(headerView);
	}

}
