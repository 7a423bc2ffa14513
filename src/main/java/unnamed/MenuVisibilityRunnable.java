package unnamed;

import android.support.v4.app.FragmentActivity;

import es.vellelix.ganga.activities.MainActivity;

final class MenuVisibilityRunnable implements Runnable {
	
	final TabsFragment f;
	
	MenuVisibilityRunnable(final TabsFragment f) {
		this.f = f;
	}

	@Override
	public void run() {
		// menuItem is null until onCreateOptionsMenu has run. In that case menuVisible shows it
		// when the menu is built.
		if (f.menuItem != null) {
			f.menuItem.setVisible(true);
		}
		
		FragmentActivity a = f.getActivity();
		// The activity may already be gone when the posted runnable runs.
		if (a != null) {
			if (a instanceof MainActivity) {
				((MainActivity) a).showFilterFragment();
			}
		}
	}
}
