/*
 * Base fragment holding an optional FirstResultListener; subclasses call notifyListener, which
 * runs its execute only when a listener has been set.
 */
package unnamed;

import android.support.v4.app.Fragment;

/**
 * Fragment that can notify a listener
 */
public abstract class CallbackFragment extends Fragment {

	protected FirstResultListener listener;
	
	protected final void notifyListener() {
		if (listener != null) {
			listener.execute();
		}
	}
	
	protected final void setListener(final FirstResultListener listener) {
		this.listener = listener;
	}
}
