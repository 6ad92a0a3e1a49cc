package com.melvero.mca.go.common.ui.image;

import java.io.File;

/**
 * Capturador del resultado de una carga de un fichero.
 */
final class FileLoadListener extends com.bumptech.glide.request.target.SimpleTarget {

	// Cargador de imágenes que lanza la carga.
	final GlideImageLoader owner;
	final LoadCallback listener;

	/**
	 * Captura el resultado de la carga.
	 *
	 * @param owner Cargador de imágenes.
	 * @param listener Callback para notificar el resultado.
	 */
	FileLoadListener(GlideImageLoader owner, LoadCallback listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
		File file = (File) resource;

		// Without a listener, both the file and the failure are ignored.
		if (listener != null) {
			// A null file, or one that no longer exists on disk, is reported as a failure rather
			// than as loaded.
			if (file != null && file.exists()) {
				listener.onLoaded(file);
			} else {
				listener.onFailed();
			}
		}
	}

	@Override
	public void onLoadFailed(android.graphics.drawable.Drawable errorDrawable) {
		if (listener != null) listener.onFailed();
	}
}
