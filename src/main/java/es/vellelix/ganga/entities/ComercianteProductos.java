/*
 * Parses a server response that pairs one merchant with its products. The required "comerciante"
 * object becomes a Comerciante, and each entry in the optional "productos" array becomes a
 * Producto linked to that same merchant instance.
 */
package es.vellelix.ganga.entities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComercianteProductos {
	  private Comerciante comerciante;
	  private List<Producto> productos = new ArrayList<Producto>();
	  
	  public ComercianteProductos(JSONObject json) throws JSONException{
		  comerciante =  Comerciante.fromJSONObject(json.getJSONObject("comerciante"));
		  // Without a "productos" key, the list stays empty rather than null.
		  if(json.has("productos")){
			  JSONArray productosJson = json.getJSONArray("productos");
			  for(int i=0;i<productosJson.length();i++){
				    Producto p = Producto.fromJSONObject(productosJson.getJSONObject(i));
				    // Every product shares this one Comerciante object, so a change to it is seen
				    // through all of them.
				    p.setComerciante(comerciante);
				    productos.add(p);
				  }
		  }
	  }

	/**
	 * Returns the internal list itself, so callers that modify it modify this object.
	 */
	public List<Producto> getProductos() {
		return productos;
	}

}
