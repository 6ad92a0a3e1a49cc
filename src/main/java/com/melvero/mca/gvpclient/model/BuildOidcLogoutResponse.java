package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;

/**
 * The identity provider's sign-out page the backend built for the user, with its nonce.
 */
public class BuildOidcLogoutResponse {
	@Key("LogoutUrl")
	public String logoutUrl;
	@Key("Nonce")
	public String nonce;

	public String getLogoutUrl() {
		return logoutUrl;
	}

	public String getNonce() {
		return nonce;
	}
}
