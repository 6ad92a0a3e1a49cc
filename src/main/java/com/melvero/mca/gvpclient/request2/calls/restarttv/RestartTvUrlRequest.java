/*
 * Builds a UniapiRequest for the GetRestartTVUrl method of ChannelService.svc/, with channel, time
 * window, stream type and quality as query-string parameters, and parses a RestartTVUrl inside a
 * GvpResponse.
 */
package com.melvero.mca.gvpclient.request2.calls.restarttv;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.RestartTVUrl;
import com.melvero.mca.gvpclient.model.type.QualityType;
import com.melvero.mca.gvpclient.model.type.StreamType;
import com.melvero.mca.gvpclient.request.uniapi.UniapiRequest;
import com.melvero.mca.gvpclient.request2.GvpResponse;

import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;

/**
 * The URL that plays the programme (startTime to endTime, epoch seconds) of a start-over channel
 * from its beginning, in the stream type and quality asked.
 */
public class RestartTvUrlRequest extends UniapiRequest<RestartTVUrl> {

	public RestartTvUrlRequest(GvpSession session, long channelId, long startTime, long endTime, StreamType streamType,
			QualityType quality) {
		super(session);
		// servicePath and methodName are set after super(session), so they replace any values the
		// base constructor leaves.
		servicePath = "ChannelService.svc/";
		methodName = "GetRestartTVUrl";
		mQueryStringParams.put("channelId", String.valueOf(channelId));
		// The times go out unchanged as decimal text, for example 3600 as "3600".
		mQueryStringParams.put("startTime", String.valueOf(startTime));
		mQueryStringParams.put("endTime", String.valueOf(endTime));
		// Both enums are sent as the text of their value() result.
		mQueryStringParams.put("streamType", String.valueOf(streamType.value()));
		mQueryStringParams.put("quality", String.valueOf(quality.value()));
	}

	@Override
	public Type getType() {
		return new TypeReference<GvpResponse<RestartTVUrl>>() {}.getType();
	}
}
