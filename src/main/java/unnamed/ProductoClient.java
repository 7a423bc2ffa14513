/*
 * Fetches lists of Producto from the GangaServer ProductoServlet over HTTP POST, one method per
 * server operation. Each call builds a JsonRequest tagged with the stored userName and an
 * operation name, posts it, and parses a JSON array from a 200 response. Failures never throw. A
 * non-200 status is logged and yields an empty list, and an exception clears the list and logs it.
 * The client's connection manager is shut down in the finally block either way.
 */
package unnamed;

import android.content.Context;

import es.vellelix.ganga.entities.Comerciante;
import es.vellelix.ganga.entities.ComercianteProductos;
import es.vellelix.ganga.entities.LatitudLongitud;
import es.vellelix.ganga.entities.Producto;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

public class ProductoClient {

	/**
	 * Returns favourites for the stored userName, which is sent both as the request's user and as
	 * idUsuario, with rowNumAnterior passed through as rownumanterior. Each array element is read
	 * as a ComercianteProductos, and their products are flattened into one list.
	 */
	public static final List<Producto> getFavoritos(Context ctx, int rowNumAnterior) {
		List<Producto> productos = new ArrayList<Producto>();

		DefaultHttpClient client = null;
		try {
			client = new DefaultHttpClient();
			
			HttpPost op = new HttpPost(ServerConfig.getUrl() + "/GangaServer/ProductoServlet");
			
			JsonRequest request = new JsonRequest(PrefsStore.getOptionalString(ctx, "userName"), "getMisFavoritos");
			request.put("idUsuario", PrefsStore.getOptionalString(ctx, "userName"));
			request.put("rownumanterior", rowNumAnterior);
			op.setEntity(request.toEntity());

			HttpResponse response = client.execute(op);
			StatusLine statusLine = response.getStatusLine();
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				JSONArray resjson = new JSONArray(EntityUtils.toString(response.getEntity(), "UTF-8"));
				for (int i = 0; i < resjson.length(); i++)
					productos.addAll(new ComercianteProductos(resjson.getJSONObject(i)).getProductos());
			} else {
				Logger.error(ProductoClient.class, "Error en ProductoClient.getProductosFavoritos(...): statusCode=" + statusLine.getStatusCode() + ", " + statusLine.getReasonPhrase());
			}
			
			// The finally block still shuts the connection manager down after this return.
			return productos;
		} catch (Exception e) {
			// Clearing drops products already added before a mid-array parse failure, so callers
			// get either the whole result or an empty list.
			productos.clear();
			Logger.error(ProductoClient.class, e);
		} finally {
			try {
				client.getConnectionManager().shutdown();
			} catch (Exception e) {}
		}
		return productos;
	}

	/**
	 * Lists one merchant's products. Unlike the other queries, each array element is a single
	 * Producto. Every product is linked to the passed Comerciante object instead of one parsed
	 * from the response.
	 */
	public static final List<Producto> getProductosDeComerciante(Context ctx, Comerciante comerciante) {
		List<Producto> productos = new ArrayList<Producto>();

		DefaultHttpClient client = null;
		try {
			client = new DefaultHttpClient();
			
			HttpPost op = new HttpPost(ServerConfig.getUrl() + "/GangaServer/ProductoServlet");
			
			JsonRequest request = new JsonRequest(PrefsStore.getOptionalString(ctx, "userName"), "getEscaparateComerciante");
			request.put("idComerciante", comerciante.getIdComerciante());
			op.setEntity(request.toEntity());

			HttpResponse response = client.execute(op);
			StatusLine statusLine = response.getStatusLine();
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				JSONArray resjson = new JSONArray(EntityUtils.toString(response.getEntity(), "UTF-8"));
				for (int i = 0; i < resjson.length(); i++) {
					Producto p = Producto.fromJSONObject(resjson.getJSONObject(i));
					p.setComerciante(comerciante);
					productos.add(p);
				}
			} else {
				Logger.error(ProductoClient.class, "Error en ProductoClient.getPorIdComerciante(...): statusCode=" + statusLine.getStatusCode() + ", " + statusLine.getReasonPhrase());
			}
			
			return productos;
		} catch (Exception e) {
			productos.clear();
			Logger.error(ProductoClient.class, e);
		} finally {
			try {
				client.getConnectionManager().shutdown();
			} catch (Exception e) {}
		}
		return productos;
	}

	/**
	 * Sends the origin position and every filter value under the server's key names, and reads the
	 * same merchant-grouped array shape as getFavoritos.
	 */
	public static final List<Producto> getProductosFiltrados(Context ctx, LatitudLongitud posicionOrigen, String filtroProducto, int filtroRadio, int filtroPrecioMin, int filtroPrecioMax, Boolean soloGangas, Boolean soloBares, int categoria, int rowNumAnterior, int orderBy) {
		List<Producto> productos = new ArrayList<Producto>();

		DefaultHttpClient client = null;
		try {
			client = new DefaultHttpClient();
			
			HttpPost op = new HttpPost(ServerConfig.getUrl() + "/GangaServer/ProductoServlet");
			
			JsonRequest request = new JsonRequest(PrefsStore.getOptionalString(ctx, "userName"), "getPorFiltros");
			// The position is sent as values precomputed by LatitudLongitud: longitude in radians
			// plus the sine and cosine of latitude.
			request.put("longitudOrigenRadianes", posicionOrigen.getLongitudRadianes());
			request.put("senoLatitudOrigenRadianes", posicionOrigen.getSenoLatitudRadianes());
			request.put("cosenoLatitudOrigenRadianes", posicionOrigen.getCosenoLatitudRadianes());
			request.put("textobusqueda", filtroProducto);
			request.put("distancia", filtroRadio);
			request.put("preciominimo", filtroPrecioMin);
			request.put("preciomaximo", filtroPrecioMax);
			// soloGangas and soloBares are boxed Booleans put as they are, and soloBares goes
			// under the key solorestauracion.
			request.put("sologangas", soloGangas);
			request.put("solorestauracion", soloBares);
			request.put("categoria", categoria);
			request.put("rownumanterior", rowNumAnterior);
			request.put("orderby", orderBy);
			op.setEntity(request.toEntity());

			HttpResponse response = client.execute(op);
			StatusLine statusLine = response.getStatusLine();
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				// Each element is a merchant group whose products are appended in array order, so
				// one merchant's products stay together.
				JSONArray resjson = new JSONArray(EntityUtils.toString(response.getEntity(), "UTF-8"));
				for (int i = 0; i < resjson.length(); i++)
					productos.addAll(new ComercianteProductos(resjson.getJSONObject(i)).getProductos());
			} else {
				Logger.error(ProductoClient.class, "Error en ProductoClient.getPorFiltros(...): statusCode=" + statusLine.getStatusCode() + ", " + statusLine.getReasonPhrase());
			}
			
			return productos;
		} catch (Exception e) {
			productos.clear();
			Logger.error(ProductoClient.class, e);
		} finally {
			try {
				client.getConnectionManager().shutdown();
			} catch (Exception e) {}
		}
		return productos;
	}
	
}
