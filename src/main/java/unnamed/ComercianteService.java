/*
 * Fetches one merchant by id. It posts a JsonRequest with the stored user name and the action to
 * ComercianteServlet, adds the id, and parses the UTF-8 body into a Comerciante. For a logged-in
 * user it then asks SubscriptionClient whether the merchant is a favorite. A new HTTP client is
 * made per call and shut down in finally on every path, including exceptions.
 */
package unnamed;

import android.content.Context;

import es.vellelix.ganga.entities.Comerciante;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Loads one merchant by id (ComercianteServlet, "getComerciante"). For a logged-in user its
 * favourite flag is read too. Blocking: call off the UI thread.
 */
public final class ComercianteService {

	/**
	 * Returns null when the server does not answer 200 (e.g. 404 for an unknown id).
	 */
	static final Comerciante getComerciante(Context ctx, String idComerciante) throws Exception {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpPost post = new HttpPost(ServerConfig.getUrl() + "/GangaServer/ComercianteServlet");
			// The stored user name is optional, so a visitor who is not logged in can still load a
			// merchant.
			JsonRequest request = new JsonRequest(PrefsStore.getOptionalString(ctx, "userName"), "getComerciante");
			request.put("idComerciante", idComerciante);
			post.setEntity(request.toEntity());

			HttpResponse response = client.execute(post);
			StatusLine status = response.getStatusLine();
			if (status.getStatusCode() != HttpStatus.SC_OK) {
				Logger.error(ComercianteService.class, "Error en "
						+ "ComercianteService.getComerciante(...): statusCode="
						+ status.getStatusCode() + ", " + status.getReasonPhrase());
				return null;
			}
			// Parse errors propagate to the caller. Only a status other than 200 yields null.
			Comerciante comerciante = Comerciante.fromJSONObject(
					new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8")));
			// setFavorito is called only for a logged-in user, which costs a second server
			// request.
			if (Preferences.isLoggedIn(ctx)) {
				comerciante.setFavorito(SubscriptionClient.isFavorite(ctx,
						PrefsStore.getOptionalString(ctx, "userName"), idComerciante));
			}
			return comerciante;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
