/*
 * Adapter that turns a list of Producto into rows of the item_producto layout, reusing recycled
 * rows through a ProductoViewHolder kept as the view tag. getView reads the user's stored location
 * to compute a distance, builds image addresses from ServerConfig, loads them with AQuery and
 * attaches a ProductoClickListener to each row. The clear, add and remove methods change the
 * shared list in place. None of them calls notifyDataSetChanged, so the caller must call it
 * afterwards.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;

import es.vellelix.ganga.R;
import es.vellelix.ganga.entities.Comerciante;
import es.vellelix.ganga.entities.LatitudLongitud;
import es.vellelix.ganga.entities.Producto;

import java.util.List;

/**
 * One row per product: picture, title and price, then the merchant's picture, name, address and
 * distance from the user's location. A tap opens the product.
 */
final class ProductListAdapter extends BaseAdapter {

	/** Fragment that shows this adapter's list. */
	final Fragment fragment;

	/** Backing list; callers may keep appending to the list they passed. */
	private List<Producto> products;

	ProductListAdapter(Fragment fragment, List<Producto> products) {
		this.fragment = fragment;
		// The list is stored by reference, not copied. A null list makes getCount throw.
		this.products = products;
	}

	final void clearProducts() {
		products.clear();
	}

	final void addItems(List<Producto> items) {
		products.addAll(items);
	}

	final void setProducts(List<Producto> products) {
		// Replaces the reference, so later clear, add and remove calls act on the new list and
		// leave the old one alone.
		this.products = products;
	}

	final void removeProduct(Producto producto) {
		// Matches by equals and removes only the first match; a product that is not in the list
		// leaves it unchanged.
		products.remove(producto);
	}

	@Override
	public final int getCount() {
		return products.size();
	}

	@Override
	public final Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Row ids are positions, so they shift when earlier items are removed.
		return position;
	}

	/**
	 * Great-circle distance in km between the user and the merchant, with two decimals; empty
	 * when either location is unknown.
	 */
	private String distance(Activity activity, Producto producto) {
		LatitudLongitud user = Preferences.getUserLocation(activity);
		LatitudLongitud shop = producto.getLatitudLongitud();
		if (user == null || shop == null)
			return "";
		// Spherical law of cosines: the cosine of the central angle, built from the sines and
		// cosines of both latitudes and the difference in longitude.
		double cos = user.getSenoLatitudRadianes() * shop.getSenoLatitudRadianes()
				+ user.getCosenoLatitudRadianes() * shop.getCosenoLatitudRadianes()
				* Math.cos(shop.getLongitudRadianes() - user.getLongitudRadianes());
		// Rounding can push the value just past 1 or -1, where acos returns NaN, so it is clamped
		// first; 6371 is the mean Earth radius in km. Example: two points on the equator one
		// degree of longitude apart give cos 0.01745 ≈ 0.99985 and acos ≈ 0.01745, so about 111.19
		// km.
		double km = 6371.0 * Math.acos(Math.max(-1.0, Math.min(1.0, cos)));
		return NumberFormatter.formatDecimal(km) + " " + activity.getString(R.string.unit_km);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Activity activity = fragment.getActivity();
		View view = convertView;
		ProductoViewHolder holder;
		// Only new rows inflate the layout and look up their views; recycled rows take the holder
		// from their tag.
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.item_producto, parent, false);
			holder = new ProductoViewHolder();
			holder.layoutTop = (RelativeLayout) view.findViewById(R.id.layoutTop);
			holder.imagenProducto = (ImageView) view.findViewById(R.id.imgProduct);
			holder.nombreProducto = (TextView) view.findViewById(R.id.nombreProducto);
			holder.precioProducto = (TextView) view.findViewById(R.id.precioProducto);
			holder.layoutBottom = (RelativeLayout) view.findViewById(R.id.layoutBottom);
			holder.imagenTienda = (ImageView) view.findViewById(R.id.imagenTienda);
			holder.nombreTienda = (TextView) view.findViewById(R.id.nombreTienda);
			holder.direccionTienda = (TextView) view.findViewById(R.id.direccionTienda);
			holder.distanciaTienda = (TextView) view.findViewById(R.id.distanciaTienda);
			holder.layoutDetalle = (LinearLayout) view.findViewById(R.id.layoutDetalle);
			view.setTag(holder);
		} else {
			holder = (ProductoViewHolder) view.getTag();
		}

		Producto producto = products.get(position);
		Comerciante comerciante = producto.getComerciante();
		holder.nombreProducto.setText(producto.getTitulo());
		// Price as on the product page: amount with the euro sign, the free label, or nothing.
		if (producto.hasPrecioInfo())
			holder.precioProducto.setText(NumberFormatter.formatDecimal(producto.getPrecio()) + "\u20ac");
		else if (producto.isFree())
			holder.precioProducto.setText(activity.getString(R.string.free));
		else
			holder.precioProducto.setText("");
		holder.nombreTienda.setText(comerciante.getNombre());
		holder.direccionTienda.setText(comerciante.getDireccion());
		holder.distanciaTienda.setText(distance(activity, producto));

		// The product picture is <merchant id>/<product id>.jpg, the merchant's
		// <merchant id>/<merchant id>.jpg.
		String base = ServerConfig.getUrl() + "/ganga/comerciante/";
		AQuery imageLoader = new AQuery(view);
		// The two true flags turn on AQuery's memory and file caches; the drawable is shown when
		// the image cannot be loaded.
		imageLoader.id(holder.imagenProducto).image(base + producto.getImageUrl(), true, true, 0,
				R.drawable.ic_action_picture, null, 0, -2.0F);
		imageLoader.id(holder.imagenTienda).image(base + comerciante.getIdComerciante() + "/"
				+ comerciante.getIdComerciante() + ".jpg", true, true, 0, R.drawable.placeholder_producto, null, 0, -2.0F);

		// Rebuilt on every bind, so a recycled row opens the product it now shows.
		view.setOnClickListener(new ProductoClickListener(this, producto));
		return view;
	}
}
