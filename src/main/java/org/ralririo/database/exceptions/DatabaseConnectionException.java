/*
 * Checked exception carrying a caller-supplied message about a connection failure.
 */
package org.ralririo.database.exceptions;

public class DatabaseConnectionException extends Exception {
	public DatabaseConnectionException(String message) {
		super(message);
	}
}
