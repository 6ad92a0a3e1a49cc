package com.melvero.mca.gvpclient.request2.uniapi.playback;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.request.uniapi.UniapiRequest;
import com.melvero.mca.gvpclient.request2.GvpResponse;

import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;

/**
 * The live player's heartbeat: what it plays (channel, programme, stream, quality) and how often
 * it beats (interval, seconds). The reply is false when the backend refuses the playback.
 */
public class PlaybackHeartbeatRequest extends UniapiRequest<Boolean> {

	public PlaybackHeartbeatRequest(GvpSession session, String itemType, String channelId, String programName,
			String programId, String callLetter, String streamId, String quality, String interval) {
		super(session);
		servicePath = "PlaybackService.svc/";
		methodName = "PlaybackHeartbeat";
		mQueryStringParams.put("itemType", itemType);
		mQueryStringParams.put("channelId", channelId);
		mQueryStringParams.put("programName", programName);
		mQueryStringParams.put("programId", programId);
		mQueryStringParams.put("callLetter", callLetter);
		mQueryStringParams.put("streamId", streamId);
		mQueryStringParams.put("quality", quality);
		mQueryStringParams.put("interval", interval);
	}

	@Override
	public Type getType() {
		return new TypeReference<GvpResponse<Boolean>>() {}.getType();
	}
}
