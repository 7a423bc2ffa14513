package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import es.vellelix.ganga.entities.LatitudLongitud;
import es.vellelix.ganga.entities.Producto;

import java.util.List;

/**
 * Runs the filtered product query off the main thread and hands the list to the callback on the UI
 * thread.
 */
public final class ProductSearchTask extends AsyncTask<Object, Object, Object> {
	private Context context;
    private LatitudLongitud location;
    private String query;
    private int priceMin;
    private int priceMax;
    private int distance;
	private Boolean onlyGangas;
	private Boolean showHome;
    private List<Producto> result;
    private ResultCallback callback;
    private int orderBy;
    private int category;
    private int province;

    /**
     * A price, distance, category or province argument is passed to the client unchanged. The two
     * Boolean arguments may be null.
     */
    public ProductSearchTask(
    		Context ctx,
			LatitudLongitud loc, 
			String text, 
			int minPrice, 
			int maxPrice, 
			int dist, 
			Boolean showGangasOnly,
			Boolean showWallOnly,
			int order,
			int categoryId,
			int provinceId,
			ResultCallback listener) {
    	context = ctx;
        this.location = loc;
        this.query = text;
        this.priceMin = minPrice;
        this.priceMax = maxPrice;
        this.distance = dist;
        this.onlyGangas = showGangasOnly;
        this.showHome = showWallOnly;
        this.category = categoryId;
        this.province = provinceId;
        this.orderBy = order;
        this.callback = listener;
    }

    @Override
    protected final Object doInBackground(Object... params) {
   		// The result is kept in a field because the doInBackground return value is always null and
   		// unused.
   		result = ProductoClient.getProductosFiltrados(context, location, query, priceMin, priceMax, distance, onlyGangas, showHome, orderBy, category, province);
   		return null;
    }

    @Override
    protected final void onPostExecute(final Object result) {
        // With no callback the fetched list is simply dropped.
        if (callback != null) {
            callback.onListReceived(this.result);
        }
    }
}
