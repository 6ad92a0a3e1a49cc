/*
 * First step of loading media URLs: once a session exists, the fragment's getMediasUrls is called
 * with it and with the videos given here. A session error goes to sendErrorAndFail as a GVP player
 * error with the exception's code and message.
 */
package com.melvero.mca.go.player.fragments.vod;

import com.melvero.mca.gvpclient.GVPSessionListener;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.interfaces.Video;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import java.util.List;

/** With a session, the URLs of the title's medias are asked for. */
final class MediaUrlsSessionCallback implements GVPSessionListener
{
	final VodPlayerFragment fragment;
	final List<? extends Video> videos;

	MediaUrlsSessionCallback(VodPlayerFragment fragment, List<? extends Video> videos)
	{
		this.fragment = fragment;
		this.videos = videos;
	}

	@Override
	public void onSession(GvpSession session)
	{
		fragment.getMediasUrls(session, videos);
	}

	@Override
	public void onError(GvpException e)
	{
		fragment.sendErrorAndFail(com.melvero.mca.go.analytics.events.AnalyticsEventType.PLAYER_ERROR_GVP, e.getCode(), e.getMessage());
	}
}
