package com.melvero.mca.go.player.state.live;

import com.melvero.mca.go.player.helpers.LiveChannelHelper;
import com.melvero.mca.gvpclient.model.LiveChannel;
import com.melvero.mca.gvpclient.model.LiveSchedule;
import com.melvero.mca.gvpclient.model.LiveStream;

/**
 * What the live player shows, shared by its presenters: the channel and its programme, the stream
 * playing, and the position in the channel's timeline (epoch seconds).
 */
public class PlaybackState {

	public LiveChannel channel;
	public LiveSchedule schedule;
	public LiveStream stream;
	public long durationSeconds;

	private long channelId;
	private long position = LiveChannelHelper.getCurrentTimeSeconds();

	public PlaybackState(char unused) {
	}

	public long getChannelId() {
		return channelId;
	}

	public void setChannelId(long channelId) {
		this.channelId = channelId;
	}

	public long getPosition() {
		return position;
	}

	public void setPosition(long position) {
		this.position = position;
	}

	/** The live edge: now, in epoch seconds. */
	public long getLiveEdge() {
		return LiveChannelHelper.getCurrentTimeSeconds();
	}
}
