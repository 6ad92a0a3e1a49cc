/*
 * Posts the device fields and, in performRequest, stores the reply's token in the session when the
 * status is zero; getResponseType names SessionStartResponse so the parser builds the class that
 * carries the token.
 */
package com.melvero.mca.gvpclient.request2.api.session;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.request2.api.ApiRequest;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Registers the device again to get a fresh token (POST session/reconnect); the token of the reply becomes the session's.
 */
public class ReconnectRequest extends ApiRequest<Boolean> {

	public ReconnectRequest(GvpSession session, String appId, String oemClient, String system, String notification) {
		super(session, "session/reconnect");
		httpMethod = "POST";
		params.put("appId", appId);
		params.put("oemClient", oemClient);
		params.put("system", system);
		params.put("notificationToken", notification);
	}

	@Override
	public GvpResponse<Boolean> performRequest() throws IOException {
		// The base call runs first, because the token exists only once the reply is parsed.
		GvpResponse<Boolean> response = super.performRequest();
		// The instanceof test guards the cast; any non-zero status leaves the session's current
		// token untouched.
		if (response instanceof SessionStartResponse && response.statusCode == 0) {
			session.setAccessToken(((SessionStartResponse) response).accessToken);
		}
		return response;
	}

	@Override
	public Type getResponseType() {
		return SessionStartResponse.class;
	}
}
