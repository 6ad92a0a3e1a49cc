package com.melvero.mca.gvpclient.cache;

import com.melvero.mca.gvpclient.GVPSpiceService;
import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.catalog.VodCatalogRequest;
import com.melvero.mca.gvpclient.model.Genre;
import com.melvero.mca.gvpclient.model.itaas.ItaasVodCatalogItem;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.util.ErrorLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns genre pids into genres, named as the catalogue's genre items name them (kept once asked).
 */
public class GenreConverter {

	private static final Map<Long, String> names = new HashMap<>();

	public static List<Genre> fromPids(List<String> pids) {
		List<Genre> genres = new ArrayList<>();
		if (pids != null) {
			loadNames(pids);
			for (String pid : pids) {
				Genre genre = new Genre(ErrorLogger.toId(pid));
				synchronized (GenreConverter.class) {
					genre.name = names.get(genre.id);
				}
				genres.add(genre);
			}
		}
		return genres;
	}

	/**
	 * Asks the catalogue for the genres not named yet; runs where the items are compacted, on the
	 * request's thread. Unanswered genres stay without a name.
	 */
	private static synchronized void loadNames(List<String> pids) {
		List<String> unknown = new ArrayList<>();
		for (String pid : pids) {
			if (!names.containsKey(ErrorLogger.toId(pid))) {
				unknown.add(pid);
			}
		}
		if (unknown.isEmpty()) {
			return;
		}
		try {
			VodCatalogRequest request = new VodCatalogRequest(GvpClient.getConfiguration(), unknown);
			request.setOkHttpClient(GVPSpiceService.getOkHttpClient());
			GvpResponse<List<ItaasVodCatalogItem>> reply = request.performRequest();
			if (reply != null && reply.mContent != null) {
				for (ItaasVodCatalogItem genre : reply.mContent) {
					names.put(ErrorLogger.toId(genre.pid), genre.title);
				}
			}
		} catch (IOException e) {
			// the genres stay unnamed
		}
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
