package com.melvero.mca.go.player.helpers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase de utilidades para la gestión de jsons
 */

public final class JsonUtils {

	/**
	 * Valor por defecto que se devolverá si no existe el campo buscado en el json
	 */
	public static String defaultValue = "UNKNOWN";
	
	/**
	 * Not read or written by getJsonString.
	 */
	public static int lastIndex = -1;

	/** Custom-data type of a channel playing on the receiver. */
	public static final String TYPE_CHANNEL = "channel";
	
	/**
	 * Obtener valor String de un json, en función de una clave.
	 * @param data Json del que obtener el dato
	 * @param key Clave que indica que campo del json debe devolverse
	 * @return Valor del campo en formato string
	 */
	public static String getJsonString(JSONObject data, String key) {
		
		// Any JSONException from getString, such as a missing key, returns defaultValue.
		// defaultValue is a mutable static, so a change affects every caller. A null data object
		// is not handled.
		String value = defaultValue;
		
		try {
			value = data.getString(key);
		} catch (JSONException e) {
		}
		
		return value;
	}
}
