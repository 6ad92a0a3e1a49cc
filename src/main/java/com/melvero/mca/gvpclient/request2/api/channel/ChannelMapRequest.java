/*
 * Describes the channel map call with only the session and path: no parameters and no httpMethod
 * change, so it goes out with the base class's default method.
 */
package com.melvero.mca.gvpclient.request2.api.channel;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.ChannelUserMap;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.request2.api.ApiRequest;
import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;

/**
 * The user's channel map (GET channel/map).
 */
public class ChannelMapRequest extends ApiRequest<ChannelUserMap> {

	public ChannelMapRequest(GvpSession session) {
		super(session, "channel/map");
	}

	@Override
	public Type getResponseType() {
		// The anonymous subclass keeps GvpResponse<ChannelUserMap> as a full generic type for the
		// parser.
		return new TypeReference<GvpResponse<ChannelUserMap>>() {
		}.getType();
	}
}
