package com.melvero.mca.go.player.messaging.events.playback;

/** The player moved to the source at position; withHeartbeat when it starts a new playback. */
public class SelectedVideoUrlChangedEvent {
	public final int position;
	public final boolean withHeartbeat;

	public SelectedVideoUrlChangedEvent(int position, boolean withHeartbeat) {
		this.position = position;
		this.withHeartbeat = withHeartbeat;
	}
}
