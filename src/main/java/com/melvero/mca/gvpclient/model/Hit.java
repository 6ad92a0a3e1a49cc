package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;

/**
 * One suggested search term.
 */
public class Hit {
	@Key("Hit")
	public String hit;
}
