package com.melvero.mca.go.home.recommendations;

/**
 * The carousels a detail page can show.
 */
public enum RecommendationType {
	RELATED_CONTENT
}
