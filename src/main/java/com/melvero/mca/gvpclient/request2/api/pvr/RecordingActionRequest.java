/*
 * Posts a single action parameter built from any payload object and reads a Boolean reply.
 */
package com.melvero.mca.gvpclient.request2.api.pvr;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.request2.api.ApiRequest;
import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;

/**
 * Sends an action on recordings (POST pvr/recordings/action).
 */
public class RecordingActionRequest extends ApiRequest<Boolean> {

	public RecordingActionRequest(GvpSession session, Object payload) {
		super(session, "pvr/recordings/action");
		httpMethod = "POST";
		// String.valueOf uses the payload's toString, so its text form decides what is sent; a
		// null payload becomes "null".
		params.put("action", String.valueOf(payload));
	}

	@Override
	public Type getResponseType() {
		return new TypeReference<GvpResponse<Boolean>>() {
		}.getType();
	}
}
