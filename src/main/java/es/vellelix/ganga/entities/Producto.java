/*
 * Models a product offered by a merchant, filled from a JSON object or through setters. Identity
 * rests on idProducto alone in equals, hashCode and getEntityId. The image path and the image
 * download both come from idComerciante plus idProducto. The price helpers treat a null price as
 * unknown and zero as free.
 */
package es.vellelix.ganga.entities;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ImageDownloader;

public class Producto implements EntityWithImage, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Keys read with get* must be present or JSONException is thrown. isNull is also true for an
	 * absent key, so a missing precio or precioAnterior becomes null rather than failing.
	 * descuento defaults to 0 and the dates default to null. foto, comerciante and enListaDeseos
	 * are never set here.
	 */
	public static Producto fromJSONObject(JSONObject jsonObject) throws JSONException {
		Producto result = new Producto();
		result.idProducto = jsonObject.getInt("idProducto");
		result.idComerciante = jsonObject.getString("idComerciante");
		result.titulo = jsonObject.getString("titulo");
		result.descripcion = jsonObject.getString("descripcion");
		result.precio = jsonObject.isNull("precio") ? null : jsonObject.getDouble("precio");
		result.ganga = jsonObject.getBoolean("ganga");
		result.fechaHoraAlta = jsonObject.optString("fechaHoraAlta", null);
		result.fechaHoraModificacion = jsonObject.optString("fechaHoraModificacion", null);
		result.precioAnterior = jsonObject.isNull("precioAnterior") ? null : jsonObject.getDouble("precioAnterior");
		result.descuento = jsonObject.optInt("descuento");
		return result;
	}

	/**
	 * Stays -1 until it is parsed or set, so two products without an id compare equal.
	 */
	public int idProducto = -1;
	public String titulo, descripcion;
	public Double precio;
	public boolean ganga, enListaDeseos = false;
	public String fechaHoraAlta, fechaHoraModificacion;
	public Double precioAnterior;
	public int descuento;
	public String idComerciante, foto;
	public Comerciante comerciante;

	public Producto() {
		super();
	}

	public Producto(String idComerciante) {
		this.idComerciante = idComerciante;
	}

	@Override
	public Bitmap downloadImage(Context context) {
		// The context argument is not used; the image is found from the two ids.
		return ImageDownloader.downloadProductImage(idComerciante, idProducto);
	}

	/**
	 * Only idProducto is compared, so two copies with different prices or titles are equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof Producto))
			return false;
		Producto otherProducto = (Producto) other;
		if (idProducto != otherProducto.idProducto)
			return false;
		return true;
	}

	public Comerciante getComerciante() {
		return comerciante;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public int getDescuento() {
		return descuento;
	}

	/**
	 * Yields a condition text such as "idProducto = 7"; no quoting is needed because the id is an
	 * int.
	 */
	public String getEntityId() {
		return "idProducto = " + idProducto;
	}

	public String getFechaHoraAlta() {
		return fechaHoraAlta;
	}

	public String getFechaHoraModificacion() {
		return fechaHoraModificacion;
	}

	public String getFoto() {
		return foto;
	}

	public String getIdComerciante() {
		return idComerciante;
	}

	public int getIdProducto() {
		return idProducto;
	}

	@Override
	public String getImageUrl() {
		// For idComerciante "m1" and idProducto 7 this gives "m1/7.jpg"; a null idComerciante
		// gives "null/7.jpg".
		return new StringBuilder(String.valueOf(idComerciante)).append("/").append(idProducto).append(".jpg").toString();
	}

	public LatitudLongitud getLatitudLongitud() {
		// Builds a new pair on each call from the merchant's coordinates, or returns null when no
		// merchant is attached.
		return comerciante != null ? new LatitudLongitud(comerciante.getLatitud(), comerciante.getLongitud()) : null;
	}

	public Double getPrecio() {
		return precio;
	}

	public Double getPrecioAnterior() {
		return precioAnterior;
	}

	public String getTitulo() {
		return titulo;
	}

	/**
	 * Any non-zero value counts, negative ones included.
	 */
	public boolean hasDescuento() {
		return descuento != 0;
	}

	public boolean hasPrecioAnteriorInfo() {
		// Double.compareTo treats -0.0 as different from 0.0 and NaN as non-zero, so both of these
		// count as real prices here and in hasPrecioInfo.
		return precioAnterior != null && Double.valueOf(0d).compareTo(precioAnterior) != 0;
	}

	public boolean hasPrecioInfo() {
		return precio != null && Double.valueOf(0d).compareTo(precio) != 0;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Gives 31 + idProducto, for example 38 for id 7, which stays consistent with equals.
		result = prime * result + idProducto;
		return result;
	}

	public boolean isEnListaDeseos() {
		return enListaDeseos;
	}

	public boolean isFree() {
		// For a non-null price exactly one of isFree and hasPrecioInfo is true; for null, both are
		// false.
		return precio != null && Double.valueOf(0d).compareTo(precio) == 0;
	}

	public boolean isFreePrecioAnterior() {
		return precioAnterior != null && Double.valueOf(0d).compareTo(precioAnterior) == 0;
	}

	public boolean isGanga() {
		return ganga;
	}

	public void setComerciante(Comerciante comerciante) {
		this.comerciante = comerciante;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public void setDescuento(int descuento) {
		this.descuento = descuento;
	}

	public void setEnListaDeseos(boolean enListaDeseos) {
		this.enListaDeseos = enListaDeseos;
	}

	public void setFechaHoraAlta(String fechaHoraAlta) {
		this.fechaHoraAlta = fechaHoraAlta;
	}

	public void setFechaHoraModificacion(String fechaHoraModificacion) {
		this.fechaHoraModificacion = fechaHoraModificacion;
	}

	public void setFoto(String foto) {
		this.foto = foto;
	}

	public void setGanga(boolean ganga) {
		this.ganga = ganga;
	}

	public void setIdComerciante(String idComerciante) {
		this.idComerciante = idComerciante;
	}

	public void setIdProducto(int idProducto) {
		this.idProducto = idProducto;
	}

	public void setPrecio(Double precio) {
		this.precio = precio;
	}

	public void setPrecioAnterior(Double precioAnterior) {
		this.precioAnterior = precioAnterior;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}
}
