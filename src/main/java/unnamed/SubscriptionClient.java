/*
 * Talks to the subscription servlet over HTTP and starts the tasks that make those calls in the
 * background. Each start method builds a new task and executes it, and the tasks call back into
 * the package-private methods below. Each of those posts a request, built from the stored userName
 * preference and an action name ("getAll", "delete", "add", "isFavorito"), to the same servlet
 * URL. Every call opens its own DefaultHttpClient and shuts its connection manager down in
 * finally. None of them throws; failures are logged and become false or an empty list.
 */
package unnamed;

import android.content.Context;

import es.vellelix.ganga.entities.Suscripcion;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class SubscriptionClient {

	/**
	 * Only a path; it is appended to ServerConfig.getUrl() to form the endpoint for every request.
	 */
	private static final String WEB_SERVICE_URL = "/GangaServer/SuscripcionServlet";

	/**
	 * Starts a fresh task on each call, since an AsyncTask instance runs only once. execute must
	 * be called from the UI thread, here and in the other start methods.
	 */
	public static final void startRemove(Context context, String idUsuario,
			String idComerciante, ResultCallback listener) {
		new RemoveSubscriptionTask(context, idUsuario, idComerciante, listener)
				.execute();
	}

	public static final void startAdd(Context context, String idUsuario,
			String idComerciante, ResultCallback listener) {
		new AddSubscriptionTask(context, idUsuario, idComerciante, listener).execute();
	}

	public static final void startFavoriteCheck(Context context, String idUsuario,
			String idComerciante, ResultCallback listener) {
		new IsFavoriteTask(context, idUsuario, idComerciante, listener).execute();
	}

	public static final void startFetch(Context context, String idUsuario,
			ResultCallback listener) {
		new FetchSubscriptionsTask(context, idUsuario, listener).execute();
	}

	/**
	 * Returns an empty list, never null, for a non-200 status, a missing "suscripciones" key or
	 * any exception.
	 */
	static final List<Suscripcion> fetchSubscriptions(Context ctx, String idUsuario) {
		List<Suscripcion> suscripciones = new ArrayList<Suscripcion>();

		DefaultHttpClient client = null;
		HttpPost post;
		JsonRequest request;
		HttpResponse response;
		HttpEntity responseBody;
		JSONObject retObj;
		JSONArray suscsArray;
		Suscripcion suscripcion;
		StatusLine status;

		try {
			client = new DefaultHttpClient();
			post = new HttpPost(ServerConfig.getUrl() + WEB_SERVICE_URL);
			request = new JsonRequest(PrefsStore.getOptionalString(ctx, "userName"),
					"getAll");
			request.put("idUsuario", idUsuario);
			post.setEntity(request.toEntity());

			response = client.execute(post);
			status = response.getStatusLine();

			// Only 200 counts as success; any other status, even another 2xx, is logged and leaves
			// the list empty.
			if (status.getStatusCode() != HttpStatus.SC_OK) {
				Logger.error(SubscriptionClient.class, "Error en "
						+ "SuscripcionesClient.getListaSuscripciones(...): "
						+ "statusCode=" + status.getStatusCode() + ", "
						+ status.getReasonPhrase());
			} else {
				responseBody = response.getEntity();
				retObj = new JsonResponseParser().parse(responseBody);
				if (retObj != null && retObj.has("suscripciones")) {
					suscsArray = retObj.getJSONArray("suscripciones");
					for (int i = 0; i < suscsArray.length(); i++) {
						// Each array element is read as a string and parsed again into a
						// JSONObject, so entries may arrive as nested objects or as strings
						// holding JSON.
						suscripcion = Suscripcion.fromJSONObject(idUsuario,
								new JSONObject(suscsArray.getString(i)));
						// Every merchant in this list is marked as a favorite, because the list
						// holds the user's own subscriptions.
						suscripcion.getComerciante().setFavorito(true);
						suscripciones.add(suscripcion);
					}
				}
			}
		} catch (Exception e) {
			// Drops partial results. If the third of five entries fails to parse, the two already
			// added are removed and the caller gets an empty list.
			suscripciones.clear();
			Logger.error(SubscriptionClient.class, e);
		} finally {
			try {
				// If the DefaultHttpClient constructor threw, client is still null here. The empty
				// catch absorbs that as well as shutdown errors, so the finally block never
				// replaces the return value.
				client.getConnectionManager().shutdown();
			} catch (Exception e) {
			}
		}

		return suscripciones;
	}

	/**
	 * True only for an HTTP 200 reply; the body is never read, so its content does not affect the
	 * result.
	 */
	static final boolean removeSubscription(Context ctx, String idUsuario,
			String idComerciante) {
		boolean retVal = false;

		DefaultHttpClient client = null;
		HttpPost post;
		JsonRequest request;
		HttpResponse response;
		StatusLine status;

		try {
			client = new DefaultHttpClient();
			post = new HttpPost(ServerConfig.getUrl() + WEB_SERVICE_URL);
			request = new JsonRequest(PrefsStore.getOptionalString(ctx, "userName"),
					"delete");
			request.put("idUsuario", idUsuario);
			request.put("idComerciante", idComerciante);
			post.setEntity(request.toEntity());

			response = client.execute(post);
			status = response.getStatusLine();

			if (status.getStatusCode() != HttpStatus.SC_OK) {
				Logger.error(SubscriptionClient.class, "Error en "
						+ "SuscripcionesClient.remove(...): statusCode="
						+ status.getStatusCode() + ", "
						+ status.getReasonPhrase());
			} else {
				retVal = true;
			}
		} catch (Exception e) {
			Logger.error(SubscriptionClient.class, e);
		} finally {
			try {
				client.getConnectionManager().shutdown();
			} catch (Exception e) {
			}
		}

		return retVal;
	}

	/**
	 * Same flow as removeSubscription but with the "add" action: true only for HTTP 200, and false
	 * for any other status or exception.
	 */
	static final boolean addSubscription(Context ctx, String idUsuario,
			String idComerciante) {
		boolean retVal = false;

		DefaultHttpClient client = null;
		HttpPost post;
		JsonRequest request;
		HttpResponse response;
		StatusLine status;

		try {
			client = new DefaultHttpClient();
			post = new HttpPost(ServerConfig.getUrl() + WEB_SERVICE_URL);
			request = new JsonRequest(PrefsStore.getOptionalString(ctx, "userName"),
					"add");
			request.put("idUsuario", idUsuario);
			request.put("idComerciante", idComerciante);
			post.setEntity(request.toEntity());

			response = client.execute(post);
			status = response.getStatusLine();

			if (status.getStatusCode() != HttpStatus.SC_OK) {
				Logger.error(SubscriptionClient.class, "Error en "
						+ "SuscripcionesClient.add(...): statusCode="
						+ status.getStatusCode() + ", "
						+ status.getReasonPhrase());
			} else {
				retVal = true;
			}
		} catch (Exception e) {
			Logger.error(SubscriptionClient.class, e);
		} finally {
			try {
				client.getConnectionManager().shutdown();
			} catch (Exception e) {
			}
		}

		return retVal;
	}

	/**
	 * Returns false both when the merchant is not a favorite and when the request fails, so
	 * callers cannot tell the two apart.
	 */
	static final boolean isFavorite(Context ctx, String idUsuario,
			String idComerciante) {
		boolean retVal = false;

		DefaultHttpClient client = null;
		HttpPost post;
		JsonRequest request;
		HttpResponse response;
		StatusLine status;
		String responseBody;

		try {
			client = new DefaultHttpClient();
			post = new HttpPost(ServerConfig.getUrl() + WEB_SERVICE_URL);
			request = new JsonRequest(PrefsStore.getOptionalString(ctx, "userName"),
					"isFavorito");
			request.put("idUsuario", idUsuario);
			request.put("idComerciante", idComerciante);
			post.setEntity(request.toEntity());

			response = client.execute(post);
			status = response.getStatusLine();

			if (status.getStatusCode() != HttpStatus.SC_OK) {
				Logger.error(SubscriptionClient.class, "Error en "
						+ "SuscripcionClient.isFavorito(...): statusCode="
						+ status.getStatusCode() + ", "
						+ status.getReasonPhrase());
			} else {
				// The server answers "1" when the merchant is a favorite
				responseBody = EntityUtils.toString(response.getEntity(), "UTF-8");
				// The match is exact, so a body of "1\n", " 1" or "true" yields false.
				retVal = responseBody.equals("1");
			}
		} catch (Exception e) {
			Logger.error(SubscriptionClient.class, e);
		} finally {
			try {
				client.getConnectionManager().shutdown();
			} catch (Exception e) {
			}
		}

		return retVal;
	}
}
