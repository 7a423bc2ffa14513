/*
 * Typed accessors for the app's stored settings: search filters, login state, user location,
 * device and menu values, written and read through the PrefsStore methods putInt, putString,
 * getInt, getString and getOptionalString. Each setting lives under one fixed key. Booleans are
 * kept in two forms: login flags as the ints 1 or 0, the other flags as the strings TRUE or FALSE
 * through putBoolean and readBoolean. Locations are stored as two decimal strings, one per
 * coordinate, and parsed back on read. hasFilters combines the filters' unset values and neutral
 * values to tell whether any filter is active.
 */
package unnamed;

import android.content.Context;

import es.vellelix.ganga.entities.LatitudLongitud;

import java.util.ArrayList;
import java.util.List;

public final class Preferences extends PrefsStore {
	private static final String FILTRO_TEXTO_BUSQUEDA = "FILTRO_TEXTO_BUSQUEDA";
	private static final String FILTRO_PRECIO_RANGO1 = "FILTRO_PRECIO_RANGO1";
	private static final String FILTRO_PRECIO_RANGO2 = "FILTRO_PRECIO_RANGO2";
	private static final String FILTRO_DISTANCIA = "FILTRO_DISTANCIA";
	private static final String FILTRO_GANGAS = "FILTRO_GANGAS";
	private static final String FILTRO_MOSTRAR_INICIO = "FILTRO_MOSTRAR_INICIO";
	private static final String FILTROS_ORDERBY = "FILTROS_ORDERBY";
	private static final String FILTROS_CATEGORIA = "FILTROS_CATEGORIA";
	private static final String FILTROS_CATEGORIA_NOMBRE = "FILTROS_CATEGORIA_NOMBRE";
	private static final String DISP_ANDROID_ID = "DISP_ANDROID_ID";
	private static final String USER_LANGUAGE = "USER_LANGUAGE";
	private static final String NO_ES_PRIMERA_VEZ = "NO_ES_PRIMERA_VEZ";
	private static final String UBICACION_USUARIO_LAT = "UBICACION_USUARIO_LAT";
	private static final String UBICACION_USUARIO_LNG = "UBICACION_USUARIO_LNG";
	private static final String GUARDAR_UBICACION_USUARIO = "GUARDAR_UBICACION_USUARIO";
	private static final String GUARDAR_DIRECCION_UBICACION = "GUARDAR_DIRECCION_UBICACION";
	private static final String RECORDAR_UBICACION_LAT = "RECORDAT_UBICACION_LAT";
	private static final String RECORDAR_UBICACION_LNG = "RECORDAR_UBICACION_LNG";
	private static final String RECORDAR_EDGE = "RECORDAR_EDGE";
	private static final String USER_LOGGEDIN = "USER_LOGGEDIN";
	private static final String USER_LOGGEDFB = "USER_LOGGEDFB";
	private static final String USER_SURNAME = "USER_SURNAME";
	private static final String MENU_SELECCIONADO = "MENU_SELECCIONADO";
	private static final String PRODUCTO_GANGA = "PRODUCTO_GANGA";
	private static final String PRODUCTO_MEGAGANGA = "PRODUCTO_MEGAGANGA";
	private static final String RECORDAR_OPCION_OBTENER_UBICACION = "RECORDAR_OPCION_OBTENER_UBICACION";
	/**
	 * Public list filled at class load by the static block below with the single entry
	 * CONFIG_ACTIVITY.
	 */
	public static final List<String> activityKeys = new ArrayList<String>();
	static {
		activityKeys.add("CONFIG_ACTIVITY");
	}

	public static final void setDistanceFilter(Context context, int value) { putInt(context, FILTRO_DISTANCIA, value); }
	/**
	 * A null location writes nothing, so the coordinates stored earlier stay in place; each
	 * coordinate is saved with Double.toString, e.g. 40.4168 as "40.4168".
	 */
	public static final void setUserLocation(Context context, LatitudLongitud value) { 
		if (value != null) {
		    putString(context, UBICACION_USUARIO_LAT, Double.toString(value.getLatitud()));
		    putString(context, UBICACION_USUARIO_LNG, Double.toString(value.getLongitud()));
		}
	
	}

