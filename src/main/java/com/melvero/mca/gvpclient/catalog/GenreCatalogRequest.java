package com.melvero.mca.gvpclient.catalog;

import com.melvero.mca.gvpclient.TimeUtils;

/**
 * The VoD titles of a genre, of the given content types (GET contents?genre=..&contentTypes=..).
 */
public class GenreCatalogRequest extends VodCatalogRequest {

	public GenreCatalogRequest(TimeUtils timeUtils, String genre, String contentTypes) {
		super(timeUtils, null);
		parameters.put("genre", genre);
		parameters.put("contentTypes", contentTypes);
		this.url = this.buildUrl();
	}
}
