package com.melvero.mca.go.player.helpers;

/**
 * Interfaz con el método callback para la aceptación del resume, restart o cancelación.
 *
 */
public interface ResumeCallback {

	/**
	 * El usuario ha elegido continuar reproducción desde el tiempo anterior
	 */
	void onResume2();
	
	/**
	 * El usuario ha elegido reiniciar la reproducción desde el comienzo.
	 */
	void onRestart();

	/**
	 * El usuario ha elegido cancelar el dialog
	 */
	void onCancel();
}
