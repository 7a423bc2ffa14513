/*
 * Calls the user servlet on the app server. Every method creates its own HTTP client, posts a
 * JsonRequest whose "funcion" names the operation and whose "usuario" starts as the stored
 * userName preference, treats any status but 200 as failure, and shuts the client's connection
 * manager down in finally. Failures are logged and then rethrown unchanged through rethrow, except
 * in exists, which returns false instead. Each call blocks until the server answers.
 */
package unnamed;

import android.content.Context;

import es.vellelix.ganga.entities.Usuario;

import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UsuarioClient {

	/**
	 * Appended to ServerConfig.getUrl() for every request; all operations share this endpoint and
	 * differ only in the "funcion" value.
	 */
	private static final String URL_USUARIO = "/AppServer/UsuarioServlet";

	/**
	 * Puts the user's JSON object under "usuario", replacing the user name string the JsonRequest
	 * constructor stored under that key; the response body is not read.
	 */
	public static final void register(Context context, Usuario usuario) {
		DefaultHttpClient client = null;
		try {
			client = new DefaultHttpClient();
			HttpPost post = new HttpPost(ServerConfig.getUrl() + URL_USUARIO);
			JsonRequest json = new JsonRequest(PrefsStore.getOptionalString(
					context, "userName"), "registro");
			json.put("usuario", usuario.toJSONObject());
			post.setEntity(json.toEntity());
			// Blocks until the response arrives; a connection failure surfaces as an exception
			// caught below.
			org.apache.http.HttpResponse resp = client.execute(post);
			StatusLine status = resp.getStatusLine();
			if (status.getStatusCode() != HttpStatus.SC_OK)
				throw new Exception(
						"Error en UsuarioClient.guardar(...): statusCode="
								+ status.getStatusCode() + ", "
								+ status.getReasonPhrase());
		} catch (Exception ex) {
			Logger.error(UsuarioClient.class, ex);
			// rethrow throws ex itself, so callers receive the original type, for example an
			// IOException, without it being declared; this throw statement is never reached.
			throw UsuarioClient.<RuntimeException>rethrow(ex);
		} finally {
			// Runs on every path; when the client was never created, client is null and the
			// resulting NullPointerException is swallowed here like any shutdown error.
			try {
				client.getConnectionManager().shutdown();
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Returns true only for a 200 answer whose body is exactly "1"; any other body, a non-200
	 * status or an exception gives false, the latter two after being logged.
	 */
	public static final boolean exists(Context context, String idUsuario) {
		DefaultHttpClient client = null;
		try {
			client = new DefaultHttpClient();
			HttpPost post = new HttpPost(ServerConfig.getUrl() + URL_USUARIO);
			JsonRequest json = new JsonRequest(PrefsStore.getOptionalString(
					context, "userName"), "existe");
			json.put("idUsuario", idUsuario);
			post.setEntity(json.toEntity());
			org.apache.http.HttpResponse resp = client.execute(post);
			StatusLine status = resp.getStatusLine();
			if (status.getStatusCode() != HttpStatus.SC_OK)
				Logger.error(UsuarioClient.class,
						"Error en UsuarioClient.existe(...): statusCode="
								+ status.getStatusCode() + ", "
								+ status.getReasonPhrase());
			else
				return EntityUtils.toString(resp.getEntity(), "UTF-8").equals(
						"1");
		} catch (Exception ex) {
			Logger.error(UsuarioClient.class, ex);
		} finally {
			try {
				client.getConnectionManager().shutdown();
			} catch (Exception ignore) {
			}
		}
		return false;
	}

	/**
	 * Sends the credentials plus device id, model, Android version and gcmId; a 200 body is parsed
	 * as one JSON object and turned into a Usuario, and a bad status or unparsable body is logged
	 * and rethrown.
	 */
	public static final Usuario login(Context context, String login,
			String password, String idDispositivo, String modelo,
			String versionAndroid, String gcmId) {
		DefaultHttpClient client = null;
		try {
			client = new DefaultHttpClient();
			HttpPost post = new HttpPost(ServerConfig.getUrl() + URL_USUARIO);
			JsonRequest json = new JsonRequest(PrefsStore.getOptionalString(
					context, "userName"), "login");
			json.put("idUsuario", login);
			json.put("password", password);
			json.put("idDispositivo", idDispositivo);
			json.put("modelo", modelo);
			json.put("versionAndroid", versionAndroid);
			json.put("gcmId", gcmId);
			post.setEntity(json.toEntity());
			org.apache.http.HttpResponse resp = client.execute(post);
			StatusLine status = resp.getStatusLine();
			if (status.getStatusCode() != HttpStatus.SC_OK)
				throw new Exception(
						"Error en UsuarioClient.login(...): statusCode="
								+ status.getStatusCode() + ", "
								+ status.getReasonPhrase());
			else {
				Usuario usuario = Usuario.fromJSONObject(new JSONObject(
						EntityUtils.toString(resp.getEntity(), "UTF-8")));
				return usuario;
			}
		} catch (Exception ex) {
			Logger.error(UsuarioClient.class, ex);
			throw UsuarioClient.<RuntimeException>rethrow(ex);
		} finally {
			try {
				client.getConnectionManager().shutdown();
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Same flow as login, but the Facebook user id is sent as idUsuario and no password is sent.
	 */
	public static final Usuario loginWithFacebook(Context context,
			String facebookUserId, String idDispositivo, String modelo,
			String versionAndroid, String gcmId) {
		DefaultHttpClient client = null;
		try {
			client = new DefaultHttpClient();
			HttpPost post = new HttpPost(ServerConfig.getUrl() + URL_USUARIO);
			JsonRequest json = new JsonRequest(PrefsStore.getOptionalString(
					context, "userName"), "loginWithFacebook");
			json.put("idUsuario", facebookUserId);
			json.put("idDispositivo", idDispositivo);
			json.put("modelo", modelo);
			json.put("versionAndroid", versionAndroid);
			json.put("gcmId", gcmId);
			post.setEntity(json.toEntity());
			org.apache.http.HttpResponse resp = client.execute(post);
			StatusLine status = resp.getStatusLine();
			if (status.getStatusCode() != HttpStatus.SC_OK)
				throw new Exception(
						"Error en UsuarioClient.loginloginWithFacebook(...): statusCode="
								+ status.getStatusCode() + ", "
								+ status.getReasonPhrase());
			else {
				Usuario usuario = Usuario.fromJSONObject(new JSONObject(
						EntityUtils.toString(resp.getEntity(), "UTF-8")));
				return usuario;
			}
		} catch (Exception ex) {
			Logger.error(UsuarioClient.class, ex);
			throw UsuarioClient.<RuntimeException>rethrow(ex);
		} finally {
			try {
				client.getConnectionManager().shutdown();
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Sends the user and device ids under "logout"; the response body is not read, and a non-200
	 * status is logged and rethrown.
	 */
	public static final Usuario logout(Context context, String idUsuario,
			String idDispositivo) {
		DefaultHttpClient client = null;
		try {
			client = new DefaultHttpClient();
			HttpPost post = new HttpPost(ServerConfig.getUrl() + URL_USUARIO);
			JsonRequest json = new JsonRequest(PrefsStore.getOptionalString(
					context, "userName"), "logout");
			json.put("idUsuario", idUsuario);
			json.put("idDispositivo", idDispositivo);
			post.setEntity(json.toEntity());
			org.apache.http.HttpResponse resp = client.execute(post);
			StatusLine status = resp.getStatusLine();
			if (status.getStatusCode() != HttpStatus.SC_OK)
				throw new Exception(
						"Error en UsuarioClient.logout(...): statusCode="
								+ status.getStatusCode() + ", "
								+ status.getReasonPhrase());
		} catch (Exception ex) {
			Logger.error(UsuarioClient.class, ex);
			throw UsuarioClient.<RuntimeException>rethrow(ex);
		} finally {
			try {
				client.getConnectionManager().shutdown();
			} catch (Exception ignore) {
			}
		}
		return null;
	}

	/**
	 * Parses the whole UTF-8 body as a decimal int, so a body of "3" yields 3, while a non-numeric
	 * body throws NumberFormatException, which is logged and rethrown like a bad status.
	 */
	public static final int resetPassword(Context context, String idUsuario) {
		DefaultHttpClient client = null;
		try {
			client = new DefaultHttpClient();
			HttpPost post = new HttpPost(ServerConfig.getUrl() + URL_USUARIO);
			JsonRequest json = new JsonRequest(PrefsStore.getOptionalString(
					context, "userName"), "resetPassword");
			json.put("idUsuario", idUsuario);
			post.setEntity(json.toEntity());
			org.apache.http.HttpResponse resp = client.execute(post);
			StatusLine status = resp.getStatusLine();
			if (status.getStatusCode() != HttpStatus.SC_OK)
				throw new Exception(
						"Error en UsuarioClient.resetPassword(...): statusCode="
								+ status.getStatusCode() + ", "
								+ status.getReasonPhrase());
			else {
				return Integer.parseInt(EntityUtils.toString(resp.getEntity(),
						"UTF-8"));
			}
		} catch (Exception ex) {
			Logger.error(UsuarioClient.class, ex);
			throw UsuarioClient.<RuntimeException>rethrow(ex);
		} finally {
			try {
				client.getConnectionManager().shutdown();
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Sends the user's device id, model, Android version and gcmId under
	 * "guardarUsuarioDispositivo"; only a non-200 status or an exception counts as failure.
	 */
	public static final void saveUserDevice(Context context,
			String idUsuario, String idDispositivo, String modelo,
			String versionAndroid, String gcmId) {
		DefaultHttpClient client = null;
		try {
			client = new DefaultHttpClient();
			HttpPost post = new HttpPost(ServerConfig.getUrl() + URL_USUARIO);
			JsonRequest json = new JsonRequest(PrefsStore.getOptionalString(
					context, "userName"), "guardarUsuarioDispositivo");

			json.put("idUsuario", idUsuario);
			json.put("idDispositivo", idDispositivo);
			json.put("modelo", modelo);
			json.put("versionAndroid", versionAndroid);
			json.put("gcmId", gcmId);
			post.setEntity(json.toEntity());
			org.apache.http.HttpResponse resp = client.execute(post);
			StatusLine status = resp.getStatusLine();
			if (status.getStatusCode() != HttpStatus.SC_OK)
				throw new Exception(
						"Error en UsuarioClient.guardarUsuarioDispositivo(...): statusCode="
								+ status.getStatusCode() + ", "
								+ status.getReasonPhrase());
		} catch (Exception ex) {
			Logger.error(UsuarioClient.class, ex);
			throw UsuarioClient.<RuntimeException>rethrow(ex);
		} finally {
			try {
				client.getConnectionManager().shutdown();
			} catch (Exception ignore) {
			}
		}

	}

	// Rethrows the original exception without declaring it in the signature.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Callers fix T as RuntimeException, so no checked exception has to be declared; the cast
		// to T is erased at run time and never fails, letting any Throwable, checked or not, leave
		// unchanged.
		throw (T) thrown;
	}

}
