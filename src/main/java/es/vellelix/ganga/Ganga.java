package es.vellelix.ganga;

import android.app.Application;

import java.util.Arrays;

import org.ralririo.database.android.AndroidDatabaseConnection;
import org.ralririo.database.interfaces.Database;
import org.ralririo.database.interfaces.IDbAdapter;

import es.vellelix.ganga.entities.Comerciante;
import es.vellelix.ganga.entities.Suscripcion;

import unnamed.AppInfo;
import unnamed.DatabaseHolder;
import unnamed.Logger;

/**
 * Clase principal de la aplicación.
 * Métodos que se ejecutan antes al crear la aplicación.
 */
public class Ganga extends Application {
	
	/**
	 * Se ejecuta antes al crear la aplicación.
	 */
	@Override
	public void onCreate() {
		
		super.onCreate();
		
		// The logger is initialised first because pruning old logs and writing the startup entry
		// below both go through it.
		Logger.init(this);
		Logger.deleteOldLogs(3);
		Logger.info(Ganga.class, "Arranque de aplicación. Versión: " 
				+ AppInfo.getVersionName(this.getApplicationContext()) 
				+ " (" + AppInfo.getVersionCode(this.getApplicationContext()) + ")");

		// Local database with one table per entity; the path must end with a separator.
		Database database = new Database().setName("ganga.db").setVersion(1)
				.setLocalPath(getDatabasePath("ganga.db").getParent() + "/")
				.setAdapters(Arrays.<IDbAdapter>asList(new Comerciante(), new Suscripcion()));
		DatabaseHolder.setConnection(new AndroidDatabaseConnection(this, database));
	}
}
