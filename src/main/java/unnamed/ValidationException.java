/*
 * Checked exception that carries only a message, so callers must declare it or catch it.
 */
package unnamed;

/**
 * A field value that cannot be written to SQL (for example a null in a required column).
 */
public class ValidationException extends Exception {
	public ValidationException(String message) {
		super(message);
	}
}
