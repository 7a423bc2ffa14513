/*
 * Static logger that writes each entry as a row in a SQLite Log table and echoes the message to
 * standard error. init must run first: it opens the database and installs an
 * UncaughtExceptionLogger that wraps the previous default handler. Before that, writes fail inside
 * writeLog and only print a stack trace. Errors are written at level 4 and info at level 2.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class Logger {

	private static SQLiteDatabase database;

	public static final void deleteOldLogs(int days) {
		try {
			GregorianCalendar calendar = new GregorianCalendar();
			// The cutoff is now minus the given days, so days 7 deletes every row older than one
			// week.
			calendar.add(Calendar.DATE, -days);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			// Timestamps are stored as yyyyMMddHHmmss strings, whose text order matches time
			// order, so the less-than comparison on text works.
			database.delete("Log", "fechaHora<?",
					new String[] { dateFormat.format(calendar.getTime()) });
		} catch (Exception ex) {
			writeLog(4, Logger.class, "Error al borrar logs antiguos",
					ex);
		}
	}

	private static final void writeLog(int level, Class<?> clase, String mensaje, Throwable error) {
		try {
			ContentValues contentValues = new ContentValues();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			contentValues.put("fechaHora", dateFormat.format(new Date()));
			contentValues.put("nivel", level);
			contentValues.put("clase", clase.getSimpleName());
			if (error != null) {
				StringWriter sw = new StringWriter();
				error.printStackTrace(new PrintWriter(sw));
				// With no message, the stack trace follows a leading newline; otherwise it follows
				// the message after a newline.
				mensaje = mensaje != null ? mensaje + "\n" + sw.toString()
						: "\n" + sw.toString();
			}
			contentValues.put("mensaje", mensaje);
			database.insert("Log", null, contentValues);
			System.err.println(mensaje);
		} catch (Exception ex) {
			// A failure here is only printed and never logged again, so writeLog cannot call
			// itself.
			ex.printStackTrace();
		}
	}

	public static final void init(Context context) {
		database = new LogDatabaseHelper(context).getWritableDatabase();
		Thread.UncaughtExceptionHandler defaultUeh = Thread
				.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionLogger(
				defaultUeh));
	}

	public static final void error(Class<?> clase, String mensaje, Throwable error) {
		writeLog(4, clase, mensaje, error);
	}

	public static final void error(Class<?> clase, String mensaje) {
		writeLog(4, clase, mensaje, null);
	}

	public static final void error(Class<?> clase, Throwable ex) {
		writeLog(4, clase, null, ex);
	}

	public static final void error(Throwable ex) {
		writeLog(4, Logger.class, null, ex);
	}

	public static final void info(Class<?> clase, String mensaje) {
		writeLog(2, clase, mensaje, null);
	}

}
