/*
 * Carries two integer percentages, one for ganga and one for mega ganga, read from JSON or set
 * directly; with the no-argument constructor both start at 0.
 */
package es.vellelix.ganga.entities;

import org.json.JSONException;
import org.json.JSONObject;

public class PorcentajeGangas {
	int porcentajeGanga, porcentajeMegaGanga;

	public PorcentajeGangas() {
		super();
	}

	public PorcentajeGangas(int porcentajeGanga, int porcentajeMegaGanga) {
		super();
		this.porcentajeGanga = porcentajeGanga;
		this.porcentajeMegaGanga = porcentajeMegaGanga;
	}

	public static PorcentajeGangas fromJSONObject(JSONObject object) throws JSONException {
		// Both keys are required; getInt throws JSONException when either one is missing or not
		// numeric.
		return new PorcentajeGangas(object.getInt("porcentajeGanga"), object.getInt("porcentajeMegaGanga"));
	}

	public int getPorcentajeGanga() {
		return porcentajeGanga;
	}

	public int getPorcentajeMegaGanga() {
		return porcentajeMegaGanga;
	}

	public void setPorcentajeGanga(int porcentajeGanga) {
		this.porcentajeGanga = porcentajeGanga;
	}

	public void setPorcentajeMegaGanga(int porcentajeMegaGanga) {
		this.porcentajeMegaGanga = porcentajeMegaGanga;
	}
}
