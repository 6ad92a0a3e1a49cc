package com.melvero.mca.go.common.ui.image;

/**
 * Escucha la carga de una imagen.
 */
public interface LoadCallback<T> {

	/**
	 * Se ha cargado la imagen.
	 *
	 * @param loaded Imagen cargada.
	 */
	void onLoaded(T loaded);

	/**
	 * Ha ocurrido un error en la carga.
	 */
	void onFailed();
}
