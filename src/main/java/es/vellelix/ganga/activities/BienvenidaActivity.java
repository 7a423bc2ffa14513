package es.vellelix.ganga.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import java.util.List;

import es.vellelix.ganga.R;

import unnamed.AppUpdateDialog;
import unnamed.ConnectionCheckTask;
import unnamed.ExitClickListener;
import unnamed.RetryClickListener;
import unnamed.ServerConfig;
import unnamed.VersionCheckTask;
import unnamed.VersionInfo;
import unnamed.StartupDataTask;

/**
 * Actividad de apertura de la aplicación. Chequea versión e inicia descarga de datos.
 */
public class BienvenidaActivity extends ActionBarActivity implements DialogInterface.OnDismissListener {
	
	/**
	 * Lista de versiones.
	 */
	private List<VersionInfo> versions;
	
	/**
	 * Versión de la aplicación.
	 */
	private int currentVersionCode;

	/**
	 * Diálogo de progreso.
	 */
	private ProgressDialog progressDialog;

	/**
	 * URL con el descriptor de versiones.
	 */
	final String versionUrl = ServerConfig.getUrl() + "/ganga/versiones/versioness.xml";

	/**
	 * Indicador de si la actualización de versión es obligatoria o no.
	 */
	private boolean mandatoryUpdate = false;

	/**
	 * Diálogo de actualización de la aplicación.
	 */
	private AppUpdateDialog updateDialog;
	
	/**
	 * Prepara la barra de acción, carga la vista y comprueba la conectividad.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().hide();
		
		setContentView(R.layout.activity_bienvenida);

		// Connectivity is checked only after the layout is set, so a no-connection dialog appears
		// over the welcome screen.
		checkConnectivity();
	}
	
	/**
	 * Comprueba que el terminal está conectado a la red.
	 * Si no lo está, muestra un diálogo con opción de finalizar la aplicación o de reintentar la conexión.
	 */
	private void checkConnectivity() {
		// Stays false when there is no connectivity service or no active network, which leads to
		// the retry-or-close dialog.
		boolean connected = false;
		ConnectivityManager manager = (ConnectivityManager) getApplicationContext().
				getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			NetworkInfo netInfo = manager.getActiveNetworkInfo();
			if (netInfo != null) {
				// Both conditions must hold. A network that reports connected but not available
				// counts as offline.
				connected = netInfo.isConnected() && netInfo.isAvailable();
			}
		}
		if (connected) {
			(new ConnectionCheckTask(this, (byte) 0)).execute();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The dialog is not cancelable, so back cannot dismiss it and the user must choose
			// retry or close.
			builder.setMessage(getApplicationContext().getString(R.string.dialog_no_connectivity_msg))
				.setCancelable(false)
				.setPositiveButton(getApplicationContext().getString(R.string.dialog_no_connectivity_reintentar), new RetryClickListener(this))
				.setNegativeButton(getApplicationContext().getString(R.string.dialog_no_connectivity_cerrar), new ExitClickListener(this));
			final AlertDialog alert = builder.create();
			alert.show();
		}
	}
	
	/**
	 * Recheck the connectivity again.
	 */
	public static void recheckConnectivity(BienvenidaActivity act) {
		act.checkConnectivity();
	}

	/**
	 * Muestra el diálogo con la nueva versión.
	 */
	public static void showUpdateDialog(BienvenidaActivity act) {
		// The mandatory flag is read here, so it has to be set before this call.
		act.updateDialog = new AppUpdateDialog(act, act.mandatoryUpdate, "es.commerce.ganga.shopping");
		act.updateDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		act.updateDialog.show();
		act.updateDialog.setTitle(act.getString(R.string.dialog_new_version_title));
		// Requires versions to be set and non-empty. Only the first entry's message and changes
		// are shown.
		act.updateDialog.setMessage(act.versions.get(0).message);
		act.updateDialog.setUpdateText(
				act.getString(R.string.dialog_new_version_button_update));
		act.updateDialog.setCloseText(
				act.getString(R.string.dialog_new_version_button_close));
		act.showChanges();
		act.updateDialog.setOnDismissListener(act);
	}

	/**
	 * Añade al diálogo de actualización los cambios de la nueva versión.
	 */
	private void showChanges() {
		// Changes are separated by ';' and must not be null. For example "Fix A; ;Add B" gives the
		// lines "- Fix A." and "- Add B.", and the blank middle piece is skipped.
		String cambios = versions.get(0).changes;
		String[] cambiosArr = cambios.split(";");
		for (int i = 0; i < cambiosArr.length; i++) {
			if (cambiosArr[i] != null
					&& !cambiosArr[i].replaceAll(" ", "")
							.equals("")) {
				updateDialog.addLine("- "
						+ cambiosArr[i].trim() + ".");
			}
		}
	}

	/**
	 * Al cerrarse el diálogo de una actualización no obligatoria, lanza {@link #loadStartupData()}.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Only a dismissal of the update dialog while it is not mandatory moves on to loading the
		// start-up data. Other dialogs are ignored.
		if (dialog == updateDialog && !mandatoryUpdate) {
			this.loadStartupData();
		}
	}

	/**
	 * Lanza la tarea {@link StartupDataTask} sobre esta actividad.
	 */
	public final void loadStartupData() {
		new StartupDataTask(this).execute(this);
	}

	/**
	 * Obtiene el código de versión instalado y lanza la comprobación de
	 * versiones contra la URL de versiones.
	 */
	public static void checkVersion(BienvenidaActivity act) {
		try {
			// If the package is not found, only the stack trace is printed and no version check is
			// started.
			act.currentVersionCode = act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionCode;
			(new VersionCheckTask(act, (byte) 0)).execute(act.versionUrl);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}



	/**
	 * Returns the activity's own list directly, not a copy.
	 */
	public static List getVersions(BienvenidaActivity act) {
		return act.versions;
	}

	public static void setProgressDialog(BienvenidaActivity act, ProgressDialog dialog) {
		act.progressDialog = dialog;
	}

	public static int getCurrentVersionCode(BienvenidaActivity act) {
		return act.currentVersionCode;
	}

	public static void setVersions(BienvenidaActivity act, List versions) {
		act.versions = versions;
	}

	public static void markUpdateMandatory(BienvenidaActivity act, boolean unused) {
		act.mandatoryUpdate = true;
	}

	public static ProgressDialog getProgressDialog(BienvenidaActivity act) {
		return act.progressDialog;
	}
}
