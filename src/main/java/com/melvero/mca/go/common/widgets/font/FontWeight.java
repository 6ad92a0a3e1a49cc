package com.melvero.mca.go.common.widgets.font;

/**
 * Grosores de la fuente de la aplicación.
 */
public enum FontWeight {
	LIGHT,
	REGULAR,
	SEMI_BOLD,
	EXTRA_BOLD,
	ITALIC
}
