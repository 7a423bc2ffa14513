/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package unnamed;

/**
 * Saving an entity failed.
 */
public class EntitySaveException extends Exception {
	public EntitySaveException(String message) {
		super(message);
	}
}
