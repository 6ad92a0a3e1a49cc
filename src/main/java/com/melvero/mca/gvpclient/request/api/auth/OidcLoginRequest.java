/*
 * Builds the sign-in call that trades an identity-provider code for an AccessToken, sent as a
 * POST.
 */
package com.melvero.mca.gvpclient.request.api.auth;

import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.model.AccessToken;
import com.melvero.mca.gvpclient.request2.api.ApiRequest;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;

/**
 * Trades the code an identity-provider page gave for the user's token (POST user/oidclogin).
 */
public class OidcLoginRequest extends ApiRequest<AccessToken> {

	private static final String PATH = "user/oidclogin";

	public OidcLoginRequest(TimeUtils config, String code) {
		// This is the TimeUtils constructor of ApiRequest, so session stays null and no
		// Authorization header is sent; the call runs before any user token exists.
		super(config, PATH);
		httpMethod = "POST";
		params.put("appId", String.valueOf(config.appId));
		params.put("oemClient", config.oemClient);
		// The code goes out as given, next to the numeric appId, which is turned into its decimal
		// string.
		params.put("code", code);
	}

	@Override
	public Type getResponseType() {
		return new TypeReference<GvpResponse<AccessToken>>() {
		}.getType();
	}
}
