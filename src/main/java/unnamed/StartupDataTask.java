/*
 * Start-up task for BienvenidaActivity. onPreExecute shows a progress dialog and stores it in the
 * activity, and doInBackground fetches the percentages for the activity passed to execute.
 * onPostExecute then takes the dialog back from the activity, dismisses it and moves on to
 * MainActivity.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import es.vellelix.ganga.R;
import es.vellelix.ganga.activities.BienvenidaActivity;
import es.vellelix.ganga.activities.MainActivity;
import es.vellelix.ganga.entities.PorcentajeGangas;

/**
 * Start-up data download behind a progress dialog: stores the ganga and megaganga percentages,
 * then opens MainActivity and closes the welcome screen. A failed download keeps the stored values.
 */
public final class StartupDataTask extends AsyncTask<BienvenidaActivity, Void, Void> {
	private final BienvenidaActivity activity;

	public StartupDataTask(BienvenidaActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setIndeterminate(true);
		dialog.setMessage(activity.getString(R.string.loading_data));
		dialog.setCancelable(false);
		dialog.show();
		BienvenidaActivity.setProgressDialog(activity, dialog);
	}

	@Override
	protected final Void doInBackground(BienvenidaActivity... params) {
		// The activity must also be passed to execute: params[0] is used here, while the
		// constructor's activity is used on the UI thread.
		PorcentajeGangas porcentajes = PorcentajeGangasFetcher.fetchGangaPercentages(params[0]);
		if (porcentajes != null) {
			Preferences.setProductGanga(params[0], porcentajes.getPorcentajeGanga());
			Preferences.setProductMegaganga(params[0], porcentajes.getPorcentajeMegaGanga());
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		ProgressDialog dialog = BienvenidaActivity.getProgressDialog(activity);
		// Skips the dismiss when the activity no longer holds a dialog.
		if (dialog != null) {
			dialog.dismiss();
		}
		MainActivity.startMainActivity(activity);
		activity.finish();
	}
}
