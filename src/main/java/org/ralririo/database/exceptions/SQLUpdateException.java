/*
 * Checked exception whose message names the table and version that failed.
 */
package org.ralririo.database.exceptions;

public class SQLUpdateException extends Exception {
	public SQLUpdateException(String tableName, int version) {
		super("Error updating " + tableName + " version " + version);
	}
}
