/*
 * Sends one playback heartbeat once a session is available. It reads the channel, schedule and
 * stream from the owner's PlaybackState and builds a PlaybackHeartbeatRequest tagged with the
 * analytics play session id. That request is executed with a HeartbeatRequestListener, which
 * reacts to the server's answer. Without a current channel, no request is built and nothing is
 * sent.
 */
package com.melvero.mca.go.player.fragments.live.presenter;

import com.melvero.mca.go.analytics.Analytics;
import com.melvero.mca.gvpclient.GVPSessionListener;
import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.model.LiveChannel;
import com.melvero.mca.gvpclient.model.LiveSchedule;
import com.melvero.mca.gvpclient.model.LiveStream;
import com.melvero.mca.gvpclient.model.type.QualityType;
import com.melvero.mca.gvpclient.request.uniapi.UniapiRequest;
import com.melvero.mca.gvpclient.request2.uniapi.playback.PlaybackHeartbeatRequest;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

final class HeartbeatRequester implements GVPSessionListener {

	final PlaybackHeartbeat owner;

	HeartbeatRequester(PlaybackHeartbeat playbackHeartbeat) {
		owner = playbackHeartbeat;
	}

	@Override
    public final void onSession(GvpSession session) {

        HeartbeatRequestListener listener = new HeartbeatRequestListener(owner, (byte) 0);
        UniapiRequest request = null;
        LiveChannel liveChannel = owner.playbackState.channel;
        if (liveChannel != null) {
            LiveSchedule epgProgram = owner.playbackState.schedule;
            LiveStream filePlayback = owner.playbackState.stream;
            // A missing schedule or stream falls back to an empty name and "0" ids, so a channel
            // without EPG or stream data still sends a heartbeat; the configured heartbeat
            // interval is sent as a string.
            request = new PlaybackHeartbeatRequest(session, "0",
                    String.valueOf(liveChannel.id),
                    epgProgram     != null ? epgProgram.name                         : "",
                    epgProgram     != null ? String.valueOf(epgProgram.epgProgramId) : "0",
                    liveChannel.callLetter,
                    filePlayback   != null ? String.valueOf(filePlayback.id)         : "0",
                    filePlayback   != null ? QualityType.fromInt(filePlayback.quality).name()          : "",
                    String.valueOf(GvpClient.getConfiguration().playbackHeartbeatInterval));
        }

        // request stays null when there is no channel, so neither the header nor the execute step
        // runs.
        if (request != null) {
            String playSessionIdHeader = String.valueOf(Analytics.getPlaySessionId());
            request.addHeader("X-PlaySessionId", playSessionIdHeader);

            GvpClient.execute(request, listener);
        }
	}
	
	@Override
	public final void onError(GvpException e) {
		// Errors are forwarded to the context only while the weak reference still holds it; that
		// context is expected to implement GVPSessionListener.
		if (owner.contextRef.get() != null){
			((GVPSessionListener) owner.contextRef.get()).onError(e);
        }
	}
	
}
