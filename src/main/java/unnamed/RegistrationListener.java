package unnamed;

/**
 * Result of UserRegistrationTask: failed is true when registration failed.
 */
public interface RegistrationListener {
	void onRegistrationFinished(boolean failed);
}
