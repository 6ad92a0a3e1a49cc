package com.melvero.mca.gvpclient.request.api.auth;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.BuildOidcAuthResponse;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.request2.api.ApiRequest;
import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;

/**
 * Asks the backend for the identity provider's sign-in page of this device (GET user/buildoidcauth).
 */
public class BuildOidcAuthRequest extends ApiRequest<BuildOidcAuthResponse> {

	public BuildOidcAuthRequest(GvpSession session) {
		super(session, "user/buildoidcauth");
	}

	@Override
	public Type getResponseType() {
		return new TypeReference<GvpResponse<BuildOidcAuthResponse>>() {
		}.getType();
	}
}
