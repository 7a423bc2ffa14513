/*
 * Background product search: the constructor captures every filter, doInBackground runs
 * ProductoClient.getProductosFiltrados off the UI thread and keeps the list in a field, and
 * onPostExecute hands that list to the callback on the UI thread.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import es.vellelix.ganga.entities.LatitudLongitud;
import es.vellelix.ganga.entities.Producto;

import java.util.List;

public final class ProductSearchTask extends AsyncTask<Object, Object, Object> {
	private Context context;
    private LatitudLongitud location;
    private String query;
    private int distance;
    private int priceMin;
    private int priceMax;
	private Boolean onlyGangas;
	private Boolean barsOnly;
    /**
     * Written by doInBackground and read by onPostExecute; AsyncTask runs the second only after
     * the first returns, so the list is complete when delivered.
     */
    private List<Producto> result;
    private ResultCallback callback;
    private int category;
    private int firstRow;
    private int orderBy;

    /**
     * A distance, price, category, row or order argument is passed to the client unchanged. The two
     * Boolean arguments may be null.
     */
    public ProductSearchTask(
    		Context ctx,
			LatitudLongitud loc, 
			String text, 
			int dist, 
			int minPrice, 
			int maxPrice, 
			Boolean showGangasOnly,
			Boolean showBarsOnly,
			int categoryId,
			int firstRow,
			int order,
			ResultCallback listener) {
    	context = ctx;
        this.location = loc;
        this.query = text;
        this.distance = dist;
        this.priceMin = minPrice;
        this.priceMax = maxPrice;
        this.onlyGangas = showGangasOnly;
        this.barsOnly = showBarsOnly;
        this.firstRow = firstRow;
        this.orderBy = order;
        this.category = categoryId;
        this.callback = listener;
    }

    @Override
    protected final Object doInBackground(Object... params) {
   		result = ProductoClient.getProductosFiltrados(context, location, query, distance, priceMin, priceMax, onlyGangas, barsOnly, category, firstRow, orderBy);
   		// The list travels through the field, so the Object given to onPostExecute is null.
   		return null;
    }

    @Override
    protected final void onPostExecute(final Object result) {
        if (callback != null) {
            // this.result is needed because the parameter of the same name shadows the field and
            // holds null; with a null callback the list is dropped.
            callback.onListReceived(this.result);
        }
    }
}
