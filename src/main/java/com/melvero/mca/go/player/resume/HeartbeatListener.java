package com.melvero.mca.go.player.resume;

import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

/** Result of a playback heartbeat: whether the playback may go on (a Boolean), or the failure. */
public interface HeartbeatListener
{
	void onHeartbeatSuccess(Object result);

	void onHeartbeatFailure(GvpException exception);
}
