package com.melvero.mca.go.common.ui.image;

/**
 * Opciones a aplicar en la carga de una imagen (para Glide, un RequestOptions).
 */
public interface LoadOptions {

	Object getOptions();
}
