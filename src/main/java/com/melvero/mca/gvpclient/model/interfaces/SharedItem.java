package com.melvero.mca.gvpclient.model.interfaces;

/**
 * An item that can be shared: its title and pictures.
 */
public interface SharedItem extends Item {
	String getTitle();

	String getShortDescription();

	String getCoverImageUrl();

	String getLandscapeCoverImageUrl();
}
