package com.melvero.mca.gvpclient.catalog;

import com.melvero.mca.gvpclient.TimeUtils;

/**
 * The VoD titles whose search field holds every word of the query (GET contents?query=..&searchField=..).
 */
public class SearchCatalogRequest extends VodCatalogRequest {

	public SearchCatalogRequest(TimeUtils timeUtils, String query, int searchField) {
		super(timeUtils, null);
		parameters.put("query", query);
		parameters.put("searchField", String.valueOf(searchField));
		this.url = this.buildUrl();
	}
}
