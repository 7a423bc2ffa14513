/*
 * Creates the local SQLite database Log.db at schema version 1, holding one Log table with text
 * timestamp, integer level, text class and text message columns.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class LogDatabaseHelper extends SQLiteOpenHelper {

	public LogDatabaseHelper(Context context) {
		super(context, "Log.db", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE Log ("
				+ "fechaHora TEXT,"
				+ "nivel INTEGER,"
				+ "clase TEXT,"
				+ "mensaje TEXT "
				+ ");");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
	}

}
