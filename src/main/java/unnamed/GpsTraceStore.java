/*
 * Appends GpsTrace records as rows of the TrazaGPS table through one lazily created helper shared
 * by all callers. logEvent turns each trace field into a column value, inserts the row inside a
 * transaction and then closes the database. Errors are printed rather than thrown, so a failed
 * write is silent to callers.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;

public final class GpsTraceStore {
    private static SQLiteOpenHelper dbHelper = null;
    private static final SimpleDateFormat eventTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * The first caller's Context builds the helper; later calls reuse it and ignore their own
     * Context.
     */
    private static synchronized SQLiteOpenHelper getHelper(Context context) {
        if (dbHelper == null) {
            dbHelper = new GpsTraceDbHelper(context);
        }
        return dbHelper;
    }

    public static final synchronized void logEvent(Context context, GpsTrace gpsTrace) {
        if (gpsTrace != null) {
            try {
                // A null trace, or a trace without a user, is skipped without writing anything.
                if (gpsTrace.getUser() != null) {
                    SQLiteDatabase database = getHelper(context).getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("usuario", gpsTrace.getUser());
                    // Dates become yyyyMMddHHmmss text in the default time zone, or SQL NULL when
                    // absent. The shared formatter is only touched inside this synchronized
                    // method.
                    values.put("fechaHoraEvento", gpsTrace.getEventDate() == null ? null : eventTimeFormat.format(gpsTrace.getEventDate()));
                    values.put("evento", Integer.valueOf(gpsTrace.getEvent()));
                    values.put("latitudGPS", Double.valueOf(gpsTrace.getLatitude()));
                    values.put("longitudGPS", Double.valueOf(gpsTrace.getLongitude()));
                    values.put("fechaHoraGPS", gpsTrace.getGpsDate() == null ? null : eventTimeFormat.format(gpsTrace.getGpsDate()));
                    values.put("tipoPosicionGPS", Integer.valueOf(gpsTrace.getPositionType()));
                    try {
                        database.beginTransaction();
                        database.insert("TrazaGPS", null, values);
                        database.setTransactionSuccessful();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        database.endTransaction();
                        // The database is closed after every insert, so the next call reopens it
                        // through getWritableDatabase.
                        database.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
