/*
 * Contract for an on-demand catalogue item, on top of Item and CommercializationItem. It supplies
 * the title and description, the series name, the duration and closing-credits start, genres and
 * movie kind, provider id, distributor, release date and three image URLs.
 */
package com.melvero.mca.gvpclient.model.interfaces;

import com.melvero.mca.gvpclient.model.Genre;
import com.melvero.mca.gvpclient.model.type.MovieType;

import java.util.List;

/**
 * A video-on-demand catalogue item.
 */
public interface VoDItem extends Item, CommercializationItem {
	String getTitle();

	String getShortDescription();

	String getSerieName();

	int getDuration();

	int getClosingCreditsStartTime();

	List<Genre> getGenres();

	MovieType getMovieType();

	boolean isEmpty();

	long getProviderId();

	String getDistributor();

	long getReleaseDate();

	String getCoverImageUrl();

	String getLandscapeCoverImageUrl();

	String getEditorialImageUrl();
}
