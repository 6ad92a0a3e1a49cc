package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;

/**
 * Where a programme of a start-over channel plays from its beginning.
 */
public class RestartTVUrl {
	@Key("Url")
	public String url;
}
