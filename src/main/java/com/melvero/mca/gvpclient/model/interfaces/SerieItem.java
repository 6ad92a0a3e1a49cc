package com.melvero.mca.gvpclient.model.interfaces;

import com.melvero.mca.gvpclient.model.type.MovieType;

/**
 * A title that may be an episode of a series: its series name and its place in it.
 */
public interface SerieItem extends CommercializationItem {
	String getTitle();

	String getSerieName();

	int getSeasonNumber();

	int getEpisodeNumber();

	MovieType getMovieType();
}
