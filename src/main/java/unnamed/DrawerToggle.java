/*
 * Navigation-drawer toggle for MainActivity built on the support ActionBarDrawerToggle; it passes
 * the fixed drawer icon and open/close strings to the base class, and its open and close callbacks
 * only defer to the base behaviour.
 */
package unnamed;

import es.vellelix.ganga.R;
import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import es.vellelix.ganga.activities.MainActivity;

public final class DrawerToggle extends ActionBarDrawerToggle {
    public DrawerToggle(MainActivity mainActivity, Activity activity, DrawerLayout drawerlayout, int iconRes, int openRes, int closeRes) {
        super(activity, drawerlayout, R.drawable.ic_navigation_drawer, R.string.open_drawer, R.string.close_drawer);
        this.activity = mainActivity;
    }
    
    @Override
    public final void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
    }

    @Override
    public final void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
    }

    final MainActivity activity;
}
