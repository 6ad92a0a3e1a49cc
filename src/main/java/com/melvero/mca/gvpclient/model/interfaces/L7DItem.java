package com.melvero.mca.gvpclient.model.interfaces;

/**
 * A catch-up (last 7 days) item.
 */
public interface L7DItem extends Item, CommercializationItem {
	String getTitle();

	String getShortDescription();

	long getReleaseDate();

	int getDuration();

	String getVideoFrameImageUrl();

	String getEditorialImageUrl();
}
