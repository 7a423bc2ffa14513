/*
 * Holds a merchant category: a numeric id and a display name, built from a JSON object with the
 * keys idCategoria and nombre.
 */
package es.vellelix.ganga.entities;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoriaComerciante {
  private int idCategoria;
  private String nombre;

  public CategoriaComerciante(int idCategoria, String nombre) {
    this.idCategoria = idCategoria;
    this.nombre = nombre;
  }

/**
 * Equality looks only at idCategoria. Two categories with the same id but different names count as
 * the same entry in sets and maps.
 */
@Override
public boolean equals(Object obj) {
	if (this == obj)
		return true;
	if (obj == null)
		return false;
	if (!(obj instanceof CategoriaComerciante))
		return false;
	CategoriaComerciante other = (CategoriaComerciante) obj;
	if (idCategoria != other.idCategoria)
		return false;
	return true;
}

public int getIdCategoria() {
	return idCategoria;
}

/**
 * The hash uses only the id, which keeps it consistent with equals. For example, id 4 gives 31 * 1
 * + 4 = 35.
 */
@Override
public int hashCode() {
	final int prime = 31;
	int result = 1;
	result = prime * result + idCategoria;
	return result;
}

/**
 * Returns just the name, so any text rendering of a category shows its name rather than its id.
 */
@Override
public String toString(){
	  return this.nombre;
  }
  
  /**
   * getInt and getString throw JSONException if either key is missing.
   */
  public static CategoriaComerciante fromJSONObject(final JSONObject o) throws JSONException{
	  return new CategoriaComerciante(o.getInt("idCategoria"), o.getString("nombre")) ;
  }

}
