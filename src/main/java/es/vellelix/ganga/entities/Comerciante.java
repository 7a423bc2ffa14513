/*
 * Describes a merchant. It is stored in the "comerciante" table through GangaEntity's reflective
 * SQL and exchanged with JSON through fromJSONObject and toJSONObject. Rows are matched by
 * idComerciante, not by _id, because getEntityId is overridden, so save, select and delete all
 * target the merchant id. The id also names the image file and drives downloadImage.
 * getInfoHorario turns the four opening-time strings and masInfo into one readable line of text
 * for a Context's locale.
 */
package es.vellelix.ganga.entities;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import es.vellelix.ganga.R;

import unnamed.EntityMetadata;
import unnamed.ImageDownloader;
import unnamed.Table;
import unnamed.Unique;

@Table(name = "comerciante")
public class Comerciante extends GangaEntity implements EntityWithImage,
		Serializable {

	private static final long serialVersionUID = 1L;
	@Unique(unique = true)
	public String idComerciante;
	@Unique
	public String password;
	@Unique
	public String foto;
	@Unique
	public String cif;
	@Unique
	public String nombre;
	@Unique
	public int categoria;
	@Unique
	public String direccion;
	@Unique
	public Double latitud;
	@Unique
	public Double longitud;
	@Unique
	public String apertura1HoraDesde;
	@Unique
	public String apertura1HoraHasta;
	@Unique
	public String apertura2HoraDesde;
	@Unique
	public String apertura2HoraHasta;
	@Unique
	public String telefono;
	@Unique
	public String email;
	@Unique
	public String paginaWeb;
	@Unique
	public String facebook;
	@Unique
	public String twitter;
	@Unique
	public String masInfo;
	@Unique
	public String infoAdicional;
	@Unique
	public int idProvincia;
	@Unique
	public int idPoblacion;
	@Unique
	public String instagram;
	/**
	 * Shared by all instances and built once from the class; getEntityMetadata returns it.
	 */
	private static EntityMetadata entityMetadata = new EntityMetadata(
			Comerciante.class);

	private boolean favorito = false;

	/**
	 * Keys read with getString or getInt (idComerciante, password, cif, nombre, categoria,
	 * direccion, telefono, email) are required, and a missing one throws JSONException. foto is
	 * not read.
	 */
	public static Comerciante fromJSONObject(JSONObject o) throws JSONException {
		Comerciante comerciante = new Comerciante();
		comerciante.setIdComerciante(o.getString("idComerciante"));
		comerciante.setPassword(o.getString("password"));
		comerciante.setCif(o.getString("cif"));
		comerciante.setNombre(o.getString("nombre"));
		comerciante.setCategoria(o.getInt("categoria"));
		comerciante.setDireccion(o.getString("direccion"));
		// Absent and explicit JSON null both give a null coordinate rather than an exception or 0.
		comerciante.setLatitud((o.has("latitud") && !o.isNull("latitud")) ? o
				.getDouble("latitud") : null);
		comerciante.setLongitud((o.has("longitud") && !o.isNull("longitud")) ? o
				.getDouble("longitud") : null);
		// optString with a null fallback leaves optional opening times null when the key is
		// missing.
		comerciante.setApertura1HoraDesde(o.optString("apertura1HoraDesde",
				null));
		comerciante.setApertura1HoraHasta(o.optString("apertura1HoraHasta",
				null));
		comerciante.setApertura2HoraDesde(o.optString("apertura2HoraDesde",
				null));
		comerciante.setApertura2HoraHasta(o.optString("apertura2HoraHasta",
				null));
		comerciante.setTelefono(o.getString("telefono"));
		comerciante.setEmail(o.getString("email"));
		comerciante.setPaginaWeb(o.optString("paginaWeb", null));
		comerciante.setFacebook(o.optString("facebook", null));
		comerciante.setTwitter(o.optString("twitter", null));
		comerciante.setMasInfo(o.optString("masInfo", null));
		comerciante.setInfoAdicional(o.optString("infoAdicional", null));
		// -1 marks a missing province or town id, since these int fields cannot hold null.
		comerciante.setIdProvincia(o.optInt("idProvincia", -1));
		comerciante.setIdPoblacion(o.optInt("idPoblacion", -1));
		comerciante.setInstagram(o.optString("instagram", null));
		return comerciante;
	}

	/**
	 * The Context is not used; the download is chosen only by idComerciante.
	 */
	@Override
	public Bitmap downloadImage(Context c) {
		return ImageDownloader.downloadMerchantImage(idComerciante);
	}

	/**
	 * Two merchants are equal only when super.equals holds and their idComerciante values match,
	 * with null equal only to null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (!(obj instanceof Comerciante))
			return false;
		Comerciante other = (Comerciante) obj;
		if (idComerciante == null) {
			if (other.idComerciante != null)
				return false;
		} else if (!idComerciante.equals(other.idComerciante))
			return false;
		return true;
	}

	public String getApertura1HoraDesde() {
		return apertura1HoraDesde;
	}

	public String getApertura1HoraHasta() {
		return apertura1HoraHasta;
	}

	public String getApertura2HoraDesde() {
		return apertura2HoraDesde;
	}

	public String getApertura2HoraHasta() {
		return apertura2HoraHasta;
	}

	public int getCategoria() {
		return categoria;
	}

	public String getCif() {
		return cif;
	}

	public String getDireccion() {
		return direccion;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * Rows are located by idComerciante instead of _id, so save finds an existing merchant row
	 * even when this object's _id was never loaded.
	 */
	@Override
	public String getEntityId() {
		// single quotes are doubled so the id can't break out of the SQL literal
		return "idComerciante = " + "'"
				+ String.valueOf(idComerciante).replace("'", "''") + "'";
	}

	@Override
	public EntityMetadata getEntityMetadata() {
		return Comerciante.entityMetadata;
	}

	public String getFacebook() {
		return facebook;
	}

	public String getFoto() {
		return foto;
	}

	public String getIdComerciante() {
		return idComerciante;
	}

	public int getIdPoblacion() {
		return idPoblacion;
	}

	public int getIdProvincia() {
		return idProvincia;
	}

	/**
	 * Builds the image file name from the id. For example, id "m42" gives "m42.jpg", and a null id
	 * gives "null.jpg".
	 */
	@Override
	public String getImageUrl() {
		return idComerciante + ".jpg";
	}

	public String getInfoAdicional() {
		return infoAdicional;
	}

	/**
	 * Each time is expected as digits with the hour in the first two characters. For example,
	 * "0930" becomes "09:30". A non-blank value shorter than two characters throws
	 * StringIndexOutOfBoundsException. Null or blank parts are skipped. With "0930", "1400",
	 * "1700" and "2030", the result is "<fromhour> 09:30 <tohour> 14:00 <andfrom> <fromhour> 17:00
	 * <tohour> 20:30".
	 */
	public String getInfoHorario(Context c) {
		StringBuilder stringBuilder = new StringBuilder();
		if ((apertura1HoraDesde != null)
				&& (apertura1HoraDesde.trim().length() > 0)) {
			stringBuilder.append(c.getString(R.string.fromhour));
			stringBuilder.append(" " + apertura1HoraDesde.substring(0, 2)
					+ ":" + apertura1HoraDesde.substring(2));
		}
		if ((apertura1HoraHasta != null)
				&& (apertura1HoraHasta.trim().length() > 0)) {
			stringBuilder.append(" " + c.getString(R.string.tohour));
			stringBuilder.append(" " + apertura1HoraHasta.substring(0, 2) + ":"
					+ apertura1HoraHasta.substring(2));
		}
		// The second opening range is joined with the andfrom text, so a split schedule reads as
		// one sentence.
		if ((apertura2HoraDesde != null)
				&& (apertura2HoraDesde.trim().length() > 0)) {
			stringBuilder.append(" " + c.getString(R.string.andfrom) + " "
					+ c.getString(R.string.fromhour));
			stringBuilder.append(" " + apertura2HoraDesde.substring(0, 2) + ":"
					+ apertura2HoraDesde.substring(2));
		}
		if ((apertura2HoraHasta != null)
				&& (apertura2HoraHasta.trim().length() > 0)) {
			stringBuilder.append(" " + c.getString(R.string.tohour));
			stringBuilder.append(" " + apertura2HoraHasta.substring(0, 2) + ":"
					+ apertura2HoraHasta.substring(2));
		}
		// Extra info goes on a new line, using the platform's line separator.
		if ((masInfo != null) && (masInfo.trim().length() > 0)) {
			stringBuilder.append(System.getProperty("line.separator") + masInfo);
		}
		return stringBuilder.toString();
	}

	public String getInstagram() {
		return instagram;
	}

	public Double getLatitud() {
		return latitud;
	}

	public Double getLongitud() {
		return longitud;
	}

	public String getMasInfo() {
		return masInfo;
	}

	public String getNombre() {
		return nombre;
	}

	public String getPaginaWeb() {
		return paginaWeb;
	}

	public String getPassword() {
		return password;
	}

	public String getTelefono() {
		return telefono;
	}

	public String getTwitter() {
		return twitter;
	}

	/**
	 * Combines super.hashCode with the id hash, in step with equals, so equal merchants hash the
	 * same.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result
				+ ((idComerciante == null) ? 0 : idComerciante.hashCode());
		return result;
	}

	public boolean isFavorito() {
		return favorito;
	}

	public void setApertura1HoraDesde(String apertura1HoraDesde) {
		this.apertura1HoraDesde = apertura1HoraDesde;
	}

	public void setApertura1HoraHasta(String apertura1HoraHasta) {
		this.apertura1HoraHasta = apertura1HoraHasta;
	}

	public void setApertura2HoraDesde(String apertura2HoraDesde) {
		this.apertura2HoraDesde = apertura2HoraDesde;
	}

	public void setApertura2HoraHasta(String apertura2HoraHasta) {
		this.apertura2HoraHasta = apertura2HoraHasta;
	}

	public void setCategoria(int categoria) {
		this.categoria = categoria;
	}

	public void setCif(String cif) {
		this.cif = cif;
	}

	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFacebook(String facebook) {
		this.facebook = facebook;
	}

	public void setFavorito(boolean favorito) {
		this.favorito = favorito;
	}

	public void setFoto(String foto) {
		this.foto = foto;
	}

	public void setIdComerciante(String idComerciante) {
		this.idComerciante = idComerciante;
	}

	public void setIdPoblacion(int idPoblacion) {
		this.idPoblacion = idPoblacion;
	}

	public void setIdProvincia(int idProvincia) {
		this.idProvincia = idProvincia;
	}

	public void setInfoAdicional(String infoAdicional) {
		this.infoAdicional = infoAdicional;
	}

	public void setInstagram(String instagram) {
		this.instagram = instagram;
	}

	public void setLatitud(Double latitud) {
		this.latitud = latitud;
	}

	public void setLongitud(Double longitud) {
		this.longitud = longitud;
	}

	public void setMasInfo(String masInfo) {
		this.masInfo = masInfo;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public void setPaginaWeb(String paginaWeb) {
		this.paginaWeb = paginaWeb;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public void setTwitter(String twitter) {
		this.twitter = twitter;
	}

	/**
	 * Writes the same keys that fromJSONObject reads. foto and favorito are not written. In
	 * org.json, put with a null value removes the key, so null fields are simply absent from the
	 * output.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("idComerciante", this.idComerciante);
		json.put("password", this.password);
		json.put("cif", this.cif);
		json.put("nombre", this.nombre);
		json.put("categoria", this.categoria);
		json.put("direccion", this.direccion);
		json.put("latitud", this.latitud);
		json.put("longitud", this.longitud);
		json.put("apertura1HoraDesde", this.apertura1HoraDesde);
		json.put("apertura1HoraHasta", this.apertura1HoraHasta);
		json.put("apertura2HoraDesde", this.apertura2HoraDesde);
		json.put("apertura2HoraHasta", this.apertura2HoraHasta);
		json.put("telefono", this.telefono);
		json.put("email", this.email);
		json.put("paginaWeb", this.paginaWeb);
		json.put("facebook", this.facebook);
		json.put("twitter", this.twitter);
		json.put("masInfo", this.masInfo);
		json.put("infoAdicional", this.infoAdicional);
		json.put("idProvincia", this.idProvincia);
		json.put("idPoblacion", this.idPoblacion);
		json.put("instagram", this.instagram);
		return json;
	}

}
