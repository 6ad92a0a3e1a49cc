package com.melvero.mca.go.common.ui.image;

import android.graphics.drawable.BitmapDrawable;

import java.io.File;

/**
 * Cargador de imágenes de la aplicación.
 */
public interface ImageLoader {

	/**
	 * Carga la imagen con su URL.
	 *
	 * @param url URL de la imagen a cargar.
	 * @param loadCallback Escucha la carga de la imagen.
	 * @param options Opciones a aplicar en la carga de la imagen.
	 *
	 * @return Petición de imagen.
	 */
	ImageRequest load(String url, LoadCallback<BitmapDrawable> loadCallback, LoadOptions options);

	/**
	 * Carga la imagen con su URL.
	 *
	 * @param url URL de la imagen a cargar.
	 * @param loadCallback Escucha la carga de la imagen.
	 */
	void load(String url, LoadCallback<BitmapDrawable> loadCallback);

	/**
	 * Carga solo el fichero, sin crear ninguna imagen asociada.
	 *
	 * @param url URL de la imagen a cargar.
	 * @param loadCallback Escucha la carga del fichero con la imagen.
	 */
	void loadOnly(String url, LoadCallback<File> loadCallback);

	/**
	 * Limpieza de la carga de una imagen.
	 *
	 * @param imageRequest Petición de imagen.
	 */
	void clear(ImageRequest imageRequest);
}
