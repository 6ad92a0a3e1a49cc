/*
 * Session listener that continues the heartbeat chain: once a session is available, it asks
 * PlaybackHeartbeat to schedule the next run. Session errors go to the owner's context while it is
 * still alive.
 */
package com.melvero.mca.go.player.fragments.live.presenter;

import com.melvero.mca.gvpclient.GVPSessionListener;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

final class HeartbeatCallback implements GVPSessionListener{

	final PlaybackHeartbeat owner;

	HeartbeatCallback(PlaybackHeartbeat playbackHeartbeat) {
		owner = playbackHeartbeat;
	}
	
	@Override
	public final void onSession(GvpSession session) {

		owner.scheduleNextHeartbeat(session);
	}

	@Override
	public final void onError(GvpException e) {
		// The context is held weakly and must implement GVPSessionListener, or the cast below
		// fails.
		if (owner.contextRef.get() != null){
			((GVPSessionListener) owner.contextRef.get()).onError(e);
        }
	}
}
