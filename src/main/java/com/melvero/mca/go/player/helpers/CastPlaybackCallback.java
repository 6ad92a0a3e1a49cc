package com.melvero.mca.go.player.helpers;

/**
 * Interfaz con el método callback para la aceptación/rechazo o cancelación de un cast de contenido
 *
 */
public interface CastPlaybackCallback {
	/**
	 * Cast cancelado
	 */
	void onCastCancel();
	
	/**
	 * Conflicto con el contenido que se está reproduciendo en el cast
	 */
	void onContentConflict(String assetTitle, int assetId, String type);
}
