/*
 * Opens or creates a version-1 database with a single TrazaGPS table whose columns match what
 * GpsTraceStore inserts, with times kept as TEXT. onUpgrade is empty, so raising the version keeps
 * the existing schema.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class GpsTraceDbHelper extends SQLiteOpenHelper {
    public GpsTraceDbHelper(Context context) {
        super(context, "TrazaGPS.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE TrazaGPS (usuario TEXT,fechaHoraEvento TEXT,evento INTEGER,latitudGPS REAL,longitudGPS REAL,fechaHoraGPS TEXT,tipoPosicionGPS INTEGER );");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
