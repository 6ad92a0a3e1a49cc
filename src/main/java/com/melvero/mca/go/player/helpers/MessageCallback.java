package com.melvero.mca.go.player.helpers;

/**
 * Interfaz con el método callback para la aceptación del mensaje
 *
 */
public interface MessageCallback {
	/**
	 * El usuario ha aceptado el mensaje.
	 */
	void onConfirm();	
}
