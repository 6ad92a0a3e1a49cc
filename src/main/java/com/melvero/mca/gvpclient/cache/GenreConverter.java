package com.melvero.mca.gvpclient.cache;

import com.melvero.mca.gvpclient.model.Genre;
import com.melvero.mca.gvpclient.util.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns genre pids into genres.
 */
public class GenreConverter {

	public static List<Genre> fromPids(List<String> pids) {
		List<Genre> genres = new ArrayList<>();
		if (pids != null) {
			for (String pid : pids) {
				genres.add(new Genre(ErrorLogger.toId(pid)));
			}
		}
		return genres;
	}

	/**
	 * The genres of an EPG programme, whose genre field holds their names separated by commas.
	 */
	public static List<Genre> convertGenres(String genreNames) {
		List<Genre> genres = new ArrayList<>();
		if (genreNames != null) {
			for (String name : genreNames.split(",")) {
				if (!name.trim().isEmpty()) {
					Genre genre = new Genre(0);
					genre.name = name.trim();
					genres.add(genre);
				}
			}
		}
		return genres;
	}
}
