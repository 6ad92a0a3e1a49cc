/*
 * Builds the logout call as a POST with no parameters and reads its reply as a GvpResponse holding
 * a Boolean.
 */
package com.melvero.mca.gvpclient.request2.api.auth;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.request2.api.ApiRequest;
import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;

/**
 * Closes the session and forgets the device (POST session/logout).
 */
public class LogoutRequest extends ApiRequest<Boolean> {

	public LogoutRequest(GvpSession session) {
		super(session, "session/logout");
		// Set after super, so POST replaces whatever method the base constructor leaves.
		httpMethod = "POST";
	}

	@Override
	public Type getResponseType() {
		return new TypeReference<GvpResponse<Boolean>>() {
		}.getType();
	}
}
