/*
 * Waits for a session, then passes it with the PIN held here to the fragment's validatePin.
 * Failing to get a session shows the playback error and does not ask for the PIN again.
 */
package com.melvero.mca.go.player.fragments.vod;

import com.melvero.mca.gvpclient.GVPSessionListener;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

/** With a session, the entered parental PIN is checked. */
final class PinSessionCallback implements GVPSessionListener
{
	final VodPlayerFragment fragment;
	final String pin;

	PinSessionCallback(VodPlayerFragment fragment, String pin)
	{
		this.fragment = fragment;
		this.pin = pin;
	}

	@Override
	public void onSession(GvpSession session)
	{
		fragment.validatePin(session, pin);
	}

	@Override
	public void onError(GvpException e)
	{
		fragment.showPlaybackError();
	}
}
