package unnamed;

import android.support.v7.widget.SearchView;

/**
 * Listener of the map picker's search box.
 */
public interface SearchTextListener extends SearchView.OnQueryTextListener {
}
