/*
 * JSON request body holding the user name under "usuario" and the operation under "funcion", sent
 * as a UTF-8 string entity.
 */
package unnamed;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonRequest extends JSONObject {

	public JsonRequest(String usuario, String funcion) throws JSONException {
		put("usuario", usuario);
		put("funcion", funcion);
	}

	public final HttpEntity toEntity() {
		return new StringEntity(this.toString(), "UTF-8");
	}

}
