/*
 * Runnable holding one MainActivity; run passes it, together with false, to the static
 * MainActivity.resetBackPressed.
 */
package unnamed;

import es.vellelix.ganga.activities.MainActivity;

/**
 * Posted after the first back press: once it runs, back has to be pressed twice again to leave.
 */
public final class ExitResetTask implements Runnable {
	final MainActivity activity;

	public ExitResetTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		MainActivity.resetBackPressed(activity, false);
	}
}
