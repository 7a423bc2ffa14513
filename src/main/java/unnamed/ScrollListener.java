/*
 * Receives the view itself, so one listener can tell several scroll views apart.
 */
package unnamed;

import es.vellelix.utils.widget.ObservableScrollView;

/**
 * Receives the scroll changes of an ObservableScrollView.
 */
public interface ScrollListener {
	void onScrollChanged(ObservableScrollView scrollView);
}
