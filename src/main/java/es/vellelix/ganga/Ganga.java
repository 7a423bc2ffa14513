package es.vellelix.ganga;

import android.app.Application;

import unnamed.AppInfo;
import unnamed.ErrorLogger;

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
		ErrorLogger.init(this);
		ErrorLogger.deleteOldLogs(3);
		ErrorLogger.info(Ganga.class, "Arranque de aplicación. Versión: " 
				+ AppInfo.getVersionName(this.getApplicationContext()) 
				+ " (" + AppInfo.getVersionCode(this.getApplicationContext()) + ")");
	}
}
