package com.melvero.mca.go.player.ui.events.cast;

/** The Chromecast started playing channelId. */
public class OnCCNewContentEvent {
	public final long channelId;

	public OnCCNewContentEvent(long channelId) {
		this.channelId = channelId;
	}
}
