package com.melvero.mca.gvpclient.model;

/**
 * An image of an item: its URL and its kind (an ImageType value).
 */
public interface Image {
	String getUrl();

	String getType();
}
