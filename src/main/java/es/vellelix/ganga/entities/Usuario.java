/*
 * Serializable holder for a user id and password that converts to and from a JSON object keyed
 * idUsuario and password. toJSONObject writes both fields as they stand, and fromJSONObject builds
 * a new instance from a parsed server reply.
 */
package es.vellelix.ganga.entities;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Usuario implements Serializable {
	private static final long serialVersionUID = 1L;

	private String idUsuario;
	private String password;

	public void setIdUsuario(String idUsuario) {
		this.idUsuario = idUsuario;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public JSONObject toJSONObject() throws JSONException {
		JSONObject result = new JSONObject();
		// A null field is left out of the object, because JSONObject.put with a null value removes
		// the key.
		result.put("idUsuario", idUsuario);
		result.put("password", password);
		return result;
	}

	/**
	 * The server never sends the stored password back, so it is optional.
	 */
	public static Usuario fromJSONObject(JSONObject jsonObject) throws JSONException {
		Usuario result = new Usuario();
		// getString throws JSONException when idUsuario is missing, so a reply without it fails
		// the whole parse.
		result.idUsuario = jsonObject.getString("idUsuario");
		result.password = jsonObject.optString("password");
		return result;
	}
}
