package com.melvero.mca.gvpclient.util;

/**
 * Holds the spotlight image base URL given by the key values, and sizes image URLs.
 */
public class ImageUrlBuilder {
	private static String spotlightUrl;

	public static void setSpotlightUrl(String url) {
		spotlightUrl = url;
	}

	public static String getSpotlightUrl() {
		return spotlightUrl;
	}

	/**
	 * The image at the given size (pixels), asked of the image server.
	 */
	public static String buildCoverUrl(String url, int width, int height) {
		return url + (url.contains("?") ? "&" : "?") + "w=" + width + "&h=" + height;
	}

	/**
	 * The background image at the given size; the server crops it to fill.
	 */
	public static String buildBackgroundUrl(String url, int width, int height) {
		return buildCoverUrl(url, width, height) + "&crop=true";
	}
}
