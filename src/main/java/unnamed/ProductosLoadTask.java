/*
 * Runs ProductoClient.getFavoritos for firstRow off the UI thread and passes the list to the
 * callback's onListReceived. The list travels through the productos field, not the task result,
 * which works because AsyncTask finishes doInBackground before onPostExecute runs.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import es.vellelix.ganga.entities.Producto;

import java.util.List;

public final class ProductosLoadTask extends AsyncTask {

	private Context context = null;

	private ResultCallback callback = null;

	private List<Producto> productos = null;

	private int firstRow;

	@Override
	protected final Object doInBackground(Object... params) {
		this.productos = ProductoClient.getFavoritos(this.context, this.firstRow);
		return null;
	}

	public ProductosLoadTask(Context context, int firstRow, ResultCallback callback) {
		this.context = context;
		this.firstRow = firstRow;
		this.callback = callback;
	}

	@Override
	protected final void onPostExecute(Object result) {

		if (this.callback != null) {
			this.callback.onListReceived(productos);
		}

	}

}
