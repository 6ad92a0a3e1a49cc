package com.melvero.mca.go.player.bus.events.playbackcontrol;

import com.melvero.mca.gvpclient.model.LiveChannel;

/** A channel was picked in the live player's channel list. */
public class ChannelSelectedEvent {
	public final LiveChannel channel;

	public ChannelSelectedEvent(LiveChannel channel) {
		this.channel = channel;
	}
}
