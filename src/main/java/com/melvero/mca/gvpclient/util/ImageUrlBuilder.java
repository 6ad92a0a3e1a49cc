package com.melvero.mca.gvpclient.util;

/**
 * Holds the spotlight image base URL given by the key values.
 */
public class ImageUrlBuilder {
	private static String spotlightUrl;

	public static void setSpotlightUrl(String url) {
		spotlightUrl = url;
	}

	public static String getSpotlightUrl() {
		return spotlightUrl;
	}
}
