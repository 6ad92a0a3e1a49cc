/*
 * Holds the URL a recording plays from, read from the Url key.
 */
package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;

public class RecordingUrl {
	@Key("Url")
	public String url;
}
