/*
 * Returns the statically held database connection, or null whenever that field has not been set.
 */
package unnamed;

import org.ralririo.database.android.AndroidDatabaseConnection;

public final class ConnectionHolder {
    private static AndroidDatabaseConnection connection;

    public static AndroidDatabaseConnection getConnection() {
        if (connection != null) {
            return connection;
        }
        return null;
    }
}
