/*
 * Robolectric tests that check the app's storage by reading its SQLite files directly. They cover
 * entity save, update, reload and delete through DatabaseHolder, and the flag set after reopening
 * a database with a higher version. They also cover Log.db retention, logging of uncaught
 * exceptions, and the user filter on TrazaGPS.db. Two small helpers run the queries.
 */
package es.vellelix.ganga;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import es.vellelix.ganga.entities.Comerciante;
import es.vellelix.ganga.entities.Suscripcion;
import unnamed.DatabaseHolder;
import unnamed.GpsTrace;
import unnamed.GpsTraceStore;
import unnamed.Logger;

/** The application's local storage: its entity database, the log and the GPS traces. */
@RunWith(RobolectricTestRunner.class)
public class GangaTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * The WHERE clause is built into the SQL text and only the ? arguments are bound, so table and
	 * where must be literals written in the tests.
	 */
	private static Cursor rows(String table, String where, String... args) {
		return DatabaseHolder.getConnection().execRawSQL("SELECT * FROM " + table + " WHERE " + where, args);
	}

	/**
	 * Reads the first column of the first row, so sql must be a single-value query such as
	 * count(*).
	 */
	private static int count(SQLiteDatabase db, String sql, String... args) {
		try (Cursor c = db.rawQuery(sql, args)) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	@Test
	public void merchantAndSubscriptionSaveReloadAndDelete() throws Exception {
		Comerciante merchant = new Comerciante();
		merchant.setIdComerciante("com01");
		merchant.nombre = "O'Castro";
		merchant.latitud = 42.6;
		// Saving twice with the same id must update the row: the reload below finds exactly one
		// row, holding the second name.
		merchant.save();
		merchant.nombre = "Castro";
		merchant.save();
		Suscripcion subscription = new Suscripcion();
		subscription.setIdUsuario("demo@example.com");
		subscription.setComerciante(merchant);
		subscription.save();
		Comerciante reloaded = new Comerciante();
		try (Cursor c = rows("comerciante", "idComerciante = ?", "com01")) {
			assertEquals(1, c.getCount());
			c.moveToFirst();
			reloaded.from(c);
		}
		assertEquals("Castro", reloaded.nombre);
		assertEquals(42.6, reloaded.latitud, 0);
		// longitud was never set, so it must come back as null rather than 0.
		assertNull(reloaded.longitud);
		Suscripcion reloadedSubscription = new Suscripcion();
		try (Cursor c = rows("suscripcion", "idUsuario = ?", "demo@example.com")) {
			c.moveToFirst();
			reloadedSubscription.from(c);
		}
		assertEquals("com01", reloadedSubscription.getComerciante().getIdComerciante());
		subscription.delete();
		merchant.delete();
		SQLiteDatabase db = DatabaseHolder.getConnection().getReadableDatabase();
		// The sum is 0 only when both tables are empty after the deletes.
		assertEquals(0, count(db, "SELECT count(*) FROM suscripcion") + count(db, "SELECT count(*) FROM comerciante"));
	}

	/** A database left by a newer version of the app: the start keeps its rows and sets the flag. */
	@Test
	public void databaseOfANewerVersionStillOpensAndIsFlagged() throws Exception {
		Comerciante merchant = new Comerciante();
		merchant.setIdComerciante("com01");
		merchant.save();
		// Version 2 is written to the file and the connection closed, so the explicit onCreate
		// below has to reopen it.
		DatabaseHolder.getConnection().getWritableDatabase().setVersion(2);
		DatabaseHolder.getConnection().close();
		((Ganga) app).onCreate();
		try (Cursor c = rows("comerciante", "idComerciante = ?", "com01")) {
			assertEquals(1, c.getCount());
		}
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("WRONG_UPGRADE", false));
	}

	@Test
	public void logKeepsRecentRowsAndUncaughtExceptions() throws Exception {
		SQLiteDatabase log = app.openOrCreateDatabase("Log.db", 0, null);
		// The application's start must already have written exactly one Arranque row for class
		// Ganga.
		assertEquals(1, count(log, "SELECT count(*) FROM Log WHERE clase = ? AND mensaje LIKE ?", "Ganga", "Arranque%"));
		ContentValues old = new ContentValues();
		// Dated long before any recent cut-off, so deleteOldLogs(3) must remove it.
		old.put("fechaHora", "20000101000000");
		old.put("mensaje", "old");
		log.insert("Log", null, old);
		Logger.deleteOldLogs(3);
		assertEquals(0, count(log, "SELECT count(*) FROM Log WHERE mensaje = ?", "old"));
		Thread failing = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		failing.start();
		// join waits until the thread has died, so its uncaught-exception handler has written its
		// row before the count.
		failing.join();
		// Each test's application installs one more handler in this JVM, so at least one row.
		assertNotEquals(0, count(log, "SELECT count(*) FROM Log WHERE nivel = 4 AND mensaje LIKE ?", "Excepcion no capturada%boom%"));
	}

	@Test
	public void gpsTraceIsStoredOnlyWithAUser() {
		// Only the entry with a user is stored. The second assertion also checks that the stored
		// row keeps its user and event 3 and has no GPS time.
		GpsTraceStore.logEvent(app, new GpsTrace("demo@example.com", new Date(0), 3, 42.6, -8.77, null, 1));
		GpsTraceStore.logEvent(app, new GpsTrace(null, new Date(0), 4, 0, 0, null, 1));
		SQLiteDatabase traces = app.openOrCreateDatabase("TrazaGPS.db", 0, null);
		assertEquals(1, count(traces, "SELECT count(*) FROM TrazaGPS"));
		assertEquals(1, count(traces, "SELECT count(*) FROM TrazaGPS WHERE usuario = ? AND evento = 3 AND fechaHoraGPS IS NULL", "demo@example.com"));
	}
}
