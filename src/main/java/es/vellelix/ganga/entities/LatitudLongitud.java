/*
 * Holds a latitude and longitude in degrees and works out, once at construction, the radian forms
 * plus the sine and cosine of the latitude. All values are fixed after construction, and the
 * getters only return them.
 */
package es.vellelix.ganga.entities;

public class LatitudLongitud {
	/**
	 * Multiplying degrees by this gives radians. For example, 90 degrees times pi/180 is about
	 * 1.5708, whose sine is 1 and cosine about 0.
	 */
	private static final double TO_RADIANS = Math.PI/180;

	private double latitud;
	private double longitud;
	
	private double latitudRadianes;
	private double longitudRadianes;
	private double senoLatitudRadianes;
	private double cosenoLatitudRadianes;
	
	public LatitudLongitud(double latitud, double longitud){
		this.latitud = latitud;
		this.longitud = longitud;
		latitudRadianes=latitud*TO_RADIANS;
		longitudRadianes=longitud*TO_RADIANS;
		senoLatitudRadianes = Math.sin(latitudRadianes);
		cosenoLatitudRadianes = Math.cos(latitudRadianes);
	}

	public double getCosenoLatitudRadianes() {
		return cosenoLatitudRadianes;
	}

	public double getLatitud() {
		return latitud;
	}

	public double getLatitudRadianes() {
		return latitudRadianes;
	}

	public double getLongitud() {
		return longitud;
	}

	public double getLongitudRadianes() {
		return longitudRadianes;
	}

	public double getSenoLatitudRadianes() {
		return senoLatitudRadianes;
	}

}
