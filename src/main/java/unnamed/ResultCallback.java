/*
 * Receives an asynchronous result as a list, boolean, flag change or integer code.
 */
package unnamed;

import java.util.List;

public interface ResultCallback {
	void onListReceived(List<?> result);
	void onResultReceived(boolean result);
	void onFlagChanged(boolean result);
    void onCodeReceived(int code);
}
