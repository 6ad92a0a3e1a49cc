package com.melvero.mca.go.player.events.controls;

import com.melvero.mca.player.model.type.TrackType;

/** The user picked an audio or subtitle language. */
public class AudioSubtitleItemClickEvent
{
	public final TrackType trackType;
	public final String language;

	public AudioSubtitleItemClickEvent(TrackType trackType, String language)
	{
		this.trackType = trackType;
		this.language = language;
	}
}
