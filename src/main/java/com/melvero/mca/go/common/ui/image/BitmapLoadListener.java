package com.melvero.mca.go.common.ui.image;

import android.graphics.drawable.BitmapDrawable;

/**
 * Capturador del resultado de una carga de un mapa de bits.
 */
final class BitmapLoadListener extends com.bumptech.glide.request.target.SimpleTarget {

	// Cargador de imágenes que lanza la carga.
	final GlideImageLoader owner;
	final LoadCallback listener;

	/**
	 * Captura el resultado de la carga.
	 *
	 * @param owner Cargador de imágenes.
	 * @param listener Callback para notificar el resultado.
	 */
	BitmapLoadListener(GlideImageLoader owner, LoadCallback listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
		// Assumes the result is a BitmapDrawable; any other type throws ClassCastException.
		// Without a listener the result is dropped.
		final BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
		if (listener != null) listener.onLoaded(bitmapDrawable);
	}

	@Override
	public void onLoadFailed(android.graphics.drawable.Drawable errorDrawable) {
		// The failure is forwarded only when a listener was given.
		if (listener != null) listener.onFailed();
	}
}
