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
}
