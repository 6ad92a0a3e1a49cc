/*
 * Builds the POST that closes a cast session, naming the device type, session id and device name.
 */
package com.melvero.mca.gvpclient.request.api.cast;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.request2.api.ApiRequest;

import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;

/**
 * Ends a cast receiver session of the user (POST cast/endcastsession).
 */
public class EndSessionRequest extends ApiRequest<Boolean> {

	public EndSessionRequest(GvpSession session, String deviceType, String sessionId, String deviceName) {
		// This uses the session constructor, so the user's bearer token is sent when the session
		// holds one, and it becomes part of the request key.
		super(session, "cast/endcastsession");
		httpMethod = "POST";
		params.put("deviceType", deviceType);
		params.put("sessionId", sessionId);
		params.put("deviceName", deviceName);
	}

	@Override
	public Type getResponseType() {
		// The reply data is a single Boolean inside the usual envelope.
		return new TypeReference<GvpResponse<Boolean>>() {
		}.getType();
	}
}
