/*
 * Session listener that stores channelId as the last viewed channel on the server. When a session
 * arrives, it sends SetLastViewedChannelRequest only if PayTVConfiguration enables the feature,
 * and a plain GvpRequestListener receives the response, so it is not inspected here. A session
 * error is tracked as a GVP player error with its code and message, then posted to the default
 * EventBus as an ErrorEvent.
 */
package com.melvero.mca.go.player.fragments.live.presenter;

import com.melvero.mca.go.eventbus.events.ErrorEvent;
import com.melvero.mca.go.common.config.PayTVConfiguration;
import com.melvero.mca.go.player.fragments.live.controller.PlayerController;
import com.melvero.mca.go.analytics.events.AnalyticsEventType;
import com.melvero.mca.gvpclient.GVPSessionListener;
import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.request2.uniapi.channel.SetLastViewedChannelRequest;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import org.greenrobot.eventbus.EventBus;

final class SetLastViewedChannelCallback implements GVPSessionListener {
		
	final PlayerController playbackController;
	final long channelId;

	SetLastViewedChannelCallback(PlayerController playerController, long channelId) {
		playbackController = playerController;
		this.channelId = channelId;
	}
	
	@Override
	public final void onError(GvpException e) {
		playbackController.track(AnalyticsEventType.PLAYER_ERROR_GVP,
				e.getCode(), "SetLastViewedChannel: " + e.getMessage());
		EventBus.getDefault().post(new ErrorEvent(e));
	}

	@Override
	public final void onSession(GvpSession session) {
		if (PayTVConfiguration.isLastViewedChannelEnabled()) {
			GvpClient.execute(
					new SetLastViewedChannelRequest(session, channelId),
					new GvpRequestListener());
		}
	}
}
