package com.melvero.mca.gvpclient.model.interfaces;

/**
 * An item shown with a portrait cover.
 */
public interface CoverItem {
	long getId();

	String getCoverImageUrl();
}
