/*
 * Called once, on the UI thread, from PushRegistrationTask.onPostExecute.
 */
package unnamed;

/**
 * Result of PushRegistrationTask: failed is true when registration failed.
 */
public interface RegistrationListener {
	void onRegistrationFinished(boolean failed);
}
