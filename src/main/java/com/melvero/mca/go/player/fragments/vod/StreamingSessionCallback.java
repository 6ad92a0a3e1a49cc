/*
 * Waits for a session before streaming starts: with one, the fragment's playLocalFromStreaming
 * runs. Without one, the failure goes to sendErrorAndFail as a GVP player error carrying the
 * exception's code and message.
 */
package com.melvero.mca.go.player.fragments.vod;

import com.melvero.mca.gvpclient.GVPSessionListener;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

/** With a session (its token goes to the licence server), the streams are loaded. */
final class StreamingSessionCallback implements GVPSessionListener
{
	final VodPlayerFragment fragment;

	StreamingSessionCallback(VodPlayerFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onSession(GvpSession session)
	{
		fragment.playLocalFromStreaming(session);
	}

	@Override
	public void onError(GvpException e)
	{
		fragment.sendErrorAndFail(com.melvero.mca.go.analytics.events.AnalyticsEventType.PLAYER_ERROR_GVP, e.getCode(), e.getMessage());
	}
}
