/*
 * Sends appId and oemClient with the base class's default method and parses the reply as a User
 * inside a GvpResponse.
 */
package com.melvero.mca.gvpclient.request2.api.session;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.User;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.request2.api.ApiRequest;
import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;

/**
 * The session's configuration: the user (GET session/config).
 */
public class SessionConfigRequest extends ApiRequest<User> {

	public SessionConfigRequest(GvpSession session, String appId, String oemClient) {
		super(session, "session/config");
		// Both values go into params as given, with no String.valueOf.
		params.put("appId", appId);
		params.put("oemClient", oemClient);
	}

	@Override
	public Type getResponseType() {
		return new TypeReference<GvpResponse<User>>() {
		}.getType();
	}
}
