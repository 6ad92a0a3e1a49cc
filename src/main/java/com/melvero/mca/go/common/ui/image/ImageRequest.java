package com.melvero.mca.go.common.ui.image;

/**
 * Petición de imagen en curso, para poder limpiarla.
 */
public interface ImageRequest {
}
