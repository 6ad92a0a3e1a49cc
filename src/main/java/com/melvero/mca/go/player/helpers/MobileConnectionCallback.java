package com.melvero.mca.go.player.helpers;

/**
 * Interfaz con el método callback para la decisión del usuario sobre si aceptar el
 * cambio a conexión de datos móviles cuando está usando conexión wifi, o cancelar.
 *
 */
public interface MobileConnectionCallback {
	/**
	 * El usuario ha elegido continuar (en conexión de datos móviles)
	 */
	void onAccept();
	
	/**
	 * El usuario ha elegido cancelar (manteniendo la conexión wifi)
	 */
	void onReject();

	/**
	 * El usuario ha elegido cancelar con el botón back (manteniendo la conexión wifi)
	 */
	void onCancel();
}
