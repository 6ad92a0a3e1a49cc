package com.melvero.mca.go.player.fragments.live.controller;

import android.content.Context;

import com.melvero.mca.go.analytics.Analytics;
import com.melvero.mca.go.player.state.live.PlaybackState;
import com.melvero.mca.go.tagging.model.AnalyticsContentType;
import com.melvero.mca.gvpclient.model.interfaces.Video;
import com.melvero.mca.gvpclient.model.type.EventType;
import com.melvero.mca.player.tracking.PlaybackInfo;

/**
 * The live player's analytics: each event is reported with the channel and programme the player
 * shows.
 */
public class PlayerController {

	private final Context context;
	private final PlaybackState state;
	final String playerCCId;
	final String playerMWId;

	/** What the live player reports about the current playback; cleared when the channel changes. */
	public PlaybackInfo playbackInfo;

	/** The video reported with the events; cleared when the user picks a quality. */
	public Video currentVideo;

	public PlayerController(Context context, PlaybackState state, String playerCCId, String playerMWId) {
		this.context = context.getApplicationContext();
		this.state = state;
		this.playerCCId = playerCCId;
		this.playerMWId = playerMWId;
	}

	public void track(EventType type) {
		Analytics.trackLive(context, state.channel, state.schedule, (Enum<?>) type, -1, AnalyticsContentType.UNKNOWN);
	}

	public void track(EventType type, String extra) {
		track(type);
	}

	public void track(EventType type, String extra, String info) {
		track(type);
	}

	public void track(EventType type, int code, String message) {
		track(type);
	}
}
