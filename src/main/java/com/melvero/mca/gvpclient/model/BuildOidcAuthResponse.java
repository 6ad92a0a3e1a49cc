package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;

/**
 * The identity provider's sign-in page the backend built for this device.
 */
public class BuildOidcAuthResponse {
	@Key("AuthUrl")
	public String authUrl;

	public String getAuthUrl() {
		return authUrl;
	}
}
