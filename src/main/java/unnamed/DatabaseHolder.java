/*
 * Process-wide static slot for one AndroidDatabaseConnection: setConnection stores it, and later
 * getConnection calls return it.
 */
package unnamed;

import org.ralririo.database.android.AndroidDatabaseConnection;

public final class DatabaseHolder {

	private static AndroidDatabaseConnection connection;

	/**
	 * Returns null until setConnection has run.
	 */
	public static AndroidDatabaseConnection getConnection() {
				if (connection != null) {
			return connection;
		} else {
			return null;
		}
	}

	public static void setConnection(AndroidDatabaseConnection c) {
		connection = c;
	}
	
}
