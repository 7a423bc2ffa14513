/*
 * Startup probe for BienvenidaActivity. A background GET decides whether the server is up.
 * Afterwards the task either continues to the version check or shows a non-cancellable dialog
 * whose retry and close buttons get the same activity.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.AsyncTask;

import es.vellelix.ganga.R;
import es.vellelix.ganga.activities.BienvenidaActivity;

import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * Checks in the background that the server answers (a GET of the versions file returning 200).
 * Then the version check starts; otherwise the retry-or-close dialog is shown.
 */
public final class ConnectionCheckTask extends AsyncTask<Void, Void, Boolean> {
	private final BienvenidaActivity activity;

	/**
	 * The byte argument only tells this constructor apart; it is not used.
	 */
	public ConnectionCheckTask(BienvenidaActivity activity, byte unused) {
		this.activity = activity;
	}

	@Override
	protected final Boolean doInBackground(Void... params) {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			// Connect and read timeouts are each 10000 ms, so an unreachable server is reported
			// after about ten seconds per phase instead of holding the welcome screen
			// indefinitely.
			HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
			HttpConnectionParams.setSoTimeout(client.getParams(), 10000);
			HttpGet get = new HttpGet(ServerConfig.getUrl() + "/ganga/versiones/versioness.xml");
			// Any status other than 200, and any exception, count as the server being down.
			return client.execute(get).getStatusLine().getStatusCode() == HttpStatus.SC_OK;
		} catch (Exception e) {
			Logger.error(ConnectionCheckTask.class, e);
			return false;
		} finally {
			// shutdown in finally runs after the return and after a failure, so connections are
			// always released.
			client.getConnectionManager().shutdown();
		}
	}

	@Override
	protected final void onPostExecute(Boolean serverUp) {
		// doInBackground returns only true or false, so unboxing here never meets null.
		if (serverUp) {
			BienvenidaActivity.checkVersion(activity);
			return;
		}
		// Not cancellable, so the user has to retry or close.
		new AlertDialog.Builder(activity)
			.setMessage(activity.getString(R.string.dialog_no_connectivity_msg))
			.setCancelable(false)
			.setPositiveButton(activity.getString(R.string.dialog_no_connectivity_reintentar), new RetryClickListener(activity))
			.setNegativeButton(activity.getString(R.string.dialog_no_connectivity_cerrar), new ExitClickListener(activity))
			.create().show();
	}
}
