/*
 * Holds a named configuration value read from JSON. The value stays as text and is parsed to an
 * int only on request. Equality and hashing use the name alone, so a name-only constant such as
 * MAX_ESCAPARATE is equal to any parsed instance with that name.
 */
package es.vellelix.ganga.entities;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger;

public class Parametro {
	private String nombre;
	private String valor;

	/**
	 * Has a name but a null valor, so it is only useful for comparing against parsed instances.
	 */
	public static final Parametro MAX_ESCAPARATE = new Parametro("MAX_ESCAPARATE");

	private Parametro(String nombre) {
		this.nombre = nombre;
	}

	public Parametro(JSONObject jsonObject) throws JSONException {
		nombre = jsonObject.getString("nombre");
		valor = jsonObject.optString("valor");
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (other == null)
			return false;
		if (!(other instanceof Parametro))
			return false;
		Parametro parametro = (Parametro) other;
		if (nombre == null) {
			if (parametro.nombre != null)
				return false;
		} else if (!nombre.equals(parametro.nombre))
			return false;
		return true;
	}

	/**
	 * Any parse failure, including a null valor, goes to Logger.error and the default is returned:
	 * "12" gives 12, while "12a" gives defaultValue.
	 */
	public int getValorAsInt(int defaultValue) {
		try {
			return Integer.parseInt(valor);
		} catch (Exception e) {
			Logger.error(e);
		}
		return defaultValue;
	}

	public String getValorAsString() {
		return valor;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((nombre == null) ? 0 : nombre.hashCode());
		return result;
	}
}
