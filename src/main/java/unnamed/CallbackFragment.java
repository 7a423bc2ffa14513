package unnamed;

import android.support.v4.app.Fragment;

/**
 * Fragment that can notify a listener
 */
public abstract class CallbackFragment extends Fragment {

	// Listener reference
	protected OfferListener listener;
	
	// Notify listener
	protected final void notifyListener() {
		// With no listener set, the notification is skipped silently.
		if (listener != null) {
			listener.execute();
		}
	}
	
	// Set listener instance
	protected final void setListener(final OfferListener listener) {
		// Passing null stops further notifications.
		this.listener = listener;
	}
}
