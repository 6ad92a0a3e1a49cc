package com.melvero.mca.go.player.helpers;

/**
 * Interfaz con el método callback para el diálogo de PIN no configurado.
 *
 */
public interface ParentalPinListener {
	
	/**
	 * El usuario ha elegido aceptar el diálogo de que no tiene PIN configurado.
	 * 
	 */
	void onPinOk();

	/**
	 * El usuario ha cerrado el diálogo de que no tiene PIN configurado.
	 * 
	 */
	void onPinDismissed();

}
