/*
 * Click handler for the product list's retry button that sends the host MainActivity to a drawer
 * item chosen by the stored login flag.
 */
package unnamed;

import android.view.View;

import es.vellelix.ganga.activities.MainActivity;

final class EmptyListButtonListener implements View.OnClickListener {
    final ProductListFragment fragment;
    
    EmptyListButtonListener(ProductListFragment fragment) {
    	this.fragment = fragment;
    }
    
    @Override
    public final void onClick(final View v) {
	    	// Logged in selects drawer item 1, otherwise item 2; the cast throws if the host is
	    	// not a MainActivity.
	    	if (Preferences.isLoggedIn(fragment.getActivity())) {
	    		((MainActivity)fragment.getActivity()).onDrawerItemSelected(1);
	    	} else {
	    		((MainActivity)fragment.getActivity()).onDrawerItemSelected(2);
	    		}
    }
  }
