package com.melvero.mca.go.player.fragments.live.presenter;

import com.melvero.mca.gvpclient.GvpClient;

/**
 * Runs on the heartbeat Handler. It does two separate session requests: one schedules the next
 * beat and one sends the current one.
 */
final class HeartbeatRunnable implements Runnable{

	final PlaybackHeartbeat owner;

	HeartbeatRunnable(PlaybackHeartbeat serverHeartbeat) {
		owner = serverHeartbeat;
	}

	@Override
    public final void run() {

        // Remove previous heartbeat
		owner.stop();

        // Schedule the next heartbeat when none is pending
        if(!owner.scheduled){
            GvpClient.requestSession(owner.contextRef.get(), new HeartbeatCallback(owner));
        }

        // Send the heartbeat signal
        GvpClient.requestSession(owner.contextRef.get(), new HeartbeatRequester(owner));
    }

}
