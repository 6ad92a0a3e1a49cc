package com.melvero.mca.go.player.messaging.events.playback;

/** The licence request ended; success says whether rights were acquired. */
public class AcquireRightsEndEvent {
	public final boolean success;

	public AcquireRightsEndEvent(boolean success) {
		this.success = success;
	}
}
