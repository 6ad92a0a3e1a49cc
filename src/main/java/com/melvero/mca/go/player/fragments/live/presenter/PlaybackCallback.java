/*
 * Receives the result of a GVP playback-session request, holding the start time given at creation.
 * On success the session and that start time go to the presenter's onSessionLoaded. On error it
 * tracks an analytics event with the error code and message, shows the playback error through the
 * presenter, and forwards the exception to the hosting activity.
 */
package com.melvero.mca.go.player.fragments.live.presenter;

import android.app.Activity;

import com.melvero.mca.go.analytics.events.AnalyticsEventType;
import com.melvero.mca.gvpclient.GVPSessionListener;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import ec.movistar.go.R;

/**
 * Callback para la obtención de la sesión de reproducción
 */
final class PlaybackCallback implements GVPSessionListener
{
	final LivePlaybackPresenter presenter;
	final long startTime;
	
	PlaybackCallback(LivePlaybackPresenter presenter, long startTime)
	{
		this.presenter = presenter;
		this.startTime = startTime;
	}
	
	
	@Override
	public final void onError(GvpException e)
	{
		
		presenter.analytics.track(AnalyticsEventType.PLAYER_ERROR_GVP, e.getCode(), "Play: " + e.getMessage());
		
		presenter.onPlayerError(R.string.player_error_playback);
		
		Activity activity = presenter.getActivity();	
		// The activity may be absent; when present it must implement GVPSessionListener, or the
		// cast below throws.
		if (activity != null)
		{
			((GVPSessionListener) activity).onError(e);
		}
	}

	
	@Override
	public final void onSession(GvpSession session)
	{

		presenter.onSessionLoaded(session, startTime);
	}
}
