/*
 * Builds the POST that opens a cast session for a device, with a flag that is sent as text.
 */
package com.melvero.mca.gvpclient.request.api.cast;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.request2.api.ApiRequest;

import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;

/**
 * Registers a cast receiver session of the user (POST cast/startcastsession).
 */
public class StartSessionRequest extends ApiRequest<Boolean> {

	public StartSessionRequest(GvpSession session, String deviceType, String sessionId, String deviceName, boolean force) {
		// The session constructor means the user's token goes in the Authorization header when
		// present.
		super(session, "cast/startcastsession");
		httpMethod = "POST";
		params.put("deviceType", deviceType);
		params.put("sessionId", sessionId);
		params.put("deviceName", deviceName);
		// String.valueOf turns the flag into "true" or "false", because every param value is a
		// String.
		params.put("force", String.valueOf(force));
	}

	@Override
	public Type getResponseType() {
		// As with ending a session, the reply data is a Boolean.
		return new TypeReference<GvpResponse<Boolean>>() {
		}.getType();
	}
}
