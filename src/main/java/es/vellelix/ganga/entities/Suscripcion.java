/*
 * Represents a user's subscription to a merchant, stored in the suscripcion table and described by
 * one EntityMetadata shared by every instance. It is built from a merchant JSON object plus a user
 * id supplied by the caller. getEntityId turns both ids into a SQL condition.
 */
package es.vellelix.ganga.entities;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EntityMetadata;
import unnamed.Table;
import unnamed.Unique;

@Table(name = "suscripcion")
public class Suscripcion extends GangaEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private static EntityMetadata entityMetadata = new EntityMetadata(Suscripcion.class);

	/**
	 * The whole object is parsed as the merchant; the user id does not come from the JSON.
	 */
	public static Suscripcion fromJSONObject(String idUsuario, JSONObject jsonObject) throws JSONException {
		Suscripcion result = new Suscripcion();
		result.idUsuario = idUsuario;
		result.comerciante = Comerciante.fromJSONObject(jsonObject);
		return result;
	}

	@Unique
	public Comerciante comerciante;

	@Unique
	public String idUsuario;

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		// The superclass check runs first, so its state and both fields here must all match.
		if (!super.equals(other))
			return false;
		if (!(other instanceof Suscripcion))
			return false;
		Suscripcion that = (Suscripcion) other;
		if (comerciante == null) {
			if (that.comerciante != null)
				return false;
		} else if (!comerciante.equals(that.comerciante))
			return false;
		if (idUsuario == null) {
			if (that.idUsuario != null)
				return false;
		} else if (!idUsuario.equals(that.idUsuario))
			return false;
		return true;
	}

	public Comerciante getComerciante() {
		return comerciante;
	}

	/**
	 * For idUsuario "u1" and merchant id "o'b" this gives idUsuario = 'u1' and comerciante =
	 * 'o''b'; comerciante must not be null.
	 */
	@Override
	public String getEntityId() {
		// quotes are doubled so the values stay inside the SQL literals
		return "idUsuario = '" + String.valueOf(idUsuario).replace("'", "''") + "' and comerciante = '"
				+ String.valueOf(comerciante.idComerciante).replace("'", "''") + "'";
	}

	@Override
	public EntityMetadata getEntityMetadata() {
		return entityMetadata;
	}

	public String getIdUsuario() {
		return idUsuario;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Starts from the superclass hash so the result stays consistent with equals.
		int result = super.hashCode();
		result = prime * result + ((comerciante == null) ? 0 : comerciante.hashCode());
		result = prime * result + ((idUsuario == null) ? 0 : idUsuario.hashCode());
		return result;
	}

	public void setComerciante(Comerciante comerciante) {
		this.comerciante = comerciante;
	}

	public void setIdUsuario(String idUsuario) {
		this.idUsuario = idUsuario;
	}
}
