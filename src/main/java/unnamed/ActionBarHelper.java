package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;

public final class ActionBarHelper {

	public static void setupActionBar(Activity activity, ActionBar actionBar) {
		actionBar.c(true);
		actionBar.b(false);
		actionBar.d(true);
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headerView = inflater.inflate(R.layout.action_bar_title, null);
		actionBar.a(headerView);
	}

	public static void setupActionBarView(Activity activity, ActionBar actionBar) {
		actionBar.c(true);
		actionBar.b(false);
		actionBar.d(true);
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headerView = inflater.inflate(R.layout.action_bar_title, null);
		actionBar.a(headerView);
	}

}
