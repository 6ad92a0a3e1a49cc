package com.melvero.mca.gvpclient.request.api.auth;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.BuildOidcLogoutResponse;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.request2.api.ApiRequest;
import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;

/**
 * Asks the backend for the identity provider's sign-out page of the user, with its nonce (GET user/buildoidclogout).
 */
public class BuildOidcLogoutRequest extends ApiRequest<BuildOidcLogoutResponse> {

	public BuildOidcLogoutRequest(GvpSession session) {
		super(session, "user/buildoidclogout");
	}

	@Override
	public Type getResponseType() {
		return new TypeReference<GvpResponse<BuildOidcLogoutResponse>>() {
		}.getType();
	}
}
