package com.melvero.mca.go.player.fragments.vod;

import com.melvero.mca.go.player.resume.HeartbeatListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

/** A progress report the backend refuses (the stream is no longer allowed) stops the player. */
final class HeartbeatCallback implements HeartbeatListener
{
	final VodPlayerFragment fragment;

	HeartbeatCallback(VodPlayerFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onHeartbeatSuccess(Object result)
	{
		if (Boolean.FALSE.equals(result))
		{
			fragment.onHeartbeatKickout();
		}
	}

	@Override
	public void onHeartbeatFailure(GvpException exception)
	{
	}
}
