package com.melvero.mca.go.player.events.controls;

/** The user picked the quality of the media mediaId, at playback position (seconds). */
public class QualityItemClickEvent
{
	public final int position;
	public final int mediaId;

	public QualityItemClickEvent(int position, int mediaId)
	{
		this.position = position;
		this.mediaId = mediaId;
	}
}
