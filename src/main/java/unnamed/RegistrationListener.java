package unnamed;

/**
 * Result of UserRegistrationTask (the task does not keep it).
 */
public interface RegistrationListener {
	void onRegistrationFinished(boolean failed);
}
