package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;

/**
 * Session token given by the server; expiration is in epoch milliseconds.
 */
public class AccessToken {
	@Key("AccessToken")
	public String token;
	@Key("ExpirationDate")
	public long expiration;

	public boolean isExpired() {
		return System.currentTimeMillis() >= expiration;
	}

	@Override
	public String toString() {
		return "AccessToken{token='" + token + "', expiration=" + expiration + '}';
	}
}
