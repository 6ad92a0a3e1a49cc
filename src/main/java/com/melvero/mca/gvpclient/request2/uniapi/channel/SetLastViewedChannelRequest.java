/*
 * Sets up a UniapiRequest for the SetLastViewedChannel method of ChannelService.svc/, with the
 * channel id as its one query parameter, and parses a Boolean reply.
 */
package com.melvero.mca.gvpclient.request2.uniapi.channel;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.request.uniapi.UniapiRequest;
import com.melvero.mca.gvpclient.request2.GvpResponse;

import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;

/**
 * Tells the backend the channel the user watched last; the reply is true.
 */
public class SetLastViewedChannelRequest extends UniapiRequest<Boolean> {

	public SetLastViewedChannelRequest(GvpSession session, long channelId) {
		super(session);
		// Uses the same service path as the restart-TV call; only methodName and the parameters
		// differ.
		servicePath = "ChannelService.svc/";
		methodName = "SetLastViewedChannel";
		mQueryStringParams.put("channelId", String.valueOf(channelId));
	}

	@Override
	public Type getType() {
		return new TypeReference<GvpResponse<Boolean>>() {}.getType();
	}
}
