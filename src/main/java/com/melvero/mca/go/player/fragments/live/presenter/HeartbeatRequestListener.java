/*
 * Handles the server response to one playback heartbeat request. A false response reports the
 * heartbeat as rejected through PlayerActions. Failures with the three listed error codes stop the
 * owner's pending heartbeats, while other failures leave the schedule untouched.
 */
package com.melvero.mca.go.player.fragments.live.presenter;

import com.melvero.mca.go.player.events.actions.PlayerActions;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

final class HeartbeatRequestListener extends GvpRequestListener {

	final PlaybackHeartbeat owner;

	private HeartbeatRequestListener(PlaybackHeartbeat playbackHeartbeat) {
		owner = playbackHeartbeat;
	}

	HeartbeatRequestListener(PlaybackHeartbeat playbackHeartbeat, byte arg) {
		this(playbackHeartbeat);
	}

	@Override
	public final void onGvpSuccess(Object response) {
		Boolean result = (Boolean) response;
		String msg = "HeartbeatRequestListener[onGvpRequestSuccess] response: "
				+ result;
		if (!result) {
			PlayerActions.onHeartbeatRejected();
		}
	}

	@Override
	public final void onGvpFailure(GvpException e) {
		// Only these codes end the heartbeat chain; any other error code keeps the next scheduled
		// heartbeat.
		boolean sessionNotFound = e.getCode() == -100001;
		boolean sessionNotValid = (e.getCode() == -100002 || e.getCode() == -100003);

		if (sessionNotFound || sessionNotValid) {
			owner.stop();
		}
	}
}
