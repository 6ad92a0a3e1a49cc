package com.melvero.mca.go.common.ui.image;

import com.bumptech.glide.request.target.Target;

/**
 * Petición de imagen de Glide: el destino de la carga.
 */
final class GlideImageRequest implements ImageRequest {

	final Target target;

	GlideImageRequest(Target target) {
		this.target = target;
	}
}
