/*
 * Turns an HTTP entity into a JSONObject and tolerates a missing or blank body.
 */
package unnamed;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads a response body (UTF-8 unless the header names another charset) as a JSON object.
 */
final class JsonResponseParser {

	/**
	 * Returns null when the body is empty or is not a JSON object.
	 */
	final JSONObject parse(HttpEntity entity) throws IOException, JSONException {
		// A null entity counts as an empty body.
		String body = entity != null ? EntityUtils.toString(entity, "UTF-8").trim() : "";
		if (body.length() == 0) {
			return null;
		}
		// nextValue reads only the first value, so a top-level array such as "[1]" gives null,
		// while malformed text throws JSONException.
		Object value = new JSONTokener(body).nextValue();
		return value instanceof JSONObject ? (JSONObject) value : null;
	}
}