	public static final void setAndroidId(Context context, String value) { putString(context, DISP_ANDROID_ID, value); }
	/**
	 * Stores TRUE or FALSE as a string; readBoolean is its reader, so a flag written here must not
	 * be read with getInt.
	 */
	private static void putBoolean(Context context, String key, boolean value) { putString(context, key, value ? "TRUE" : "FALSE"); }
	/**
	 * Login state is an int 1 or 0 rather than a TRUE/FALSE string, so it must be read with
	 * isLoggedIn, which treats a missing key as 0.
	 */
	public static final void setLoggedIn(Context context, boolean value) { putInt(context, USER_LOGGEDIN, value ? 1 : 0); }
	public static final boolean isLoggedIn(Context context) { return getInt(context, USER_LOGGEDIN, 0) == 1; }
	public static final void setPriceRange1(Context context, int value) { putInt(context, FILTRO_PRECIO_RANGO1, value); }
	public static final void setRememberedLocation(Context context, LatitudLongitud value) {
		if (value != null) {
		    putString(context, RECORDAR_UBICACION_LAT, Double.toString(value.getLatitud()));
		    putString(context, RECORDAR_UBICACION_LNG, Double.toString(value.getLongitud()));
		}
	}
	public static final void setUserSurname(Context context, String value) { putString(context, USER_SURNAME, value); }
	public static final void setLoggedFb(Context context, boolean value) { putInt(context, USER_LOGGEDFB, value ? 1 : 0); }
	/**
	 * A null context gives false without touching storage; isLoggedIn has no such check.
	 */
	public static final boolean isLoggedFb(Context context) { return context != null ? getInt(context, USER_LOGGEDFB, 0) == 1 : false; }
	public static final String getAndroidId(Context context) { return getOptionalString(context, DISP_ANDROID_ID); }
	public static final void setPriceRange2(Context context, int value) { putInt(context, FILTRO_PRECIO_RANGO2, value); }
	public static final void setSearchText(Context context, String value) { putString(context, FILTRO_TEXTO_BUSQUEDA, value); }
	public static final void setGangasOnly(Context context, boolean value) { putBoolean(context, FILTRO_GANGAS, value); }
	public static final String getUserLanguage(Context context) { return getOptionalString(context, USER_LANGUAGE); }
	public static final void setOrderBy(Context context, int value) { putInt(context, FILTROS_ORDERBY, value); }
	public static final void setCategoryName(Context context, String value) { putString(context, FILTROS_CATEGORIA_NOMBRE, value); }
	public static final void setShowHome(Context context, boolean value) { putBoolean(context, FILTRO_MOSTRAR_INICIO, value); }
	public static final String getUserSurname(Context context) { return getOptionalString(context, USER_SURNAME); }
	public static final void setCategory(Context context, int value) { putInt(context, FILTROS_CATEGORIA, value); }
	public static final void setSaveAddress(Context context, String value) { putString(context, GUARDAR_DIRECCION_UBICACION, value); }
	public static final void setSavedUserLocation(Context context, int value) { putInt(context, GUARDAR_UBICACION_USUARIO, value); }
	/**
	 * True only after markNotFirstTime has stored the TRUE string under this key.
	 */
	public static final boolean isNotFirstTime(Context context) { return readBoolean(context, NO_ES_PRIMERA_VEZ); }
	public static final void markNotFirstTime(Context context) { putBoolean(context, NO_ES_PRIMERA_VEZ, true); }
	public static final void setEdge(Context context, int value) { putInt(context, RECORDAR_EDGE, value); }
	/**
	 * A missing key reads as the empty string, so an unset flag is false; the comparison ignores
	 * case, so a stored "true" or "True" also counts.
	 */
	private static boolean readBoolean(Context context, String key) { return getString(context, key, "").equalsIgnoreCase("TRUE"); }
	public static final String getSearchText(Context context) { return getOptionalString(context, FILTRO_TEXTO_BUSQUEDA); }
	/**
	 * Stores -1 under the remembered location-option key.
	 */
	public static final void resetLocationOption(Context context, int ubicacionOption) { putInt(context, Preferences.RECORDAR_OPCION_OBTENER_UBICACION, -1); }
	/**
	 * -1 means no distance has been stored; hasFilters also treats 21 as no distance filter.
	 */
	public static final int getDistanceFilter(Context context) { return getInt(context, FILTRO_DISTANCIA, -1); }
	public static final void setSelectedMenu(Context context, int selectedMenu) { putInt(context, MENU_SELECCIONADO, selectedMenu); }
	/**
	 * Price bounds read -1 when unset; hasFilters treats a lower bound of 0 and an upper bound of
	 * 100 as no price filter.
	 */
	public static final int getPriceRange1(Context context) { return getInt(context, FILTRO_PRECIO_RANGO1, -1); }
	public static final void setProductGanga(Context context, int gangaId) { putInt(context, PRODUCTO_GANGA, gangaId); }
	public static final int getPriceRange2(Context context) { return getInt(context, FILTRO_PRECIO_RANGO2, -1); }
	public static final void setProductMegaganga(Context context, int megagangaId) { putInt(context, PRODUCTO_MEGAGANGA, megagangaId); }
	public static final Boolean getGangasOnly(Context context) { return readBoolean(context, FILTRO_GANGAS); }
	/**
	 * Unlike the other filter getters, the sort order defaults to 1 rather than -1.
	 */
	public static final int getOrderBy(Context context) { return getInt(context, FILTROS_ORDERBY, 1); }
	public static final int getCategory(Context context) { return getInt(context, FILTROS_CATEGORIA, -1); }
	public static final String getCategoryName(Context context) { return getOptionalString(context, FILTROS_CATEGORIA_NOMBRE); }
	/**
	 * True when any filter differs from both its unset value and its neutral value. Example: lower
	 * price 0, upper 100, distance 21 and nothing else stored gives false; changing the distance
	 * to 10 gives true. Search text counts only if it has non-whitespace characters, and
	 * FILTROS_PROVINCIA and FILTROS_POBLACION are read by literal key and count for any value
	 * other than -1.
	 */
	public static final boolean hasFilters(Context context) {
		return 
			getGangasOnly(context) ||
			(getInt(context, Preferences.FILTRO_PRECIO_RANGO1, -1) != -1 && getInt(context, Preferences.FILTRO_PRECIO_RANGO1, -1) != 0) ||
			(getInt(context, Preferences.FILTRO_PRECIO_RANGO2, -1) != -1 && getInt(context, Preferences.FILTRO_PRECIO_RANGO2, -1) != 100) ||
			(getInt(context, Preferences.FILTRO_DISTANCIA, -1) != -1 && getInt(context, Preferences.FILTRO_DISTANCIA, -1) != 21) ||
			(getOptionalString(context, Preferences.FILTRO_TEXTO_BUSQUEDA) != null && getOptionalString(context, Preferences.FILTRO_TEXTO_BUSQUEDA).trim().length() > 0) ||
			getInt(context, FILTROS_CATEGORIA, -1) != -1 ||
			getInt(context, "FILTROS_PROVINCIA", -1) != -1 ||
			getInt(context, "FILTROS_POBLACION", -1) != -1;
	}
	/**
	 * Returns null when either coordinate is missing or not numeric: Double.parseDouble throws on
	 * null or bad text and the catch discards the exception. Stored "40.4" and "-3.7" give a
	 * LatitudLongitud of 40.4, -3.7.
	 */
	public static final LatitudLongitud getUserLocation(Context context) {
		LatitudLongitud result = null;
		try {
			result = new LatitudLongitud(
					Double.parseDouble(getOptionalString(context, Preferences.UBICACION_USUARIO_LAT)), 
					Double.parseDouble(getOptionalString(context, Preferences.UBICACION_USUARIO_LNG)));
		} catch (Exception whatever) {};
		return result;
	}
	/**
	 * These getters wrap the read in a catch, so a failing read yields the same default as a
	 * missing key: 0 here, null for the address, -1 for edge and menu.
	 */
	public static final int getSavedUserLocation(Context context) { 
		int result = 0;
		try {
			result = getInt(context, GUARDAR_UBICACION_USUARIO, 0); 
		} catch (Exception e) {};
		return result;
	}
	public static final String getSaveAddress(Context context) { 
		String result = null;
		try {
			result = getString(context, GUARDAR_DIRECCION_UBICACION, null); 
		} catch (Exception e) {};
		return result;
	}
	public static final int getEdge(Context context) { 
		int result = -1;
		try {
			result = getInt(context, RECORDAR_EDGE, -1);
		} catch (Exception e) {};
		return result; 
	}
	public static final int getSelectedMenu(Context context) { 
		int result = -1;
		try {
			result = getInt(context, MENU_SELECCIONADO, -1);
		} catch (Exception e) {};	
		return result;
	}
	/**
	 * Unset or failing reads return -50, a default distinct from getProductMegaganga's -70.
	 */
	public static final int getProductGanga(Context context) { 
		int result = -50;
		try {
			result = getInt(context, PRODUCTO_GANGA, -50);
		} catch (Exception e) {};
		return result;
	}
	public static final int getProductMegaganga(Context context) { 
		int result = -70;
		try {
			result = getInt(context, PRODUCTO_MEGAGANGA, -70);
		} catch (Exception e) {};
		return result;
	}
	/**
	 * Read with readBoolean, so it sees the TRUE/FALSE string setShowHome writes; the boxed result
	 * is never null.
	 */
	public static final Boolean getShowHome(Context context) { return readBoolean(context, FILTRO_MOSTRAR_INICIO); }
}
