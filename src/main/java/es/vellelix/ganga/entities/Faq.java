/*
 * Holds one FAQ entry, a title and a description, parsed from JSON.
 */
package es.vellelix.ganga.entities;

import org.json.JSONException;
import org.json.JSONObject;

public class Faq {
  private String tituloFaq;
  private String descripcionFaq;

  public Faq(String titulo, String descripcion) {
    this.tituloFaq = titulo;
    this.descripcionFaq = descripcion;
  }
  
  public String getTituloFaq() {
	return tituloFaq;  
  }
  
  public String getDescripcionFaq() {
	return descripcionFaq;  
  }
  
  /**
   * Both keys are required; getString throws JSONException if either is missing.
   */
  public static Faq fromJSONObject(final JSONObject o) throws JSONException{
	  return new Faq(o.getString("tituloFaq"), o.getString("descripcionFaq")) ;
  }

}
