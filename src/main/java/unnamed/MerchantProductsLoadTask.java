/*
 * Raw AsyncTask that fetches a merchant's products off the UI thread. onPreExecute shows an
 * indeterminate dialog on the activity, doInBackground calls ProductoClient, and onPostExecute
 * dismisses the dialog before handing the list to the callback.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import es.vellelix.ganga.R;
import es.vellelix.ganga.entities.Comerciante;

import java.util.List;

/**
 * Loads ProductoClient.getProductosDeComerciante for one comerciante behind a blocking dialog. The list goes to
 * onListReceived.
 */
public final class MerchantProductsLoadTask extends AsyncTask {

	private ProgressDialog progressDialog = null;

	private Activity activity = null;

	private ResultCallback callback = null;

	private Comerciante comerciante = null;

	public MerchantProductsLoadTask (Activity activity, Comerciante comerciante,ResultCallback callback)
	{
		this.activity = activity;
		this.comerciante = comerciante;
		this.callback = callback;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// Runs on a worker thread; the activity is passed through as the client's context.
		return ProductoClient.getProductosDeComerciante(this.activity,this.comerciante);
	}

	@Override
	protected final void onPostExecute(Object result) {

		// The unchecked cast needs doInBackground to return a List or null, and a null result
		// reaches the callback as null.
		List<?> productos = (List<?>)result;

		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}

		if (this.callback != null) {
			// Runs on the UI thread. The dialog is already dismissed before the callback sees the
			// list.
			this.callback.onListReceived(productos);
		}

		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		this.progressDialog = new ProgressDialog(this.activity);
		this.progressDialog.setIndeterminate(true);
		this.progressDialog.setMessage(this.activity.getString(R.string.suscripcion_descargando));
		// Not cancelable, so it stays up until onPostExecute dismisses it.
		this.progressDialog.setCancelable(false);
		this.progressDialog.show();
	}
}
