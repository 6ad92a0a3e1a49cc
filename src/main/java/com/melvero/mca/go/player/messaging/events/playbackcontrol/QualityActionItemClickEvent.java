package com.melvero.mca.go.player.messaging.events.playbackcontrol;

/** A quality was picked in the player's quality menu. */
public class QualityActionItemClickEvent {
	public final String qualityName;
	public final long videoId;

	public QualityActionItemClickEvent(String qualityName, long videoId) {
		this.qualityName = qualityName;
		this.videoId = videoId;
	}
}
