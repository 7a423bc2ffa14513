/*
 * Both public methods go through send. send builds a registrarVisita JsonRequest with the stored
 * user name on the caller's thread. It then posts the request from a new thread to the servlet
 * path appended to ServerConfig.getUrl(). Failures are only logged, and callers get no result.
 */
package unnamed;

import android.content.Context;

import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Fire-and-forget visit counters ("registrarVisita") for a product or a merchant, sent on a
 * background thread.
 */
public final class VisitCounterClient {

	public static final void trackProduct(Context ctx, int idProducto) {
		send(ctx, "/GangaServer/ProductoServlet", "idProducto", idProducto);
	}

	public static final void trackMerchant(Context ctx, String idComerciante) {
		send(ctx, "/GangaServer/ComercianteServlet", "idComerciante", idComerciante);
	}

	private static void send(Context ctx, final String servlet, String key, Object value) {
		final JsonRequest request;
		// If building the request throws, the error is logged and no thread is started.
		try {
			request = new JsonRequest(PrefsStore.getOptionalString(ctx, "userName"), "registrarVisita");
			request.put(key, value);
		} catch (Exception e) {
			Logger.error(VisitCounterClient.class, e);
			return;
		}
		// Each call starts its own thread; nothing waits for it or limits how many run at once.
		new Thread(new Runnable() {
			@Override
			public void run() {
				DefaultHttpClient client = new DefaultHttpClient();
				try {
					HttpPost post = new HttpPost(ServerConfig.getUrl() + servlet);
					post.setEntity(request.toEntity());
					StatusLine status = client.execute(post).getStatusLine();
					if (status.getStatusCode() != HttpStatus.SC_OK) {
						Logger.error(VisitCounterClient.class, "Error en VisitCounterClient.registrarVisita(...): statusCode="
								+ status.getStatusCode() + ", " + status.getReasonPhrase());
					}
				} catch (Exception e) {
					Logger.error(VisitCounterClient.class, e);
				} finally {
					// Runs after a success, after an error status and after an exception alike.
					client.getConnectionManager().shutdown();
				}
			}
		}).start();
	}
}
