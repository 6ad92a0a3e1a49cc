/*
 * Contract for a catch-up catalogue item, adding title, emptiness, movie kind, description,
 * release date, duration and image URLs to Item and CommercializationItem.
 */
package com.melvero.mca.gvpclient.model.interfaces;

import com.melvero.mca.gvpclient.model.type.MovieType;

/**
 * A catch-up (last 7 days) item.
 */
public interface L7DItem extends Item, CommercializationItem {
	String getTitle();
	boolean isEmpty();
	MovieType getMovieType();

	String getShortDescription();

	long getReleaseDate();

	int getDuration();

	String getVideoFrameImageUrl();

	String getEditorialImageUrl();
}
